// Stand-in for the Cashfree PG SDK's CFException (billing, not served): thrown for a payment it can't start.
package com.cashfree.pg.base.exception;

public class CFException extends Exception {

    public CFException(String message) {
        super(message);
    }
}
