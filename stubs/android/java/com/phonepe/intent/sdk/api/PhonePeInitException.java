// Stand-in for the PhonePe intent SDK's PhonePeInitException (billing, not served): the SDK was not initialised.
package com.phonepe.intent.sdk.api;

public class PhonePeInitException extends Exception {

    public PhonePeInitException(String message) {
        super(message);
    }
}
