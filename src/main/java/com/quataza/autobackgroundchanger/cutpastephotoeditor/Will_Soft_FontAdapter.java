/*
 * Supplies one list row per Typeface, each showing the same sample text drawn in that typeface;
 * the item is the Typeface itself and the id is its position.
 */
package com.quataza.autobackgroundchanger.cutpastephotoeditor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Will_Soft_FontAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    TextView titleView;
    ArrayList<Typeface> typefaces;
    private final String text;
    /**
     * The list is kept by reference, so later changes to it appear once the view is notified.
     */
    public Will_Soft_FontAdapter(Context context, ArrayList<Typeface> typefaces, String text) {
        this.context = context;
        this.typefaces = typefaces;
        this.text = text;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public Object getItem(int position) {
        return typefaces.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A recycled row is reused without inflating it again. Its text and typeface are still set
        // on every call, because the row may hold another position's font.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.will_soft_item_font, null);
        }

        titleView = ( TextView ) convertView.findViewById( R.id.menu_item_title );
        titleView.setText(text);
        Typeface font = typefaces.get( position );
        titleView.setTypeface( font );
        System.gc();
        return convertView;
    }

}
