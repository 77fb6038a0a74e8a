// Stand-in for the maker's module ln.base_util: a small working replacement, only the members ln.base_data calls.
package ln.base_util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Self-delimiting binary codec for int, long, double, char, String and byte[], in the compact codes of Hessian 2.0.
 * <p>
 * Every value carries its own length, and every read consumes exactly the bytes of its value and no more (byte by
 * byte through {@link InputStream#read()}, or a payload of known length through {@link InputStream#readNBytes}),
 * so raw bytes and other values may sit between the values on one stream. A stream that ends inside a value
 * raises {@link EOFException}; a code of the wrong kind raises {@link IOException}.
 * <ul>
 * <li>int: 0x80-0xbf (-16..47), 0xc0-0xcf (+1 byte), 0xd0-0xd7 (+2 bytes), 'I' (+4 bytes)</li>
 * <li>long: 0xd8-0xef (-8..15), 0xf0-0xff (+1 byte), 0x38-0x3f (+2 bytes), 0x59 (+4 bytes), 'L' (+8 bytes)</li>
 * <li>double: 0x5b (0.0), 0x5c (1.0), 0x5d (+1 byte), 0x5e (+2 bytes), 'D' (+8 bytes, the exact IEEE bits)</li>
 * <li>String: 0x00-0x1f (length 0..31), 0x30-0x33 (+1 byte, length ..1023), 'S' (+2 bytes length), preceded by
 * any number of 'R' chunks; lengths count UTF-16 units, each unit written as 1-3 bytes of UTF-8 on its own,
 * so lone surrogates survive</li>
 * <li>byte[]: 0x20-0x2f (length 0..15), 0x34-0x37 (+1 byte, length ..1023), 'B' (+2 bytes length), preceded by
 * any number of 'A' chunks</li>
 * <li>char: a String of length 1</li>
 * </ul>
 */
public final class HessianCompression {

    /** Longer strings and byte arrays go out in chunks of this many units. */
    private static final int CHUNK = 0x8000;

    private HessianCompression() {
    }

    // ---- int ---------------------------------------------------------------------------------------------------

    public static void writeInt(OutputStream out, int value) throws IOException {
        if (-0x10 <= value && value <= 0x2f) {
            out.write(0x90 + value);
        } else if (-0x800 <= value && value <= 0x7ff) {
            out.write(0xc8 + (value >> 8));
            out.write(value);
        } else if (-0x40000 <= value && value <= 0x3ffff) {
            out.write(0xd4 + (value >> 16));
            write16(out, value);
        } else {
            out.write('I');
            write32(out, value);
        }
    }

    public static int readNextInt(InputStream in) throws IOException {
        int code = read(in);
        if (0x80 <= code && code <= 0xbf) {
            return code - 0x90;
        } else if (0xc0 <= code && code <= 0xcf) {
            return (code - 0xc8) << 8 | read(in);
        } else if (0xd0 <= code && code <= 0xd7) {
            return (code - 0xd4) << 16 | read16(in);
        } else if (code == 'I') {
            return read32(in);
        }
        throw unexpected(code, "int");
    }

    // ---- long --------------------------------------------------------------------------------------------------

    public static void writeLong(OutputStream out, long value) throws IOException {
        if (-0x08 <= value && value <= 0x0f) {
            out.write(0xe0 + (int) value);
        } else if (-0x800 <= value && value <= 0x7ff) {
            out.write(0xf8 + (int) (value >> 8));
            out.write((int) value);
        } else if (-0x40000 <= value && value <= 0x3ffff) {
            out.write(0x3c + (int) (value >> 16));
            write16(out, (int) value);
        } else if (value == (int) value) {
            out.write(0x59);
            write32(out, (int) value);
        } else {
            out.write('L');
            write32(out, (int) (value >> 32));
            write32(out, (int) value);
        }
    }

    public static long readNextLong(InputStream in) throws IOException {
        int code = read(in);
        if (0xd8 <= code && code <= 0xef) {
            return code - 0xe0;
        } else if (0xf0 <= code) {
            return (code - 0xf8) << 8 | read(in);
        } else if (0x38 <= code && code <= 0x3f) {
            return (code - 0x3c) << 16 | read16(in);
        } else if (code == 0x59) {
            return read32(in);
        } else if (code == 'L') {
            return (long) read32(in) << 32 | read32(in) & 0xffffffffL;
        }
        throw unexpected(code, "long");
    }

    // ---- double ------------------------------------------------------------------------------------------------

    public static void writeDouble(OutputStream out, double value) throws IOException {
        long bits = Double.doubleToRawLongBits(value);
        if (bits == 0L) {
            out.write(0x5b); // +0.0 only: -0.0 compares equal to 0 and must take the 8-byte form
        } else if (value == 1.0) {
            out.write(0x5c);
        } else if (value != 0.0 && value == (byte) value) {
            out.write(0x5d);
            out.write((byte) value);
        } else if (value != 0.0 && value == (short) value) {
            out.write(0x5e);
            write16(out, (short) value);
        } else {
            out.write('D');
            write32(out, (int) (bits >> 32));
            write32(out, (int) bits);
        }
    }

    public static double readNextDouble(InputStream in) throws IOException {
        int code = read(in);
        switch (code) {
            case 0x5b: return 0.0;
            case 0x5c: return 1.0;
            case 0x5d: return (byte) read(in);
            case 0x5e: return (short) read16(in);
            case 'D': return Double.longBitsToDouble((long) read32(in) << 32 | read32(in) & 0xffffffffL);
            default: throw unexpected(code, "double");
        }
    }

    // ---- char and String ---------------------------------------------------------------------------------------

    public static void writeChar(OutputStream out, char value) throws IOException {
        writeString(out, String.valueOf(value));
    }

    public static char readChar(InputStream in) throws IOException {
        String s = readString(in);
        if (s.length() != 1) {
            throw new IOException("expected a char, got a string of length " + s.length());
        }
        return s.charAt(0);
    }

    /** Writes the string; null goes out as "" (and so reads back as ""). */
    public static void writeString(OutputStream out, String value) throws IOException {
        String s = value == null ? "" : value;
        int offset = 0;
        for (; s.length() - offset > CHUNK; offset += CHUNK) {
            out.write('R');
            write16(out, CHUNK);
            writeUnits(out, s, offset, CHUNK);
        }
        int length = s.length() - offset;
        if (length <= 0x1f) {
            out.write(length);
        } else if (length <= 0x3ff) {
            out.write(0x30 + (length >> 8));
            out.write(length);
        } else {
            out.write('S');
            write16(out, length);
        }
        writeUnits(out, s, offset, length);
    }

    public static String readString(InputStream in) throws IOException {
        StringBuilder result = new StringBuilder();
        while (true) {
            int code = read(in);
            int length;
            if (code <= 0x1f) {
                length = code;
            } else if (0x30 <= code && code <= 0x33) {
                length = (code - 0x30) << 8 | read(in);
            } else if (code == 'S' || code == 'R') {
                length = read16(in);
            } else {
                throw unexpected(code, "string");
            }
            for (int i = 0; i < length; i++) {
                result.append(readUnit(in));
            }
            if (code != 'R') {
                return result.toString();
            }
        }
    }

    /** Each UTF-16 unit as 1 to 3 bytes of UTF-8, surrogates one by one. */
    private static void writeUnits(OutputStream out, String s, int offset, int length) throws IOException {
        byte[] buffer = new byte[3 * length];
        int n = 0;
        for (int i = offset; i < offset + length; i++) {
            char c = s.charAt(i);
            if (c < 0x80) {
                buffer[n++] = (byte) c;
            } else if (c < 0x800) {
                buffer[n++] = (byte) (0xc0 | c >> 6);
                buffer[n++] = (byte) (0x80 | c & 0x3f);
            } else {
                buffer[n++] = (byte) (0xe0 | c >> 12);
                buffer[n++] = (byte) (0x80 | c >> 6 & 0x3f);
                buffer[n++] = (byte) (0x80 | c & 0x3f);
            }
        }
        out.write(buffer, 0, n);
    }

    private static char readUnit(InputStream in) throws IOException {
        int b = read(in);
        if (b < 0x80) {
            return (char) b;
        } else if ((b & 0xe0) == 0xc0) {
            return (char) ((b & 0x1f) << 6 | read(in) & 0x3f);
        } else if ((b & 0xf0) == 0xe0) {
            return (char) ((b & 0x0f) << 12 | (read(in) & 0x3f) << 6 | read(in) & 0x3f);
        }
        throw new IOException(String.format("invalid UTF-8 lead byte 0x%02x in a string", b));
    }

    // ---- byte[] ------------------------------------------------------------------------------------------------

    public static void writeBytes(OutputStream out, byte[] value) throws IOException {
        int offset = 0;
        for (; value.length - offset > CHUNK; offset += CHUNK) {
            out.write('A');
            write16(out, CHUNK);
            out.write(value, offset, CHUNK);
        }
        int length = value.length - offset;
        if (length <= 0x0f) {
            out.write(0x20 + length);
        } else if (length <= 0x3ff) {
            out.write(0x34 + (length >> 8));
            out.write(length);
        } else {
            out.write('B');
            write16(out, length);
        }
        out.write(value, offset, length);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        byte[] result = new byte[0];
        while (true) {
            int code = read(in);
            int length;
            if (0x20 <= code && code <= 0x2f) {
                length = code - 0x20;
            } else if (0x34 <= code && code <= 0x37) {
                length = (code - 0x34) << 8 | read(in);
            } else if (code == 'B' || code == 'A') {
                length = read16(in);
            } else {
                throw unexpected(code, "byte[]");
            }
            int start = result.length;
            result = Arrays.copyOf(result, start + length);
            if (in.readNBytes(result, start, length) < length) {
                throw new EOFException();
            }
            if (code != 'A') {
                return result;
            }
        }
    }

    // ---- helpers -----------------------------------------------------------------------------------------------

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    /** Two bytes, big-endian, unsigned. */
    private static int read16(InputStream in) throws IOException {
        return read(in) << 8 | read(in);
    }

    private static int read32(InputStream in) throws IOException {
        return read(in) << 24 | read(in) << 16 | read(in) << 8 | read(in);
    }

    /** The low two bytes, big-endian. */
    private static void write16(OutputStream out, int value) throws IOException {
        out.write(value >> 8);
        out.write(value);
    }

    private static void write32(OutputStream out, int value) throws IOException {
        out.write(value >> 24);
        out.write(value >> 16);
        out.write(value >> 8);
        out.write(value);
    }

    private static IOException unexpected(int code, String expected) {
        return new IOException(String.format("expected %s, got code 0x%02x", expected, code));
    }
}
