// Stand-in for the Cashfree PG SDK's CFWebCheckoutPayment (billing, not served): a web checkout for a session.
package com.cashfree.pg.core.api.webcheckout;

import com.cashfree.pg.api.CFPayment;
import com.cashfree.pg.core.api.CFSession;

public class CFWebCheckoutPayment extends CFPayment {

    private CFWebCheckoutPayment(CFSession session) {
        super(session);
    }

    public static class CFWebCheckoutPaymentBuilder {
        private CFSession session;

        public CFWebCheckoutPaymentBuilder setSession(CFSession session) {
            this.session = session;
            return this;
        }

        public CFWebCheckoutPayment build() {
            return new CFWebCheckoutPayment(session);
        }
    }
}
