/*
 * Static helper that packs an int into three big-endian bytes.
 */
package io.privobex.android.sdk.streaming.base.rtmp;

/**
 * Byte helpers for RTMP and FLV.
 */
public final class ByteUtils {

    private ByteUtils() {}

    /**
     * The low 24 bits of value, big-endian (an FLV/RTMP UI24).
     */
    public static byte[] toBytes(int value) {
        // Bits above the low 24 are dropped: 0x12345678 gives 0x34, 0x56, 0x78.
        return new byte[]{(byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
