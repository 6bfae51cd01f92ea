/*
 * Lets the user fill the outline of typed text with a photo. A picked photo is copied to
 * imageFile, shrunk to fit the screen and shown in imageView, where ImageDragListener pans,
 * pinch-scales and rotates it through the shared matrix. Text from the dialog, in the chosen font
 * and size, is captured from textviewLayout, and makeFrame turns it into framebitmap, a white
 * overlay with transparent text-shaped holes. Done captures the placed photo, erases every part
 * covered by the overlay with Shape, passes the text-shaped result to MainActivity.addImage and
 * closes. imageFile is one scratch file shared by the photo copy and both captures, so each reader
 * reads it straight after its own write.
 */
package com.evdelor.intext;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evdelor.intext.gallery.FontAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SingleImageTextActivity extends Activity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private Matrix savedMatrix = new Matrix(); // off-screen matrix for backup
	/**
	 * Live transform applied to imageView; ImageDragListener rebuilds it from savedMatrix on every
	 * move, so the changes from one gesture never pile up from event to event.
	 */
	private Matrix matrix = new Matrix();

	private Dialog dialog;
	private EditText editText = null;
	private TextView textView = null;
	private RelativeLayout maskLayout;
	private RelativeLayout textviewLayout;
	private ImageView imageView;

	private final static int REQUEST_CODE_GALLERY = 1;

	public final static String TEMP_PHOTO_FILE_NAME_1 = "Image_1.jpg";
	/**
	 * Scratch file set by CreateDir: on external storage when media is mounted, otherwise in the
	 * app's private files directory.
	 */
	public File imageFile = null;

	private Point size;
	/**
	 * White overlay with transparent holes where the text is, built by makeFrame; it stays null
	 * until text has been applied once, which Done checks.
	 */
	private Bitmap framebitmap;

	/**
	 * Font asset paths from the FontFamily array, indexed by position in the font gallery.
	 */
	private String fontface[];
	private Typeface typeface;
	/**
	 * Text size in scaled pixels given to setTextSize; it starts at 50 and is applied again
	 * whenever a font is picked.
	 */
	private int progress = 50;

	private Display display;
	/**
	 * Screen size in pixels, read once in onCreate; resizeImage and Resize fit wide images to
	 * Dwidth and tall ones to Dheight minus 160.
	 */
	private int Dwidth, Dheight;
	/**
	 * Last scaled width and height worked out by resizeImage or Resize, overwritten on each call.
	 */
	float temWidth;
	float temHeight;

	/**
	 * Gesture states for ImageDragListener: NONE ignores moves, DRAG pans with one finger, ZOOM
	 * scales and rotates with two.
	 */
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	GoogleAd interstitial;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_image_text);

		 AdView mAdView = findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
		    
		    interstitial=new GoogleAd(SingleImageTextActivity.this);

		findViewById(R.id.inputKet).setOnClickListener(this);
		findViewById(R.id.btn_gallery).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_font).setOnClickListener(this);

		textviewLayout = findViewById(R.id.textviewLayout);
		textView = findViewById(R.id.textView);

		maskLayout = findViewById(R.id.maskLayout);
		imageView = findViewById(R.id.image);
		imageView.setOnTouchListener(new ImageDragListener());

		Gallery fontGallery = findViewById(R.id.fontGallery);
		fontGallery.setAdapter(new FontAdapter(this));
		fontGallery.setOnItemClickListener(onFontClick);

		SeekBar seekBar = findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(this);

		// imageFile is set here, so this must run before any gallery result or capture writes to
		// it.
		CreateDir();
		fontface = getResources().getStringArray(R.array.FontFamily);

		WindowManager wm = (WindowManager) getBaseContext().getSystemService(
				Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		size = new Point();

		// Display.getSize exists from API 13; older devices fall back to getWidth and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			Dwidth = size.x;
			Dheight = size.y;
		} else {
			Dwidth = display.getWidth();
			Dheight = display.getHeight();
		}
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.inputKet:
			EditTextDialog();
			break;

		case R.id.btn_gallery:
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
			break;


		case R.id.btn_done:
			// CaptureImage hides the frame first, so b1 is the photo alone. Shape then sizes the
			// result to framebitmap, which only makeFrame sets, so Done asks for text until it has
			// been applied once.
			if (framebitmap == null) {
				Toast.makeText(this, "Please enter any text!!", Toast.LENGTH_SHORT).show();
				break;
			}
			Bitmap b1 = CaptureImage();
			Bitmap b2 = Shape(b1, framebitmap);
			MainActivity.addImage(b2);
			finish();
			interstitial.displayInterstitial();
			break;

		case R.id.btn_font:
			findViewById(R.id.fontLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_font).setBackgroundResource(
					R.drawable.btn_text_style_hover);
			break;

		case R.id.btn_edittext_done:
			dialog.dismiss();
			textView.setText(editText.getText().toString());
			makeFrame();
			break;

		case R.id.btn_edittext_cancel:
			dialog.dismiss();
			break;

		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				try {
					// The picked content is first copied into imageFile, because resizeImage
					// decodes from a file path.
					InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(
							imageFile);

					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					//Convert into bitmap
					Bitmap bitmap = resizeImage(imageFile.getAbsolutePath());
					//Set Bitmap in imageview
					imageView.setImageBitmap(bitmap);
				} catch (Exception e) {
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1 at end of stream; neither stream is closed
	 * here, so the caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;

		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}

	}

	/**
	 * Decodes the image at a reduced sample size, then crops and scales it to a screen-fitted size
	 * with ThumbnailUtils.extractThumbnail.
	 */
	private Bitmap resizeImage(String path) {
		// Set Bitmap of given size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		int width_tmp = o.outWidth, height_tmp = o.outHeight;

		int scale = 1;

		// Halves both sides until neither is over 1000, doubling the sample size each time; e.g.
		// 4000x3000 goes to 2000x1500 (scale 2), then 1000x750 (scale 4), and decoding uses
		// inSampleSize 4.
		while (true) {
			if (width_tmp > 1000 || height_tmp > 1000) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;

			} else {
				break;
			}
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		Bitmap compressbitmap = BitmapFactory.decodeFile(path, o2);
		// Wide or square images take the full screen width with the height kept in ratio: 1000x750
		// on a 1080-wide screen gives 1080x810; tall images take Dheight minus 160 as height and
		// scale width to match.
		if (compressbitmap.getWidth() >= compressbitmap.getHeight()) {
			float h = compressbitmap.getHeight();
			float w = compressbitmap.getWidth();
			temHeight = (h / w) * Dwidth;
			compressbitmap = ThumbnailUtils.extractThumbnail(compressbitmap,
					Dwidth, (int) temHeight);
		} else {
			float h = compressbitmap.getHeight();
			float w = compressbitmap.getWidth();
			temWidth = (w / h) * (Dheight - 160f);
			compressbitmap = ThumbnailUtils.extractThumbnail(compressbitmap,
					(int) (temWidth), Dheight - 160);
		}

		return compressbitmap;
	}

	/**
	 * Draws cs, then draws s over it with DST_OUT, which clears cs wherever s is opaque and keeps
	 * it where s is transparent. The output has the size of s. makeFrame uses it to cut the text
	 * out of a white sheet; Done uses it to keep only the photo under those holes.
	 */
	private Bitmap Shape(Bitmap cs, Bitmap s) {
		Bitmap bmOverlay = Bitmap.createBitmap(s.getWidth(), s.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		canvas.drawBitmap(cs, 0, 0, null);
		canvas.drawBitmap(s, 0, 0, paint);
		paint.setXfermode(null);
		return bmOverlay;

	}

	/**
	 * Same fit-to-screen rule as resizeImage, applied to an already decoded bitmap.
	 */
	public Bitmap Resize(Bitmap s0) {
		Bitmap cs;
		if (s0.getWidth() >= s0.getHeight()) {
			float h = s0.getHeight();
			float w = s0.getWidth();
			temHeight = (h / w) * Dwidth;
			cs = ThumbnailUtils.extractThumbnail(s0, Dwidth, (int) temHeight);
		} else {
			float h = s0.getHeight();
			float w = s0.getWidth();
			temWidth = (w / h) * (Dheight - 160f);
			cs = ThumbnailUtils.extractThumbnail(s0, (int) (temWidth), Dheight
					- 160);
		}
		return cs;
	}

	/**
	 * Builds framebitmap in order: capture the text to imageFile, decode it, fit it to the screen,
	 * then cut its opaque text out of a same-size white image. maskLayout is then given the
	 * overlay's size so the photo capture in Done matches it.
	 */
	public void makeFrame() {
		CaptureText();
		String filePath = imageFile.getAbsolutePath();
		framebitmap = BitmapFactory.decodeFile(filePath);
		framebitmap = Resize(framebitmap);
		// The white drawable is stretched to the text bitmap's size so the two line up pixel for
		// pixel in Shape.
		Bitmap s = BitmapFactory.decodeResource(getResources(),
				R.drawable.white_image);
		s = ThumbnailUtils.extractThumbnail(s, framebitmap.getWidth(),
				framebitmap.getHeight());
		framebitmap = Shape(s, framebitmap);
		RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(
				framebitmap.getWidth(), framebitmap.getHeight());
		newLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		maskLayout.setLayoutParams(newLayout);
		findViewById(R.id.frame).setBackgroundDrawable(
				new BitmapDrawable(framebitmap));
		// The plain text is hidden so that only the overlay's cut-out shows the text.
		textviewLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Creates the app's temp folder on external storage and picks the scratch file location from
	 * the storage state.
	 */
	private void CreateDir() {

		String root = Environment.getExternalStorageDirectory().toString();
		File file = new File(root + "/" + getString(R.string.app_name)
				+ "/temp");

		file.mkdirs();

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			// We can read and write the media
			File destDir = new File(root + "/" + getString(R.string.app_name)
					+ "/temp" + "/");
			imageFile = new File(destDir, TEMP_PHOTO_FILE_NAME_1);
			try {
				// Opening and closing a stream creates the file empty, or empties an existing one.
				new FileOutputStream(imageFile).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			imageFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME_1);
		}
	}

	// Text
	protected Bitmap CaptureText() {
		// Renders textviewLayout through its drawing cache and saves it as PNG to imageFile, which
		// makeFrame reads back.
		textviewLayout.setDrawingCacheEnabled(true);
		int wt = textviewLayout.getMeasuredWidth();
		int ht = textviewLayout.getMeasuredHeight();
		// Laying out at origin with the measured size makes the cache cover exactly the text area.
		textviewLayout.layout(0, 0, wt, ht);

		Bitmap bitmapImage = textviewLayout.getDrawingCache(true);
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
			// PNG keeps the transparent background around the text, which Shape needs to find the
			// holes; the quality value has no effect for PNG.
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		textviewLayout.setDrawingCacheEnabled(false);
		return bitmapImage;
	}

	// Image
	protected Bitmap CaptureImage() {
		// The overlay is hidden first so the capture holds only the placed photo, not the frame.
		findViewById(R.id.frame).setVisibility(View.GONE);
		maskLayout.setDrawingCacheEnabled(true);
		int wt = maskLayout.getMeasuredWidth();
		int ht = maskLayout.getMeasuredHeight();
		maskLayout.layout(0, 0, wt, ht);

		Bitmap bitmapImage = maskLayout.getDrawingCache(true);
		try {
			FileOutputStream out = new FileOutputStream(imageFile);
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmapImage;
	}

	/**
	 * A fresh dialog is built on each call; its two buttons go to onClick, and the done button
	 * reads editText from this dialog.
	 */
	private void EditTextDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edit_text_dialog);

		dialog.findViewById(R.id.btn_edittext_done).setOnClickListener(this);
		dialog.findViewById(R.id.btn_edittext_cancel).setOnClickListener(this);
		editText = dialog.findViewById(R.id.editText);

		dialog.show();
	}

	/**
	 * Loads the chosen font from assets, applies the current size and font, then rebuilds the
	 * overlay so the cut-out follows the new glyphs.
	 */
	AdapterView.OnItemClickListener onFontClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			typeface = Typeface.createFromAsset(getAssets(),
					fontface[position]);
			textView.setTextSize(progress);
			textView.setTypeface(typeface);
			makeFrame();

		}
	};

	@SuppressLint("NewApi")
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.seekBar:
			// Adds 1 so size never reaches 0: seek position 0 gives size 1, 49 gives 50.
			this.progress = progress + 1;
			textView.setTextSize(this.progress);
			break;
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * The overlay is rebuilt once when the drag ends, not on every size change during it.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		makeFrame();

	}

	/**
	 * Turns touches on the photo into pan, pinch-scale and rotation of the shared matrix, always
	 * starting again from the matrix saved at gesture start.
	 */
	class ImageDragListener implements View.OnTouchListener {
		ImageView imgView;
		private float rotationAngle;

		int mode = NONE;
		PointF start = new PointF();
		PointF mid = new PointF();
		float oldDist = 1f;

		public boolean onTouch(View v, MotionEvent event) {

			imgView = (ImageView) v;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				// Saves the current transform and the touch point so moves are measured from here.
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger starts ZOOM: the starting angle, distance and midpoint between
				// fingers 0 and 1 become the reference values.
				rotationAngle = rotation(event);
				oldDist = spacing(event);
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;

			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {

					// Starting from the saved transform each time means the offset is the total
					// since touch-down, not since the last event.
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x, event.getY()
							- start.y); // create the transformation in the
										// matrix of points
				} else if (mode == ZOOM) {
					// pinch zooming
					float newDist = spacing(event);

					matrix.set(savedMatrix);

					// Spacings of 10 or less are skipped for scaling; e.g. oldDist 100 and newDist
					// 150 give scale 1.5 about the midpoint.
					if (newDist > 10f) {
						float scale = (newDist / oldDist);
						matrix.postScale(scale, scale, mid.x, mid.y);
					}

					float newAngle = rotation(event);

					// Rotation is the change in finger angle since the second finger went down,
					// applied about the view's center.
					float r = newAngle - rotationAngle;

					matrix.postRotate(r, imgView.getMeasuredWidth() / 2,
							imgView.getMeasuredHeight() / 2);
				}
				break;
			}

			imgView.setImageMatrix(matrix);
			// Returning true keeps this listener receiving the rest of the gesture.
			return true; // indicate event was handled
		}

		/**
		 * Distance between pointers 0 and 1; e.g. (0,0) and (30,40) give 50. Needs two pointers on
		 * screen.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		/**
		 * Stores the point halfway between pointers 0 and 1 in point, with no new object made.
		 */
		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}

		/**
		 * Angle in degrees of the line from pointer 1 to pointer 0, from atan2, so it lies between
		 * -180 and 180.
		 */
		private float rotation(MotionEvent event) {
			double delta_x = (event.getX(0) - event.getX(1));
			double delta_y = (event.getY(0) - event.getY(1));
			double radians = Math.atan2(delta_y, delta_x);
			return (float) Math.toDegrees(radians);
		}
	}

	/**
	 * Reports every double tap as handled and does nothing more.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
