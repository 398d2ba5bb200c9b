/*
 * Robolectric tests of the category grids, run against files that Start.files lays out under a
 * temporary folder. Each test opens a home tile and checks the folders or files listed and their
 * counts.
 */
package com.zalnevan.filemanager;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentCategoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Start.host(tmp.getRoot());
        Start.files(tmp.getRoot(), "Pictures/a.jpg", "Pictures/b.png", "Pictures/notes.txt", "Camera/c.jpg",
                "Music/one.mp3", "Music/two.ogg", "Music/cover.jpg", "report.pdf", "Docs/list.txt", "x.zip");
        main = Start.home();
    }

    /**
     * Taps the home tile and waits for the category's list to hold n entries.
     */
    private View open(int tile, final int n) throws Exception {
        // The list fills on a background thread, so the test idles until the expected number of
        // rows appears.
        main.findViewById(tile).performClick();
        Start.idleUntil(() -> ((ViewGroup) main.findViewById(R.id.rv_category)).getChildCount() == n);
        return main.findViewById(R.id.rv_category);
    }

    @Test
    public void imageFoldersOpenTheBrowserOnTheirImages() throws Exception {
        // Three image folders: Pictures with a.jpg and b.png, Camera with c.jpg, and Music through
        // cover.jpg; notes.txt is not counted.
        View list = open(R.id.ll_image, 3);
        assertTrue(Start.text(Start.row(list, "Pictures")).contains("(2)"));
        assertTrue(Start.text(Start.row(list, "Camera")).contains("(1)"));

        Start.row(list, "Pictures").performClick();
        // Pictures opens in the browser with image extensions only, so notes.txt is absent and the
        // title is the folder's name.
        Start.idleUntil(() -> main.findViewById(R.id.rv_file) != null
                && Start.text(main.findViewById(R.id.rv_file)).contains("b.png"));
        String rows = Start.text(main.findViewById(R.id.rv_file));
        assertTrue(rows.contains("a.jpg"));
        assertFalse(rows.contains("notes.txt"));
        assertEquals("Pictures", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void musicFoldersCountTheirSongs() throws Exception {
        // Only one.mp3 and two.ogg count; cover.jpg in the same folder does not.
        assertTrue(Start.text(Start.row(open(R.id.ll_music, 1), "Music")).contains("(2)"));
    }

    @Test
    public void foldersGoneSinceTheIndexShowNoItems() throws Exception {
        // Contents are deleted before their folder, since File.delete leaves a non-empty directory
        // in place.
        for (String name : new String[]{"Camera/c.jpg", "Camera", "Music/one.mp3", "Music/two.ogg", "Music/cover.jpg", "Music"}) {
            new File(tmp.getRoot(), name).delete();
        }
        // Camera and Music are expected to stay listed after their files are gone, with a count of
        // (0).
        assertTrue(Start.text(Start.row(open(R.id.ll_image, 3), "Camera")).contains("(0)"));
        // The test goes back to the home screen so the music tile can be tapped.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Start.text(Start.row(open(R.id.ll_music, 1), "Music")).contains("(0)"));
    }

    @Test
    public void documentsListTheirFiles() throws Exception {
        // Three cells: report.pdf, Docs/list.txt and Pictures/notes.txt, every doc, pdf or txt
        // file; x.zip belongs to the compressed category.
        String files = Start.text(open(R.id.ll_doc, 3));
        assertTrue(files.contains("report.pdf") && files.contains("list.txt"));
        assertFalse(files.contains("x.zip"));
    }
}
