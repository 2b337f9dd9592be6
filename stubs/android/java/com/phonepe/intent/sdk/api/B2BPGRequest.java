// Stand-in for the PhonePe intent SDK's B2BPGRequest (billing, not served): a signed pay request.
package com.phonepe.intent.sdk.api;

public class B2BPGRequest {

    B2BPGRequest() {
    }
}
