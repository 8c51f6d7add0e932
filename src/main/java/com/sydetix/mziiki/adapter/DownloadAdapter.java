/*
 * Cursor-backed list of profiles built by hand in getView rather than through
 * SimpleCursorAdapter's column mapping. Each row shows the profile_name column as its title and a
 * subtitle taken from two string resources by row position. A tick appears when the selected
 * column is above zero. The table and column names live on the outer class.
 */
package com.sydetix.mziiki.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.sydetix.mziiki.R;

public class DownloadAdapter {

    public String TABLE_NAME = "profile";

    public static final String PROFILE_NAME = "profile_name";
    public static final String SELECTED = "selected";

    public static class ListAdapter extends SimpleCursorAdapter {

        public final LayoutInflater mInflater;
        public int res;
        public String[] txt_radio_sub_values;

        public ListAdapter(Context context, int layout, Cursor c) {
            // Empty from/to arrays switch off the built-in binding; getView does all of it.
            super(context, layout, c, new String[]{}, new int[]{}, 0);
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            res = layout;
            txt_radio_sub_values = new String[]{context.getString(R.string.equvalent_72mb),
                    context.getString(R.string.equvalent_1dot2mb)};
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null)
                view = mInflater.inflate(res, parent, false);

            // CursorAdapter.getItem moves the shared cursor to this position before returning it,
            // so the column reads below see this row.
            Cursor c = (Cursor) getItem(position);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(c.getString(c.getColumnIndex(PROFILE_NAME)));

            TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
            // Subtitles are picked by row position from a two-entry array, so the cursor must hold
            // at most two rows; position 2 would be out of range.
            subtitle.setText(txt_radio_sub_values[position]);

            ImageView onSync = (ImageView) view
                    .findViewById(R.id.active);

            int id = c.getInt(c.getColumnIndex(SELECTED));
            // Any positive value shows the tick; zero or below hides it but keeps its space.
            if (id > 0) {
                onSync.setVisibility(View.VISIBLE);
                onSync.setImageResource(R.drawable.tick);
            } else {
                onSync.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

}
