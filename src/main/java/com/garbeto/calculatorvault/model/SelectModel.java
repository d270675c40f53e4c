package com.garbeto.calculatorvault.model;

/**
 * One choice of a pick-one setting; its id equals its position in its Config list.
 */
public class SelectModel {
    private final int id;
    private final String title;

    public SelectModel(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
