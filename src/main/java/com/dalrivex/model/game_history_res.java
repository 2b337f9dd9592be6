/*
 * A game-history reply as Gson reads it. "res" carries the status string, "games" a list of game
 * names, and "data" one game_history_data per day. Any of the three stays null when its key is
 * absent.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class game_history_res {

    @SerializedName("res")
    @Expose
    private String res;

    @SerializedName("games")
    @Expose
    private List<String> games;

    @SerializedName("data")
    @Expose
    private List<game_history_data> data;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public List<String> getGames() {
        return games;
    }

    public void setGames(List<String> games) {
        this.games = games;
    }

    public List<game_history_data> getData() {
        return data;
    }

    public void setData(List<game_history_data> data) {
        this.data = data;
    }
}
