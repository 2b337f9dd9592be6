/*
 * Gson model of the played-games reply: a res status, the user's bids under data as
 * My_play_game_data, and Game_res entries under games. Either list stays null when its key is
 * missing.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class My_play_game_res {

    @SerializedName("res")
    @Expose
    private String res;

    @SerializedName("data")
    @Expose
    private List<My_play_game_data> data;

    @SerializedName("games")
    @Expose
    private List<Game_res> games;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public List<My_play_game_data> getData() {
        return data;
    }

    public void setData(List<My_play_game_data> data) {
        this.data = data;
    }

    public List<Game_res> getGames() {
        return games;
    }

    public void setGames(List<Game_res> games) {
        this.games = games;
    }
}
