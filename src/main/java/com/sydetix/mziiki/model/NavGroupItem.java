/*
 * Groups a name, an int icon value and a list of ProfileChildtem entries, with accessors that read
 * or write each field directly.
 */
package com.sydetix.mziiki.model;

import java.util.ArrayList;

public class NavGroupItem {
    public String Name;
    public ArrayList<ProfileChildtem> Items;
    public int icons;

    public int getIcons() {
        return icons;
    }

    public void setIcons(int icons) {
        this.icons = icons;
    }

    public ArrayList<ProfileChildtem> getItems() {
        return Items;
    }

    public String getName() {
        return Name;
    }


    /**
     * Stores the caller's list reference, so later changes to that list show through getItems.
     */
    public void setItems(ArrayList<ProfileChildtem> items) {
        Items = items;
    }

    public void setName(String name) {
        Name = name;
    }
}
