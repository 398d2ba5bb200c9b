/*
 * Callback receiving the position of a row that was tapped or long-pressed.
 */
package com.zalnevan.filemanager.adapter;

public interface OnItemClickResult {
    void onItemClick(int pos);

    void onItemLongClick(int pos);
}
