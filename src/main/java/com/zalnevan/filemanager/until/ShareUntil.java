/*
 * Stores the favourite paths as one string set in the private "share" preferences file under the
 * "far" key, so every ShareUntil reads and writes the same set.
 */
package com.zalnevan.filemanager.until;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The favourite paths, kept in the app's SharedPreferences.
 */
public class ShareUntil {
    private static final String FAVOURITE = "far";
    private SharedPreferences share;

    public ShareUntil(Context context) {
        share = context.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    public ArrayList<String> getArrFavourite() {
        // Returns a fresh list on each call, empty when nothing is stored, in the set's order
        // rather than the order the paths were added.
        return new ArrayList<>(share.getStringSet(FAVOURITE, new HashSet<String>()));
    }

    /**
     * A path that is kept already stays once.
     */
    public void addArrFavourite(ArrayList<String> paths) {
        Set<String> favourites = new HashSet<>(getArrFavourite());
        favourites.addAll(paths);
        share.edit().putStringSet(FAVOURITE, favourites).apply();
    }
}
