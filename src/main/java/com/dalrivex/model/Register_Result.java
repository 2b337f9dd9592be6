/*
 * Gson wrapper that both login and register return: a status under "res" and a list of
 * Register_data rows under "data".
 */
package com.dalrivex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Register_Result {

        @SerializedName("res")
        @Expose
        private String res;
        /**
         * Null when the reply omits "data", so check res and null before reading from the list.
         */
        @SerializedName("data")
        @Expose
        private List<Register_data> data = null;

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public List<Register_data> getData() {
            return data;
        }

        public void setData(List<Register_data> data) {
            this.data = data;
        }

    /**
     * The list prints through List.toString, which calls each Register_data's toString.
     */
    @Override
    public String toString() {
        return "Register_Result{" +
                "res='" + res + '\'' +
                ", data=" + data +
                '}';
    }
}
