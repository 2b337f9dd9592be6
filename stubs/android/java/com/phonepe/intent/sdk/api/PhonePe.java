// Stand-in for the PhonePe intent SDK's PhonePe (billing, not served): no PhonePe app can be reached here, so
// there is no pay intent to start; nothing is ever reported paid.
package com.phonepe.intent.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.phonepe.intent.sdk.api.models.PhonePeEnvironment;

public final class PhonePe {

    private static boolean initialised;

    private PhonePe() {
    }

    public static boolean init(Context context, PhonePeEnvironment environment, String merchantId, String appId) {
        initialised = true;
        return true;
    }

    public static Intent getImplicitIntent(Context context, B2BPGRequest request, String packageName)
            throws PhonePeInitException {
        if (!initialised) {
            throw new PhonePeInitException("PhonePe.init was not called");
        }
        return null;
    }
}
