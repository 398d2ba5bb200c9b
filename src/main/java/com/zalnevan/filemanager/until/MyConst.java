/*
 * Category keys passed to category screens and switched on by FileManager.getCategory to choose
 * extensions.
 */
package com.zalnevan.filemanager.until;

public class MyConst {
    public static final String F_IMAGE = "image";
    public static final String F_VIDEO = "video";
    public static final String F_MUSIC = "music";
    public static final String F_ZIP = "compressed";
    public static final String F_DOC = "Document";
}
