/*
 * Shows one media or file category as a grid and opens a folder tile in the file browser.
 * newInstance stores the category key and column count as arguments. onViewCreated picks the tile
 * layout from the column count, reads the list on a new thread through getList and posts it to
 * handler, which swaps it into arr, the list the adapter shows. A folder tap hands its path and
 * the extensions from getFileType to MainActivity.showFragment as a new screen titled with the
 * folder's name.
 */
package com.zalnevan.filemanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnevan.filemanager.MainActivity;
import com.zalnevan.filemanager.R;
import com.zalnevan.filemanager.adapter.AdapterRvFile;
import com.zalnevan.filemanager.adapter.OnItemClickResult;
import com.zalnevan.filemanager.item.ItemData;
import com.zalnevan.filemanager.until.FileManager;
import com.zalnevan.filemanager.until.MyConst;

import java.util.ArrayList;

/**
 * One category in a grid: the folders of images, videos or music as tiles of two columns, or the
 * compressed files or documents as cells of three. The list is read on a background thread and
 * applied on the main thread.
 */
public class FragmentCategory extends Fragment implements OnItemClickResult {
    private static final String CATEGORY = "category";
    private static final String COLUMN = "column";

    /**
     * Cached in onCreate; the cast fails for any host that is not a MainActivity.
     */
    private MainActivity activity;
    /**
     * Shared with the adapter, and changed only in the runnable posted to handler.
     */
    private ArrayList<ItemData> arr = new ArrayList<>();
    private AdapterRvFile adapter;
    /**
     * Made when the fragment is constructed, so it posts to the looper of the thread that
     * constructs it.
     */
    private Handler handler = new Handler();

    /**
     * category is a MyConst key; n, the number of columns, is 2 for folders and 3 for files.
     */
    public static FragmentCategory newInstance(String category, int n) {
        Bundle args = new Bundle();
        args.putString(CATEGORY, category);
        args.putInt(COLUMN, n);
        FragmentCategory fragment = new FragmentCategory();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        int n = getArguments().getInt(COLUMN);
        // Two columns take the folder tile layout; any other count takes the file cell layout.
        adapter = new AdapterRvFile(getContext(), arr, n == 2 ? R.layout.item_category_grid : R.layout.item_file_grid, this);
        RecyclerView rv = v.findViewById(R.id.rv_category);
        rv.setLayoutManager(new GridLayoutManager(getContext(), n));
        rv.setAdapter(adapter);

        // Context and category are read here, on the main thread, and captured as finals for the
        // background thread.
        final Context context = getContext();
        final String category = getArguments().getString(CATEGORY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ItemData> list = getList(context, category);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling arr, rather than replacing it, keeps the adapter
                        // pointed at the same list.
                        arr.clear();
                        arr.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    private static ArrayList<ItemData> getList(Context context, String category) {
        // Images and videos pass their MediaStore content URI to getCategory, and music has its
        // own reader. Zip and rar, or doc, pdf and txt, go to getAllFileZipDoc as bare extensions
        // without a dot. Any key other than the first four falls to documents.
        switch (category) {
            case MyConst.F_IMAGE:
                return FileManager.getCategory(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, category);
            case MyConst.F_VIDEO:
                return FileManager.getCategory(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, category);
            case MyConst.F_MUSIC:
                return FileManager.getMusic(context);
            case MyConst.F_ZIP:
                return FileManager.getAllFileZipDoc(context, new String[]{"zip", "rar"});
            default:
                return FileManager.getAllFileZipDoc(context, new String[]{"doc", "pdf", "txt"});
        }
    }

    /**
     * The extensions, with their dot, that getCategory and getMusic count for a folder category.
     */
    private static String[] getFileType(String category) {
        // Music, the default, also answers for any other key, zip and document keys included.
        switch (category) {
            case MyConst.F_IMAGE:
                return new String[]{".jpg", ".jpeg", ".png", ".gif"};
            case MyConst.F_VIDEO:
                return new String[]{".mp4", ".3gp", ".avi", ".mov"};
            default:
                return new String[]{".mp3", ".wav", ".wma", ".ogg", ".flac", ".aac", ".m4a", ".amr"};
        }
    }

    @Override
    public void onItemClick(int pos) {
        // Only folders open; a file does nothing here.
        ItemData item = arr.get(pos);
        // The browser opens at the folder's path with only this category's extensions listed, so a
        // Pictures folder hides notes.txt.
        if (item.isFolder())
            activity.showFragment(FragmentFile.newInstance(item.getData(),
                    getFileType(getArguments().getString(CATEGORY))), true, item.getName());
    }

    /**
     * The method is empty, so a long press starts no selection in a category.
     */
    @Override
    public void onItemLongClick(int pos) {
    }
}
