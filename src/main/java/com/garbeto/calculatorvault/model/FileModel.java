package com.garbeto.calculatorvault.model;

/**
 * A row of the all-files browser: a file, a folder, or the parent-folder row.
 */
public class FileModel {
    public String fileName;
    public String path;
    public boolean isFolder;
    public boolean isParentFolder;
    public long timeCreate;
    public long fileSize;
    public int numberFileChild;
}
