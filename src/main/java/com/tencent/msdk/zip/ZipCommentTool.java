/*
 * Reads the comment stored in a ZIP file's end-of-central-directory record. It searches backward
 * from the end of the file for the record signature, then reads the two-byte comment length and
 * the comment bytes that follow it. It returns null for an empty path, an empty file or a
 * zero-length comment, and throws ZipException when no signature is found.
 */
package com.tencent.msdk.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public final class ZipCommentTool
{
    /**
     * toBytes turns this value into the four signature bytes in file order, which are compared one
     * by one during the scan.
     */
    private final static ZipLong eocdSignature = new ZipLong(101010256L);

    /**
     * @param zipFilePath
     * @return byte[] --> comment
     * @throws IOException
     */
    public static byte[] readEocdComment(String zipFilePath) throws IOException
    {
        // A null or empty path returns null without opening anything.
        if (zipFilePath != null && zipFilePath.length() > 0)
        {
            RandomAccessFile raf = new RandomAccessFile(zipFilePath, "r");
            // The file is closed here on its own, because the finally block below only covers the
            // read.
            if (raf.length() == 0L)
            {
                raf.close();
                System.out.println("ERROR:[ZipEocdCommentTool]Your file length is zero!");
                return null;
            }

            try
            {
                return readCommentFromFile(raf);
            }
            finally
            {
                raf.close();
            }
        }
        return null;
    }

    private static byte[] readCommentFromFile(RandomAccessFile raf) throws IOException
    {
        byte[] signature;
        int b;
        byte[] shortBuf;
        ZipShort zipLen;
        boolean found = false;
        // The record is at least 22 bytes, so with no comment the signature starts exactly 22
        // bytes before the end of the file.
        long off = raf.length() - 22L; // offset of signature

        // Start with expected offset, and then move back by 1 until the signature is found
        raf.seek(off);

        signature = eocdSignature.toBytes();

        b = raf.read();
        while (b != -1)
        {
            // The bytes are read in sequence, and the check stops at the first byte that does not
            // match.
            if ((b == signature[0]) && (raf.read() == signature[1])
                    && (raf.read() == signature[2]) && (raf.read() == signature[3]))
            {
                found = true;
                break;
            }

            // A failed match moves the search start back by one byte, so a comment of length n is
            // found after n steps.
            off--;
            raf.seek(off);

            b = raf.read();
        }

        if (!found)
        {
            throw new ZipException("archive is not a ZIP archive");
        }

        // read comment
        raf.seek(off + 4 + 16); // skip signature and fields up to commentLength
        shortBuf = new byte[Short.SIZE / Byte.SIZE];
        raf.readFully(shortBuf); // read commentLength
        zipLen = new ZipShort(shortBuf);

        if (zipLen.getValue() == 0)
        {
            // no comment
            return null;
        }

        byte[] result = new byte[zipLen.getValue()];
        // The comment starts directly after the two-byte length field, where the file pointer now
        // sits.
        raf.read(result); // read comment

        return result;
    }
}
