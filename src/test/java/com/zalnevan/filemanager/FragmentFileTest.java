/*
 * Robolectric tests of the file browser over a temporary folder. They cover entering folders and
 * backing up the address bar, choosing and deleting, copying and pasting folders, and marking
 * favourites.
 */
package com.zalnevan.filemanager;

import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.filemanager.fragment.FragmentFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FragmentFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Start.host(tmp.getRoot());
        main = Start.home();
    }

    /**
     * Opens the browser on the storage folder, which holds the home screen's Download folder too,
     * and waits for its rows.
     */
    private void browse(String... names) throws Exception {
        Start.files(tmp.getRoot(), names);
        main.showFragment(FragmentFile.newInstance(tmp.getRoot().getPath(), null), true, "Internal storage");
        waitRows(tmp.getRoot().list().length);
    }

    private void waitRows(final int n) throws Exception {
        // Waits until the list view exists and has exactly n children, since rows arrive from a
        // background thread.
        Start.idleUntil(() -> main.findViewById(R.id.rv_file) != null
                && ((ViewGroup) main.findViewById(R.id.rv_file)).getChildCount() == n);
    }

    private View row(String name) {
        return Start.row(main.findViewById(R.id.rv_file), name);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    @Test
    public void goesIntoFoldersAndBackUpTheAddressBar() throws Exception {
        browse("sub/x.txt", "sub/y.txt", "b.txt");
        // The sub folder holds x.txt and y.txt, hence 2 Items.
        assertTrue(Start.text(row("sub")).contains("2 Items"));
        row("b.txt");

        row("sub").performClick();
        Start.idleUntil(() -> Start.text(main.findViewById(R.id.rv_file)).contains("x.txt"));
        row("y.txt");
        ViewGroup address = main.findViewById(R.id.rv_address);
        // Two address entries: the starting path and sub.
        assertEquals(2, address.getChildCount());

        // Tapping the first entry drops sub and reloads the starting folder.
        address.getChildAt(0).performClick();
        Start.idleUntil(() -> Start.text(main.findViewById(R.id.rv_file)).contains("b.txt"));
        assertEquals(1, address.getChildCount());
    }

    @Test
    public void deletesTheChosenFiles() throws Exception {
        browse("a.txt", "b.txt", "c.txt");
        row("a.txt").performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_action).getVisibility());
        // Un-choosing the only chosen row ends selection and hides the action bar.
        row("a.txt").performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_action).getVisibility());

        row("a.txt").performLongClick();
        row("b.txt").performClick();
        tap(R.id.bt_delete);
        // Four rows before the delete, a.txt, b.txt, c.txt and Download; two remain after it.
        waitRows(2);
        row("c.txt");
        assertFalse(new File(tmp.getRoot(), "a.txt").exists() || new File(tmp.getRoot(), "b.txt").exists());
    }

    @Test
    public void pastesACopiedFolderWithItsContents() throws Exception {
        browse("src/f.txt", "src/empty/", "dest/", "g.txt");
        row("src").performLongClick();
        tap(R.id.bt_copy);
        // While the copy waits, only folders show: src, dest and Download.
        waitRows(3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_paste).getVisibility());

        row("dest").performClick();
        Start.idleUntil(() -> Start.text(main.findViewById(R.id.rv_address)).contains("dest"));
        tap(R.id.bt_paste);
        // dest now holds only the pasted src, listed in full again since no copy is pending.
        waitRows(1);
        assertTrue(new File(tmp.getRoot(), "dest/src/f.txt").exists());
        // The empty folder checks that directories with nothing in them are copied too.
        assertTrue(new File(tmp.getRoot(), "dest/src/empty").isDirectory());
    }

    @Test
    public void pastingAFolderOntoItselfKeepsItsFiles() throws Exception {
        browse("src/f.txt", "g.txt");
        Files.write(new File(tmp.getRoot(), "src/f.txt").toPath(), "f".getBytes());
        // Into its own folder, where src already is.
        row("src").performLongClick();
        tap(R.id.bt_copy);
        // Only src and Download show, as they are the only folders.
        waitRows(2);
        tap(R.id.bt_paste);
        // The list is back to src, g.txt and Download: pasting src into its own parent adds no
        // row.
        waitRows(3);

        // Into itself.
        row("src").performLongClick();
        tap(R.id.bt_copy);
        waitRows(2);
        row("src").performClick();
        Start.idleUntil(() -> Start.text(main.findViewById(R.id.rv_address)).contains("src"));
        tap(R.id.bt_paste);
        // Inside src only f.txt shows. The asserts then check that its bytes are unchanged and
        // that no src/src was made.
        waitRows(1);
        assertEquals("f", new String(Files.readAllBytes(new File(tmp.getRoot(), "src/f.txt").toPath())));
        assertFalse(new File(tmp.getRoot(), "src/src").exists());
    }

    @Test
    public void favouritesCountOnTheHomeScreen() throws Exception {
        browse("a.txt", "b.txt");
        row("a.txt").performLongClick();
        row("b.txt").performClick();
        // Both chosen files become favourites, so the home tile counts 2 after going back.
        tap(R.id.bt_far);
        main.onBackPressed();
        Start.idleUntil(() -> Start.text(main.findViewById(R.id.ll_far)).equals("Favourites 2 "));
    }
}
