/*
 * Reads and writes equalizer profiles kept in database tables: "profile", "headphone", or any
 * table name a caller passes as tableType. Each row has an _id, a name, a sort order, a selected
 * flag and a JSON settings string. The selected row is the one loadSettings applies to
 * EqualizerApi and saveSettings overwrites with EqualizerApi's current values. setActive clears
 * every selected flag before marking the given id. ListAdapter shows the "profile" table in sort
 * order with a tick on selected rows.
 */
package com.sydetix.mziiki.equalizer.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.equalizer.model.lib.DbTable;

import org.json.JSONObject;

public class EQAdapter extends DbTable {

    public static final String TABLE_NAME = "profile";
    public static final String HEADPHONETABLE = "headphone";

    public static final String PROFILE_NAME = "profile_name";

    public static final String SORT = "sort";

    public static final String SELECTED = "selected";

    public static final String SETTINGS = "settings";

    public EQAdapter(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public Cursor fetchData() {
        Cursor c = mDb.getAdapter().query(getTableName(), new String[]{
                        "_id", PROFILE_NAME, SELECTED}, null,
                null, null, null, SORT + " ASC");
        c.moveToFirst();
        c.close();
        return null;
    }

    /**
     * Returns the _id of the first row flagged selected, or 0 when no row is selected.
     */
    public Long getActive(String tableType) {

        Cursor c = mDb.getAdapter().query(tableType, new String[]{"_id"},
                SELECTED + " = 1", null, null, null, null);
        Long result = new Long(0);
        if (c.moveToFirst()) {
            result = c.getLong(c.getColumnIndex("_id"));
        }
        c.close();
        return result;

    }

    /**
     * The cursor always comes from the "profile" table, whatever table other methods were called
     * with.
     */
    public ListAdapter getAdapter(int resource) {
        return new ListAdapter(mContext, resource, getProfileList(TABLE_NAME));
    }

    /**
     * Returns an empty string when no row has this id.
     */
    public String getName(Long id, String tableType) {
        Cursor c = mDb.getAdapter().query(tableType, new String[]{PROFILE_NAME}, "_id = ?",
                new String[]{
                        id.toString()}, null, null, null);
        String result = "";
        if (c.moveToFirst()) {
            result = c.getString(c.getColumnIndex(PROFILE_NAME));
        }
        c.close();
        return result;
    }

    public Cursor getProfileList(String tableName) {
        return mDb.getAdapter().query(tableName, new String[]{
                        "_id", PROFILE_NAME, SELECTED}, null,
                null, null, null, SORT + " ASC");
    }

    /**
     * Applies the selected row's JSON to EqualizerApi and returns true only if every key was read.
     * A missing or malformed key returns false, but any setters called before it have already
     * taken effect. Band keys are "equalizer_band_0", "equalizer_band_1" and so on, up to the
     * current band count. For example, a profile saved with 5 bands fails on "equalizer_band_5"
     * when the device reports 6.
     */
    public boolean loadSettings(String tableType) {
        Cursor settings = mDb.getAdapter().query(tableType,
                new String[]{SETTINGS}, SELECTED + " = 1", null, null, null,
                null);

        if (settings.moveToFirst()) {
            try {
                JSONObject jSettings = new JSONObject(
                        settings.getString(settings.getColumnIndex(SETTINGS)));

                // Closed here because the success path returns inside the try without reaching the
                // close below.
                settings.close();

                // Set settings
                EqualizerApi.setBassBoostEnabled(jSettings
                        .getBoolean("bass_boost_enabled"));
                EqualizerApi.setBassBoostStrength(jSettings.getInt("bass_boost"));

                EqualizerApi.setVirtualizerEnabled(jSettings
                        .getBoolean("virtualizer_enabled"));
                EqualizerApi.setVirtualizerStrength(jSettings
                        .getInt("virtualizer"));

                EqualizerApi.setEqualizerEnabled(jSettings
                        .getBoolean("equalizer_enabled"));

                for (int i = 0; i < EqualizerApi.getNumberOfBands(); i++) {

                    EqualizerApi.setBandLevel(i, jSettings.getInt("equalizer_band_" + new Integer(i).toString()));
                }
                return true;
            } catch (Exception e) {
                e.getMessage();
            }

        }
        settings.close();
        return false;
    }

    /**
     * Writes to whichever row is currently selected; if none is selected, the update matches
     * nothing and the method still returns true. Any exception while building the JSON returns
     * false before the database is touched.
     */
    public boolean saveSettings(String tableType) {
        JSONObject jSettings = new JSONObject();

        try {

            // Basic settings
            jSettings.put("bass_boost_enabled", EqualizerApi
                    .getBassBoostEnabled());
            jSettings.put("bass_boost", EqualizerApi.getBassBoostStrength());
            jSettings.put("virtualizer_enabled", EqualizerApi
                    .getVirtualizerEnabled());
            jSettings.put("virtualizer", EqualizerApi.getVirtualizerStrength());
            jSettings
                    .put("equalizer_enabled", EqualizerApi.getEqualizerEnabled());

            // Equalizer settings
            for (int i = 0; i < EqualizerApi.getNumberOfBands(); i++) {
                jSettings.put("equalizer_band_" + i, EqualizerApi.getBandLevel(i));
            }

            // Save data
            ContentValues cv = new ContentValues();
            cv.put(SETTINGS, jSettings.toString());
            mDb.getAdapter().update(tableType, cv, SELECTED + " = 1",
                    new String[]{});
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Two steps on one ContentValues: first SELECTED 0 on all rows flagged 1, then SELECTED 1
     * passed with this id to the inherited update.
     */
    public void setActive(Long id, String tableType) {ContentValues cv = new ContentValues();
        cv.put(SELECTED, 0);
        mDb.getAdapter().update(tableType, cv, SELECTED + " = 1",
                new String[]{});

        cv.put(SELECTED, 1);
        update(tableType, cv, id);

    }

    public void setDeactive(Long id, String tableType) {
        ContentValues cv = new ContentValues();
        cv.put(SELECTED, 0);
        mDb.getAdapter().update(tableType, cv, SELECTED + " = 1",
                new String[]{});

        cv.put(SELECTED, 0);
        update(tableType, cv, id);
    }


    /**
     * A null id inserts a new row holding only the name and makes it the selected one; otherwise
     * only the name of the existing row changes.
     */
    public void setName(Long id, String name, String tableType) {
        ContentValues cv = new ContentValues();
        cv.put(PROFILE_NAME, name);

        if (id == null) {
            Long r = mDb.getAdapter().insert(tableType, null, cv);
            setActive(r, tableType);
        } else {
            update(tableType, cv, id);
        }
    }

    public static class ListAdapter extends SimpleCursorAdapter {

        public final LayoutInflater mInflater;
        public Cursor cursor;
        public Context context;
        public SharedPreferences prefs;

        public ListAdapter(Context context, int resource, Cursor c) {
            // Empty from/to arrays bind nothing automatically; getView fills each row by hand.
            super(context, resource, c, new String[]{}, new int[]{}, 0);

            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.cursor = c;
            this.context = context;
            prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);

        }

        @Override
        public int getCount() {
            // The count comes from the bound cursor, so every position can be read from it.
            int count = super.getCount();

            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.profile_entry, parent,
                        false);
            }

            // store references to the object we use for display.

            TextView title = (TextView) convertView.findViewById(R.id.title);
            ImageView active = (ImageView) convertView.findViewById(R.id.active);

            // Populate it with the current data.

            Cursor cursor = (Cursor) getItem(position);

            String keyname = cursor.getString(cursor.getColumnIndex(PROFILE_NAME));

            // The stored name is a key; the shown text is its value in the map from
            // Config1.EQkeyNamevalues.
            title.setText((CharSequence) Config1.EQkeyNamevalues(context).get(keyname));

            int s = cursor.getInt(cursor.getColumnIndex(SELECTED));

            if (s > 0) {
                active.setVisibility(View.VISIBLE);
                active.setImageResource(R.drawable.tick);
            } else {
                // INVISIBLE rather than GONE keeps the tick's space, so titles stay aligned
                // whether or not a row is selected.
                active.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

    }
}
