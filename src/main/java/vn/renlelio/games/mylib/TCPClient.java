/*
 * Wraps a blocking TCP socket and reads big-endian primitive values from it. connect resolves the
 * host, opens a socket with a timeout, and returns a ready client or null. aSynConnect does the
 * same on a new thread and reports progress through asynState, which callers poll with
 * getASynState. setSck binds a socket and caches both of its streams, and every recv method reads
 * from the cached input stream, so a bind must succeed before any read. Read errors are printed
 * and turned into 0 instead of being thrown.
 */
package vn.renlelio.games.mylib;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class TCPClient {
    /**
     * free before any attempt, connecting while the connect thread runs, then connected or closed.
     */
    public enum ASYNSTATE { free, connecting, connected, closed };
    private ASYNSTATE asynState = ASYNSTATE.free;
    private int asmode = 0;
    private Socket sck = null;
    private InputStream iS = null;
    private OutputStream oS = null;

    public TCPClient() { }

    /**
     * On failure to get either stream it clears sck, and iS as well if the output stream failed,
     * then returns false.
     */
    public boolean setSck(Socket sck) {
        boolean retval = true;
        this.sck = sck;
        try {
            this.iS = this.sck.getInputStream();
        } catch (IOException e) {
            this.sck = null;
            e.printStackTrace();
            return false;
        }
        try {
            this.oS = this.sck.getOutputStream();
        } catch (IOException e) {
            this.sck = null;
            this.iS = null;
            e.printStackTrace();
            retval = false;
        }
        return retval;
    }

    /**
     * Byte count readable without blocking, as given by InputStream.available; an IOException also
     * yields 0, so 0 does not tell an error from an empty buffer.
     */
    public int inByte() {
        int retval = 0;
        try {
            retval = this.iS.available();
        } catch (IOException e) {
            retval = 0;
            e.printStackTrace();
        }
        return retval;
    }

    public byte recvByte() {
        byte retval = 0;
        byte[] s = new byte[1];
        try {
            // At end of stream read returns -1 and leaves s[0] at 0, so 0 is returned.
            this.iS.read(s);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        retval = s[0];
        return retval;
    }

    public short recvShort() {
        short retval = 0;
        byte[] temp = new byte[2];
        try {
            // readFully blocks until both bytes arrive; ByteBuffer is big-endian by default, so
            // bytes 0x01 0x02 give 258.
            new DataInputStream(this.iS).readFully(temp);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        retval = ByteBuffer.wrap(temp, 0, 2).getShort();
        return retval;
    }

    public char recvChar() {
        char retval = 0;
        byte[] temp = new byte[2];
        try {
            new DataInputStream(this.iS).readFully(temp);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        // The two bytes are read as one big-endian UTF-16 code unit, e.g. 0x00 0x41 gives 'A'.
        retval = ByteBuffer.wrap(temp, 0, 2).getChar();
        return retval;
    }

    public int recvInt() {
        int retval = 0;
        byte[] temp = new byte[4];
        try {
            new DataInputStream(this.iS).readFully(temp);
            // For example, bytes 00 00 01 00 give 256.
            retval = ByteBuffer.wrap(temp, 0, 4).getInt();
        } catch (IOException e) {
            e.printStackTrace();
            retval = 0;
        }
        return retval;
    }

    public float recvFloat() {
        float retval;
        byte[] temp = new byte[4];
        try {
            new DataInputStream(this.iS).readFully(temp);
        } catch (IOException e) {
            e.printStackTrace();
            return 0f;
        }
        // The four bytes are taken as big-endian IEEE 754 single-precision bits.
        retval = ByteBuffer.wrap(temp, 0, 4).getFloat();
        return retval;
    }

    public long recvLong() {
        long retval = 0;
        byte[] temp = new byte[8];
        try {
            new DataInputStream(this.iS).readFully(temp);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        retval = ByteBuffer.wrap(temp, 0, 8).getLong();
        return retval;
    }

    public double recvDouble() {
        double retval;
        byte[] temp = new byte[8];
        try {
            new DataInputStream(this.iS).readFully(temp);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        retval = ByteBuffer.wrap(temp, 0, 8).getDouble();
        return retval;
    }

    public int recv(byte[] buffer, int offset, int count) {
        int retval = 0;
        try {
            // Returns the bytes actually read, which may be fewer than count, or -1 at end of
            // stream; an IOException gives 0.
            retval = this.iS.read(buffer, offset, count);
        } catch (IOException e) {
            e.printStackTrace();
            retval = 0;
        }
        return retval;
    }

    public ASYNSTATE getASynState() { return asynState; }

    /**
     * Returns at once; the state reads connecting until the thread ends.
     */
    public void aSynConnect (final String host, final int port, final int timeout) {
        asynState = ASYNSTATE.connecting;
        new Thread(new Runnable() {
            @Override
            public void run() {
                TCPClient c = connect(host, port, timeout);
                // connect has already bound the socket to c; setSck binds the same socket here so
                // that this object's streams can be used.
                if (c != null && setSck(c.sck)) asynState = ASYNSTATE.connected;
                else asynState = ASYNSTATE.closed;
            }
        }).start();
    }

    public static TCPClient connect (String host, int port, int timeout) {
        Socket s;
        TCPClient retval;

        SocketAddress address;
        try {
            // The host name is resolved here; a port out of range throws, which is caught and
            // gives null.
            address = new InetSocketAddress(host, port);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        s = new Socket();
        try {
            // The timeout is in milliseconds, and 0 means wait without limit.
            s.connect(address, timeout);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        retval = new TCPClient();
        if (retval.setSck(s) == false) retval = null;
        return retval;
    }

}
