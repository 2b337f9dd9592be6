/*
 * Gson model of one played bid as listed back to the user: game, number, amount, type and time,
 * all strings mapped from the same-named keys. It repeats the number, amount and type of Bid_data
 * but carries a game and a time instead of user and game ids. Amounts stay strings here, so
 * totalling them needs parsing first.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class My_play_game_data {

    @SerializedName("game")
    @Expose
    private String game;

    @SerializedName("number")
    @Expose
    private String number;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("time")
    @Expose
    private String time;

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
