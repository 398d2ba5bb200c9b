/*
 * Robolectric tests of MainActivity. The side drawer opens on the menu button, and its internal
 * storage entry opens the browser as a back-stack screen. Starting the activity also starts
 * ServiceLove.
 */
package com.zalnevan.filemanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.hn.home_lib.service.ServiceLove;
import com.zalnevan.filemanager.fragment.FragmentFile;
import com.zalnevan.filemanager.fragment.FragmentHome;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Start.host(tmp.getRoot());
        main = Start.home();
    }

    /**
     * Draws a second of frames, which moves the drawer as a screen does.
     */
    private void frames() {
        // Each of the 60 steps advances the main looper by 16 ms and draws the whole window, about
        // 960 ms in all.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void drawerOpensScreensOnTheBackStack() {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View list = main.findViewById(R.id.linearLayout);
        // The drawer opens through an animation, so frames() runs before the check.
        main.findViewById(R.id.im_menu).performClick();
        frames();
        assertTrue(drawer.isDrawerOpen(list));
        // The drawer's SD card entry is expected to be hidden.
        assertEquals(View.GONE, main.findViewById(R.id.ll_sd).getVisibility());

        main.findViewById(R.id.ll_in).performClick();
        frames();
        // The entry puts the browser into R.id.frame, titled Internal storage, and closes the
        // drawer.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentFile);
        assertEquals("Internal storage", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(drawer.isDrawerOpen(list));

        // Returning to FragmentHome on back shows that the browser was added to the back stack.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FragmentHome);
    }

    @Test
    public void startsTheLibraryService() {
        // The first service Robolectric recorded as started must be the library's ServiceLove.
        assertEquals(ServiceLove.class.getName(),
                shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
