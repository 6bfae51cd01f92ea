/*
 * Two tests drive the single-photo editor through Robolectric with native graphics, and the static
 * helpers here also serve the multi-photo test. answerPick answers in place of the system picker:
 * it takes the editor's pending pick request, replies with a file of one colour and idles the main
 * looper so the reply is handled. The first test follows a photo and a word to the main screen.
 * The second checks how the controls rebuild the text frame and move the photo.
 */
package com.evdelor.intext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleImageTextActivityTest {

	@Test
	public void photoCutToTheTextReachesTheMainScreen() throws Exception {
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		main.findViewById(R.id.btn_single).performClick();
		SingleImageTextActivity single = Robolectric.buildActivity(SingleImageTextActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		single.findViewById(R.id.btn_gallery).performClick();
		answerPick(single, Color.RED);
		// With a photo but no word yet, done leaves the editor open.
		single.findViewById(R.id.btn_done).performClick();
		assertFalse(single.isFinishing());

		single.findViewById(R.id.inputKet).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("HI");
		dialog.findViewById(R.id.btn_edittext_done).performClick();
		// Idling runs work the dialog posted to the main looper before done is pressed.
		shadowOf(Looper.getMainLooper()).idle();

		single.findViewById(R.id.btn_done).performClick();
		assertTrue(single.isFinishing());
		mainController.pause().resume();

		Bitmap picture = shownPicture(main);
		int red = 0, other = 0;
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				int pixel = picture.getPixel(x, y);
				if (pixel == Color.RED) red++;
				else if (Color.alpha(pixel) == 255) other++;
			}
		}
		// The corner, outside the letters, stays transparent. The photo shows only as red inside
		// the letters, and no other opaque pixel is left.
		assertEquals(0, Color.alpha(picture.getPixel(0, 0)));
		assertTrue(red > 100);
		assertEquals(0, other);
	}

	@Test
	public void controlsRebuildTheFrameAndMoveThePhoto() throws Exception {
		SingleImageTextActivity single = Robolectric.buildActivity(SingleImageTextActivity.class).setup().get();
		single.findViewById(R.id.btn_font).performClick();
		assertEquals(View.VISIBLE, single.findViewById(R.id.fontLayout).getVisibility());

		single.findViewById(R.id.inputKet).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("NO");
		dialog.findViewById(R.id.btn_edittext_cancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel keeps the typed "NO" out: the text stays empty and the frame gets no background.
		assertEquals("", ((TextView) single.findViewById(R.id.textView)).getText().toString());
		assertNull(single.findViewById(R.id.frame).getBackground());

		single.findViewById(R.id.inputKet).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("HI");
		dialog.findViewById(R.id.btn_edittext_done).performClick();
		// holes counts pixels with alpha under 128; "HI" must cut more than 100 of them.
		int holes = holes(single);
		assertTrue(holes > 100);

		((AdapterView<?>) single.findViewById(R.id.fontGallery)).performItemClick(null, 2, 0);
		int monoHoles = holes(single);
		assertNotEquals(holes, monoHoles);

		SeekBar seekBar = single.findViewById(R.id.seekBar);
		seekBar.setProgress(9);
		// setProgress does not call onStopTrackingTouch, so the test calls it itself; progress 9
		// must leave under a quarter of the holes.
		single.onStopTrackingTouch(seekBar);
		assertTrue(holes(single) < monoHoles / 4);

		single.findViewById(R.id.btn_gallery).performClick();
		answerPick(single, Color.BLUE);
		ImageView image = single.findViewById(R.id.image);
		assertOneFingerDrags(image);
	}

	/** The picture that the main screen shows last. */
	static Bitmap shownPicture(MainActivity main) {
		LinearLayout canvas = main.findViewById(R.id.canvas);
		return ((BitmapDrawable) ((ImageView) canvas.getChildAt(canvas.getChildCount() - 1))
				.getDrawable()).getBitmap();
	}

	/** A one-finger drag from (10, 10) to (40, 30) moves the shown photo by (30, 20). */
	static void assertOneFingerDrags(ImageView image) {
		// Down at (10, 10) and a move to (40, 30) make a shift of 30 by 20. The exact match, with
		// no tolerance, needs the matrix to start with zero translation.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		assertEquals(30f, values[Matrix.MTRANS_X], 0f);
		assertEquals(20f, values[Matrix.MTRANS_Y], 0f);
	}

	/** Transparent pixels of the frame: the holes that the text cuts in the white sheet. */
	private static int holes(SingleImageTextActivity single) {
		// Throws a NullPointerException before any word is entered, because the frame then has no
		// background, as the second test shows.
		Bitmap frame = ((BitmapDrawable) single.findViewById(R.id.frame).getBackground()).getBitmap();
		int holes = 0;
		for (int x = 0; x < frame.getWidth(); x++) {
			for (int y = 0; y < frame.getHeight(); y++) {
				if (Color.alpha(frame.getPixel(x, y)) < 128) holes++;
			}
		}
		return holes;
	}

	/** Answers the editor's photo pick with a photo of one colour. */
	static void answerPick(Activity editor, int color) throws Exception {
		// Takes the editor's oldest pending startActivityForResult intent, so each call answers
		// exactly one request.
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo(color))));
		// Idling runs whatever the result handling posted, so the test sees its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A photo file of the test's own, one colour all over. */
	private static File photo(int color) throws Exception {
		// 400 by 300 pixels, saved as lossless PNG so every pixel keeps the exact colour the tests
		// compare against.
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
