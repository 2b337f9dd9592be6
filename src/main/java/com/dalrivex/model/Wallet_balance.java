/*
 * Gson model returned by wallet_check: a status under "res" and a balance under "wallet", both
 * strings.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Wallet_balance {
    @SerializedName("res")
    @Expose
    private String res;
    /**
     * Same "wallet" key as CheckWinWalletModule, but bound from a different endpoint into a
     * separate class.
     */
    @SerializedName("wallet")
    @Expose
    private String wallet;

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }
}
