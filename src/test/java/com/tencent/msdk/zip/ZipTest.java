package com.tencent.msdk.zip;

import com.tencent.msdk.codec.LongValue;
import com.tencent.msdk.codec.UInt16Value;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ZipTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String comment) throws Exception {
        File file = tmp.newFile();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry("a.txt"));
        out.write("some content".getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
        if (comment != null) {
            out.setComment(comment);
        }
        out.close();
        return file;
    }

    @Test
    public void littleEndianValuesEncodeAndDecode() {
        assertArrayEquals(new byte[]{0x78, 0x56, 0x34, 0x12}, new LongValue(0x12345678L).toBytes());
        assertArrayEquals(new byte[]{0x04, 0x03, 0x02, 0x01}, new ZipLong(0x101020304L).toBytes());
        assertEquals(new ZipLong(5), new ZipLong(5));
        assertEquals(0xfffe, new UInt16Value(new byte[]{(byte) 0xfe, (byte) 0xff}).getValue());
        assertEquals(0x1234, new UInt16Value(new byte[]{0, 0x34, 0x12}, 1).getValue());
        assertArrayEquals(new byte[]{0x34, 0x12}, new UInt16Value(0x51234).toBytes());
        assertEquals(0xff01, new ZipShort(new byte[]{0x01, (byte) 0xff}).getValue());
        assertArrayEquals(new byte[]{0x34, 0x12}, new ZipShort(0x1234).toBytes());
        assertEquals(new UInt16Value(7), new UInt16Value(new byte[]{7, 0}));
        assertFalse(new LongValue(1).equals(new ZipLong(1)));
    }

    @Test
    public void readEocdCommentFindsTheCommentOrNone() throws Exception {
        assertArrayEquals("channel=42".getBytes(StandardCharsets.UTF_8),
                ZipCommentTool.readEocdComment(zip("channel=42").getPath()));
        assertNull(ZipCommentTool.readEocdComment(zip(null).getPath()));
        assertNull(ZipCommentTool.readEocdComment(tmp.newFile().getPath()));
        assertNull(ZipCommentTool.readEocdComment(""));
    }

    @Test
    public void findEocdLocatesTheRecordAndItsCentralDirectory() throws Exception {
        for (String comment : new String[]{null, "a comment\u0050\u004b\u0005\u0006 with a fake signature", "c".repeat(65535)}) {
            File file = zip(comment);
            int commentLength = comment == null ? 0 : comment.getBytes(StandardCharsets.UTF_8).length;
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            ValuePair<ByteBuffer, Long> eocd = ZipEocdLocator.findEocd(raf);
            long eocdStart = file.length() - 22 - commentLength;
            assertEquals(Long.valueOf(eocdStart), eocd.second);
            assertEquals(22 + commentLength, eocd.first.remaining());
            long cdOffset = ZipEocdLocator.getCentralDirectoryOffset(eocd.first);
            long cdSize = ZipEocdLocator.getCentralDirectorySize(eocd.first);
            assertEquals(eocdStart, cdOffset + cdSize);
            assertFalse(ZipEocdLocator.hasZip64Locator(raf, eocdStart));
            raf.close();
        }
        RandomAccessFile tooSmall = new RandomAccessFile(tmp.newFile(), "rw");
        tooSmall.write(new byte[10]);
        assertNull(ZipEocdLocator.findEocd(tooSmall));
        tooSmall.setLength(100);
        assertNull(ZipEocdLocator.findEocd(tooSmall));
        tooSmall.close();
        RandomAccessFile emptyArchive = new RandomAccessFile(tmp.newFile(), "rw");
        emptyArchive.write(new byte[]{0x50, 0x4b, 0x05, 0x06});
        emptyArchive.setLength(22);
        assertEquals(Long.valueOf(0), ZipEocdLocator.findEocd(emptyArchive).second);
        emptyArchive.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void eocdReadersRefuseBigEndianBuffers() {
        ZipEocdLocator.getCentralDirectoryOffset(ByteBuffer.allocate(22));
    }
}
