/*
 * Drives the multi-photo editor through Robolectric with native graphics, so the pixels of the
 * finished picture are really drawn. The word dialog opens on start. The tests check which words
 * it accepts, answer one photo pick per letter through the single-editor test's helpers, and
 * follow the result to the main screen's canvas.
 */
package com.evdelor.intext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiImageTextActivityTest {

	@Test
	public void onePhotoALetterReachesTheMainScreen() throws Exception {
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		main.findViewById(R.id.btn_multi).performClick();
		MultiImageTextActivity multi = Robolectric.buildActivity(MultiImageTextActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty word must give a toast and keep the dialog open; the next try shows that a word
		// with a digit is refused too.
		dialog.findViewById(R.id.btn_edittext_done).performClick();
		assertEquals("Please enter any word!!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.editText)).setText("1ab");
		dialog.findViewById(R.id.btn_edittext_done).performClick();
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.editText)).setText("ab");
		dialog.findViewById(R.id.btn_edittext_done).performClick();
		assertFalse(dialog.isShowing());
		// The accepted word "ab" appears upper-cased in samapleText.
		assertEquals("AB", ((TextView) multi.findViewById(R.id.samapleText)).getText().toString());
		// No gallery click comes first, so closing the dialog must itself start the photo pick.
		// Done does not finish after the first letter's photo, only after the second.
		SingleImageTextActivityTest.answerPick(multi, Color.RED);
		multi.findViewById(R.id.btn_done).performClick();
		assertFalse(multi.isFinishing());
		SingleImageTextActivityTest.answerPick(multi, Color.BLUE);
		multi.findViewById(R.id.btn_done).performClick();
		assertTrue(multi.isFinishing());
		mainController.pause().resume();

		Bitmap picture = SingleImageTextActivityTest.shownPicture(main);
		// -1 and the width are sentinels, so the check below fails when no red or no blue pixel
		// exists. Columns are scanned left to right, so lastRed ends at the rightmost red column.
		int lastRed = -1, firstBlue = picture.getWidth(), shadow = 0;
		for (int x = 0; x < picture.getWidth(); x++) {
			for (int y = 0; y < picture.getHeight(); y++) {
				int pixel = picture.getPixel(x, y);
				if (pixel == Color.RED) lastRed = x;
				else if (pixel == Color.BLUE) firstBlue = Math.min(firstBlue, x);
				else if (pixel == 0xff333333) shadow++;
			}
		}
		// Every red column lies left of every blue one: the first photo fills the left part of the
		// word, the second the right.
		assertTrue(lastRed >= 0 && lastRed < firstBlue && firstBlue < picture.getWidth());
		assertTrue(shadow > 0);
	}

	@Test
	public void wordDialogMaskAndPhotoMoves() throws Exception {
		MultiImageTextActivity multi = Robolectric.buildActivity(MultiImageTextActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Back does not dismiss the word dialog; only cancel closes it, and that also finishes the
		// editor.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_edittext_cancel).performClick();
		assertTrue(multi.isFinishing());

		multi = Robolectric.buildActivity(MultiImageTextActivity.class).setup().get();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText)).setText("w");
		dialog.findViewById(R.id.btn_edittext_done).performClick();
		SingleImageTextActivityTest.answerPick(multi, Color.RED);
		View mask = multi.findViewById(R.id.maskLayout);
		// After a one-letter word and one photo, the mask is expected to be 90 by 120.
		assertEquals(90, mask.getWidth());
		assertEquals(120, mask.getHeight());

		// The gallery button starts a fresh pick whose photo replaces the shown one, read at pixel
		// (0, 0).
		multi.findViewById(R.id.btn_gallery).performClick();
		SingleImageTextActivityTest.answerPick(multi, Color.BLUE);
		ImageView image = multi.findViewById(R.id.image);
		assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
		SingleImageTextActivityTest.assertOneFingerDrags(image);
	}
}
