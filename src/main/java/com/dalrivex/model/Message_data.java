/*
 * Gson wrapper for the GET message.php reply: a status under "result", a list of Message_res under
 * "message" and a list of Message_News under "news".
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Message_data {


    @SerializedName("result")
    @Expose
    private String result;

    /**
     * Each list stays null when its key is absent, while an empty JSON array gives an empty list
     * instead.
     */
    @SerializedName("message")
    @Expose
    private List<Message_res> message = null;


    @SerializedName("news")
    @Expose
    private List<Message_News> news = null;



    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Message_res> getMessage() {
        return message;
    }

    public void setMessage(List<Message_res> message) {
        this.message = message;
    }

    public List<Message_News> getNews() {
        return news;
    }

    public void setNews(List<Message_News> news) {
        this.news = news;
    }
}
