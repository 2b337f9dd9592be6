/*
 * Gson wrapper for the GET video.php reply: a status under "result" and a list of Video_data under
 * "video".
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Video_res {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Null when "video" is absent; Gson sets it only if the key is present.
     */
    @SerializedName("video")
    @Expose
    private List<Video_data> video = null;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<Video_data> getVideo() {
        return video;
    }

    public void setVideo(List<Video_data> video) {
        this.video = video;
    }

    /**
     * The list prints through List.toString, which calls each Video_data's own toString.
     */
    @Override
    public String toString() {
        return "Video_res{" +
                "result='" + result + '\'' +
                ", video=" + video +
                '}';
    }
}
