/*
 * Gson model for one entry of the "news" list in Message_data, which message() returns; every
 * value is a plain string, URLs included, with nothing validated. Some Java names are camelCase
 * (homePage, addMoney) while others keep the key's underscores (home_help, add_video), so accessor
 * names follow that mix.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message_News {

    @SerializedName("home_page")
    @Expose
    private String homePage;

    @SerializedName("home_help")
    @Expose
    private String home_help;


    /**
     * The keys add_money, add_money2 and add_money3 are three separate values mapped to addMoney,
     * addMoney2 and addMoney3, not a list.
     */
    @SerializedName("add_money")
    @Expose
    private String addMoney;

    @SerializedName("withdraw")
    @Expose
    private String withdraw;

    @SerializedName("terms")
    @Expose
    private String terms;

    @SerializedName("add_video")
    @Expose
    private String add_video;

    @SerializedName("home_video")
    @Expose
    private String home_video;

    @SerializedName("add_money2")
    @Expose
    private String addMoney2;

    /**
     * URL fields are raw strings; nothing here checks their format, and an absent key leaves the
     * field null.
     */
    @SerializedName("website_url")
    @Expose
    private String website_url;


    @SerializedName("whatsapp_url")
    @Expose
    private String whatsapp_url;

    /**
     * Field and accessors follow the JSON key "teligram_url" as spelled; changing the key in the
     * annotation would stop it binding.
     */
    @SerializedName("teligram_url")
    @Expose
    private String teligram_url;

    @SerializedName("add_money3")
    @Expose
    private String addMoney3;



    public String getHome_help() {
        return home_help;
    }

    public void setHome_help(String home_help) {
        this.home_help = home_help;
    }

    public String getHomePage() {
        return homePage;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public String getAddMoney() {
        return addMoney;
    }

    public void setAddMoney(String addMoney) {
        this.addMoney = addMoney;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public String getAdd_video() {
        return add_video;
    }

    public void setAdd_video(String add_video) {
        this.add_video = add_video;
    }

    public String getHome_video() {
        return home_video;
    }

    public void setHome_video(String home_video) {
        this.home_video = home_video;
    }

    public String getAddMoney2() {
        return addMoney2;
    }

    public void setAddMoney2(String addMoney2) {
        this.addMoney2 = addMoney2;
    }

    public String getWebsite_url() {
        return website_url;
    }

    public void setWebsite_url(String website_url) {
        this.website_url = website_url;
    }

    public String getWhatsapp_url() {
        return whatsapp_url;
    }

    public void setWhatsapp_url(String whatsapp_url) {
        this.whatsapp_url = whatsapp_url;
    }

    public String getTeligram_url() {
        return teligram_url;
    }

    public void setTeligram_url(String teligram_url) {
        this.teligram_url = teligram_url;
    }

    public String getAddMoney3() {
        return addMoney3;
    }

    public void setAddMoney3(String addMoney3) {
        this.addMoney3 = addMoney3;
    }
}
