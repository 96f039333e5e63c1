/*
 * Holds a two-byte unsigned ZIP value and converts it between little-endian bytes and an int in
 * the range 0 to 65535.
 */
package com.tencent.msdk.zip;

public final class ZipShort
        implements Cloneable
{
    private int value;

    public ZipShort(byte[] bytes)
    {
        this(bytes, 0);
    }

    /**
     * Reads bytes[offset] as the low byte and bytes[offset+1] as the high byte. Masking keeps the
     * result unsigned, so {0x34, 0x12} gives 4660.
     */
    public ZipShort(byte[] bytes, int offset)
    {
        this.value = (bytes[(offset + 1)] << 8 & 0xFF00);
        this.value += (bytes[offset] & 0xFF);
    }

    /**
     * No range check is made here. Only the low 16 bits survive toBytes.
     */
    public ZipShort(int value)
    {
        this.value = value;
    }

    @Override
    public boolean equals(Object o)
    {
        if ((o == null) || (!(o instanceof ZipShort)))
        {
            return false;
        }
        ZipShort zipShort = (ZipShort) o;
        return this.value == zipShort.getValue();
    }

    /**
     * This is the reverse of the byte-array constructor. For example, 4660 gives {0x34, 0x12}.
     */
    public byte[] toBytes()
    {
        byte[] result = new byte[2];
        result[0] = ((byte) (this.value & 0xFF));
        result[1] = ((byte) ((this.value & 0xFF00) >> 8));
        return result;
    }

    public int getValue()
    {
        return this.value;
    }

    @Override
    public int hashCode()
    {
        return this.value;
    }
}
