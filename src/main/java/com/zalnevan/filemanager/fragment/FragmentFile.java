/*
 * Browses a folder tree with an address bar, multi-select, and a copy that waits for Paste.
 * arrPath and arrAdd grow together as folders are entered and shrink together when an address
 * entry is tapped, and load always lists the last path. Every change to the disk runs as the work
 * given to load, on its background thread and before the folder is read again, so the posted rows
 * already show it. An empty or filled arrCopy decides between every entry fileType lets through
 * and folders only, the places Paste can go.
 */
package com.zalnevan.filemanager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.filemanager.R;
import com.zalnevan.filemanager.adapter.AdapterRvAddress;
import com.zalnevan.filemanager.adapter.AdapterRvFile;
import com.zalnevan.filemanager.adapter.OnItemClickResult;
import com.zalnevan.filemanager.item.ItemData;
import com.zalnevan.filemanager.until.FileManager;
import com.zalnevan.filemanager.until.ShareUntil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The folders and files of a path, below an address bar of the folders entered. A long press starts
 * selection, with Delete, Copy and Favourite; while a copy waits for Paste, only folders are listed.
 * Rows are read, and files changed, on a background thread; the rows are applied on the main thread.
 */
public class FragmentFile extends Fragment implements OnItemClickResult, View.OnClickListener {
    private static final String PATH = "path";
    private static final String FILE_TYPE = "file_type";

    private String[] fileType;
    /**
     * The folders entered, the first the one the screen opened at; arrAdd holds what the address
     * bar shows for each: the first path whole, then folder names.
     */
    private ArrayList<String> arrPath = new ArrayList<>();
    private ArrayList<String> arrAdd = new ArrayList<>();
    private ArrayList<ItemData> arr = new ArrayList<>();
    /**
     * Paths that wait for Paste.
     */
    private ArrayList<String> arrCopy = new ArrayList<>();
    private AdapterRvAddress adapterAdd;
    private AdapterRvFile adapterFile;
    private View llAction, btPaste;
    private Handler handler = new Handler();

    /**
     * fileType: extensions with their dot, as FileManager.getAllFileWithPath takes them, or null
     * for every folder and file.
     */
    public static FragmentFile newInstance(String path, String[] fileType) {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putStringArray(FILE_TYPE, fileType);
        FragmentFile fragment = new FragmentFile();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileType = getArguments().getStringArray(FILE_TYPE);
        // Both stacks start with the same full path, so the address bar's first entry shows the
        // whole starting path.
        arrPath.add(getArguments().getString(PATH));
        arrAdd.add(getArguments().getString(PATH));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_file, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        RecyclerView rvAdd = v.findViewById(R.id.rv_address);
        rvAdd.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapterAdd = new AdapterRvAddress(getContext(), arrAdd, new AdapterRvAddress.RVAddResult() {
            @Override
            public void onItemClick(int pos) {
                // Back up to that folder: the entries after it go.
                while (arrPath.size() > pos + 1) {
                    arrPath.remove(arrPath.size() - 1);
                    arrAdd.remove(arrAdd.size() - 1);
                }
                adapterAdd.notifyDataSetChanged();
                // Selection ends before the reload, since the chosen rows belong to the folder
                // being left.
                endChoose();
                load(null);
            }
        });
        rvAdd.setAdapter(adapterAdd);

        RecyclerView rvFile = v.findViewById(R.id.rv_file);
        rvFile.setLayoutManager(new LinearLayoutManager(getContext()));
        adapterFile = new AdapterRvFile(getContext(), arr, R.layout.item_category_list, this);
        rvFile.setAdapter(adapterFile);

        llAction = v.findViewById(R.id.ll_action);
        btPaste = v.findViewById(R.id.bt_paste);
        btPaste.setVisibility(arrCopy.isEmpty() ? View.GONE : View.VISIBLE);
        // All four buttons share this fragment as listener, and onClick tells them apart by id.
        for (int id : new int[]{R.id.bt_delete, R.id.bt_copy, R.id.bt_far, R.id.bt_paste})
            v.findViewById(id).setOnClickListener(this);
        load(null);
    }

    /**
     * Runs work, if any, then reads the rows of the current folder off the main thread and shows
     * them on it.
     */
    private void load(final Runnable work) {
        // The path and the folders flag are taken on the calling thread before the thread starts,
        // so later changes to arrPath or arrCopy do not alter this read.
        final String path = arrPath.get(arrPath.size() - 1);
        final boolean folders = !arrCopy.isEmpty();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The work finishes before the folder is read, so a delete or paste is already on
                // disk when the rows are listed.
                if (work != null) work.run();
                final ArrayList<ItemData> list = folders ? FileManager.getAllFolder(path)
                        : FileManager.getAllFileWithPath(path, fileType);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        arr.clear();
                        arr.addAll(list);
                        adapterFile.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(int pos) {
        ItemData item = arr.get(pos);
        // In choose mode a tap toggles the row, a folder's too, instead of entering it; outside
        // choose mode a file tap does nothing.
        if (adapterFile.isChoose()) {
            // Un-choosing the last chosen row ends selection.
            item.setChoose(!item.isChoose());
            // endChoose redraws every row and hides the action bar; while rows are still chosen,
            // only the tapped row is redrawn.
            if (getChoose().isEmpty()) endChoose();
            else adapterFile.notifyItemChanged(pos);
        } else if (item.isFolder()) {
            // Entering a folder pushes its full path and its bare name together, keeping the two
            // stacks the same length.
            arrPath.add(item.getData());
            arrAdd.add(item.getName());
            adapterAdd.notifyDataSetChanged();
            load(null);
        }
    }

    @Override
    public void onItemLongClick(int pos) {
        arr.get(pos).setChoose(true);
        // Turns on the adapter's choose mode, which onItemClick reads back through isChoose. A
        // long press while already choosing only adds the row.
        adapterFile.change(true);
        llAction.setVisibility(View.VISIBLE);
    }

    /**
     * Paths of the chosen rows, in list order; empty when none are chosen.
     */
    private ArrayList<String> getChoose() {
        ArrayList<String> paths = new ArrayList<>();
        for (ItemData item : arr) {
            if (item.isChoose()) paths.add(item.getData());
        }
        return paths;
    }

    private void endChoose() {
        for (ItemData item : arr) item.setChoose(false);
        adapterFile.change(false);
        llAction.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The chosen paths must be read before any endChoose below, which clears every row's
        // choose flag.
        final ArrayList<String> paths = getChoose();
        switch (v.getId()) {
            case R.id.bt_delete:
                endChoose();
                // Each chosen path goes through deleteRecursive on the background thread, then the
                // folder is listed again.
                load(new Runnable() {
                    @Override
                    public void run() {
                        for (String path : paths) FileManager.deleteRecursive(new File(path));
                    }
                });
                break;
            case R.id.bt_copy:
                // A new copy replaces any pending one rather than adding to it.
                arrCopy.clear();
                arrCopy.addAll(paths);
                endChoose();
                btPaste.setVisibility(View.VISIBLE);
                // With arrCopy now filled, this reload lists only folders.
                load(null);
                break;
            case R.id.bt_far:
                new ShareUntil(getContext()).addArrFavourite(paths);
                endChoose();
                break;
            case R.id.bt_paste:
                // The sources are copied out and arrCopy is cleared before load reads it, so this
                // reload lists every entry again. The target is the folder shown when Paste is
                // tapped.
                final ArrayList<String> sources = new ArrayList<>(arrCopy);
                final File target = new File(arrPath.get(arrPath.size() - 1));
                arrCopy.clear();
                btPaste.setVisibility(View.GONE);
                load(new Runnable() {
                    @Override
                    public void run() {
                        // An IOException from one source ends the loop, so later sources are
                        // skipped, yet the folder is still listed again.
                        try {
                            for (String source : sources) FileManager.copyDirectory(new File(source), target);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }
}
