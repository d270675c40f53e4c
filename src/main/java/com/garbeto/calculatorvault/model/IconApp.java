package com.garbeto.calculatorvault.model;

/**
 * A launcher icon the app can wear: its preview drawable and the manifest activity-alias that shows it.
 */
public class IconApp {
    private final int id;
    private final int iconPreview;
    private final String className;

    public IconApp(int id, int iconPreview, String className) {
        this.id = id;
        this.iconPreview = iconPreview;
        this.className = className;
    }

    public int getId() {
        return id;
    }

    public int getIconPreview() {
        return iconPreview;
    }

    public String getClassName() {
        return className;
    }
}
