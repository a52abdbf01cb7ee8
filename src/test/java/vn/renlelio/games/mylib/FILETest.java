/*
 * Checks FILE, a file wrapper in app storage. It covers typed binary values written big-endian and
 * read back, C-strings and lines, eof, available and skip on write and read handles, fileExist and
 * delete, and the cases where fopen gives null. All files live in the Robolectric application's
 * storage.
 */
package vn.renlelio.games.mylib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FILETest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // FILE keeps a static context, and the last test clears it, so each test sets it again.
        FILE.setContext(app);
    }

    private static FILE open(String name, FILE.OPENFILEMODE mode) {
        return FILE.fopen(name, mode);
    }

    @Test
    public void typedValuesRoundTripBigEndian() throws Exception {
        FILE w = open("values.bin", FILE.OPENFILEMODE.OpenToWrite);
        w.writeInt(258);
        w.write((short) -300);
        w.writeLong(1L << 40);
        w.writeFloat(1.5f);
        w.writeDouble(-2.25);
        w.writeChar('é');
        w.writeBoolean(true);
        w.writeByte((byte) -1);
        w.fwrite(new int[] {7, -8});
        w.fclose();
        byte[] bytes = Files.readAllBytes(app.getFileStreamPath("values.bin").toPath());
        // 258 is 0x00000102, so a big-endian int starts the file with the bytes 0, 0, 1, 2.
        assertArrayEquals(new byte[] {0, 0, 1, 2}, Arrays.copyOf(bytes, 4));

        FILE r = open("values.bin", FILE.OPENFILEMODE.OpenToRead);
        assertEquals(FILE.OPENFILEMODE.OpenToRead, r.getOpenedMode());
        assertEquals(258, r.readInt());
        assertEquals(-300, r.readShort());
        assertEquals(1L << 40, r.readLong());
        assertEquals(1.5f, r.readFloat(), 0);
        assertEquals(-2.25, r.readDouble(), 0);
        assertEquals('é', r.readChar());
        assertTrue(r.readBoolean());
        assertEquals(-1, r.readByte());
        int[] ints = new int[3];
        // only whole ints are stored: two are left
        assertEquals(2, r.fread(ints));
        // The third slot is not written, so it keeps its 0.
        assertArrayEquals(new int[] {7, -8, 0}, ints);
        // Once nothing is left, fread reports -1, not 0.
        assertEquals(-1, r.fread(ints));
        r.fclose();
        // fclose resets the handle's mode to Unset.
        assertEquals(FILE.OPENFILEMODE.Unset, r.getOpenedMode());
    }

    @Test
    public void cStringsAndLines() {
        FILE w = open("text.bin", FILE.OPENFILEMODE.OpenToWrite);
        w.writeCString("café");
        w.writeCStringW("Việt");
        // An empty C-string must read back as "" without eating the text that follows.
        w.writeCString("");
        w.fwrite("one\r\ntwo".getBytes());
        w.fclose();

        FILE r = open("text.bin", FILE.OPENFILEMODE.OpenToRead);
        assertEquals("café", r.readCString());
        assertEquals("Việt", r.readCStringW());
        assertEquals("", r.readCString());
        // readLine splits at "\r\n", and the last line still counts even with no line ending.
        assertEquals("one", r.readLine());
        assertEquals("two", r.readLine());
        assertTrue(r.eof());
        r.fclose();
    }

    @Test
    public void eofAvailableAndSkip() {
        FILE w = open("ten.bin", FILE.OPENFILEMODE.OpenToWrite);
        w.fwrite(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        // On a write handle, eof is true, available is 0 and skip moves nothing. After fclose, eof
        // is false.
        assertTrue(w.eof());
        assertEquals(0, w.available());
        assertEquals(0, w.skip(3));
        w.fclose();
        assertFalse(w.eof());

        FILE r = open("ten.bin", FILE.OPENFILEMODE.OpenToRead);
        assertEquals(10, r.available());
        // Skipping 4 of the 10 bytes leaves byte value 4 next. The 8-byte fread then gets only the
        // 5 remaining bytes, values 5 to 9.
        assertEquals(4, r.skip(4));
        assertEquals(4, r.readByte());
        assertFalse(r.eof());
        byte[] rest = new byte[8];
        assertEquals(5, r.fread(rest));
        assertEquals(9, rest[4]);
        assertTrue(r.eof());
        // reading at the end gives 0
        assertEquals(0, r.readInt());
        r.fclose();
    }

    @Test
    public void fileExistAndDelete() {
        // Opening to write and closing at once creates an empty file.
        open("gone.bin", FILE.OPENFILEMODE.OpenToWrite).fclose();
        assertTrue(FILE.fileExist("gone.bin"));
        assertTrue(FILE.delete("gone.bin"));
        assertFalse(FILE.fileExist("gone.bin"));
        // A second delete of the same name fails.
        assertFalse(FILE.delete("gone.bin"));
    }

    @Test
    public void fopenGivesNullForAMissingFileOrNoContext() {
        assertNull(open("missing.bin", FILE.OPENFILEMODE.OpenToRead));
        // Unset mode gives null.
        assertNull(open("any.bin", FILE.OPENFILEMODE.Unset));
        FILE.context = null;
        // Without a context, even a write open fails.
        assertNull(open("any.bin", FILE.OPENFILEMODE.OpenToWrite));
    }
}
