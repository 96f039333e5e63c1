/*
 * Holds a long and writes its low 32 bits as four bytes, least significant byte first. Equality
 * and hash code both follow the held value.
 */
package com.tencent.msdk.codec;

public final class LongValue implements Cloneable {

    /**
     * 数值
     */
    private long value;

    /**
     * 根据数值来构造
     * @param value
     */
    public LongValue(long value) {
        this.value = value;
    }

    /**
     * 比较是否相等
     */
    @Override
    public boolean equals(Object another) {
        return (another != null) && (another instanceof LongValue)
                && (((LongValue)another).getValue() == value);
    }

    /**
     * 输出最低字节放前面的序列
     * @return
     */
    public byte[] toBytes() {
        // Only bits 0 to 31 are written and any higher bits are dropped. For example, 0x100000001
        // gives the bytes 01 00 00 00.
        byte[] result = new byte[4];
        result[0] = (byte) (value & 0x000000ff);
        result[1] = (byte) ((value & 0x0000ff00) >> 8);
        result[2] = (byte) ((value & 0x00ff0000) >> 16);
        result[3] = (byte) ((value & 0xff000000L) >> 24);

        return result;
    }

    /**
     * 获取数值
     * @return
     */
    public long getValue() {
        return value;
    }
    /**
     * 自然的hashcode
     */
    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits, so two equal values always share a hash code.
        return (int)value;
    }
}
