// Stand-in for the Cashfree PG SDK's payment base class (billing, not served): what doPayment takes.
package com.cashfree.pg.api;

import com.cashfree.pg.core.api.CFSession;

public abstract class CFPayment {

    private final CFSession session;

    protected CFPayment(CFSession session) {
        this.session = session;
    }

    public CFSession getCfSession() {
        return session;
    }
}
