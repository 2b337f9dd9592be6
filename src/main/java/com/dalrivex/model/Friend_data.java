/*
 * Gson wrapper returned by all_child: a status under the key "res" and a list of Friend_res rows
 * under "data".
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Friend_data {


    @SerializedName("res")
    @Expose
    private String result;

    /**
     * Stays null, not empty, when the response has no "data" key, so check for null before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Friend_res> data = null;

    public Friend_data() {
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Friend_res> getData() {
        return data;
    }

    public void setData(List<Friend_res> data) {
        this.data = data;
    }

    /**
     * The list prints through List.toString, which calls each Friend_res's own toString.
     */
    @Override
    public String toString() {
        return "Friend_data{" +
                "result='" + result + '\'' +
                ", data=" + data +
                '}';
    }
}
