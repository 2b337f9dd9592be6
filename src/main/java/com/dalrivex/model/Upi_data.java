/*
 * Gson model of a list reply: the res key fills result, and data holds Upi_res rows, null when the
 * key is absent.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Upi_data {

    @SerializedName("res")
    @Expose
    private String result;

    @SerializedName("data")
    @Expose
    private List<Upi_res> data = null;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Upi_res> getData() {
        return data;
    }

    public void setData(List<Upi_res> data) {
        this.data = data;
    }
}
