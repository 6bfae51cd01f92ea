/*
 * Supplies fixed-size thumbnails of the background drawables to a Gallery widget. Position is the
 * only key: item, id and view all come from the index into template.
 */
package com.evdelor.intext;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class TemplateGallery extends BaseAdapter{
    private Context mContext;
 
    
    /**
     * Drawable resource ids in display order; some numbers in the sequence are absent, so a
     * position does not match the number in a name.
     */
    private Integer[] template = {
	    R.drawable.background_1,
	    R.drawable.background_2,
	    R.drawable.background_3,
	    R.drawable.background_4,
	    R.drawable.background_5,
	    R.drawable.background_6,
	    R.drawable.background_7,
	    R.drawable.background_8,
	    R.drawable.background_10,
	    R.drawable.background_11,
	    R.drawable.background_12,
	    R.drawable.background_13,
	    R.drawable.background_15,
	    R.drawable.background_17,
	    R.drawable.background_18,
	    R.drawable.background_19,
	    R.drawable.background_21,
	    R.drawable.background_22,
	    R.drawable.background_23,
	    R.drawable.background_24,
	    R.drawable.background_25,
	    R.drawable.background_26,
	    R.drawable.background_27,
	    R.drawable.background_28,
	    R.drawable.background_29,
	    R.drawable.background_30,
	    R.drawable.background_31,
	    R.drawable.background_32,
	    R.drawable.background_33,
	    R.drawable.background_34,
	    R.drawable.background_35,
	    R.drawable.background_36,
	    R.drawable.background_37,
	    R.drawable.background_38,
	    R.drawable.background_39,
	    R.drawable.background_40,
	    R.drawable.background_41,
	    R.drawable.background_42,
	    R.drawable.background_43,
	    R.drawable.background_44,
	    R.drawable.background_45,
	    R.drawable.background_46,
	    R.drawable.background_47,
	    R.drawable.background_48,
	    R.drawable.background_49,
	    R.drawable.background_50,
	    R.drawable.background_51,
	    R.drawable.background_52,
	    R.drawable.background_53,
	    R.drawable.background_54,
	    R.drawable.background_55,
	    R.drawable.background_56,
	    R.drawable.background_57,
	    R.drawable.background_58,
	    R.drawable.background_59,
	    R.drawable.background_60,
	    R.drawable.background_61,
	    R.drawable.background_62,
	    R.drawable.background_63,
	    R.drawable.background_64,
	    R.drawable.background_65,
	    R.drawable.background_66,
	    R.drawable.background_67,
	    R.drawable.background_68,
	    R.drawable.background_69,
	    R.drawable.background_70,
	    R.drawable.background_71,
	    R.drawable.background_72,
	    R.drawable.background_73,
	    R.drawable.background_74,
	    R.drawable.background_75,
	    R.drawable.background_76,
	    R.drawable.background_77,
	    R.drawable.background_78,
	    R.drawable.background_79,
	    R.drawable.background_80,
	    R.drawable.background_81,
	    R.drawable.background_82,
	    R.drawable.background_83,
	    R.drawable.background_84,
	    R.drawable.background_85
    	
	};

    /**
     * The item count is the array length, so adding or removing an id here is enough to change the
     * gallery.
     */
    public int getCount() {
        return template.length;
     }

   public TemplateGallery(Context c) {
     mContext = c;
  }

     /**
      * Returns the position itself, not the drawable id; a caller needing the resource must look
      * it up in template.
      */
     public Object getItem(int position) {
          return position;
      }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new ImageView on each call, with convertView unused, and shows template[position];
     * position must be below getCount.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView i = new ImageView(mContext);

        i.setImageResource(template[position]);
        // Each cell is 100x100 pixels with 5-pixel padding, and FIT_XY stretches the image to fill
        // it regardless of aspect ratio.
        i.setLayoutParams(new Gallery.LayoutParams(100, 100));
        i.setPadding(5, 5, 5, 5);
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        return i;

    }


}
