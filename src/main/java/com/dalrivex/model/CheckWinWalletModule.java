/*
 * Gson response model for wallet_check_withdrawal.php, holding a status under "res" and an amount
 * under "wallet", both kept as strings.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckWinWalletModule {

    @SerializedName("res")
    @Expose
    private String res;
    /**
     * Gson binds by the annotation key "wallet", so the Java name winWalletAmount can differ from
     * it.
     */
    @SerializedName("wallet")
    @Expose
    private String winWalletAmount;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getWinWalletAmount() {
        return winWalletAmount;
    }

    public void setWinWalletAmount(String winWalletAmount) {
        this.winWalletAmount = winWalletAmount;
    }
}
