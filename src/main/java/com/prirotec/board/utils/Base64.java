package com.prirotec.board.utils;

/**
 * Standard Base64 with padding and no line breaks, through Android's own codec, which every API
 * level that the manifest allows has.
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
    }
}
