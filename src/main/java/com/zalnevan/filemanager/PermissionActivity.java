/*
 * A gate activity that opens MainActivity only once storage permissions are held. On API 23 and
 * up, check asks for write access, then read access, one request at a time. Each grant arrives in
 * onRequestPermissionsResult and runs check again, so the chain goes on until both are granted. A
 * denial, or a cancelled dialog with empty results, finishes without launching. Older versions
 * grant permissions at install, so they launch directly.
 */
package com.zalnevan.filemanager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            check();
        } else
            startAc();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void check() {
        if (lacksPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        else if (lacksPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE))
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        else startAc();
    }

    private void startAc() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the gate, so Back from MainActivity does not return here.
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean lacksPermission(String permission) {
        return checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both requests use code 1, so the same branch handles either grant.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                check();
        } else finish();
    }
}
