/*
 * Gson model of a game list reply: the res key fills result, and data holds Game_res rows, null
 * when the reply has no data key.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Play_game_result {

    @SerializedName("res")
    @Expose
    private String result;

    @SerializedName("data")
    @Expose
    private List<Game_res> data = null;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Game_res> getData() {
        return data;
    }

    public void setData(List<Game_res> data) {
        this.data = data;
    }
}
