/*
 * Runs the app against a storage folder and offers package-level static helpers for other tests.
 * host sets up the environment, and launch and home pass the gate and open MainActivity.
 * idleUntil, text, files and row poll and read the view tree. host must run before launch, since
 * MainActivity queries the provider that host registers.
 */
package com.zalnevan.filemanager;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, with Robolectric as the host; the test command leaves it out:
 * mvn -q test -Dtest=Start -Dstorage=DIR. It does the host's part (which the tests share: storage
 * at DIR, the media provider stand-in, StatFs figures of the real file system, each folder under
 * /storage as a removable card), passes the permission gate as a user who grants, opens the
 * MainActivity that the gate starts, waits for the home counts, prints the screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * External storage and its public folders at dir, the media provider stand-in, and the figures
     * of dir's file system for the data folder.
     */
    static void host(File dir) {
        // Both roots point at dir, so public folders such as Download resolve beneath it, in the
        // same tree that MediaProvider indexes.
        ShadowEnvironment.setExternalStorageDirectory(dir.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(dir.toPath());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The data folder's totals come from the host disk that holds dir.
        stats(Environment.getDataDirectory(), dir);
    }

    private static void stats(File path, File real) {
        // Counts whole 4096-byte blocks and drops the remainder, so a disk of 1,000,000,000,000
        // bytes registers 244,140,625 blocks.
        ShadowStatFs.registerStats(path, (int) (real.getTotalSpace() / 4096),
                (int) (real.getFreeSpace() / 4096), (int) (real.getUsableSpace() / 4096));
    }

    /**
     * Launches PermissionActivity, grants each permission that it asks for and launches the
     * MainActivity that it starts.
     */
    static MainActivity launch() {
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(gate);
        // The gate asks for write and then read, and it finishes once it is answered; the cap of
        // three rounds ends the loop if it keeps asking.
        for (int i = 0; i < 3 && !gate.isFinishing(); i++) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Grants on the application before delivering the result, so a check made during the
            // result sees the permission granted.
            shadowOf(gate.getApplication()).grantPermissions(request.requestedPermissions);
            gate.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Builds MainActivity from the intent the gate started, so any extras that intent carries
        // arrive as well.
        return Robolectric.buildActivity(MainActivity.class, shadow.getNextStartedActivity()).setup().get();
    }

    /**
     * Launches as launch does, then waits for the home counts.
     */
    static MainActivity home() throws Exception {
        final MainActivity main = launch();
        // "free of" appears in the driver view only once the storage figures are shown, and that
        // is taken as the sign that the counts have loaded.
        idleUntil(() -> text(main.findViewById(R.id.view_driver)).contains("free of"));
        return main;
    }

    /**
     * Runs the main looper, waiting for the app's threads, until done holds; fails after 10 s.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        // 200 rounds with a 50 ms sleep give the 10 s limit. The looper is idled before each
        // check, so results posted from other threads are applied first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The texts of the shown TextViews in v, each followed by a space.
     */
    static String text(View v) {
        // Hidden or gone views contribute nothing, and neither does anything under them.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A view that is neither a TextView nor a ViewGroup yields an empty string.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    /**
     * Makes empty files at the given paths under dir, with their folders; a name ending in / is a
     * folder.
     */
    static void files(File dir, String... names) throws Exception {
        for (String name : names) {
            File f = new File(dir, name);
            // For "a/b/" this creates a and then b. Existing paths are left alone, because the
            // results of mkdirs and createNewFile are ignored.
            f.getParentFile().mkdirs();
            if (name.endsWith("/")) f.mkdirs();
            else f.createNewFile();
        }
    }

    /**
     * The child of list whose text holds name.
     */
    static View row(View list, String name) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            // The first child whose text contains name as a substring is returned, so "a" would
            // also match "cat".
            if (text(child).contains(name)) return child;
        }
        throw new AssertionError(name + " not in " + text(list));
    }

    @Test
    public void start() throws Exception {
        String storage = System.getProperty("storage");
        // Without -Dstorage, a fresh empty temporary folder is used.
        File dir = storage != null ? new File(storage) : Files.createTempDirectory("storage").toFile();
        host(dir);
        // Reads the host's real /storage. If it is missing, listFiles gives null and no card is
        // set.
        File[] cards = new File("/storage").listFiles();
        if (cards != null) {
            for (File card : cards) {
                if (card.isDirectory()) {
                    ShadowEnvironment.setExternalStorageRemovable(card, true);
                    stats(card, card);
                }
            }
        }
        MainActivity main = home();
        System.out.println("Title: " + text(main.findViewById(R.id.tv_title)));
        ViewGroup drawer = main.findViewById(R.id.linearLayout);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            // Skips drawer children that show no text.
            if (!text(drawer.getChildAt(i)).isEmpty()) System.out.println("Drawer: " + text(drawer.getChildAt(i)));
        }
        for (int id : new int[]{R.id.ll_image, R.id.ll_video, R.id.ll_music, R.id.ll_zip, R.id.ll_far,
                R.id.ll_app, R.id.ll_doc, R.id.ll_download, R.id.view_driver, R.id.view_sd}) {
            System.out.println(text(main.findViewById(id)));
        }
        View decor = main.getWindow().getDecorView();
        // The size comes from the decor that setup laid out; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative, so a target folder must exist in the working directory, as it does
        // when mvn runs from the project root; otherwise FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
