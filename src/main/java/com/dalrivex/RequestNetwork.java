/*
 * Holds the calling activity plus a parameter map and request type that setParams sets as a pair.
 * setParams stores the caller's map object itself rather than merging it, so later changes the
 * caller makes to that map show through.
 */
package com.dalrivex;

import android.app.Activity;

import org.json.JSONException;

import java.util.HashMap;

/** Holds a screen's request parameters; its listener reports the answer tagged by the caller. */
public class RequestNetwork {
    private final Activity activity;
    private HashMap<String, Object> params = new HashMap<>();
    private int requestType;

    public RequestNetwork(Activity activity) {
        this.activity = activity;
    }

    public void setParams(HashMap<String, Object> params, int requestType) {
        this.params = params;
        this.requestType = requestType;
    }

    public interface RequestListener {
        /**
         * Declared to throw JSONException, so an implementation can parse the response without
         * catching it.
         */
        void onResponse(String tag, String response, HashMap<String, Object> responseHeaders) throws JSONException;

        void onErrorResponse(String tag, String message);
    }
}
