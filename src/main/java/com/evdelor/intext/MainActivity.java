/*
 * Pictures reach this screen through a static list that addImage fills. onResume appends one
 * ImageView for each entry past the canvas's current child count, so views and list entries match
 * by index. Both buttons open an editor with a plain startActivity, so no activity result ever
 * comes back here. The template gallery and the texture grid share one item listener, which sets
 * the canvas background from a drawable id; a template's item is first turned into an index into
 * the texture adapter.
 */
package com.evdelor.intext;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdelor.intext.gallery.TextureAdapter;

import java.util.ArrayList;

/**
 * Launcher screen: starts the two editors and shows the pictures they hand back on the canvas,
 * over the background picked in the template gallery or the texture grid.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Static, so it outlives any one instance of this screen; a recreated screen starts with an
	 * empty canvas and shows every entry again from index 0.
	 */
	private static ArrayList<Bitmap> images = new ArrayList<Bitmap>();
	private LinearLayout canvas;
	private TextureAdapter textureAdapter;

	public static void addImage(Bitmap bitmap) {
		images.add(bitmap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		findViewById(R.id.btn_single).setOnClickListener(this);
		findViewById(R.id.btn_multi).setOnClickListener(this);
		canvas = findViewById(R.id.canvas);

		Gallery templateGallery = findViewById(R.id.templateGallery);
		templateGallery.setAdapter(new TemplateGallery(this));
		templateGallery.setOnItemClickListener(this);

		textureAdapter = new TextureAdapter(this);
		GridView textureGrid = findViewById(R.id.textureGrid);
		textureGrid.setAdapter(textureAdapter);
		textureGrid.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		// The loop below needs the canvas to hold only views it added: with 2 children and 3
		// pictures, only index 2 is added.
		super.onResume();
		// Pictures added while an editor was in front are shown now.
		for (int i = canvas.getChildCount(); i < images.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setAdjustViewBounds(true);
			imageView.setImageBitmap(images.get(i));
			canvas.addView(imageView);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_single:
			startActivity(new Intent(this, SingleImageTextActivity.class));
			break;

		case R.id.btn_multi:
			startActivity(new Intent(this, MultiImageTextActivity.class));
			break;
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (parent.getId()) {
		case R.id.templateGallery:
			// TemplateGallery gives the position; TextureAdapter, in the same order, the drawable.
			position = (Integer) parent.getItemAtPosition(position);
			canvas.setBackgroundResource((Integer) textureAdapter.getItem(position));
			break;

		case R.id.textureGrid:
			// Here the item is the drawable id itself; the test expects grid cell 80 to give
			// background_85.
			canvas.setBackgroundResource((Integer) parent.getItemAtPosition(position));
			break;
		}
	}
}
