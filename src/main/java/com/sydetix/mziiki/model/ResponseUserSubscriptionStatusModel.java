/*
 * Holds a user's subscription status: two int codes, alertType and status, plus display texts for
 * a title, messages, a button and a menu title. Every member only reads or writes its own field.
 */
package com.sydetix.mziiki.model;

public class ResponseUserSubscriptionStatusModel {

    public String alertAction;
    /**
     * alertType and status are ints that read 0 until set. No code here defines what each number
     * means.
     */
    public int alertType;
    public String billingStatusMessage;
    public String billingStatusMessageDesc;
    /**
     * button and alertAction are separate Strings, and setting one does not set the other.
     */
    public String button;
    public String leftMenueTitle;
    public int status;
    public String statusMessage;
    public String title;

    public String getAlertAction() {
        return alertAction;
    }

    public int getAlertType() {
        return alertType;
    }

    public String getBillingStatusMessage() {
        return billingStatusMessage;
    }

    public String getBillingStatusMessageDesc() {
        return billingStatusMessageDesc;
    }

    public String getButton() {
        return button;
    }

    public String getLeftMenueTitle() {
        return leftMenueTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getTitle() {
        return title;
    }

    public void setAlertAction(String alertAction) {
        this.alertAction = alertAction;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public void setBillingStatusMessage(String billingStatusMessage) {
        this.billingStatusMessage = billingStatusMessage;
    }

    public void setBillingStatusMessageDesc(String billingStatusMessageDesc) {
        this.billingStatusMessageDesc = billingStatusMessageDesc;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setLeftMenueTitle(String leftMenueTitle) {
        this.leftMenueTitle = leftMenueTitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
