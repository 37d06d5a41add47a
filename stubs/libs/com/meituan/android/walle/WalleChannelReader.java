// Stands in for Walle's WalleChannelReader (com.meituan.android.walle:library), which Maven Central
// does not serve. Reads the channel block (ID 0x71777777, a UTF-8 JSON object) from the APK Signing
// Block of the installed APK.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    /** Null when the APK cannot be read or carries no channel block. */
    public static ChannelInfo getChannelInfo(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getPackageCodePath(), "r")) {
            String json = readChannelBlock(apk);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            Map<String, String> extraInfo = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extraInfo.put(key, object.getString(key));
                }
            }
            return new ChannelInfo(object.optString("channel", null), extraInfo);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The End of Central Directory record (found from the end, past a comment of up to 65535
     * bytes) gives the central directory offset; the signing block ends right before it with its
     * size and magic. Its ID-value pairs are each a uint64 length, a uint32 ID and the value.
     */
    private static String readChannelBlock(RandomAccessFile apk) throws IOException {
        int tail = (int) Math.min(apk.length(), EOCD_SIZE + 0xffff);
        ByteBuffer end = read(apk, apk.length() - tail, tail);
        for (int i = tail - EOCD_SIZE; i >= 0; i--) {
            if (end.getInt(i) != EOCD_SIGNATURE || (end.getShort(i + 20) & 0xffff) != tail - EOCD_SIZE - i) {
                continue;
            }
            long centralDirectory = end.getInt(i + 16) & 0xffffffffL;
            ByteBuffer footer = read(apk, centralDirectory - 24, 24);
            byte[] magic = new byte[16];
            footer.position(8);
            footer.get(magic);
            if (!SIGNING_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + (int) length - 4);
            }
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
