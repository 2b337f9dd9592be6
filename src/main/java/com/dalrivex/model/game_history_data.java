/*
 * One day of game results as Gson reads it: the day's "date" string and a "results" list of
 * strings. A list missing from the JSON stays null.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class game_history_data {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("results")
    @Expose
    private List<String> results;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }
}
