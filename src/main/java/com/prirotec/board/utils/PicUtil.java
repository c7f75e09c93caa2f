package com.prirotec.board.utils;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class PicUtil {

    /**
     * The rotation that the file's EXIF orientation records: 0, 90, 180 or 270. A file without
     * that tag, or that can't be read, gives 0.
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
