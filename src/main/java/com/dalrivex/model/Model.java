/*
 * Holds one display name fixed at construction; Wallet builds its payment mode list from these.
 */
package com.dalrivex.model;

public class Model {
    private String name;

    public Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
