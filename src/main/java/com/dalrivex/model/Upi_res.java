/*
 * Gson model for one UPI entry, with an id, a name, a UPI id and the value under "merchant_id",
 * all as strings.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Upi_res {


    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("upi_name")
    @Expose
    private String upiName;
    @SerializedName("upi_id")
    @Expose
    private String upiId;
    /**
     * The JSON key "merchant_id" feeds the field upiMcc and its accessors getUpiMcc and setUpiMcc,
     * so when tracing server data, search by key, not by Java name.
     */
    @SerializedName("merchant_id")
    @Expose
    private String upiMcc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpiName() {
        return upiName;
    }

    public void setUpiName(String upiName) {
        this.upiName = upiName;
    }

    public String getUpiId() {
        return upiId;
    }

    public void setUpiId(String upiId) {
        this.upiId = upiId;
    }

    public String getUpiMcc() {
        return upiMcc;
    }

    public void setUpiMcc(String upiMcc) {
        this.upiMcc = upiMcc;
    }
}
