package com.sydetix.mziiki.model;

/**
 * The subscriptionBenefits object of the plan response: benefit lines separated by line breaks.
 */
public class SubscriptionBenefitsModel {

    public String benefits;

    /**
     * Returned whole; the benefit lines stay joined by their line breaks.
     */
    public String getBenefits() {
        return benefits;
    }
}
