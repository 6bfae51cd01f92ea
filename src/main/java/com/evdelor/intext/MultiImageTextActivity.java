/*
 * Lets the user fill each character of a typed word with a photo and joins the results into one
 * image. A dialog takes the word; each character in turn loads a frame and a shadow bitmap, sizes
 * maskLayout to the frame and opens the gallery picker. The picked photo is copied to imageFile,
 * downsampled and shown in imageView, where ImageDragListener pans, zooms and rotates it through
 * the shared matrix. Each press of the done button captures maskLayout, cuts it with the frame and
 * appends it to the right of finalBitmap, and appends the shadow to finalShadowBitmap. After the
 * last character the two strips are overlaid, enlarged and passed to MainActivity.addImage before
 * the activity finishes.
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
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements View.OnClickListener so one onClick serves both the activity's buttons and the
 * dialog's buttons, dispatched by view id.
 */
public class MultiImageTextActivity extends Activity implements
		View.OnClickListener {

	private ImageView imageView;
	private RelativeLayout maskLayout;
	private Display display;
	private Point size;
	private Dialog dialog;
	private TextView sampleText;
	private Bitmap framebitmap;
	private Bitmap shadowBitmap;
	
	/**
	 * savedMatrix holds the image matrix at the start of a gesture, and matrix is rebuilt from it
	 * on each move and applied to imageView. Both are shared with ImageDragListener and carry over
	 * from one letter to the next.
	 */
	private Matrix savedMatrix = new Matrix();
	private Matrix matrix = new Matrix();
	private static final int REQUEST_CODE_GALLERY = 1;
	public static final String TEMP_PHOTO_FILE_NAME_1 = "Image_1.jpg";
	/**
	 * Scratch file chosen by CreateDir. It receives each picked photo before decoding and each PNG
	 * written by CaptureImage, so its contents are overwritten at every step.
	 */
	public File imageFile = null;
	private EditText editText=null;
	private String text=null;
	/**
	 * length is the word's character count and position is the index of the next character to
	 * load. setImageInLetter reads charAt(position) and then increments it, so position is 1 once
	 * the dialog closes.
	 */
	private int length=0;
	private int position=0;
	
	
	/**
	 * Growing horizontal strips: each done press appends a cut-out letter to finalBitmap and a
	 * shadow to finalShadowBitmap. onCreate seeds both with blank_image, so blank_image's width
	 * always sits at their left edge.
	 */
	private Bitmap finalBitmap=null;
	private Bitmap finalShadowBitmap=null;
	
	/**
	 * Screen size in pixels, set in onCreate. It is the target size for resizeImage and Resize and
	 * the side of the square maskLayout.
	 */
	private int Dwidth, Dheight;
	/**
	 * Scratch results of the last aspect-ratio computation in resizeImage or Resize; each call
	 * overwrites them.
	 */
	float temWidth, temHeight;
	
	GoogleAd interstitial;

	@SuppressLint("NewApi")
	private void setLetterBg(char chr) {
		switch (chr) {
		case 'a':
		case 'A':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.a);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.as);
			break;
		case 'b':
		case 'B':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.b);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bs);
			break;
		case 'c':
		case 'C':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.c);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.cs);
			break;
		case 'd':
		case 'D':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.d);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ds);
			break;
		case 'e':
		case 'E':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.e);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.es);
			break;
		case 'f':
		case 'F':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.f);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.fs);
			break;
		case 'g':
		case 'G':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.g);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.gs);
			break;
		case 'h':
		case 'H':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.h);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.hs);
			break;
		case 'i':
		case 'I':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.i);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.is);
			break;
		case 'j':
		case 'J':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.j);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.js);
			break;
		case 'k':
		case 'K':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.k);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ks);
			break;
		case 'l':
		case 'L':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.l);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ls);
			break;
		case 'm':
		case 'M':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.m);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ms);
			break;
		case 'n':
		case 'N':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.n);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ns);
			break;
		case 'o':
		case 'O':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.o);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.os);
			break;
		case 'p':
		case 'P':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.p);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ps);
			break;
		case 'q':
		case 'Q':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.q);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.qs);
			break;
		case 'r':
		case 'R':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.r);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rs);
			break;
		case 's':
		case 'S':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.s);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ss);
			break;
		case 't':
		case 'T':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.t);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ts);
			break;
		case 'u':
		case 'U':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.u);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.us);
			break;
		case 'v':
		case 'V':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.v);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.vs);
			break;
		case 'w':
		case 'W':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.w);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ws);
			break;
		case 'x':
		case 'X':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.x);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.xs);
			break;
		case 'y':
		case 'Y':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.y);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ys);
			break;
		case 'z':
		case 'Z':
			framebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.z);
			shadowBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.zs);
			break;
		}
		// Sizing maskLayout to the frame's pixel size makes the captured area match the frame
		// bitmap, whose size Shape uses for its output.
		RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(framebitmap.getWidth(), framebitmap.getHeight());
		newLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		maskLayout.setLayoutParams(newLayout);
		// View.setBackground needs API 16, which the NewApi suppression on this method covers.
		findViewById(R.id.frame)
				.setBackground(new BitmapDrawable(framebitmap));
		// The picker's result comes back through onActivityResult with REQUEST_CODE_GALLERY.
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent,
				REQUEST_CODE_GALLERY);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_latter_image_text);
        
		AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        
		interstitial = new GoogleAd(MultiImageTextActivity.this);
		findViewById(R.id.btn_gallery).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);
		
		
		maskLayout = findViewById(R.id.maskLayout);


		imageView = findViewById(R.id.image);//imageView
		imageView.setOnTouchListener(new ImageDragListener());

		sampleText = findViewById(R.id.samapleText);

		// CreateDir has to run before any picker result or capture, since both write to imageFile.
		CreateDir();
		WindowManager wm = (WindowManager) MultiImageTextActivity.this
				.getBaseContext().getSystemService(
						Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		size = new Point();
		// Display.getSize exists from API 13; older devices fall back to the deprecated getWidth
		// and getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			Dwidth = size.x;
			Dheight = size.y;
		} else {
			Dwidth = display.getWidth();
			Dheight = display.getHeight();
		}
		// Until a letter is loaded, maskLayout is a centered square as wide as the screen.
		// CaptureImage restores this size after each capture.
		RelativeLayout.LayoutParams newLayout=new RelativeLayout.LayoutParams(Dwidth, Dwidth);
		newLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		maskLayout.setLayoutParams(newLayout);
		
		// The word dialog opens at once; the first letter and the picker follow only after it is
		// confirmed.
		EditTextDialog();

		finalBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.blank_image);
		finalShadowBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.blank_image);
	}

	
	/**
	 * Builds and shows the modal word dialog, whose done and cancel buttons route to this
	 * activity's onClick. setCancelable(false) stops back presses and outside taps from dismissing
	 * it, so the user must either confirm a word or cancel, which finishes the activity.
	 */
	private void EditTextDialog() {
		dialog = new Dialog(MultiImageTextActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.edit_text_latter_dialog);
		dialog.findViewById(R.id.btn_edittext_done).setOnClickListener(this);
		dialog.findViewById(R.id.btn_edittext_cancel).setOnClickListener(this);
		editText = dialog.findViewById(R.id.editText);
		dialog.show();
		dialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Lets the user replace the photo for the current letter; position does not advance here.
		case R.id.btn_gallery:
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent,
					REQUEST_CODE_GALLERY);
			break;

		case R.id.btn_done:
			// length>position means characters remain after the one being edited. For "AB",
			// position is 1 after the dialog. The first done sees 2>1, appends A and loads B
			// (position becomes 2). The second sees 2>2 as false and takes the final branch, so
			// the output is blank_image, A, B.
			if (length>position) {
				// The shadow and the frame are composited before setImageInLetter, because that
				// call replaces framebitmap and shadowBitmap with the next letter's pair and opens
				// the picker again.
				finalShadowBitmap=combineImages(finalShadowBitmap, shadowBitmap);
				Bitmap b=Shape(CaptureImage(), framebitmap);
				setImageInLetter();
				// Shape has already drawn the capture into its own bitmap, so the cache can be
				// dropped here. The next CaptureImage re-enables it and builds a fresh one at the
				// new frame size.
				maskLayout.setDrawingCacheEnabled(false);
				finalBitmap = combineImages(finalBitmap, b);
			}
			else {
				Bitmap b=Shape(CaptureImage(), framebitmap);
				maskLayout.setDrawingCacheEnabled(false);
				finalBitmap = combineImages(finalBitmap, b);
				finalShadowBitmap=combineImages(finalShadowBitmap, shadowBitmap);
				// The shadow strip is drawn over finalBitmap at the shadow strip's size. Resize
				// then scales the result to three screen widths or heights before it goes to
				// MainActivity.
				MainActivity.addImage(Resize(combineImageFrame(finalBitmap, finalShadowBitmap)));
				MultiImageTextActivity.this.finish();
				
				interstitial.displayInterstitial();
			}
			break;

		// dialog buttons
		case R.id.btn_edittext_done:
			text = editText.getText().toString();
			// Only a word that starts with an ASCII letter passes: setLetterBg has no bitmap for
			// any other first character.
			if (!text.matches("(?s)[a-zA-Z].*")) {
				Toast.makeText(MultiImageTextActivity.this,
						"Please enter any word!!", Toast.LENGTH_SHORT).show();
			} else {
				// The pattern's (?s) flag lets the dot span line breaks, so only an empty entry or
				// a non-letter start fails. Every later character, spaces included, counts toward
				// length.
				length=text.length();
				// Loads the character at position 0 and opens the picker before the dialog closes.
				setImageInLetter();
				dialog.dismiss();
				sampleText.setText(text.toUpperCase());
			}
			break;

			
		case R.id.btn_edittext_cancel:
			// Cancelling leaves without producing an image.
			MultiImageTextActivity.this.finish();
			break;
		}
	}

	/**
	 * Precondition: position < text.length(). The dialog (position 0) and the length>position
	 * check in onClick both ensure it.
	 */
	private void setImageInLetter() {
		char charac=text.charAt(position);
		setLetterBg(charac);

		position++;
		Log.i("", "position="+position);
	}
	
	
	
	/**
	 * Places s to the right of c on a new ARGB canvas. The width is the sum of the two, but the
	 * height comes from s alone, so a taller c is clipped at the bottom and a shorter one leaves
	 * transparent space. For example, c 100x200 and s 150x180 give 250x180, with c cut at row 180.
	 */
	public Bitmap combineImages(Bitmap c, Bitmap s) {
     int width = c.getWidth() + s.getWidth();
     int height = s.getHeight();
     Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
     Canvas comboImage = new Canvas(cs);
     comboImage.drawBitmap(c, 0f, 0f, null);
     comboImage.drawBitmap(s, c.getWidth() , 0f, null);
     
    return cs;
}
	
	/**
	 * Draws s over c on a canvas the size of s, so s's opaque pixels cover c and any part of c
	 * beyond s's bounds is dropped.
	 */
	public Bitmap combineImageFrame(Bitmap c, Bitmap s) {
     int width = s.getWidth();
     int height = s.getHeight();
     Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); 
     Canvas comboImage = new Canvas(cs);
     comboImage.drawBitmap(c, 0f, 0f, null);
     comboImage.drawBitmap(s, 0 , 0f, null);
     
    return cs;
}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the previous photo and the current letter as they were.
		if (resultCode == Activity.RESULT_OK ) {
		switch (requestCode) {

		case REQUEST_CODE_GALLERY:

			try {

				// The picked content is copied into imageFile first so that resizeImage can decode
				// it by path twice, once for bounds and once for pixels.
				InputStream inputStream = getContentResolver()
						.openInputStream(data.getData());
				FileOutputStream fileOutputStream = new FileOutputStream(
						imageFile);
				copyStream(inputStream, fileOutputStream);
				fileOutputStream.close();
				inputStream.close();
				Bitmap bitmap = resizeImage(imageFile.getAbsolutePath());
				imageView.setImageBitmap(bitmap);
			} catch (Exception e) {

			}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. It closes neither stream, so the caller
	 * has to.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
 
	/**
	 * Decodes the file at a power-of-two sample size that brings both sides to 1000 or less, then
	 * fits it to the screen. Landscape or square images get width Dwidth and portrait ones get
	 * height Dheight-160, with the other side keeping the ratio.
	 */
	private Bitmap resizeImage(String imagePath) {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, o);
		final int REQUIRED_SIZE = 1000;

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		// The bounds-only decode above gives the full size. Halving until both sides are at most
		// 1000 takes 4000x3000 to 2000x1500 and then 1000x750, giving scale 4.
		while (true) {
			if (width_tmp > REQUIRED_SIZE || height_tmp > REQUIRED_SIZE) {
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			} else {
				break;
			}
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		Bitmap compressbitmap = BitmapFactory
				.decodeFile(imagePath, o2);
		if (compressbitmap.getWidth() >= compressbitmap.getHeight()) {
			float h = compressbitmap.getHeight();
			float w = compressbitmap.getWidth();
			// With Dwidth 1080, a 1000x750 decode gives temHeight 810, and extractThumbnail
			// returns 1080x810. Because the ratio is kept, its center crop removes at most a pixel
			// lost to rounding.
			temHeight = (h / w) * Dwidth;
			compressbitmap = ThumbnailUtils.extractThumbnail(compressbitmap,
					Dwidth, (int) temHeight);
		} else {
			float h = compressbitmap.getHeight();
			float w = compressbitmap.getWidth();
			// Portrait photos are fitted to the screen height less 160 pixels.
			temWidth = (w / h) * (Dheight - 160);
			compressbitmap = ThumbnailUtils.extractThumbnail(compressbitmap,
					(int) temWidth, Dheight - 160);
		}
		return compressbitmap;
	}	
	
	  /**
	   * Cuts original with shape's alpha. Original is drawn at the origin, then shape is drawn
	   * with DST_OUT, which keeps each pixel of original scaled by one minus shape's alpha. The
	   * photo stays where the frame is transparent and is erased where it is opaque, and the
	   * result takes the frame's size, cropping the capture to it.
	   */
	  private Bitmap Shape(Bitmap original, Bitmap shape) {
		     Bitmap result = Bitmap.createBitmap(shape.getWidth(), shape.getHeight(), Bitmap.Config.ARGB_8888);
		     Canvas c = new Canvas(result);
		     Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		    c.drawBitmap(original, 0f, 0f, null);
		    c.drawBitmap(shape, 0f, 0f, paint);
		    paint.setXfermode(null);

		    return result;
		  }
	  
	/**
	 * Uses the same ratio-preserving fit as resizeImage, but to three times the screen: with
	 * Dwidth 1080 a landscape strip becomes 3240 wide. It also overwrites temWidth or temHeight.
	 */
	public Bitmap Resize(Bitmap originalBitmap) {
		Bitmap bitmap;
		if (originalBitmap.getWidth() >= originalBitmap.getHeight()) {
			float h = originalBitmap.getHeight();
			float w = originalBitmap.getWidth();
			temHeight = (h / w) * (Dwidth * 3);
			bitmap = ThumbnailUtils.extractThumbnail(originalBitmap,
					Dwidth * 3, (int) temHeight);
		} else {
			float h = originalBitmap.getHeight();
			float w = originalBitmap.getWidth();
			temWidth = (w / h) * (Dheight * 3 - 160);
			bitmap = ThumbnailUtils.extractThumbnail(originalBitmap,
					(int) temWidth, Dheight * 3 - 160);
		}
		return bitmap;
	}
	
	/**
	 * Picks imageFile. When external storage is mounted, it is Image_1.jpg under the app_name/temp
	 * folder of external storage, created empty up front; otherwise it is Image_1.jpg in the app's
	 * internal files directory.
	 */
	private void CreateDir() {
		File file;
		String root = Environment.getExternalStorageDirectory().toString();
		file = new File(root + "/" + getString(R.string.app_name) + "/temp");
		file.mkdirs();
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			file = new File(root + "/" + getString(R.string.app_name) + "/temp/");
			imageFile = new File(file, TEMP_PHOTO_FILE_NAME_1);
			try {
				FileOutputStream stream = new FileOutputStream(imageFile);
				stream.close();
			} catch (IOException e) {

				e.printStackTrace();
			}
		} else {
			imageFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME_1);
		}

	}
	
	
	
	/**
	 * Renders maskLayout, with the photo and the frame background, through its drawing cache at
	 * its measured size. It writes the result to imageFile as PNG, a lossless format, so the
	 * quality argument has no effect. It then resets maskLayout to the Dwidth square, and the
	 * caller turns the cache off after copying the returned bitmap.
	 */
	protected Bitmap CaptureImage() {
	    maskLayout.setDrawingCacheEnabled(true);
	    int wt = (maskLayout.getMeasuredWidth());
	    int ht = (maskLayout.getMeasuredHeight());

	    // Laying out at the origin with the measured size makes the cache cover exactly the
	    // frame-sized area set by setLetterBg.
	    maskLayout.layout(0, 0, wt, ht);

	    Bitmap bitmapImage = maskLayout.getDrawingCache(true);
	    try {
	    	FileOutputStream out = new FileOutputStream(imageFile);
	        bitmapImage.compress(Bitmap.CompressFormat.PNG, 90, out);
	        out.close();
	    } catch (IOException e) {
	            e.printStackTrace();
	    }
	    
	    	RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(Dwidth, Dwidth);
		newLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
	    maskLayout.setLayoutParams(newLayout);
	    return bitmapImage;

	}
	/**
	 * Consumes double taps by reporting them as handled.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}
	}

	/**
	 * Turns one-finger drags into translation, and two-finger gestures into scaling about the
	 * finger midpoint plus rotation about the view center. It always rebuilds matrix from
	 * savedMatrix, so changes do not compound across move events.
	 */
	class ImageDragListener implements View.OnTouchListener {

		static final int NONE = 0;
		static final int DRAG = 1;
		static final int ZOOM = 2;
		/**
		 * ACTION_DOWN sets mode to DRAG and a second pointer sets ZOOM. Lifting any finger sets
		 * NONE, so the remaining finger moves nothing until a new gesture starts.
		 */
		int mode = NONE;
		PointF start = new PointF();
		PointF mid = new PointF();
		float oldDist = 1f;
		private float rotationAngle;
		ImageView imgView;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			imgView = (ImageView) v;
			// handle touch events here
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;

			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					// The offset is measured from the touch-down point rather than from the last
					// event, which is why the saved matrix is restored first.
					matrix.set(savedMatrix);
					matrix.postTranslate(event.getX() - start.x,
							event.getY() - start.y); // drag the image
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					/** set the new scale **/
					matrix.set(savedMatrix);
					// Distances of 10 pixels or less are ignored, so fingers nearly touching do
					// not produce an extreme ratio; rotation still applies.
					if (newDist > 10f) {
						float scale = (newDist / oldDist);
						matrix.postScale(scale, scale, mid.x, mid.y);
					}
					float newAngle = rotation(event);
					// r is the angle change since the second finger went down. Crossing the ±180
					// seam of atan2 can give a value 360 off, which is the same rotation.
					float r = newAngle - rotationAngle;

					matrix.postRotate(r, imgView.getMeasuredWidth() / 2,
							imgView.getMeasuredHeight() / 2);

				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// Records the baseline for the two-finger gesture: the angle, the distance, the
				// midpoint and the matrix they apply to.
				rotationAngle = rotation(event);
				oldDist = spacing(event);
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
				break;
			}

			/** Set the matrix into the imageview for the scale or translation **/
			imgView.setImageMatrix(matrix);

			return true;
		}

		/**
		 * Method to get distance between two points
		 */
		private float spacing(MotionEvent event) {
			// Needs at least two pointers. For example, pointers at (0,0) and (30,40) give 50.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}

		/**
		 * Method to get the midpoint between two pointers, used as the scale center.
		 */
		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
		/**
         * Calculate the degree to be rotated by.
         * 
         * @return Degrees
         */
        private float rotation(final MotionEvent event) {
                // atan2 gives the angle of the line from pointer 1 to pointer 0, in the range -180
                // to 180 degrees. Pointers at (100,0) and (0,0) give 0; pointers at (0,100) and
                // (0,0) give 90.
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
        }
	}

	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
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
