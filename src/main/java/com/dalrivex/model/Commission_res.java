/*
 * Gson model for one commission row: a date, an amount under "ref_play_game_amnt" and a commission
 * amount under "commission_amnt", all held as strings with plain getters and setters.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Commission_res {

    @SerializedName("date")
    @Expose
    private String date;



    @SerializedName("ref_play_game_amnt")
    @Expose
    private String refPlayGameAmnt;


    /**
     * Both amounts stay strings, so any sum or comparison needs parsing by the caller, and a
     * missing key leaves the field null.
     */
    @SerializedName("commission_amnt")
    @Expose
    private String commissionAmnt;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRefPlayGameAmnt() {
        return refPlayGameAmnt;
    }

    public void setRefPlayGameAmnt(String refPlayGameAmnt) {
        this.refPlayGameAmnt = refPlayGameAmnt;
    }

    public String getCommissionAmnt() {
        return commissionAmnt;
    }

    public void setCommissionAmnt(String commissionAmnt) {
        this.commissionAmnt = commissionAmnt;
    }
}
