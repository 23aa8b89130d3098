/*
 * Decodes text written in a 64-character alphabet of digits, lowercase letters, uppercase letters,
 * '@' and '#' into bytes. Each group of four characters yields up to three bytes. It uses a
 * reverse lookup table that is built once when the class loads.
 */
package app.tracking;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class Base64Codec {
    public static final char[] ALPHABET =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@#".toCharArray();
    public static final byte[] DECODE_TABLE = new byte[256];

    static {
        // Characters outside the alphabet stay mapped to -1.
        Arrays.fill(DECODE_TABLE, (byte) -1);
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    public static byte[] decode(String input) {
        byte[] data = input.getBytes();
        int length = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream(length * 3 / 4);

        int index = 0;
        while (index < length) {
            byte b0 = DECODE_TABLE[data[index++]];
            byte b1 = DECODE_TABLE[data[index++]];
            // A tail group of two or three characters reads 0 for the missing values. Example:
            // "10" gives b0=1 and b1=0, so o1=4, and only that one byte is written.
            byte b2 = (index < length) ? DECODE_TABLE[data[index++]] : 0;
            byte b3 = (index < length) ? DECODE_TABLE[data[index++]] : 0;
            int o1 = (b0 << 2) | (b1 >> 4);
            int o2 = ((b1 & 0xF) << 4) | (b2 >> 2);
            int o3 = ((b2 & 3) << 6) | b3;
            out.write(o1);
            if (b2 != 0) out.write(o2);
            if (b3 != 0) out.write(o3);
        }
        return out.toByteArray();
    }
}
