package com.mellabex.rotas.models;

/**
 * Tag of a pin marker: the pin ID and the texts its info window shows.
 */
public class ModelGoogleMapsInfoWin {

    private String id;
    private String name;
    private String descr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
