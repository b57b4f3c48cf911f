/*
 * Locates the installed APK's ZIP end of central directory record and follows its central
 * directory offset back to the signing block footer. It then walks the block's id-value pairs for
 * CHANNEL_ID and returns the "channel" field of that pair's JSON. An I/O or parse error, a missing
 * block or a missing pair gives null.
 */
package com.yc.basis.utils.channel;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads the channel that Walle writes into the APK Signing Block of the installed APK. */
public class WalleChannelReader {
    /**
     * Id of the pair whose value is read as channel JSON.
     */
    private static final int CHANNEL_ID = 0x71777777;

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getPackageCodePath(), "r")) {
            // the end of central directory record, maybe followed by a comment
            for (long eocd = apk.length() - 22; eocd >= Math.max(0, apk.length() - 22 - 0xffff); eocd--) {
                // The record is 22 bytes with an empty comment, and a comment adds at most 0xffff
                // bytes, so the scan covers every possible start.
                if (read(apk, eocd, 4).getInt() != 0x06054b50) {
                    continue;
                }
                // the signing block ends right before the central directory: size, pairs, size, magic
                long centralDirectory = read(apk, eocd + 16, 4).getInt() & 0xffffffffL;
                // The 24 bytes before the directory are an 8-byte block size followed by the
                // 16-byte magic.
                ByteBuffer footer = read(apk, centralDirectory - 24, 24);
                // The magic is bytes 8 to 23 of the footer. Any other value means there is no
                // signing block, and the scan stops with null.
                if (!"APK Sig Block 42".equals(new String(footer.array(), 8, 16, "US-ASCII"))) {
                    return null;
                }
                // The size leaves out its own leading 8-byte field, so the pairs start at
                // centralDirectory - size and end 24 bytes before the directory; size 56 gives 32
                // bytes of pairs.
                long size = footer.getLong();
                ByteBuffer pairs = read(apk, centralDirectory - size, (int) size - 24);
                // Fewer than 12 bytes cannot hold another length and id.
                while (pairs.remaining() >= 12) {
                    // The 8-byte length counts the 4-byte id plus the value, so a length of 24
                    // leaves a 20-byte value.
                    int length = (int) pairs.getLong();
                    int id = pairs.getInt();
                    if (id == CHANNEL_ID) {
                        // The value begins right after the id and is the pair length minus 4 bytes
                        // long.
                        String json = new String(pairs.array(), pairs.position(), length - 4, "UTF-8");
                        return new JSONObject(json).optString("channel", null);
                    }
                    // Skips the value, landing on the next pair's length field.
                    pairs.position(pairs.position() + length - 4);
                }
                return null;
            }
        } catch (Exception e) {
            // Any exception, such as a bad size or invalid JSON, gives null.
            return null;
        }
        // Reached only when no record signature turns up in the scanned range.
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long position, int length) throws Exception {
        byte[] bytes = new byte[length];
        file.seek(position);
        file.readFully(bytes);
        // ZIP and signing block numbers are little-endian; each call wraps a fresh array, so
        // positions start at 0.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
