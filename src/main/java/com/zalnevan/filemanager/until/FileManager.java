/*
 * Static helpers for the file manager with no shared state. They count and list MediaStore rows by
 * content URI and MIME type, group media files into folder rows, list a directory's files and
 * folders as ItemData, measure internal and removable storage with StatFs, and copy or delete file
 * trees. Extensions become MIME types through getSelArg, and each type is queried on both the
 * internal and external volumes with the results added together. Listing methods return ItemData
 * rows whose num holds either an item count text or a formatted size.
 */
package com.zalnevan.filemanager.until;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.webkit.MimeTypeMap;

import com.zalnevan.filemanager.item.ItemData;
import com.zalnevan.filemanager.item.ItemSD;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class FileManager {
    /**
     * get number category
     */
    public static int getAllCategory(Context context, Uri uri, String where, String[] arg) {
        // Counts the matching rows. A null cursor gives 0, and the cursor is closed once its count
        // is read.
        int r = 0;
        Cursor cs = context
                .getContentResolver()
                .query(uri, null, where, arg, null);
        if (cs != null) {
            r += cs.getCount();
            cs.close();
        }
        return r;
    }

    private static String[] getSelArg(String type) {
        // Takes the extension without its dot, so "pdf" looks up the MIME type for PDF files.
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return new String[]{mime.getMimeTypeFromExtension(type)};
    }

    public static int getAllFile(Context context, String[] type) {
        // For {"zip", "rar"} this runs four queries (zip internal, zip external, rar internal, rar
        // external) and sums their row counts.
        int r = 0;
        for (String aType : type) {
            r += getAllCategory(
                    context,
                    MediaStore.Files.getContentUri("internal"),
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    getSelArg(aType)
            );
            r += getAllCategory(
                    context,
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    getSelArg(aType)
            );
        }
        return r;
    }

    /**
     * get size memory
     */
    public static long getAvailableInternalMemorySize() {
        // Free bytes on the data partition are available blocks times block size; for example,
        // 250000 blocks of 4096 bytes give 1024000000 bytes.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();

        // return free memory
        return availableBlocks * blockSize;
    }

    public static long getTotalInternalMemorySize() {
        // Counts every block on the data partition, free or used, times the block size.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();

        //return total memory
        return totalBlocks * blockSize;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static ItemSD getExternalSdCardSize() {
        // An empty string marks that no removable volume was found, which the isEmpty check below
        // relies on.
        String sdPath = "";
        // Only direct children of /storage are checked, and the first one reporting removable
        // wins; File.listFiles gives no set order, so with two removable volumes either may be
        // picked.
        File dir = new File("/storage");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.exists()) {
                    try {
                        // isExternalStorageRemovable throws IllegalArgumentException for a path
                        // that is not a storage volume; the exception is printed and the loop
                        // moves to the next entry.
                        if (Environment.isExternalStorageRemovable(f)) {
                            sdPath = f.getAbsolutePath();
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returned even when nothing was found, with a null path and both sizes 0; callers must
        // check getPath.
        ItemSD sd = new ItemSD();
        if (!sdPath.isEmpty()) {
            sd.setPath(sdPath);
            File file = new File(sdPath);
            if (file.exists()) {
                // Writes into the array ItemSD created, with total at index 0 and available at
                // index 1.
                sd.getSdCard()[0] = totalSizeSD(file);
                sd.getSdCard()[1] = availableSizeSD(file);
            }
        }
        return sd;
    }

    private static long totalSizeSD(File path) {
        // Total bytes of the volume holding this path: block count times block size.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // return size sd
        return totalBlocks * blockSize;
    }

    private static long availableSizeSD(File path) {
        // Free bytes of the volume holding this path: available blocks times block size.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // return free sd
        return availableBlocks * blockSize;
    }

    /**
     * get Category
     */
    public static ArrayList<ItemData> getCategory(Context context, Uri uri, String category) {
        // Builds one folder row per distinct bucket from a media URI. Rows are read newest first
        // by DATE_TAKEN, so the first row seen for a folder supplies its date and thumbnail, and
        // later rows for that folder are skipped.
        ArrayList<ItemData> arrayList = new ArrayList<>();

        String[] column = new String[]{
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED
        };

        Cursor cursor = context.getContentResolver().query(uri, column, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            ArrayList<String> arrCheck = new ArrayList<>();
            while (cursor.moveToNext()) {
                String folderName = cursor.getString(cursor.getColumnIndex(column[0]));
                // check on arr
                String data = cursor.getString(cursor.getColumnIndex(column[1]));
                // The four characters after the slash that ends the first path segment tell
                // volumes apart. For "/storage/emulated/0/DCIM/a.jpg", i is 8 and volume is
                // "emul", so same-named buckets on different volumes stay separate.
                int i = data.indexOf("/", 1);
                String volume = data.substring(i + 1, i + 5);
                String check = folderName + volume;
                if (arrCheck.contains(check)) continue;

                // DATE_ADDED is in seconds; it is multiplied by 1000 when the row is built.
                long date = cursor.getLong(cursor.getColumnIndex(column[2]));

                // The folder path is taken from the newest file seen in that bucket.
                String path = data.substring(0, data.lastIndexOf("/"));
                int c = 0;

                arrCheck.add(folderName + volume);
                File f = new File(path);

                // The item count comes from scanning the folder on disk by extension,
                // case-insensitively, not from the query rows. An unreadable or removed folder
                // shows 0 items.
                String[] names = f.list();
                if (names != null) for (String name : names) {
                    if (name.lastIndexOf(".") != -1) {
                        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
                        switch (category) {
                            case MyConst.F_IMAGE:
                                switch (extension) {
                                    case "jpg":
                                    case "jpeg":
                                    case "png":
                                    case "gif":
                                        c++;
                                    default:
                                        break;
                                }
                                break;
                            case MyConst.F_VIDEO:
                                switch (extension) {
                                    case "mp4":
                                    case "3gp":
                                    case "avi":
                                    case "mov":
                                        c++;
                                    default:
                                        break;
                                }
                            default:
                                break;
                        }
                    }
                }
                // add Thumb
                if (data == null || data.isEmpty()) {
                    // Otherwise the thumbnail is the newest file's own path.
                    if (category.equals(MyConst.F_IMAGE)) data = "file:///android_asset/image/ic_bg_image.png";
                    else if (category.equals(MyConst.F_VIDEO)) data = "file:///android_asset/image/ic_bg_video.png";
                }
                // The row's data is the folder path, and num is the count from the disk scan.
                arrayList.add(new ItemData(path, folderName, data, date * 1000, c + " items", true));
            }
            cursor.close();
        }

        return arrayList;
    }

    /**
     * Returns one row per folder holding audio, with a count of audio files in that folder found
     * by extension on disk.
     */
    public static ArrayList<ItemData> getMusic(Context context) {
        ArrayList<ItemData> arrayList = new ArrayList<>();

        String[] column = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED
        };
        // The selection closes the parenthesis the provider wraps around it and appends GROUP BY
        // on the parent column, so where the provider accepts this, one row comes back per parent
        // folder.
        String where = MediaStore.Files.FileColumns.MEDIA_TYPE
                + " = " + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO + ") GROUP BY (" // media type
                + MediaStore.Files.FileColumns.PARENT; // group by parent folder

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"),
                column, where, null, null
        );

        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(column[0]));
                // DATE_ADDED seconds converted to milliseconds.
                long date = cursor.getLong(cursor.getColumnIndex(column[1])) * 1000;

                // For "/storage/emulated/0/Music/a.mp3", folderPath is "/storage/emulated/0/Music"
                // and folderName is "Music".
                String folderPath = path.substring(0, path.lastIndexOf("/"));
                String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);

                // get total
                int c = 0;
                File f = new File(folderPath);
                String[] names = f.list();
                // Counts matching files by lowercase extension, so "A.MP3" counts; an unreadable
                // folder gives 0.
                if (names != null) for (String name : names) {
                    if (name.lastIndexOf(".") != -1) {
                        String extension = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
                        switch (extension) {
                            case "mp3":
                            case "wav":
                            case "wma":
                            case "ogg":
                            case "flac":
                            case "aac":
                            case "m4a":
                            case "amr":
                                c++;
                            default:
                                break;
                        }
                    }
                }
                // Every music folder gets the same asset image as its thumbnail.
                arrayList.add(new ItemData(folderPath, folderName, "file:///android_asset/image/ic_bg_music.png", date, c + " items", true));
            }
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns file rows grouped by type and volume in loop order; {"doc", "pdf"} gives internal
     * doc, external doc, internal pdf, then external pdf.
     */
    public static ArrayList<ItemData> getAllFileZipDoc(Context context, String[] type) {
        ArrayList<ItemData> arrayList = new ArrayList<>();
        for (String aType : type) {
            arrayList.addAll(getAllCategoryWithUri(
                    context,
                    MediaStore.Files.getContentUri("internal"),
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    getSelArg(aType)
            ));
            arrayList.addAll(getAllCategoryWithUri(
                    context,
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                    getSelArg(aType)
            ));
        }
        return arrayList;
    }

    /**
     * Makes one file row per matching row, with a thumbnail chosen from the file name and the SIZE
     * column formatted as text.
     */
    private static ArrayList<ItemData> getAllCategoryWithUri(Context context, Uri uri, String where, String[] sel) {
        ArrayList<ItemData> arrayList = new ArrayList<>();

        String[] column = new String[]{
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.SIZE
        };

        Cursor cs = context
                .getContentResolver()
                .query(uri, column, where, sel, null);

        if (cs != null) {
            while (cs.moveToNext()) {
                // get path
                String path = cs.getString(cs.getColumnIndex(column[0]));
                // get Date, DATE_ADDED in seconds as milliseconds
                long date = cs.getLong(cs.getColumnIndex(column[1])) * 1000;
                // get name
                String name = path.substring(path.lastIndexOf("/") + 1);
                // get file size
                long size = cs.getLong(cs.getColumnIndex(column[2]));

                // Name is the text after the last slash.
                arrayList.add(new ItemData(path, name, OtherUntil.getThumbWithName(name), date, OtherUntil.getFileSize(size), false));
            }

            cs.close();
        }
        return arrayList;
    }

    /**
     * Lists one directory level only. Folder rows show their entry count and the folder asset, and
     * file rows show a thumbnail and a formatted size.
     */
    public static ArrayList<ItemData> getAllFileWithPath(String path, String[] fileType) {
        ArrayList<ItemData> arr = new ArrayList<>();

        File f = new File(path);
        // listFiles is null when the path is not a readable directory, which gives an empty list;
        // the loop below lists the directory again.
        if (f.listFiles() != null) {
            for (File fi : f.listFiles()) {
                // A null fileType lists each folder as a folder row and each file as a file row;
                // otherwise only files with a listed extension are kept.
                boolean addFile = true;
                if (fileType != null) {
                    if (fi.isFile()) {
                        int dot = fi.getName().lastIndexOf(".");
                        // substring(dot) keeps the dot, so fileType entries need it too, and the
                        // match is case-sensitive: "song.MP3" yields ".MP3", which {".mp3"} does
                        // not match.
                        addFile = dot != -1 && Arrays.asList(fileType).contains(fi.getName().substring(dot));
                    } else addFile = false;
                } else {
                    addFile = fi.isFile();
                    if (!addFile) {
                        int c = 0;
                        // Counts every entry in the subfolder, files and folders alike; an
                        // unreadable folder shows 0.
                        if (fi.list() != null) c = fi.list().length;
                        arr.add(new ItemData(fi.getPath(), fi.getName(), "file:///android_asset/image/ic_folder.png", fi.lastModified(), c + " Items", true));
                    }
                }
                if (addFile)
                    arr.add(new ItemData(fi.getPath(), fi.getName(), OtherUntil.getThumbDirectory(fi.getPath()), fi.lastModified(), OtherUntil.getFileSize(fi.length()), false));
            }
        }
        return arr;
    }

    /**
     * Returns only the direct subdirectories of path, as folder rows in the same form
     * getAllFileWithPath uses.
     */
    public static ArrayList<ItemData> getAllFolder(String path) {
        ArrayList<ItemData> arr = new ArrayList<>();
        File f = new File(path);
        if (f.listFiles() != null) {
            for (File fi : f.listFiles()) {
                if (fi.isDirectory()) {
                    int c = 0;
                    if (fi.list() != null) c = fi.list().length;
                    arr.add(new ItemData(fi.getPath(), fi.getName(), "file:///android_asset/image/ic_folder.png", fi.lastModified(), c + " Items", true));
                }
            }
        }
        return arr;
    }

    /**
     * copy, delete
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete fails on a directory that still has entries.
        if (fileOrDirectory.isDirectory()) {
            if (fileOrDirectory.listFiles() != null) {
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * The target is the folder to copy into, not the new name. For example, copyDirectory(/a/b,
     * /c) creates /c/b, copies /a/b/x.txt to /c/b/x.txt, and recurses into the subfolders the same
     * way.
     */
    public static void copyDirectory(File source, File target) throws IOException {
        if (!source.isDirectory()) {
            if (!target.exists() && !target.mkdirs())
                throw new IOException("Cannot create dir " + target.getAbsolutePath());
            // A file pasted where it already is stays as it is; opening it for writing would empty it.
            if (new File(target, source.getName()).getCanonicalPath().equals(source.getCanonicalPath())) return;

            try (InputStream input = new FileInputStream(source);
                 OutputStream out = new FileOutputStream(target + "/" + source.getName())) {
                // Copies in 1 KB chunks until read returns -1 at end of file; try-with-resources
                // closes both streams even when a write throws.
                byte[] buf = new byte[1024];
                int len;
                while ((len = input.read(buf)) > 0) out.write(buf, 0, len);
            }
        } else {
            // A folder pasted into itself or into one of its folders would copy its own copy again.
            if ((target.getCanonicalPath() + "/").startsWith(source.getCanonicalPath() + "/"))
                throw new IOException("Cannot copy " + source.getAbsolutePath() + " into itself");
            if (!target.exists() && !target.mkdirs())
                throw new IOException("Cannot create dir " + target.getAbsolutePath());

            // The copy of the folder is made inside target under the source's name, and each child
            // is copied into it.
            File copy = new File(target, source.getName());
            copy.mkdirs();
            for (File f : source.listFiles()) {
                copyDirectory(f, copy);
            }
        }
    }
}
