/*
 * Holds the request parameter names sent to the payment gateway, so callers build requests from
 * one set of spelled-out keys.
 */
package com.dalrivex;

public class AvenuesParams {

    public static final String ACCESS_CODE = "access_code";
    public static final String ORDER_ID = "order_id";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String CANCEL_URL = "cancel_url";
    public static final String ENC_VAL = "enc_val";
    /**
     * This key is camel case, unlike the snake_case names of the other keys.
     */
    public static final String ENC_REQUEST = "encRequest";
    public static final String MERCHANT_ID = "merchant_id";
    public static final String COMMAND = "command";
    public static final String CURRENCY = "currency";
    public static final String AMOUNT = "amount";
    public static final String RSA_KEY_URL = "rsa_key_url";

}
