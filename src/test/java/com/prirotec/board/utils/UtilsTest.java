/*
 * Tests three helpers under Robolectric: a 3DES round trip that must fail with another key, date
 * formatting of millisecond strings, and a crash log written under ".classu" on external storage.
 * The date test builds its expected text with SimpleDateFormat, so it holds in any time zone.
 */
package com.prirotec.board.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    // ---- 3DES ----

    @Test
    public void tripleDesRoundTripsWithItsKeyOnly() {
        String text = "白板 whiteboard 1234";
        String key = "board-secret-key";
        String encrypted = TripleDESUtils.encryptMode(text.getBytes(StandardCharsets.UTF_8), key);
        assertNotNull(encrypted);
        // The ciphertext must be Base64 text, made only of the Base64 alphabet with optional
        // trailing '=' padding.
        assertTrue(encrypted.matches("[A-Za-z0-9+/]+=*"));
        assertEquals(text, TripleDESUtils.decryptMode(encrypted.getBytes(StandardCharsets.UTF_8), key));
        // Decrypting with a different key must give null, not garbled text.
        assertNull(TripleDESUtils.decryptMode(encrypted.getBytes(StandardCharsets.UTF_8), "another-key"));
    }

    // ---- dates ----

    @Test
    public void datesFormatMillisecondsAndRejectOtherText() {
        long millis = 1_700_000_000_123L;
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)),
                DateUtils.getDateTimeString(String.valueOf(millis)));
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(new Date(millis)),
                DateUtils.getTimeString(String.valueOf(millis)));
        // Text that is not a number of milliseconds must give an empty string rather than an
        // exception. The next line requires the same for null.
        assertEquals("", DateUtils.getDateTimeString("yesterday"));
        assertEquals("", DateUtils.getTimeString(null));
    }

    // ---- crash log and folders ----

    @Test
    public void crashLogLandsInTheLogFolder() throws Exception {
        // The shadow reports storage as mounted, so the log has external storage to go to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FLogUtil.saveErrorLog(new IllegalStateException("pen lost"));

        File root = new File(Environment.getExternalStorageDirectory(), ".classu");
        // Saving one log must create the whole folder tree, not just "log".
        for (String folder : new String[]{"image", "voice", "chat", "file", "download", "log"}) {
            assertTrue(folder, new File(root, folder).isDirectory());
        }
        assertEquals(new File(root, "log"), PathUtil.getInstance().getLogerPath());
        String log = new String(Files.readAllBytes(new File(root, "log/crashlog.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.IllegalStateException: pen lost"));
        // The log must hold the stack trace down to this test method's frame.
        assertTrue(log.contains("at com.prirotec.board.utils.UtilsTest.crashLogLandsInTheLogFolder"));
    }
}
