/*
 * Holds one entry's title, description, image URL, subscriptionTypeId text and an int icon. Each
 * has a plain getter and setter with no validation.
 */
package com.sydetix.mziiki.model;

public class ProfileChildtem {

    public String title;
    public String description;
    public String imageUrl;
    public String subscriptionTypeId;
    /**
     * icon is an int, so it reads 0 until it is set, while every String field here reads null
     * until set.
     */
    public int icon;



    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubscriptionTypeId() {
        return subscriptionTypeId;
    }

    public void setSubscriptionTypeId(String subscriptionTypeId) {
        this.subscriptionTypeId = subscriptionTypeId;
    }
}
