/*
 * Supplies an adapter view with one 50×50 "Aa" sample per font asset path read from the FontFamily
 * string array, each drawn in its own typeface.
 */
package com.evdelor.intext.gallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdelor.intext.R;

public class FontAdapter extends BaseAdapter {
    Context context;
    /**
     * Static, so each new FontAdapter replaces the list that every instance reads; getCount and
     * getView both index it.
     */
    public static String[] fontface;
    public Typeface typeface;
    public TextView text_View;

    public FontAdapter(Context c) {

        this.context = c;
        fontface = c.getResources().getStringArray(R.array.FontFamily);
    }

    public int getCount() {
        return fontface.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Reuses a recycled view when one is passed in, so a cell that scrolled away is restyled
        // rather than rebuilt.
        if (convertView == null) {
            text_View = new TextView(context);
        } else {
            text_View = (TextView) convertView;
        }
        // Loads the typeface from the assets file named by the array entry on every call; nothing
        // is cached between calls.
        typeface = Typeface.createFromAsset(context.getAssets(), fontface[position]);

        text_View.setTypeface(typeface);
        text_View.setText("Aa");
        text_View.setPadding(6, 6, 6, 6);
        text_View.setTextColor(Color.BLACK);
        text_View.setBackgroundColor(Color.WHITE);
        text_View.setGravity(Gravity.CENTER);
        text_View.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        text_View.setWidth(50);
        text_View.setHeight(50);
        return text_View;
    }
}
