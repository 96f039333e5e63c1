/*
 * Holds an unsigned 16-bit value that is read from or written to two bytes, least significant byte
 * first. Equality and hash code follow the held int.
 */
package com.tencent.msdk.codec;

public final class UInt16Value implements Cloneable {

    /**
     * 数值
     */
    private int value;

    /**
     * 根据bytes数组构造, 前面一个字节认为是最低字节
     * @param array
     */
    public UInt16Value(byte array[]) {
        this(array, 0);
    }

    /**
     * 根据bytes数组构造, 前面一个字节认为是最低字节
     * @param array
     * @param pos
     */
    public UInt16Value(byte array[], int pos) {
        // Masking removes the sign extension of Java's signed bytes. For example, {0x34, 0x12}
        // gives 0x1234, and {0xFF, 0xFF} gives 65535 rather than -1. Needs pos + 1 within the
        // array.
        value = array[pos + 1] << 8 & 0xff00;
        value += array[pos] & 0xff;
    }

    /**
     * 根据数值来构造
     * @param value
     */
    public UInt16Value(int value) {
        // Any int is accepted without a range check.
        this.value = value;
    }

    /**
     * 比较是否相等
     */
    @Override
    public boolean equals(Object another) {
        return (another != null) && (another instanceof UInt16Value)
                && (((UInt16Value)another).getValue() == value);
    }

    /**
     * 输出最低字节放前面的序列
     * @return
     */
    public byte[] toBytes() {
        // Only the low 16 bits are written, so a value above 65535 given to the int constructor
        // loses its upper bits.
        byte[] result = new byte[2];
        result[0] = (byte) (value & 0x00ff);
        result[1] = (byte) ((value & 0xff00) >> 8);

        return result;
    }

    /**
     * 获取数值
     * @return
     */
    public int getValue() {
        return value;
    }
    /**
     * 自然的hashcode
     */
    @Override
    public int hashCode() {
        return value;
    }
}
