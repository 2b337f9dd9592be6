/*
 * Gson model of one latest-result reply: status, game and result strings, plus the time mapped
 * from the result_time key into resultTime. None of the four strings is checked or converted here,
 * and a missing key leaves its field null.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Latest_result {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("game")
    @Expose
    private String game;
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("result_time")
    @Expose
    private String resultTime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultTime() {
        return resultTime;
    }

    public void setResultTime(String resultTime) {
        this.resultTime = resultTime;
    }
}
