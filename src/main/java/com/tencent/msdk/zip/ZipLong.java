/*
 * Wraps a four-byte ZIP value and converts it to little-endian bytes. Equality and hashing use the
 * stored value.
 */
package com.tencent.msdk.zip;

public final class ZipLong
        implements Cloneable
{
    private long value;

    public ZipLong(long value)
    {
        this.value = value;
    }

    @Override
    public boolean equals(Object o)
    {
        if ((o == null) || (!(o instanceof ZipLong)))
        {
            return false;
        }
        ZipLong zipLong = (ZipLong) o;
        return this.value == zipLong.getValue();
    }

    /**
     * Bytes go lowest first. For example, a value of 258 gives {2, 1, 0, 0}. Bits above 32 are
     * dropped.
     */
    public byte[] toBytes()
    {
        byte[] result = new byte[4];
        result[0] = ((byte) (this.value & 255L));
        result[1] = ((byte) ((this.value & 0xFF00) >> 8));
        result[2] = ((byte) ((this.value & 0xFF0000) >> 16));
        result[3] = ((byte) ((this.value & 0xFF000000L) >> 24));
        return result;
    }

    public long getValue()
    {
        return this.value;
    }

    @Override
    public int hashCode()
    {
        // The cast keeps only the low 32 bits of the value as the hash.
        return (int) this.value;
    }
}
