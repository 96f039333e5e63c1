package com.tencent.msdk.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Finds the EOCD record by scanning the file tail and reads its little-endian fields.
 */
abstract class ZipEocdLocator
{
    private static final int EOCD_MIN_SIZE = 22;

    private static final int COMMENT_LENGTH_FIELD_OFFSET = 20;

    /**
     * @param raf
     * @return the EOCD record (with comment) and its offset in the file, or null if not found
     * @throws IOException
     */
    static ValuePair<ByteBuffer, Long> findEocd(RandomAccessFile raf) throws IOException
    {
        ValuePair<ByteBuffer, Long> result;

        if (raf.length() < EOCD_MIN_SIZE)
        { // EOCD isn't found
            result = null;
        }
        else
        {
            // The 22-byte read is tried first and is enough for archives without a comment; only
            // then is up to 65535 + 22 bytes read.
            result = findEocdWithComment(raf, 0);
            if (result == null)
            {
                // if EOCD isn't found without a comment, search with the maximum comment size
                result = findEocdWithComment(raf, 65535);
            }
        }

        return result;
    }

    private static ValuePair<ByteBuffer, Long> findEocdWithComment(RandomAccessFile raf,
                                                                   int maxCommentSize) throws IOException
    {
		/*
		 * EOCD must be the last record in a file, followed only by its comment.
		 * Max comment size is 65535.
		 */
        long fileSize;
        ByteBuffer head;
        long cdStart;
        int eocdPos;
        ByteBuffer commentAndEocd;
        if (maxCommentSize < 0 || maxCommentSize > 65535)
        {
            throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
        }

        fileSize = raf.length();
        if (fileSize < EOCD_MIN_SIZE)
        {
            return null;
        }

        // Never reads more than the file holds. Example: a 100-byte file with maxCommentSize 65535
        // gives min(65535, 78) + 22 = 100 bytes from offset 0.
        int size = (int) Math.min(maxCommentSize, fileSize - EOCD_MIN_SIZE) + EOCD_MIN_SIZE;
        head = ByteBuffer.allocate(size);

        head.order(ByteOrder.LITTLE_ENDIAN);

        cdStart = fileSize - head.capacity();
        raf.seek(cdStart);
        raf.readFully(head.array(), head.arrayOffset(), head.capacity());
        eocdPos = findEocdOffset(head);
        if (eocdPos != -1)
        {
            head.position(eocdPos);
            // The slice runs from the signature to end of file, covering the record and its
            // comment; a slice starts big-endian, hence the order call.
            commentAndEocd = head.slice();
            commentAndEocd.order(ByteOrder.LITTLE_ENDIAN);

            // The second value is the absolute file offset of the EOCD signature.
            return ValuePair.of(commentAndEocd, cdStart + eocdPos);
        }
        return null;
    }


    /**
     * @param buffer position will not change
     * @return index of the EOCD record in the buffer, or -1
     */
    private static int findEocdOffset(ByteBuffer buffer)
    {
        int tailBytes;
        int maxCommentLen;
        int fromIndex;
        checkLittleEndian(buffer);
        int bufferSize = buffer.capacity();
        if (bufferSize < EOCD_MIN_SIZE)
        {
            return -1;
        }

        maxCommentLen = Math.min(bufferSize - EOCD_MIN_SIZE, 65535);

        fromIndex = bufferSize - EOCD_MIN_SIZE;
        // i is the comment length a candidate position implies; a candidate counts only if its own
        // comment-length field equals i, which rejects signature bytes that occur inside a
        // comment.
        for (int i = 0; i <= maxCommentLen; i++)
        {
            int eocdPos = fromIndex - i;
            if (buffer.getInt(eocdPos) == 101010256)
            {
                int commentLengthFromPos =
                        readUnsignedShort(buffer, eocdPos + COMMENT_LENGTH_FIELD_OFFSET);
                if (commentLengthFromPos == i)
                {
                    return eocdPos;
                }
            }
        }
        return -1;
    }

    /**
     * Tells whether the data binary fields contains a Zip64 End of central directory locator record.
     */
    static final boolean hasZip64Locator(RandomAccessFile raf, long eocdStart) throws IOException
    {
        long locator64Offset;
        boolean found = false;

        /*
         * The Zip64 EOCD locator, if present, takes the 20 bytes right before the EOCD.
         */
        locator64Offset = eocdStart - 20;

        // Skips the check when the EOCD lies within the first 20 bytes, so no seek goes before the
        // file start.
        if (locator64Offset >= 0)
        {
            raf.seek(locator64Offset);
            if (raf.readInt() == 1347094023)
            {
                found = true;
            }
        }
        return found;
    }

    /**
     * @return int index(offset) in the file
     * It will not affect buffer position
     */
    static long getCentralDirectoryOffset(ByteBuffer buffer)
    {
        // Offset 16 holds the central directory start, read relative to position, so the position
        // must be at the signature.
        checkLittleEndian(buffer);
        // The order of fields in EoCD in shown in the .ZIP File Format Specification
        // Find the offset
        // Offset is a 4 bytes unsigned integer
        return readUnsignedInt(buffer, buffer.position() + 16);
    }

    /**
     * @return size of the central directory in bytes
     * It will not affect buffer position
     */
    static long getCentralDirectorySize(ByteBuffer buffer)
    {
        // Offset 12 holds the central directory size; the position must be at the signature.
        checkLittleEndian(buffer);
        // The order of fields in EoCD in shown in the .ZIP File Format Specification
        // Find the size
        // Size is a 4 bytes unsigned integer
        return readUnsignedInt(buffer, buffer.position() + 12);
    }

    /**
     * All readers here use absolute little-endian gets; a big-endian buffer would return wrong
     * values, so it fails early.
     */
    private static void checkLittleEndian(ByteBuffer buffer)
    {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN)
        {
            throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
        }
    }

    // in Little-endian order
    private static int readUnsignedShort(ByteBuffer buffer, int offset)
    {
        // The mask turns the signed short into 0..65535.
        return buffer.getShort(offset) & 0xffff;
    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset)
    {
        return buffer.getInt(offset) & 0xffffffffL;
    }
}
