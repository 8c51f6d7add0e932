package com.sydetix.mziiki.interfaces;

import org.json.JSONArray;

/**
 * Tap on an item of a horizontal strip or grid: the items shown and the tapped position.
 */
public interface OnItemClickListener {
    /**
     * position indexes array, which holds the items the strip or grid shows.
     */
    void onItemClick(JSONArray array, int position);
}
