/*
 * Shows a cursor of profiles as list rows. Each row has the profile name as its title, a fixed
 * subtitle picked by row position, and a tick when the row's selected column is positive. All
 * binding is done by hand in getView rather than by column mapping.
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

public class StreamAdapter {

	public static final String PROFILE_NAME = "profile_name";
	public static final String SELECTED = "selected";

	public static class ListAdapter extends SimpleCursorAdapter {

		public final LayoutInflater mInflater;
		public int res;
		public String txt_radio_sub_values[];

		public ListAdapter(Context context, int layout, Cursor c) {
			// The empty from and to arrays give the parent no column mapping, so nothing is bound
			// automatically and getView fills every view itself.
			super(context, layout, c, new String[] {}, new int[] {}, 0);
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			res = layout;
			// There are three subtitles, matched to rows by position: row 0 gets the first and row
			// 2 gets the third.
			txt_radio_sub_values = new String[]{context.getString(R.string.this_is_based_on_bandwidth),
					context.getString(R.string.nine_kpbs), context.getString(R.string.onesixty_kbps)};
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when the list offers one, and the layout is inflated only
			// for new rows.
			if (convertView == null)
				convertView = mInflater.inflate(res, parent, false);
			final Cursor cursor = (Cursor) getItem(position);
			String title = cursor.getString(cursor.getColumnIndex(PROFILE_NAME));
			TextView textView = (TextView) convertView.findViewById(R.id.title);
			textView.setText(title);

			textView = (TextView) convertView.findViewById(R.id.subtitle);
			textView.setText(txt_radio_sub_values[position]);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.active);

			// Any value above zero, such as 1, marks the row as selected. Both branches set
			// visibility because a recycled row may still show an earlier tick, and INVISIBLE
			// keeps the icon's space so titles stay aligned.
			if (cursor.getInt(cursor.getColumnIndex(SELECTED)) > 0) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.tick);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

}
