/*
 * Gson model of a result list reply: the JSON key res fills the field named response, and data
 * holds Home_result_model rows.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Home_result_res {

    @SerializedName("res")
    @Expose
    private String response;
    /**
     * The explicit null matches the default; a reply without data leaves the list null, not empty.
     */
    @SerializedName("data")
    @Expose
    private List<Home_result_model> data = null;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public List<Home_result_model> getData() {
        return data;
    }

    public void setData(List<Home_result_model> data) {
        this.data = data;
    }
}
