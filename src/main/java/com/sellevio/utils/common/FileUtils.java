package com.sellevio.utils.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public final class FileUtils {

    private static final String FOLDER_NAME = "sellevio";

    private FileUtils() {
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getFolderName() {
        return FOLDER_NAME;
    }

    /**
     * The app's own external files folder, or its internal one when there is no external storage.
     */
    public static String getAppStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
