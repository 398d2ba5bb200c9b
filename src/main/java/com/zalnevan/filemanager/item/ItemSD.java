/*
 * Holds a removable volume's path and a two-slot array of total then available bytes; the slots
 * stay 0 and the path stays null until set.
 */
package com.zalnevan.filemanager.item;

public class ItemSD {
    private String path;
    private long[] sdCard;

    public ItemSD() {
        sdCard = new long[2];
    }

    public void setSdCard(long[] sdCard) {
        this.sdCard = sdCard;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long[] getSdCard() {
        return sdCard;
    }

    public String getPath() {
        return path;
    }
}
