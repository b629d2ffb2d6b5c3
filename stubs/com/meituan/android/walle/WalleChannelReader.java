/*
 * Stand-in for WalleChannelReader of com.meituan.android.walle:library, which no registry serves.
 * Written from its caller: it reads the channel that the packaging step wrote into the APK Signing
 * Block, as the ID-value pair CHANNEL_BLOCK_ID holding UTF-8 JSON {"channel": "..."}.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class WalleChannelReader {
    public static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    private static final int END_OF_CENTRAL_DIRECTORY = 0x06054b50;

    private WalleChannelReader() {
    }

    /**
     * @return the channel written into this app's APK, or defaultValue when there is none
     */
    public static String getChannel(Context context, String defaultValue) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            String channel = readChannel(apk);
            return null == channel ? defaultValue : channel;
        } catch (IOException | JSONException e) {
            return defaultValue;
        }
    }

    private static String readChannel(RandomAccessFile apk) throws IOException, JSONException {
        long eocd = apk.length() - 22;
        long lowest = Math.max(0, eocd - 0xffff);
        while (eocd >= lowest && readIntLe(apk, eocd) != END_OF_CENTRAL_DIRECTORY) {
            eocd--;
        }
        if (eocd < lowest) {
            return null;
        }
        long centralDirectory = readIntLe(apk, eocd + 16) & 0xffffffffL;
        // The block ends with its size (8 bytes) and the magic (16 bytes), right before the central directory.
        if (centralDirectory < 32) {
            return null;
        }
        byte[] magic = new byte[16];
        apk.seek(centralDirectory - 16);
        apk.readFully(magic);
        if (!Arrays.equals(magic, SIGNING_BLOCK_MAGIC)) {
            return null;
        }
        long blockSize = readLongLe(apk, centralDirectory - 24);
        long pair = centralDirectory - blockSize;
        long pairsEnd = centralDirectory - 24;
        while (pair + 12 <= pairsEnd) {
            long pairLength = readLongLe(apk, pair);
            if (readIntLe(apk, pair + 8) == CHANNEL_BLOCK_ID) {
                byte[] value = new byte[(int) pairLength - 4];
                apk.readFully(value);
                return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
            }
            pair += 8 + pairLength;
        }
        return null;
    }

    private static int readIntLe(RandomAccessFile apk, long position) throws IOException {
        apk.seek(position);
        return Integer.reverseBytes(apk.readInt());
    }

    private static long readLongLe(RandomAccessFile apk, long position) throws IOException {
        apk.seek(position);
        return Long.reverseBytes(apk.readLong());
    }
}
