/*
 * Gson model of a reply whose res key fills the field named result and whose image key holds a
 * single string, kept as sent.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QrModule {

    @SerializedName("res")
    @Expose
    private String result;

    @SerializedName("image")
    @Expose
    private String image;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
