/*
 * Writes a minimal APK to a temporary file and hands ChannelHelper a context whose package path
 * points at it. The APK is an empty zip whose central directory is preceded by a signing block.
 * One id yields the channel parsed from its JSON value; a block holding only another id yields no
 * info, and the channel falls back to Constants.channelId.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A context whose APK is an empty zip with one id-value pair in its APK signing block. */
    private Context apkWith(int id, String value) throws Exception {
        byte[] v = value.getBytes(UTF_8);
        // The size field counts everything after itself. That is the pair (8-byte length, 4-byte
        // id, value), then the repeated 8-byte size and the 16-byte magic. For a 2-byte value this
        // is 12 + 2 + 24 = 38, and the buffer is 38 + 8 + 22 = 68 bytes.
        long blockSize = 12 + v.length + 24;
        ByteBuffer b = ByteBuffer.allocate((int) blockSize + 8 + 22).order(ByteOrder.LITTLE_ENDIAN);
        // The pair length 4 + v.length covers the id and the value, not the length field itself.
        b.putLong(blockSize).putLong(4 + v.length).putInt(id).put(v);
        // The block ends with its size repeated and the magic, the layout a reader scans backward
        // from the central directory to find.
        b.putLong(blockSize).put("APK Sig Block 42".getBytes(UTF_8));
        // The central directory is empty, so it starts, and ends, right after the signing block.
        int centralDirectory = b.position();
        // The zip end-of-central-directory record is 22 bytes: signature, then zeroed disk numbers
        // and entry counts, a zero directory size, the directory offset, and a zero comment
        // length.
        b.putInt(0x06054b50).putLong(0).putInt(0).putInt(centralDirectory).putShort((short) 0);
        final File apk = tmp.newFile();
        Files.write(apk.toPath(), b.array());
        // Only the APK path is overridden; every other call goes to the Robolectric application.
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageResourcePath() {
                return apk.getPath();
            }
        };
    }

    @Test
    public void readsChannelFromSigningBlock() throws Exception {
        Context context = apkWith(0x71777777, "{\"channel\":\"store7\",\"extra\":\"x\"}");
        assertEquals("store7", ChannelHelper.getInstance().getChannelInfo(context).getChannel());
    }

    @Test
    public void fallsBackToConstantsChannel() throws Exception {
        assertNull(ChannelHelper.getInstance().getChannelInfo(apkWith(0x7109871a, "signature")));
        // The no-argument getChannel returns the constant once no channel info could be read.
        assertEquals(Constants.channelId, ChannelHelper.getInstance().getChannel());
    }
}
