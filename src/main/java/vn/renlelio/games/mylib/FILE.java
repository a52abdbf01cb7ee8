/*
 * Wraps streams on the app's private file storage in a C-style interface: the static fopen opens a
 * file through a Context for reading or for writing and returns a FILE whose mode records which of
 * its two handles is live, or null on any failure. Typed fread and fwrite overloads turn arrays of
 * primitives into bytes and back with ByteBuffer, so every multi-byte value is big-endian, and the
 * single-value and string helpers are built on those overloads. A static Context set by setContext
 * lets the overloads without a Context argument work. fclose closes whichever handle the mode
 * names and resets the mode to Unset.
 */
package vn.renlelio.games.mylib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class FILE {
    private InputStream inHandle = null;    // handle use to read a file (opened in OpenToRead mode)
    private OutputStream outHandle = null;  // handle use to write a file (opened in OpenToWrite mode)
    /**
     * Set by fopen only after its stream opened; fclose, skip, available and eof branch on it,
     * while fread and fwrite use the handles directly and do not check it.
     */
    private OPENFILEMODE mode = OPENFILEMODE.Unset;
    /**
     * fopen(String, mode) returns null while this is unset.
     */
    public static Context context;  // to provide context if it is mis constructed

    public FILE() {
        inHandle = null;
        outHandle = null;
    }

    /**
     * A null argument is ignored, so a context set earlier stays in place.
     */
    public static void setContext(Context c) {
        if (c != null) {
            context = c;
        }
    }

    public OPENFILEMODE getOpenedMode() { return mode; }

    /**
     * Closes only the handle that matches the mode and then resets the mode to Unset, so a second
     * call, or a call on a FILE that never opened, does nothing. A close failure is printed and
     * the mode is still reset.
     */
    public void fclose() {
        switch(mode) {
            case OpenToRead:
                try {
                    inHandle.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mode = OPENFILEMODE.Unset;
                break;

            case OpenToWrite:
                try {
                    outHandle.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mode = OPENFILEMODE.Unset;
                break;

            default:
                break;
        }
    }

    /**
     * Reads up to size bytes into buf from offset with a single InputStream.read, which may return
     * fewer bytes than asked. The result is the byte count, or -1 at end of stream or after an
     * IOException. When size is zero or less it returns 0 without touching the stream. It needs a
     * FILE opened for reading.
     */
    public int fread(byte[] buf, int offset, int size) {
        int i;

        try {
            if (size <= 0) {
                i = 0;
            }
            else {
                i = inHandle.read(buf,offset,size);
            }
        } catch (IOException e) {
            e.printStackTrace();
            i = -1;
        }
        return i;
    }

    /**
     * The typed overloads share one scheme: read size elements' worth of bytes in one call, decode
     * the whole elements big-endian into buf from offset, and return how many were decoded. Asking
     * for 3 doubles needs 24 bytes; if only 20 arrive, rv is 20 / 8 = 2 and the trailing 4 bytes
     * are not decoded. A -1 from the byte read is passed through unchanged.
     */
    public int fread(double[] buf, int offset, int size) {
        int rv = 0;    // byte to read
        if (size > 0) {
            byte[] temp = new byte[size * 8];
            rv = fread(temp,0,size * 8);
            if (rv >= 0) {
                rv = rv / 8;
                for (int i=0; i<rv; i++) {
                    // wrap with an offset starts the buffer's position at i * 8, so getDouble
                    // decodes exactly that element's eight bytes.
                    ByteBuffer bb = ByteBuffer.wrap(temp, i * 8, 8);
                    buf[i+offset]= bb.getDouble();
                }
            }

        }
        return rv;
    }

    public int fread(short[] buf, int offset, int size) {
        int rv = 0;    // byte to read
        if (size > 0) {
            byte[] temp = new byte[size * 2];
            rv = fread(temp,0,size * 2);
            if (rv >= 0) {
                rv = rv / 2;
                for (int i=0; i<rv; i++) {
                    ByteBuffer bb = ByteBuffer.wrap(temp, i * 2, 2);
                    buf[i+offset]= bb.getShort();
                }
            }

        }
        return rv;
    }

    public int fread(int[] buf, int offset, int size) {
        int rv = 0;    // byte to read
        if (size > 0) {
            // size << 2 is size * 4, the byte length of the ints, and rv >> 2 below divides by 4
            // in the same way.
            byte[] temp = new byte[size <<2];
            rv = fread(temp,0,size <<2);
            if (rv >= 0) {
                rv = rv >> 2;
                for (int i=0; i<rv; i++) {
                    ByteBuffer bb = ByteBuffer.wrap(temp, i << 2, 4);
                    buf[i+offset]= bb.getInt();
                }
            }

        }
        return rv;
    }

    public int fread(long[] buf, int offset, int size) {
        int rv = 0;    // byte to read
        int rl = 8;    // read length

        if (size > 0) {
            byte[] temp = new byte[size * rl];
            rv = fread(temp,0,size * rl);
            if (rv >= 0) {
                rv = rv / rl;
                // s is the byte offset of element i and advances by rl (8) on each step.
                int s = 0;
                for (int i=0; i<rv; i++) {
                    ByteBuffer bb = ByteBuffer.wrap(temp, s, rl);
                    buf[i+offset]= bb.getLong();
                    s+=rl;
                }
            }
        }
        return rv;
    }

    public int fread(float[] buf, int offset, int size) {
        int rv = 0;    // byte to read
        int rl = 4;    // read length

        if (size > 0) {
            byte[] temp = new byte[size * rl];
            rv = fread(temp,0,size * rl);
            if (rv >= 0) {
                rv = rv / rl;
                int s = 0;
                for (int i=0; i<rv; i++) {
                    ByteBuffer bb = ByteBuffer.wrap(temp, s, rl);
                    buf[i+offset]= bb.getFloat();
                    s+=rl;
                }
            }
        }
        return rv;
    }

    public int fread(char[] buf, int offset, int size) {
        int rv = 0;    // byte to read
        int rl = 2;    // read length
        if (size > 0) {
            byte[] temp = new byte[size * rl];
            rv = fread(temp,0,size * rl);
            if (rv >= 0) {
                rv = rv / rl;
                int s = 0;
                for (int i=0; i<rv; i++) {
                    ByteBuffer bb = ByteBuffer.wrap(temp, s, rl);
                    buf[i+offset]= bb.getChar();
                    s+=rl;
                }
            }
        }
        return rv;
    }

    /**
     * One byte per element: any nonzero byte reads as true, so 0x02 gives true just as 0x01 does.
     */
    public int fread(boolean[] buf, int offset, int size) {
        int rv = 0;    // byte to read

        if (size > 0) {
            byte[] temp = new byte[size];
            rv = fread(temp,0,size);
            if (rv >= 0) {
                for (int i=0; i<rv; i++) {
                    buf[i+offset]= (temp[i] != 0);
                }
            }
        }
        return rv;
    }


    public int fread(byte[] buf, int size) {
        return fread(buf,0,size);
    }

    public int fread(short[] buf, int size) {
        return fread(buf,0,size);
    }

    public int fread(int[] buf, int size) {
        return fread(buf,0,size);
    }

    public int fread(long[] buf, int size) {
        return fread(buf,0,size);
    }

    public int fread(float[] buf, int size) {
        return fread(buf,0,size);
    }

    public int fread(double[] buf, int size) {
        return fread(buf,0,size);
    }

    public int fread(char[] buf, int size) {
        return fread(buf,0,size);
    }

    public int fread(boolean[] buf, int size) {
        return fread(buf,0,size);
    }

    /**
     * When the read returns -1 or 0, nothing is stored and the array's default comes back, so at
     * end of stream readByte gives 0. The other single-value readers likewise give 0, 0.0, false
     * or the zero char.
     */
    public byte readByte() {
        byte[] buf = new byte[1];
        fread(buf,0,1);
        return buf[0];
    }

    public short readShort() {
        short[] buf = new short[1];
        fread(buf,0,1);
        return buf[0];
    }

    public int readInt() {
        int[] buf = new int[1];
        fread(buf,0,1);
        return buf[0];
    }

    public long readLong() {
        long[] buf = new long[1];
        fread(buf,0,1);
        return buf[0];
    }

    public float readFloat() {
        float[] buf = new float[1];
        fread(buf,0,1);
        return buf[0];
    }

    public double readDouble() {
        double[] buf = new double[1];
        fread(buf,0,1);
        return buf[0];
    }

    public boolean readBoolean() {
        boolean[] buf = new boolean[1];
        fread(buf,0,1);
        return buf[0];
    }

    public char readChar() {
        char[] buf = new char[1];
        fread(buf,0,1);
        return buf[0];
    }

    /**
     * Reads bytes up to a zero byte, which is consumed and not returned, and maps each byte to the
     * char of the same unsigned value (0 to 255). A byte of -23 becomes (char)(-23 + 256) = 233.
     * Because readByte gives 0 at end of stream, an unterminated string also ends there.
     */
    public String readCString() {
        String st = "";
        byte v;
        for (;;) {
            v = readByte();
            if (v == 0) {
                break;
            }
            else if (v > 0) {
                st = st + String.valueOf((char)v);
            }
            else {
                st = st + String.valueOf((char)(v+256));
            }
        }
        return st;
    }

    /**
     * Reads up to LF (10), which is consumed but not returned. CR (13) is dropped wherever it
     * appears, so CRLF lines read the same as LF lines. It also stops after any byte once eof()
     * reports true, and a stream already at its end gives an empty string.
     */
    public String readLine() {
        String st = "";
        if (this.eof()) return st;
        byte v;
        for (;;) {
            v = readByte();
            if (v != 13) {
                if (v == 10) break;
                if (v >= 0) {
                    st = st + String.valueOf((char) v);
                } else {
                    st = st + String.valueOf((char) (v + 256));
                }
            }
            if (this.eof()) {
                break;
            }
        }
        return st;
    }

    /**
     * Works like readCString, but each char is two big-endian bytes read by readChar and the
     * string ends at a zero char. End of stream also ends it, because readChar then yields zero.
     */
    public String readCStringW() {
        String st = "";
        char v;
        for (;;) {
            v = readChar();
            if (v == 0) {
                break;
            }
            else {
                st = st + String.valueOf(v);
            }
        }
        return st;
    }

    /**
     * Two-byte counterpart of readLine: char 13 is dropped, char 10 ends the line without being
     * returned, and the loop also stops once eof() reports true.
     */
    public String readLineW() {
        String st = "";
        if (this.eof()) return st;
        char v;
        for (;;) {
            v = readChar();
            if (v != 13) {
                if (v == 10) break;
                st = st+String.valueOf(v);
            }
            if (eof()) {
                break;
            }
        }
        return st;
    }

    /**
     * The overloads without a size use the whole array length.
     */
    public int fread(byte[] buf) {
        return this.fread(buf,0,buf.length);
    }

    public int fread(short[] buf) {
        return this.fread(buf,0,buf.length);
    }

    public int fread(char[] buf) {
        return this.fread(buf,0,buf.length);
    }

    public int fread(int[] buf) {
        return this.fread(buf,0,buf.length);
    }

    public int fread(long[] buf) {
        return this.fread(buf,0,buf.length);
    }

    public int fread(float[] buf) {
        return this.fread(buf,0,buf.length);
    }

    public int fread(double[] buf) {
        return this.fread(buf,0,buf.length);
    }

    /**
     * Writes the whole array. Like every fwrite form, it needs a FILE opened for writing.
     */
    public void fwrite(byte[] buf) {
        fwrite(buf,0,buf.length);
    }

    public void fwrite(short[] buf) {
        fwrite(buf,0,buf.length);
    }

    public void fwrite(char[] buf) {
        fwrite(buf,0,buf.length);
    }

    public void fwrite(int[] buf) {
        fwrite(buf,0,buf.length);
    }

    public void fwrite(long[] buf) {
        fwrite(buf,0,buf.length);
    }

    public void fwrite(float[] buf) {
        fwrite(buf,0,buf.length);
    }

    public void fwrite(double[] buf) {
        fwrite(buf,0,buf.length);
    }

    /**
     * Writes size bytes from offset in one call, and a size of zero or less writes nothing. An
     * IOException is printed rather than thrown, so the caller gets no failure signal.
     */
    public void fwrite(byte[] buf, int offset, int size) {
        if (size > 0) {
            try {
                outHandle.write(buf,offset,size);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Typed writes mirror the typed reads: each element is encoded big-endian into a temporary
     * array, rl bytes apiece, and that array goes out in one byte write. A short 0x1234 becomes
     * bytes 0x12, 0x34, the layout fread(short[]) expects.
     */
    public void fwrite(short[] buf, int offset, int size) {
        int rl = 2;     // write length

        if (size > 0) {
            byte[] temp = new byte[size * rl];
            int s = 0;
            for (int i=0; i<size; i++) {
                ByteBuffer bb = ByteBuffer.wrap(temp, s, rl);
                bb.putShort(buf[i+offset]);
                s+=rl;
            }
            fwrite(temp,0,size * rl);
        }
    }

    public void fwrite(int[] buf, int offset, int size) {
        int rl = 4;     // write length
        if (size > 0) {
            byte[] temp = new byte[size * rl];
            int s = 0;
            for (int i=0; i<size; i++) {
                ByteBuffer bb = ByteBuffer.wrap(temp, s, rl);
                bb.putInt(buf[i+offset]);
                s+=rl;
            }
            fwrite(temp,0,size * rl);
        }
    }

    public void fwrite(long[] buf, int offset, int size) {
        int rl = 8;     // write length
        if (size > 0) {
            byte[] temp = new byte[size * rl];
            int s = 0;
            for (int i=0; i<size; i++) {
                ByteBuffer bb = ByteBuffer.wrap(temp, s, rl);
                bb.putLong(buf[i+offset]);
                s+=rl;
            }
            fwrite(temp,0,size * rl);
        }
    }

    public void fwrite(float[] buf, int offset, int size) {
        int rl = 4;     // write length
        if (size > 0) {
            byte[] temp = new byte[size * rl];
            int s = 0;
            for (int i=0; i<size; i++) {
                ByteBuffer bb = ByteBuffer.wrap(temp, s, rl);
                bb.putFloat(buf[i+offset]);
                s+=rl;
            }
            fwrite(temp,0,size * rl);
        }
    }

    public void fwrite(double[] buf, int offset, int size) {
        int rl = 8;     // write length
        if (size > 0) {
            byte[] temp = new byte[size * rl];
            int s = 0;
            for (int i=0; i<size; i++) {
                ByteBuffer bb = ByteBuffer.wrap(temp, s, rl);
                bb.putDouble(buf[i+offset]);
                s+=rl;
            }
            fwrite(temp,0,size * rl);
        }
    }

    public void fwrite(char[] buf, int offset, int size) {
        int rl = 2;     // write length
        if (size > 0) {
            byte[] temp = new byte[size * rl];
            int s = 0;
            for (int i=0; i<size; i++) {
                ByteBuffer bb = ByteBuffer.wrap(temp, s, rl);
                bb.putChar(buf[i+offset]);
                s+=rl;
            }
            fwrite(temp,0,size * rl);
        }
    }

    /**
     * Stores true as byte 1 and false as byte 0, the same form fread(boolean[]) and writeBoolean
     * use.
     */
    public void fwrite(boolean[] buf, int offset, int size) {
        if (size > 0) {
            byte[] temp = new byte[size];
            for (int i = 0; i < size; i++) {
                if (buf[i + offset]) {
                    temp[i] = 1;
                } else {
                    temp[i] = 0;
                }
            }
            fwrite(temp, 0, size);
        }
    }

    public void fwrite(byte[] buf, int size) {
        fwrite(buf,0,size);
    }

    public void fwrite(short[] buf, int size) {
        fwrite(buf,0,size);
    }

    public void fwrite(int[] buf, int size) {
        fwrite(buf,0,size);
    }

    public void fwrite(long[] buf, int size) {
        fwrite(buf,0,size);
    }

    public void fwrite(float[] buf, int size) {
        fwrite(buf,0,size);
    }

    public void fwrite(double[] buf, int size) {
        fwrite(buf,0,size);
    }

    public void fwrite(char[] buf, int size) {
        fwrite(buf,0,size);
    }

    public void fwrite(boolean[] buf, int size) {
        fwrite(buf,0,size);
    }

    /**
     * Each write overload hands off to the matching writeX chosen by the argument's static type,
     * so write(5) goes to writeInt and writes four bytes.
     */
    public void write(byte value) {
        writeByte(value);
    }

    public void write(short value) {
        writeShort(value);
    }

    public void write(int value) {
        writeInt(value);
    }

    public void write(long value) {
        writeLong(value);
    }

    public void write(float value) {
        writeFloat(value);
    }

    public void write(double value) {
        writeDouble(value);
    }

    public void write(char value) {
        writeChar(value);
    }

    public void write(boolean value) {
        writeBoolean(value);
    }

    /**
     * OutputStream.write(int) keeps only the low eight bits, so the byte value is written as it
     * is.
     */
    public void writeByte(byte value) {
        try {
            outHandle.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeShort(short value) {
        short[] temp = new short[1];
        temp[0] = value;
        fwrite(temp,0,1);
    }

    public void writeInt(int value) {
        int[] temp = new int[1];
        temp[0] = value;
        fwrite(temp,0,1);
    }

    public void writeLong(long value) {
        long[] temp = new long[1];
        temp[0] = value;
        fwrite(temp,0,1);
    }

    public void writeFloat(float value) {
        float[] temp = new float[1];
        temp[0] = value;
        fwrite(temp,0,1);
    }

    public void writeDouble(double value) {
        double[] temp = new double[1];
        temp[0] = value;
        fwrite(temp,0,1);
    }

    public void writeChar(char value) {
        char[] temp = new char[1];
        temp[0] = value;
        fwrite(temp,0,1);
    }

    public void writeBoolean(boolean value) {
        if (value) {
            writeByte((byte)1);
        }
        else {
            writeByte((byte)0);
        }
    }

    /**
     * Writes one byte per char plus a zero terminator, r + 1 bytes in all; an empty string writes
     * only the terminator. A char above 255 is lowered by 256 before the byte cast, and the cast
     * keeps the low eight bits either way: 'A' (65) gives 65, 233 gives the byte -23, and 321
     * gives 65. A char 0 inside st ends the string early when readCString reads it back.
     */
    public void writeCString(String st) {
        int r = st.length();
        if (r == 0) {
            writeByte((byte)0);
        }
        else {
            char[] s  = st.toCharArray();
            byte[] t = new byte[r+1];
            for (int i=0; i<r; i++) {
                int k = s[i];
                if (k > 255) {
                    k = k-256;
                }
                t[i] = (byte)(k);
            }
            t[r]=0;
            fwrite(t,0,r+1);
        }
    }

    /**
     * Writes each char as two big-endian bytes and then a zero char, so "hi" takes 6 bytes and an
     * empty string writes just two zero bytes.
     */
    public void writeCStringW(String st) {
        int r = st.length();
        if (r > 0) {
            char[] s = st.toCharArray();
            fwrite(s, 0, r);
        }
        writeChar((char)0);
    }


    /**
     * skip the given byte
     * @param byteToSkip    Number of byte to skip
     * @return  return the number byte actually skipped, return 0 if the file does not open for read
     */
    public int skip(int byteToSkip) {
        // The long from InputStream.skip is cast to int, and an IOException also leads to the 0
        // result.
        if (mode == OPENFILEMODE.OpenToRead) {
            try {
                return (int) inHandle.skip(byteToSkip);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns the stream's available() estimate in read mode, and 0 otherwise or when that call
     * throws.
     */
    public int available() {
        int i=0;
        switch (mode) {
            case OpenToRead:
                try {
                    i = this.inHandle.available();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return  i;
    }

    /**
     * Unset gives false and write mode gives true. Read mode gives true once available() reports
     * no bytes, which is what stops readLine and readLineW after the last byte.
     */
    public boolean eof() {
        boolean b=true;
        switch (mode) {
            case Unset:
                b = false;
                break;
            case OpenToRead:
                if (available() > 0) b = false;
                break;
            case OpenToWrite:
                b = true;
                break;
        }
        return b;
    }


    /**
     * Only forwards to Object.finalize and prints anything that throws; open handles are not
     * closed here, so fclose is what releases them.
     */
    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    //=============================================================================
    //==========================   Static members and functions ===================
    //=============================================================================

    public enum OPENFILEMODE
    {
        /**
         * Unset is the state of a new or closed FILE, and fopen returns null when asked for it.
         */
        Unset,
        OpenToRead,
        OpenToWrite
    }


    /**
     * Returns null when the stream could not be opened or openMode is Unset, so callers must check
     * the result. Otherwise mode is set only once the matching handle is non-null, which fclose
     * relies on. A read open needs an existing file, while a write open creates or replaces the
     * file.
     */
    public static FILE fopen(Context c, String fileName, OPENFILEMODE openMode) {
        FILE f = new FILE();
        if (openMode == OPENFILEMODE.OpenToRead) {
            f.inHandle = openFileToRead(c,fileName);
            if (f.inHandle == null) {
                f = null;
            }
            else f.mode = openMode;
        }
        else if (openMode == OPENFILEMODE.OpenToWrite) {
            f.outHandle = openFileToWrite(c,fileName);
            if (f.outHandle == null) {
                f = null;
            }
            else f.mode = openMode;
        }
        else {
            f.mode = OPENFILEMODE.Unset;
            f = null;
        }
        return f;

    }

    /**
     * Uses the static context and returns null until setContext has supplied one.
     */
    public static FILE fopen(String fileName, OPENFILEMODE openMode) {
        if (context == null) return null;
        return fopen(context, fileName, openMode);
    }


    /**
     * The Activity overloads pass the application context on, so they reach the same private files
     * directory as any other Context.
     */
    public static InputStream openFileToRead(Activity c, String fileName) {
        return openFileToRead(c.getApplicationContext(), fileName);
    }

    public static InputStream openFileToRead(String fileName) {
        return openFileToRead(context,fileName);
    }

    /**
     * Opens fileName in the app's private files directory. A missing file, or any other exception,
     * is logged under the tag FILE.openFileToRead and gives null instead of throwing.
     */
    public static InputStream openFileToRead(Context c, String fileName) {
        InputStream f = null;
        String error = "FILE.openFileToRead";

        try {
            f = c.openFileInput(fileName);
        }
        catch (FileNotFoundException fnf) {
            Log.e(error,"File not found: " + fnf.toString() );
        }
        catch (Exception ex) {
            Log.e(error,"Other failue");
        }
        return f;
    }

    /**
     * Passes on Context.deleteFile's result, which is false when nothing was deleted.
     */
    public static boolean delete(Context c, String fileName) {
        return c.deleteFile(fileName);
    }

    public static boolean delete(Activity c, String fileName) {
        return delete(c.getApplicationContext(),fileName);
    }

    public static boolean delete(String fileName) {
        return delete(context,fileName);
    }

    /**
     * Tests existence by opening the file and closing it at once, so any open failure counts as
     * absent. A close failure is printed, but the file still counts as present.
     */
    public static boolean fileExist(Context c, String fileName) {
        InputStream t = openFileToRead(c,fileName);
        boolean rv;
        if (t == null) {
            rv = false;
        }
        else {
            try {
                t.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            rv = true;
        }
        return rv;
    }

    public static boolean fileExist(Activity c, String fileName) {
        return fileExist(c.getApplicationContext(),fileName);
    }

    public static boolean fileExist(String fileName) {
        return fileExist(context,fileName);
    }


    public static OutputStream openFileToWrite(String fileName) {
        return openFileToWrite(context,fileName);
    }

    public static OutputStream openFileToWrite(Activity c, String fileName) {
        return openFileToWrite(c.getApplicationContext(), fileName);
    }

    /**
     * @param c Application context get by getApplicationContext
     * @param fileName file name in local folder
     * @return opened file
     */
    public static OutputStream openFileToWrite(Context c, String fileName) {
        // MODE_PRIVATE without MODE_APPEND replaces any earlier contents of the file. A failure is
        // logged and gives null.
        FileOutputStream obj = null;
        String error = "FILE.openFileToWrite";
        try {
            obj = c.openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e(error,"Can not open file");
        }
        return obj;
    }

}
