/*
 * Drives PermissionActivity under Robolectric by answering its permission requests one at a time.
 * It checks that granting write and then read starts MainActivity and finishes the gate, and that
 * a denial finishes the gate without starting MainActivity. JUnit makes a new instance for each
 * test, so the field initializers give every test a fresh gate that is already set up.
 */
package com.zalnevan.filemanager;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private final PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(gate);

    private void answer(String permission, int result) {
        // Checks that the gate's latest request asks for this permission first, so each answer
        // also checks the order of the requests. A granted permission is also granted on the
        // application, so a later permission check sees it.
        assertEquals(permission, shadow.getLastRequestedPermission().requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(gate.getApplication()).grantPermissions(permission);
        gate.onRequestPermissionsResult(1, new String[]{permission}, new int[]{result});
    }

    @Test
    public void grantingWriteThenReadOpensMain() {
        answer(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        answer(READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void denialFinishesWithoutMain() {
        answer(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        assertTrue(gate.isFinishing());
        // Drains every started intent and requires each to have no component, so any explicit
        // start such as MainActivity fails the test.
        for (Intent i; (i = shadow.getNextStartedActivity()) != null; ) assertNull(i.getComponent());
    }
}
