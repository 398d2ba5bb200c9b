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
    private static final String FAR = "far";
    private SharedPreferences share;

    public ShareUntil(Context context) {
        share = context.getSharedPreferences("share", Context.MODE_PRIVATE);
    }

    public ArrayList<String> getArrFar() {
        return new ArrayList<>(share.getStringSet(FAR, new HashSet<String>()));
    }

    /**
     * A path that is kept already stays once.
     */
    public void addArrFar(ArrayList<String> paths) {
        Set<String> far = new HashSet<>(getArrFar());
        far.addAll(paths);
        share.edit().putStringSet(FAR, far).apply();
    }
}
