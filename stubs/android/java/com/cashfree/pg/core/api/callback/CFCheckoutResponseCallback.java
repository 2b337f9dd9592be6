// Stand-in for the Cashfree PG SDK's CFCheckoutResponseCallback (billing, not served): a checkout's outcome.
package com.cashfree.pg.core.api.callback;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

public interface CFCheckoutResponseCallback {

    void onPaymentVerify(String orderID);

    void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderID);
}
