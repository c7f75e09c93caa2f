/*
 * Keeps one lazily created PathUtil. Its constructor resolves six subfolders (voice, image, chat,
 * file, download, log) under a single storage root and creates any that are missing; the getters
 * return those cached File objects. The root is chosen on first use: a .classu folder on external
 * storage if it is mounted, otherwise one under the data directory. The root is then held in a
 * static field for the life of the process.
 */
package com.prirotec.board.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtil {
    /**
     * Created by the first getInstance call and reused after that.
     */
    private static PathUtil instance;

    /**
     * Cached root; null until getStorageDir first runs.
     */
    private static File storageDir;

    private File voicePath = null;

    private File imagePath = null;

    private File historyPath = null;

    private File downloadPath;

    private File filePath;

    private File logPath;

    private PathUtil() {
        initDirs();
    }

    private PathUtil(Context context) {
        initDirs();
    }

    public static PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    /**
     * This is public, so calling it again resolves the same paths and recreates any folder deleted
     * since. mkdirs results are ignored, so a folder can still be absent afterwards.
     */
    public void initDirs() {
        voicePath = generateVoicePath();
        if (!voicePath.exists()) {
            voicePath.mkdirs();
        }

        imagePath = generateImagePath();
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        historyPath = generateHistoryPath();
        if (!historyPath.exists()) {
            historyPath.mkdirs();
        }
        filePath = generateFilePath();
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
        // These are the private path builders, not the public getDownLoadPath/getLogerPath, which
        // only return the cached fields.
        downloadPath = getDownloadPath();
        if (!downloadPath.exists()) {
            downloadPath.mkdirs();
        }
        logPath = getLogPath();
        if (!logPath.exists()) {
            logPath.mkdirs();
        }
    }

    public File getImagePath() {
        return imagePath;
    }

    public File getVoicePath() {
        return voicePath;
    }

    public File getFilePath() {
        return filePath;
    }

    public File getLogerPath() {
        return logPath;
    }

    public File getHistoryPath() {
        return historyPath;
    }

    public File getDownLoadPath() {
        return downloadPath;
    }

    /**
     * Storage state is read only on the first call. Later calls return the cached root even if the
     * state has changed.
     */
    private static File getStorageDir() {
        if (storageDir == null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                storageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/.classu");
            } else {
                storageDir = new File(Environment.getDataDirectory().getPath() + "/.classu");
            }
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
        }
        return storageDir;
    }

    private File generateImagePath() {
        // The slashes don't change the result: File normalizes the child name, giving root/image.
        return new File(getStorageDir(), "/image/");
    }

    private File generateVoicePath() {
        return new File(getStorageDir(), "/voice/");
    }

    private File generateFilePath() {
        return new File(getStorageDir(), "/file/");
    }

    private File generateVideoPath() {
        return new File(getStorageDir(), "/video/");
    }

    private File generateHistoryPath() {
        return new File(getStorageDir(), "/chat/");
    }

    private File getDownloadPath() {
        return new File(getStorageDir(), "/download/");
    }

    private File getLogPath() {
        return new File(getStorageDir(), "/log/");
    }
}
