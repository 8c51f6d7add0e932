/*
 * Holds one response: an int code, a message, a benefits object, a list of package models, two int
 * status values and a user subscription status object. The accessors only read or write fields, so
 * the nested objects and the list are shared by reference with whoever set them.
 */
package com.sydetix.mziiki.model;

import java.util.ArrayList;

public class ResponsePaymentPlanModel {

    public int code;
    public String message;
    public SubscriptionBenefitsModel subscriptionBenefits;
    /**
     * Stays null until set, which is distinct from an empty list, so callers must check for null
     * before iterating.
     */
    public ArrayList<ResponseSubscriptionPackageModel> subscriptionPackage;
    /**
     * Both status values are ints that default to 0, so an unset status cannot be told apart from
     * a real 0.
     */
    public int subscriptionTrialStatus;
    public int userBillingStatus;
    public ResponseUserSubscriptionStatusModel userSubscriptionStatus;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public SubscriptionBenefitsModel getSubscriptionBenefits() {
        return subscriptionBenefits;
    }

    public ArrayList<ResponseSubscriptionPackageModel> getSubscriptionPackage() {
        return subscriptionPackage;
    }

    public int getSubscriptionTrialStatus() {
        return subscriptionTrialStatus;
    }

    public int getUserBillingStatus() {
        return userBillingStatus;
    }

    public ResponseUserSubscriptionStatusModel getUserSubscriptionStatus() {
        return userSubscriptionStatus;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubscriptionBenefits(SubscriptionBenefitsModel subscriptionBenefits) {
        this.subscriptionBenefits = subscriptionBenefits;
    }

    public void setSubscriptionPackage(ArrayList<ResponseSubscriptionPackageModel> subscriptionPackage) {
        this.subscriptionPackage = subscriptionPackage;
    }

    public void setSubscriptionTrialStatus(int subscriptionTrialStatus) {
        this.subscriptionTrialStatus = subscriptionTrialStatus;
    }

    public void setUserBillingStatus(int userBillingStatus) {
        this.userBillingStatus = userBillingStatus;
    }

    public void setUserSubscriptionStatus(ResponseUserSubscriptionStatusModel userSubscriptionStatus) {
        this.userSubscriptionStatus = userSubscriptionStatus;
    }

    @Override
    public String toString() {
        // Because the class extends nothing, super.toString resolves to Object.toString. That
        // yields the class name, an '@' and the hex hash code, and none of the fields, so logging
        // an instance shows no response content.
        return super.toString();
    }
}
