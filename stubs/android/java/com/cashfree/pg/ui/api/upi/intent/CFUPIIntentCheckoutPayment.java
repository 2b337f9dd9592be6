// Stand-in for the Cashfree PG SDK's CFUPIIntentCheckoutPayment (billing, not served): a UPI-intent payment.
package com.cashfree.pg.ui.api.upi.intent;

import com.cashfree.pg.api.CFPayment;
import com.cashfree.pg.core.api.CFSession;

public class CFUPIIntentCheckoutPayment extends CFPayment {

    private CFUPIIntentCheckoutPayment(CFSession session) {
        super(session);
    }

    public static class CFUPIIntentPaymentBuilder {
        private CFSession session;

        public CFUPIIntentPaymentBuilder setSession(CFSession session) {
            this.session = session;
            return this;
        }

        /**
         * The checkout options are dropped in this stub, while the real builder keeps them for the
         * payment.
         */
        public CFUPIIntentPaymentBuilder setCfUPIIntentCheckout(CFUPIIntentCheckout checkout) {
            return this;
        }

        public CFUPIIntentCheckoutPayment build() {
            return new CFUPIIntentCheckoutPayment(session);
        }
    }
}
