/*
 * Never changed after construction: the constructor sets all five fields and only three have
 * getters, while Gson still serializes user_id and game_id from the private fields.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One bid of the play screen; a list of these is sent as the "data" of play_game.php.
 */
public class Bid_data {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("game_id")
    @Expose
    private String gameId;

    @SerializedName("number")
    @Expose
    private String number;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * All values are strings, so numbers and amounts go out as JSON strings, such as "50" rather
     * than 50.
     */
    public Bid_data(String userId, String gameId, String number, String amount, String type) {
        this.userId = userId;
        this.gameId = gameId;
        this.number = number;
        this.amount = amount;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
