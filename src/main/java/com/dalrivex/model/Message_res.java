/*
 * Gson model for one entry of the "message" list in Message_data; all eleven fields are strings
 * mapped one-to-one from JSON keys, with getters and setters and no other logic.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message_res {



    /**
     * No field has an initializer, so any key missing from the JSON leaves its field null.
     */
    @SerializedName("offer")
    @Expose
    private String offer;

    @SerializedName("download")
    @Expose
    private String download;

    @SerializedName("commission")
    @Expose
    private String commission;

    /**
     * Held as a string, so using it as a numeric limit needs parsing by the caller, and
     * Integer.parseInt would throw on null or non-numeric text.
     */
    @SerializedName("max_with")
    @Expose
    private String maxWith;

    @SerializedName("whatsapp")
    @Expose
    private String whatsapp;

    @SerializedName("phone_pe")
    @Expose
    private String phone_pe;

    /**
     * This "add_money" key is separate from the one in Message_News; the two objects are bound
     * from different parts of the response.
     */
    @SerializedName("add_money")
    @Expose
    private String addMoney;

    @SerializedName("with_money")
    @Expose
    private String withMoney;

    @SerializedName("notice")
    @Expose
    private String notice;

    @SerializedName("share_earn")
    @Expose
    private String shareEarn;

    /**
     * The key here is "telegram", unlike "teligram_url" in Message_News, so each annotation must
     * match its own part of the JSON.
     */
    @SerializedName("telegram")
    @Expose
    private String telegram;

    public String getTelegram() {
        return telegram;
    }

    public void setTelegram(String telegram) {
        this.telegram = telegram;
    }

    public String getShareEarn() {
        return shareEarn;
    }

    public void setShareEarn(String shareEarn) {
        this.shareEarn = shareEarn;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getAddMoney() {
        return addMoney;
    }

    public void setAddMoney(String addMoney) {
        this.addMoney = addMoney;
    }

    public String getWithMoney() {
        return withMoney;
    }

    public void setWithMoney(String withMoney) {
        this.withMoney = withMoney;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getMaxWith() {
        return maxWith;
    }

    public void setMaxWith(String maxWith) {
        this.maxWith = maxWith;
    }

    public String getPhone_pe() {
        return phone_pe;
    }

    public void setPhone_pe(String phone_pe) {
        this.phone_pe = phone_pe;
    }
}
