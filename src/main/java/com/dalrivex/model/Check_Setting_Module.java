/*
 * Gson model of a settings reply: a res status, a message, and two rates kept as strings, mapped
 * from jodi_rate and haruf_rate. A missing key leaves its field null, and parsing the rates into
 * numbers is left to the caller.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Check_Setting_Module {

    @SerializedName("res")
    @Expose
    private String res;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("jodi_rate")
    @Expose
    private String jodiRate;

    @SerializedName("haruf_rate")
    @Expose
    private String harufRate;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getJodiRate() {
        return jodiRate;
    }

    public void setJodiRate(String jodiRate) {
        this.jodiRate = jodiRate;
    }

    public String getHarufRate() {
        return harufRate;
    }

    public void setHarufRate(String harufRate) {
        this.harufRate = harufRate;
    }
}
