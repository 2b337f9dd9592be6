// Stand-in for the Cashfree PG SDK's CFUPIIntentCheckout (billing, not served): the UPI-intent checkout options.
package com.cashfree.pg.ui.api.upi.intent;

public class CFUPIIntentCheckout {

    private CFUPIIntentCheckout() {
    }

    public static class CFUPIIntentBuilder {
        public CFUPIIntentCheckout build() {
            return new CFUPIIntentCheckout();
        }
    }
}
