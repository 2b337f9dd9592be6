/*
 * Gson maps a reply onto this type: "res" keeps the reply's status string and "data" the list of
 * wallet entries, each a Wallet_History_data. A key missing from the JSON leaves its field null.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Wallet_History {

    @SerializedName("res")
    @Expose
    private String res;

    @SerializedName("data")
    @Expose
    private List<Wallet_History_data> data;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public List<Wallet_History_data> getData() {
        return data;
    }

    public void setData(List<Wallet_History_data> data) {
        this.data = data;
    }
}
