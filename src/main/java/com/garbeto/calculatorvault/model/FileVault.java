/*
 * A mutable holder filled through setters, with no validation. A new instance has null strings and
 * zero numbers. Beyond the stored fields, it derives a document icon from the path and classifies
 * the file as a photo or a video from the MIME type prefix.
 */
package com.garbeto.calculatorvault.model;

import com.garbeto.calculatorvault.utils.Toolbox;

/**
 * A file kept in the vault or the recycle bin.
 */
public class FileVault {
    private String path;
    private String fileName;
    private String mimeType;
    private long size;
    private long duration;
    private long lastModifed;
    private int imageDefault;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastModifed() {
        return lastModifed;
    }

    public void setLastModifed(long lastModifed) {
        this.lastModifed = lastModifed;
    }

    public int getImageDefault() {
        return imageDefault;
    }

    public void setImageDefault(int imageDefault) {
        this.imageDefault = imageDefault;
    }

    /**
     * Resolved from the path through Toolbox on every call. The stored imageDefault is not
     * consulted.
     */
    public int imageDocumentDefault() {
        return Toolbox.getResourceWithDocumentType(path);
    }

    /**
     * This is a prefix test, so both "image/jpeg" and "image/png" count as photos. A null MIME
     * type is neither a photo nor a video.
     */
    public boolean isPhoto() {
        return mimeType != null && mimeType.startsWith("image");
    }

    /**
     * Uses the same prefix rule: "video/mp4" counts as a video.
     */
    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }
}
