// Stand-in for the Cashfree PG SDK's CFSession (billing, not served): an order's payment session.
package com.cashfree.pg.core.api;

public class CFSession {

    public enum Environment { SANDBOX, PRODUCTION }

    private final String orderId;

    private CFSession(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The environment and payment session id are ignored in this stub, unlike the real builder,
     * which keeps both in the session.
     */
    public static class CFSessionBuilder {
        private String orderId;

        public CFSessionBuilder setEnvironment(Environment environment) {
            return this;
        }

        public CFSessionBuilder setPaymentSessionID(String paymentSessionID) {
            return this;
        }

        public CFSessionBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public CFSession build() {
            return new CFSession(orderId);
        }
    }
}
