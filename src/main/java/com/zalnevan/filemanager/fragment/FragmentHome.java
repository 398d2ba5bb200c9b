/*
 * Runs the home screen, which shows eight category tiles with item counts plus internal and
 * removable storage usage, and opens a category or folder view when one is tapped. Each onResume
 * starts a worker thread that fills the count, SD and memory fields from MediaStore, the stored
 * favourite list, the Downloads folder and StatFs. The thread then posts message 1 to the handler,
 * which copies those fields into the views. Any exception in the worker posts message 2 instead,
 * which finishes the activity. The views bound in onViewCreated must exist before the handler
 * reads them.
 */
package com.zalnevan.filemanager.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.filemanager.MainActivity;
import com.zalnevan.filemanager.R;
import com.zalnevan.filemanager.custom.LayoutHome;
import com.zalnevan.filemanager.custom.ViewDriver;
import com.zalnevan.filemanager.item.ItemSD;
import com.zalnevan.filemanager.until.FileManager;
import com.zalnevan.filemanager.until.MyConst;
import com.zalnevan.filemanager.until.ShareUntil;

import java.io.File;
import java.util.ArrayList;

public class FragmentHome extends Fragment implements View.OnClickListener {

    private MainActivity activity;

    private LayoutHome[] lh;
    private ViewDriver viewSD, viewIN;

    /**
     * Written by the worker thread in onResume and read only when the handler processes message 1,
     * which is sent after every field is assigned.
     */
    private int cImage, cVideo, cMusic, cZip, cFavourite, cApp, cDoc, cDown;
    /**
     * Null when no removable volume is found or the device is below API 21; the handler then hides
     * the SD view.
     */
    private ItemSD itemSD;
    /**
     * Total bytes at index 0 and available bytes at index 1, passed to setDriver in that order.
     */
    private long[] internalMemory;

    /**
     * Handler(Callback) without a Looper binds to the looper of the thread that builds the
     * fragment, so handleMessage runs on the main thread where views may be changed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // lh indexes follow the arrId order in onViewCreated: 0 image, 1 video, 2 music, 3
                // zip, 4 favourite, 5 app, 6 doc, 7 download.
                lh[0].setValue(cImage);
                lh[1].setValue(cVideo);
                lh[2].setValue(cMusic);
                lh[3].setValue(cZip);
                lh[4].setValue(cFavourite);
                lh[5].setValue(cApp);
                lh[6].setValue(cDoc);
                lh[7].setValue(cDown);
                if (itemSD == null) viewSD.setVisibility(View.GONE);
                else {
                    activity.setPathSD(itemSD.getPath());
                    viewSD.setVisibility(View.VISIBLE);
                    // Index 0 is total bytes and index 1 is available bytes, as filled by
                    // getExternalSdCardSize.
                    viewSD.setDriver(itemSD.getSdCard()[0], itemSD.getSdCard()[1]);
                }
                viewIN.setDriver(internalMemory[0], internalMemory[1]);
            } else activity.finish();
            return true;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        lh = new LayoutHome[8];

        // This order fixes which lh slot each tile gets, and the handler depends on it.
        int[] arrId = {R.id.ll_image, R.id.ll_video, R.id.ll_music, R.id.ll_zip,
                R.id.ll_far, R.id.ll_app, R.id.ll_doc, R.id.ll_download};
        for (int i = 0; i < arrId.length; i++) {
            lh[i] = v.findViewById(arrId[i]);
            lh[i].setOnClickListener(this);
        }

        viewSD = v.findViewById(R.id.view_sd);
        viewIN = v.findViewById(R.id.view_driver);
        viewSD.setOnClickListener(this);
        viewIN.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread starts on every resume, so two quick resumes run two workers that write the
        // same fields.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    cImage = FileManager.getAllCategory(getContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null);
                    cVideo = FileManager.getAllCategory(getContext(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null);
                    // Counts only audio rows whose is_music column is non-zero.
                    cMusic = FileManager.getAllCategory(getContext(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "is_music!= 0", null);
                    // Counts zip and rar files by MIME type, summed over the internal and external
                    // volumes.
                    cZip = FileManager.getAllFile(getContext(), new String[]{"zip", "rar"});

                    ArrayList<String> arrFavourite = new ShareUntil(getContext()).getArrFavourite();
                    // A null or empty favourite list gives 0.
                    if (arrFavourite != null && arrFavourite.size() > 0) cFavourite = arrFavourite.size();
                    else cFavourite = 0;

                    cApp = FileManager.getAllFile(getContext(), new String[]{"apk"});
                    cDoc = FileManager.getAllFile(getContext(), new String[]{"doc", "pdf", "txt"});

                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // listFiles returns null when the folder is missing or unreadable. Otherwise
                    // every entry is counted, folders included.
                    File[] downloads = file.listFiles();
                    if (downloads != null) {
                        cDown = downloads.length;
                    } else cDown = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        itemSD = FileManager.getExternalSdCardSize();
                        // getExternalSdCardSize always returns an object but leaves its path null
                        // when no removable volume was found, so that case is turned into null
                        // here.
                        if (itemSD.getPath() == null) itemSD = null;
                    } else itemSD = null;

                    internalMemory = new long[2];
                    internalMemory[0] = FileManager.getTotalInternalMemorySize();
                    internalMemory[1] = FileManager.getAvailableInternalMemorySize();

                    // Sent only after all fields are assigned, so the handler never reads a
                    // half-filled set.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_image:
                // Image, video and music pass 2 as the second argument, while zip and doc pass 3.
                activity.showFragment(FragmentCategory.newInstance(MyConst.F_IMAGE, 2), true, "Category");
                break;
            case R.id.ll_video:
                activity.showFragment(FragmentCategory.newInstance(MyConst.F_VIDEO, 2), true, "Category");
                break;
            case R.id.ll_music:
                activity.showFragment(FragmentCategory.newInstance(MyConst.F_MUSIC, 2), true, "Category");
                break;
            case R.id.ll_zip:
                activity.showFragment(FragmentCategory.newInstance(MyConst.F_ZIP, 3), true, "Category");
                break;
            case R.id.ll_doc:
                activity.showFragment(FragmentCategory.newInstance(MyConst.F_DOC, 3), true, "Category");
                break;
            case R.id.ll_download:
                // Resolved again at tap time; nothing opens if the folder does not exist.
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (file.exists())
                    activity.showFragment(FragmentFile.newInstance(file.getPath(), null), true, "Internal storage");
                break;
            case R.id.view_sd:
                // viewSD stays visible until the handler applies a refresh, while the refresh may
                // already have cleared itemSD, so a tap then does nothing.
                ItemSD sd = itemSD;
                if (sd != null)
                    activity.showFragment(FragmentFile.newInstance(sd.getPath(), null), true, "SD card");
                break;
            case R.id.view_driver:
                // Opens the root of primary external storage, not the data partition that viewIN
                // measures.
                activity.showFragment(FragmentFile.newInstance(Environment.getExternalStorageDirectory().getPath(), null), true, "Internal storage");
                break;
            default:
                break;
        }
    }
}
