package com.sydetix.mziiki.model;

/**
 * One entry of a plan's paymentMethodList: a payment method's id and name, sent on as the
 * "paymentid" and "payment_method" extras.
 */
public class ResponsePaymentMethodListModel {

    /**
     * Field names equal the extra keys they are passed on under.
     */
    public String paymentid;
    public String payment_method;
}
