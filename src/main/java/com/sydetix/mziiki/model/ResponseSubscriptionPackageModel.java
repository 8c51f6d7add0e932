/*
 * Describes one package: its identifiers, name and description, price texts, validity given both
 * as int days and as a String period, and a list of payment method models. The fields are plain
 * public storage, with accessors and no logic.
 */
package com.sydetix.mziiki.model;

import java.util.ArrayList;

public class ResponseSubscriptionPackageModel {


    public String currencySign;
    public String inAppProductId;
    public String packageDescription;
    /**
     * packageId and packageValidityInDays are ints defaulting to 0, so 0 also stands for "never
     * set".
     */
    public int packageId;
    public String packageName;
    public int packageValidityInDays;
    /**
     * Kept separately from packageValidityInDays. No code keeps the two consistent, so setting one
     * leaves the other unchanged.
     */
    public String packageValidityPeriod;
    public ArrayList<ResponsePaymentMethodListModel> paymentMethodList;
    public String priceInfo;
    /**
     * The amount and price fields are text. Arithmetic on them needs parsing by the caller; for
     * example, new BigDecimal on non-numeric text throws NumberFormatException.
     */
    public String renewalAmount;
    public String subscriptionAmount;

    public String getCurrencySign() {
        return currencySign;
    }

    public String getInAppProductId() {
        return inAppProductId;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPackageValidityInDays() {
        return packageValidityInDays;
    }

    public String getPackageValidityPeriod() {
        return packageValidityPeriod;
    }

    public ArrayList<ResponsePaymentMethodListModel> getPaymentMethodList() {
        return paymentMethodList;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public String getRenewalAmount() {
        return renewalAmount;
    }

    public String getSubscriptionAmount() {
        return subscriptionAmount;
    }

    public void setCurrencySign(String currencySign) {
        this.currencySign = currencySign;
    }

    public void setInAppProductId(String inAppProductId) {
        this.inAppProductId = inAppProductId;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageValidityInDays(int packageValidityInDays) {
        this.packageValidityInDays = packageValidityInDays;
    }

    public void setPackageValidityPeriod(String packageValidityPeriod) {
        this.packageValidityPeriod = packageValidityPeriod;
    }

    /**
     * Stores the given list reference, so the caller and this object share the same list.
     */
    public void setPaymentMethodList(ArrayList<ResponsePaymentMethodListModel> paymentMethodList) {
        this.paymentMethodList = paymentMethodList;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setRenewalAmount(String renewalAmount) {
        this.renewalAmount = renewalAmount;
    }

    public void setSubscriptionAmount(String subscriptionAmount) {
        this.subscriptionAmount = subscriptionAmount;
    }
}
