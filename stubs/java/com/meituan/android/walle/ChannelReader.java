// Stand-in for Walle's com.meituan.android.walle.ChannelReader (not served by a registry): reads the
// channel that Walle writes into an APK's v2 signing block, as the JSON {"channel": ...} stored
// under id 0x71777777.
package com.meituan.android.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReader {
    static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String MAGIC = "APK Sig Block 42";
    private static final int EOCD_SIZE = 22;

    private ChannelReader() {
    }

    /**
     * Returns the channel, or null when the file has no Walle channel or cannot be read.
     */
    public static ChannelInfo get(File apk) {
        try {
            String json = readBlock(apk, CHANNEL_BLOCK_ID);
            return json == null ? null : new ChannelInfo(new JSONObject(json).optString("channel", null));
        } catch (Exception e) {
            return null;
        }
    }

    /** The value stored under id in the APK signing block, as UTF-8, or null. */
    private static String readBlock(File apk, int id) throws IOException {
        RandomAccessFile file = new RandomAccessFile(apk, "r");
        try {
            // End of central directory: scan back over a comment of up to 65535 bytes.
            long length = file.length();
            long eocd = -1;
            for (long pos = length - EOCD_SIZE; pos >= 0 && pos >= length - EOCD_SIZE - 0xFFFF; pos--) {
                ByteBuffer b = read(file, pos, EOCD_SIZE);
                if (b.getInt(0) == 0x06054b50 && (b.getShort(20) & 0xFFFF) == length - pos - EOCD_SIZE) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // The signing block ends just before the central directory: size, then the magic.
            long cdOffset = read(file, eocd + 16, 4).getInt(0) & 0xFFFFFFFFL;
            if (cdOffset < 24) {
                return null;
            }
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            if (!MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            long start = cdOffset - blockSize - 8;
            if (blockSize < 24 || start < 0 || blockSize > Integer.MAX_VALUE) {
                return null;
            }
            // Pairs between the leading size and the footer: uint64 length, uint32 id, value.
            ByteBuffer pairs = read(file, start + 8, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int pairId = pairs.getInt();
                int valueLength = (int) pairLength - 4;
                if (pairId == id) {
                    return new String(pairs.array(), pairs.position(), valueLength, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        } finally {
            file.close();
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long pos, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(pos);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
