/*
 * Gson model of a notification's date and time, kept as two separate strings from add_date and
 * add_time; the field and getter names keep the snake-case keys.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationModel {
    @SerializedName("add_date")
    @Expose
    private String add_date;
    @SerializedName("add_time")
    @Expose
    private String add_time;

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
