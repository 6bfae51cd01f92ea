/*
 * Feeds an adapter view with one thumbnail per drawable in a fixed list of background textures.
 * getCount and getItem index that list by position. getView builds a fresh ImageView on each call,
 * scaled to fill a 98×160 cell and framed in white.
 */
package com.evdelor.intext.gallery;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdelor.intext.R;

public class TextureAdapter extends BaseAdapter {
    private Context mContext;
	
	/**
	 * Drawable ids in display order, 81 entries in all. The numbering skips 9, 14, 16 and 20, so
	 * from position 8 on a position no longer equals its file number minus one: position 8 shows
	 * background_10.
	 */
	private Integer[] texture = { R.drawable.background_1,R.drawable.background_2,R.drawable.background_3,R.drawable.background_4,R.drawable.background_5,R.drawable.background_6,R.drawable.background_7,
			R.drawable.background_8,R.drawable.background_10,R.drawable.background_11,R.drawable.background_12,R.drawable.background_13,R.drawable.background_15,R.drawable.background_17,R.drawable.background_18,
			R.drawable.background_19,R.drawable.background_21,R.drawable.background_22,R.drawable.background_23,R.drawable.background_24,R.drawable.background_25,R.drawable.background_26,R.drawable.background_27,
			R.drawable.background_28,R.drawable.background_29,R.drawable.background_30,R.drawable.background_31,R.drawable.background_32,R.drawable.background_33,R.drawable.background_34,R.drawable.background_35,
			R.drawable.background_36,R.drawable.background_37,R.drawable.background_38,R.drawable.background_39,R.drawable.background_40,R.drawable.background_41,R.drawable.background_42,R.drawable.background_43,
			R.drawable.background_44,R.drawable.background_45,R.drawable.background_46,R.drawable.background_47,R.drawable.background_48,R.drawable.background_49,R.drawable.background_50,R.drawable.background_51,
			R.drawable.background_52,R.drawable.background_53,R.drawable.background_54,R.drawable.background_55,R.drawable.background_56,R.drawable.background_57,R.drawable.background_58,R.drawable.background_59,
			R.drawable.background_60,R.drawable.background_61,R.drawable.background_62,R.drawable.background_63,R.drawable.background_64,R.drawable.background_65,R.drawable.background_66,R.drawable.background_67,
			R.drawable.background_68,R.drawable.background_69,R.drawable.background_70,R.drawable.background_71,R.drawable.background_72,R.drawable.background_73,R.drawable.background_74,R.drawable.background_75,
			R.drawable.background_76,R.drawable.background_77,R.drawable.background_78,R.drawable.background_79,R.drawable.background_80,R.drawable.background_81,R.drawable.background_82,R.drawable.background_83,
			R.drawable.background_84,R.drawable.background_85,
			
	};
	
	public TextureAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return texture.length;
	}

	/**
	 * Returns the boxed drawable resource id itself, not a view or bitmap.
	 */
	public Object getItem(int position) {
		return texture[position];
	}

	/**
	 * Every item reports id 0, so ids cannot tell items apart.
	 */
	public long getItemId(int Position) {
		return 0;
	}

	/**
	 * The recycled view v is ignored, and each call creates a new ImageView.
	 */
	public View getView(int Position, View v, ViewGroup parent) {
		ImageView Image = new ImageView(mContext);
		Image.setImageResource(texture[Position]);
		Image.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// The size is in raw pixels, not dp, and CENTER_CROP fills it by cropping any overflow.
		// The white background shows through the 2-pixel padding as a border.
		Image.setLayoutParams(new AbsListView.LayoutParams(98, 160));
		Image.setBackgroundColor(Color.WHITE);
		Image.setPadding(2, 2, 2, 2);
		return Image;

	}
}
