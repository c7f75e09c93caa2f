/*
 * Groups logging helpers, most of which do nothing. The tagged v/i/d/w/e methods and the two
 * save-log methods have empty bodies, so only w(String) reaches Android's Log. saveErrorLog writes
 * a crash report to disk. The static block picks the log directory once when the class loads: the
 * PathUtil log folder if external storage is mounted, otherwise a fixed folder under the data
 * directory. saveErrorLog overwrites one crashlog.txt, while saveLogToFile appends to a file in a
 * date and hour subfolder.
 */
package com.prirotec.board.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;

public class FLogUtil {
    public static final String TAG = "LogUtil";
    /**
     * Set once by the static block and shared by both file writers.
     */
    public static File logDir;

    static {
        // Checked only at class load, so mounting or unmounting storage later doesn't move the
        // directory. Calling PathUtil here also builds its singleton and its folders.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logDir = PathUtil.getInstance().getLogerPath();
        } else {
            logDir = new File(Environment.getDataDirectory().getPath() + "/classu/log");
        }
    }

    // Tagged logging is disabled.
    public static void v(String tag, String meg) {
    }

    public static void i(String tag, String meg) {
    }

    public static void d(String tag, String meg) {
    }

    public static void w(String tag, String meg) {
    }

    public static void e(String tag, String meg) {
    }

    /**
     * Forwards to the empty tagged i, so nothing is logged.
     */
    public static void i(String meg) {
        i(TAG, meg);
    }

    public static void e(String meg) {
        e(TAG, meg);
    }

    /**
     * Unlike the other short forms, this calls Log.w directly with the shared tag.
     */
    public static void w(String meg) {
        Log.w(TAG, meg);
    }

    public static void saveXgLog(String meg) {
    }

    public static void saveWsLog(String meg) {
    }

    /**
     * Builds the report from the throwable's full stack trace, headed by a locale-formatted time
     * and the raw millisecond time. Any failure, such as an absent log folder, is only printed to
     * stderr.
     */
    public static void saveErrorLog(Throwable throwable) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            String crashlog = sw.toString();
            StringBuffer sb = new StringBuffer();
            sb.append("报错时间:" + new Date(System.currentTimeMillis()).toLocaleString() + "\n");
            sb.append("crashTime:" + System.currentTimeMillis() + "\n\n");
            sb.append("\n\n");
            sb.append(crashlog);
            sb.append("\n\n");

            File f = new File(logDir, "crashlog.txt");

            // append=false means each crash replaces the previous report. try-with-resources
            // closes the stream even if the write throws.
            try (FileOutputStream fos = new FileOutputStream(f, false)) {
                fos.write(sb.toString().getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a timestamped entry to logDir/<year>-<month>-<day>/<hour>/fileName and creates the
     * folders first. Parts aren't zero-padded, so month 3, day 5 at hour 15 gives "<year>-3-5/15".
     */
    private static void saveLogToFile(String fileName, String str) {
        try {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // Calendar months count from 0, so adding 1 yields 1 to 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String logTimePath = year + "-" + month + "-" + day;

            File file = new File(logDir.getPath(), "/" + logTimePath + "/" + hour + "/");
            if (!file.exists()) {// 如果日志文件的目录不存在
                file.mkdirs();
            }
            StringBuffer sb = new StringBuffer();
            sb.append(new Date(System.currentTimeMillis()).toLocaleString() + ":");
            sb.append(str);
            sb.append("\n\n");

            File f = new File(file, fileName);
            // Append mode keeps earlier entries written in the same hour.
            try (FileOutputStream fos = new FileOutputStream(f, true)) {
                fos.write(sb.toString().getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
