/*
 * Holds one list row for a file or folder: its path in data, a display name, a thumbnail path or
 * asset URI, a time in milliseconds, and a display text in num that is either an item count such
 * as "12 items" or a formatted size. Only the selection flag changes after construction, and it
 * starts false.
 */
package com.zalnevan.filemanager.item;

public class ItemData {
    private boolean isFolder, choose;
    private long time;
    private String data, name, thumb, num;

    public ItemData(String data, String name, String thumb, long time, String num, boolean isFolder) {
        this.data = data;
        this.name = name;
        this.thumb = thumb;
        this.time = time;
        this.num = num;
        this.isFolder = isFolder;
        this.choose = false;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isChoose() {
        return choose;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public long getTime() {
        return time;
    }

    public String getNum() {
        return num;
    }

    public boolean isFolder() {
        return isFolder;
    }
}
