/*
 * Holds a folder's id, title, path and item count, all fixed at construction. Only the cover can
 * change afterward, and it stays null until setCover is called.
 */
package com.garbeto.calculatorvault.model;

/**
 * A vault folder (a directory under Config.PATH_HIDDEN_FOLDER) or a gallery album (id = bucket id).
 */
public class Folder {
    private String id;
    private String title;
    private String path;
    private String cover;
    /**
     * The item count as it was passed in; it does not follow later changes on disk.
     */
    private int size;

    public Folder(String id, String title, String path, int size) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.size = size;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public int getSize() {
        return size;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
