// Stand-in for the Cashfree PG SDK's CFPaymentGatewayService (billing, not served): Cashfree's servers can't be
// reached here, so every payment fails as offline; nothing is ever reported paid.
package com.cashfree.pg.api;

import android.app.Activity;

import com.cashfree.pg.base.exception.CFException;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;

public class CFPaymentGatewayService {

    private static final CFPaymentGatewayService INSTANCE = new CFPaymentGatewayService();
    private CFCheckoutResponseCallback callback;

    public static CFPaymentGatewayService getInstance() {
        return INSTANCE;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback callback) throws CFException {
        this.callback = callback;
    }

    public void doPayment(Activity activity, CFPayment payment) throws CFException {
        if (callback == null) {
            throw new CFException("checkout callback not set");
        }
        callback.onPaymentFailure(new CFErrorResponse("Unable to reach Cashfree: offline"),
                payment.getCfSession().getOrderId());
    }
}
