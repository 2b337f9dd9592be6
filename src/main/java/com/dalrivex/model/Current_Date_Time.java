/*
 * Gson model holding a single res string; a reply without that key leaves it null.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Current_Date_Time {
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
