/*
 * Formats byte counts for display and picks a thumbnail path for a file from its extension. Images
 * and videos map to their own file, and every other kind maps to a bundled asset image.
 */
package com.zalnevan.filemanager.until;

import java.text.DecimalFormat;

public class OtherUntil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};
    private static final String IMAGE = "file:///android_asset/image/ic_bg_image.png";
    private static final String VIDEO = "file:///android_asset/image/ic_bg_video.png";

    /**
     * Size as text with a space before the unit, e.g. 12902400 gives "12.3 MB".
     */
    public static String getFileSize(long size) {
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB, so larger sizes stay in
        // TB. For example, 1536 gives 1.5 KB, 1023 stays 1023 B, and 0 or a negative size never
        // enters the loop.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // The #.# pattern keeps at most one decimal and drops a trailing zero, so 1024 gives "1
        // KB".
        return new DecimalFormat("#.#").format(value) + " " + UNITS[unit];
    }

    /**
     * A placeholder asset for the kind of file that the name's extension tells.
     */
    public static String getThumbWithName(String name) {
        // Matches the text after the last dot, lower-cased, so A.JPG counts as an image. With no
        // dot, lastIndexOf gives -1, the whole name is matched, and the name usually falls to the
        // default asset.
        switch (name.substring(name.lastIndexOf(".") + 1).toLowerCase()) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                return IMAGE;
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
                return VIDEO;
            case "mp3":
            case "wav":
            case "wma":
            case "ogg":
            case "flac":
            case "aac":
            case "m4a":
            case "amr":
                return "file:///android_asset/image/ic_bg_music.png";
            case "zip":
            case "rar":
                return "file:///android_asset/image/ic_zip.png";
            case "doc":
            case "pdf":
            case "txt":
                return "file:///android_asset/image/ic_doc.png";
            default:
                return "file:///android_asset/image/ic_file.png";
        }
    }

    /**
     * Images and videos are their own thumbnail; other files get getThumbWithName's placeholder.
     */
    public static String getThumbDirectory(String path) {
        String thumb = getThumbWithName(path);
        return thumb.equals(IMAGE) || thumb.equals(VIDEO) ? path : thumb;
    }
}
