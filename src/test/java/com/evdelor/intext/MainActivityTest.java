/*
 * One Robolectric test walks the main screen. It clicks a template and a texture cell and reads
 * the resource id Robolectric records for the canvas background, then hands a bitmap to addImage
 * and resumes the screen, and finally presses both buttons and checks which editor each one
 * started.
 */
package com.evdelor.intext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsEditorsPicksBackgroundsAndShowsAddedPictures() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		LinearLayout canvas = main.findViewById(R.id.canvas);

		AdapterView<?> templates = main.findViewById(R.id.templateGallery);
		// The clicked view is null and the id is arbitrary, since onItemClick reads only the
		// parent and the position.
		templates.performItemClick(null, 8, 8);
		assertEquals(R.drawable.background_10, shadowOf(canvas.getBackground()).getCreatedFromResId());
		AdapterView<?> textures = main.findViewById(R.id.textureGrid);
		textures.performItemClick(null, 80, 0);
		assertEquals(R.drawable.background_85, shadowOf(canvas.getBackground()).getCreatedFromResId());

		Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		MainActivity.addImage(picture);
		// Pause then resume runs onResume, which appends the new picture; it is read as the last
		// child because the static list may already hold others.
		controller.pause().resume();
		ImageView shown = (ImageView) canvas.getChildAt(canvas.getChildCount() - 1);
		assertSame(picture, ((BitmapDrawable) shown.getDrawable()).getBitmap());

		main.findViewById(R.id.btn_single).performClick();
		// getNextStartedActivity removes the intent it returns, so the second call sees the second
		// editor.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SingleImageTextActivity.class.getName(), started.getComponent().getClassName());
		main.findViewById(R.id.btn_multi).performClick();
		started = shadowOf(main).getNextStartedActivity();
		assertEquals(MultiImageTextActivity.class.getName(), started.getComponent().getClassName());
	}
}
