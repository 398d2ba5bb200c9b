/*
 * Robolectric tests of the home screen. They check the counts on its tiles for the files laid out
 * in setUp, the drive line, and which screen each of two tiles opens.
 */
package com.zalnevan.filemanager;

import android.os.Environment;
import android.os.Looper;

import com.zalnevan.filemanager.fragment.FragmentCategory;
import com.zalnevan.filemanager.fragment.FragmentFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Start.host(tmp.getRoot());
        Start.files(tmp.getRoot(), "DCIM/Camera/a.jpg", "DCIM/Camera/b.jpg", "Music/song.mp3", "x.zip",
                "app.apk", "Docs/d.pdf", "Download/data.bin");
    }

    @Test
    public void countsFilesByKindAndDriveSizes() throws Exception {
        // Registered before the home screen is built. With 250 of 1000 blocks available, 750 are
        // used, which gives 75%. The expected 1000 KB free of 3.9 MB fits blocks of 4096 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 250);
        MainActivity main = Start.home();
        StringBuilder tiles = new StringBuilder();
        for (int id : new int[]{R.id.ll_image, R.id.ll_video, R.id.ll_music, R.id.ll_zip, R.id.ll_far,
                R.id.ll_app, R.id.ll_doc, R.id.ll_download}) {
            tiles.append(Start.text(main.findViewById(id)));
        }
        // The files give two jpg files under DCIM/Camera, one mp3, one zip, one apk, one pdf, and
        // data.bin in Download. There are no videos and no favourites yet.
        assertEquals("Images 2 Videos 0 Music 1 Compressed 1 Favourites 0 Apps 1 Documents 1 Downloads 1 ",
                tiles.toString());
        assertEquals("Internal storage 75% used, 1000 KB free of 3.9 MB ",
                Start.text(main.findViewById(R.id.view_driver)));
    }

    @Test
    public void tilesOpenCategoryAndBrowser() throws Exception {
        MainActivity main = Start.home();
        main.findViewById(R.id.ll_image).performClick();
        // Idling the main looper lets the fragment transaction run before R.id.frame is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentCategory);

        // The test goes back first, so the download tile on the home screen can be tapped.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentFile);
    }
}
