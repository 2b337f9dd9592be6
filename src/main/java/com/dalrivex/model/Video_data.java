/*
 * Holds the single "video" string of a JSON object; Gson fills and writes it through the annotated
 * field. toString shows the value in quotes.
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video_data {

    @SerializedName("video")
    @Expose
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    @Override
    public String toString() {
        return "Video_data{" +
                "video='" + video + '\'' +
                '}';
    }
}
