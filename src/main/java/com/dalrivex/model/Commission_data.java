/*
 * Gson model of a commission reply: the JSON key res fills the field named result, and data holds
 * the Commission_res rows. With no data key, the list stays null rather than empty.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Commission_data {

    @SerializedName("res")
    @Expose
    private String result;

    @SerializedName("data")
    @Expose
    private List<Commission_res> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Commission_res> getData() {
        return data;
    }

    public void setData(List<Commission_res> data) {
        this.data = data;
    }
}
