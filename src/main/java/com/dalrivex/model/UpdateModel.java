/*
 * Gson-annotated model whose JSON keys v, vName, url and name map one to one onto the fields. The
 * version code v is a string, so comparing it with a number needs parsing first, turning "12" into
 * 12. The getter for vName is getVName, following the field name.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The update node of the realtime database: version code, version name, download URL and APK file name. */
public class UpdateModel {
    @SerializedName("v")
    @Expose
    private String v;
    @SerializedName("vName")
    @Expose
    private String vName;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("name")
    @Expose
    private String name;

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getVName() {
        return vName;
    }

    public void setVName(String vName) {
        this.vName = vName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
