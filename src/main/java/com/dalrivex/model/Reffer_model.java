/*
 * Gson model holding a single res string; a missing key leaves it null.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reffer_model {
    @SerializedName("res")
    @Expose
    private String res;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
