// Stand-in for Fast Android Networking's ANError (see AndroidNetworking).
package com.androidnetworking.error;

public class ANError extends Exception {

    private final String errorDetail;

    /** The request never got an answer (no connection, bad URL, a write that failed). */
    public ANError(Throwable cause) {
        super(cause);
        errorDetail = "connectionError";
    }

    /** The server answered with an error code. */
    public ANError(int errorCode, String errorBody) {
        super("HTTP " + errorCode + ": " + errorBody);
        errorDetail = "responseFromServerError";
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
