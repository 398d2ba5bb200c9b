/*
 * Hosts a navigation drawer and one content frame whose fragment is swapped by drawer taps.
 * onCreate inflates the layout, wires the listeners, shows the home fragment and starts
 * ServiceLove. Every swap goes through showFragment, which also sets the title text. The SD card
 * path lives in pathSD, and setPathSD both stores it and shows or hides the SD entry, so it must
 * only run after initView has assigned llSd.
 */
package com.zalnevan.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevan.filemanager.fragment.FragmentFile;
import com.zalnevan.filemanager.fragment.FragmentHome;
import com.hn.home_lib.service.ServiceLove;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTitle;
    private DrawerLayout mDrawerLayout;
    private LinearLayout llDrawer;
    private LinearLayout llSd;

    private String pathSD = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();

        // Runs on every onCreate, including recreation after a configuration change, so the
        // service may receive repeated start requests.
        startService(new Intent(this, ServiceLove.class));

    }

    private void initView() {
        findViewById(R.id.im_menu).setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        llDrawer = findViewById(R.id.linearLayout);
        llDrawer.setOnClickListener(this);
        findViewById(R.id.ll_in).setOnClickListener(this);
        llSd = findViewById(R.id.ll_sd);
        llSd.setOnClickListener(this);
        findViewById(R.id.ll_home).setOnClickListener(this);
        // The first fragment is kept off the back stack, so Back from it leaves the activity
        // instead of showing an empty frame.
        showFragment(new FragmentHome(), false, getString(R.string.app_name));
    }
    public void showFragment(Fragment fragment, boolean backstack, String title) {
        setTitle(title);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame, fragment);
        if (backstack) {
            // A fragment that has not been added yet has no tag, so this entry is normally
            // unnamed.
            transaction.addToBackStack(fragment.getTag());
        }
        transaction.commit();
    }
    public void setTitle(String s){
        tvTitle.setText(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_menu:
                mDrawerLayout.openDrawer(llDrawer);
                break;
            case R.id.ll_home:
                showFragment(new FragmentHome(), true, getString(R.string.app_name));
                mDrawerLayout.closeDrawer(llDrawer);
                break;
            case R.id.ll_in:
                showFragment(FragmentFile.newInstance(Environment.getExternalStorageDirectory().getPath(), null), true, "Internal storage");
                mDrawerLayout.closeDrawer(llDrawer);
                break;
            case R.id.ll_sd:
                // Uses whatever setPathSD last stored, which stays an empty string until it is
                // called.
                showFragment(FragmentFile.newInstance(pathSD, null), true, "SD card");
                mDrawerLayout.closeDrawer(llDrawer);
                break;
        }
    }

    public String getPathSD() {
        return pathSD;
    }

    public void setPathSD(String pathSD) {
        this.pathSD = pathSD;
        // Null and empty strings both hide the SD entry.
        if(pathSD == null || pathSD.isEmpty()){
            llSd.setVisibility(View.GONE);
        }else {
            llSd.setVisibility(View.VISIBLE);
        }
    }
}
