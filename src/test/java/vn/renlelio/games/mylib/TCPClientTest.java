/*
 * Checks TCPClient with plain JUnit over real loopback sockets. A helper thread accepts one client
 * and writes with DataOutputStream, which is big-endian. The tests cover typed reads, a value
 * split over two sends, a refused connect, and the state an async connect ends in.
 */
package vn.renlelio.games.mylib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.locks.LockSupport;

public class TCPClientTest {
    /** Accepts one client on 127.0.0.1 and sends it what send writes. */
    private static Thread serve(ServerSocket server, IOConsumer send) {
        Thread t = new Thread(() -> {
            try (Socket s = server.accept(); DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
                send.accept(out);
            } catch (IOException e) {
                // The IOException is rethrown unchecked and ends only this server thread.
                throw new UncheckedIOException(e);
            }
        });
        t.start();
        return t;
    }

    private interface IOConsumer {
        void accept(DataOutputStream out) throws IOException;
    }

    private static int freePort() throws IOException {
        // Binding port 0 picks a free port. The socket closes on return, so a connect to that port
        // is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    private static TCPClient.ASYNSTATE endState(TCPClient client) throws InterruptedException {
        // Polls at most 200 times 10 ms, about 2 s, while the state is still connecting.
        for (int i = 0; i < 200 && client.getASynState() == TCPClient.ASYNSTATE.connecting; i++) Thread.sleep(10);
        return client.getASynState();
    }

    @Test
    public void receivesEachTypedValueBigEndian() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread sender = serve(server, out -> {
                out.writeByte(-5);
                out.writeShort(-300);
                out.writeChar('é');
                out.writeInt(258);
                out.writeFloat(1.5f);
                out.writeLong(1L << 40);
                out.writeDouble(-2.25);
                out.write(new byte[] {7, 8, 9});
            });
            TCPClient client = TCPClient.connect("127.0.0.1", server.getLocalPort(), 2000);
            assertNotNull(client);
            // Joining the sender ensures all bytes have arrived before inByte counts them.
            sender.join();

            // 1 + 2 + 2 + 4 + 4 + 8 + 8 + 3 = 32 bytes are waiting.
            assertEquals(32, client.inByte());
            assertEquals(-5, client.recvByte());
            assertEquals(-300, client.recvShort());
            assertEquals('é', client.recvChar());
            assertEquals(258, client.recvInt());
            assertEquals(1.5f, client.recvFloat(), 0);
            assertEquals(1L << 40, client.recvLong());
            assertEquals(-2.25, client.recvDouble(), 0);
            byte[] rest = new byte[4];
            assertEquals(3, client.recv(rest, 1, 3));
            // recv fills from offset 1, so rest[0] keeps its 0.
            assertArrayEquals(new byte[] {0, 7, 8, 9}, rest);
        }
    }

    @Test
    public void aValueSentInTwoPartsIsReadWhole() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            serve(server, out -> {
                out.writeInt(1);
                // The 300 ms pause between the two ints makes the 8 bytes arrive in separate
                // parts.
                LockSupport.parkNanos(300_000_000L);
                out.writeInt(2);
            });
            TCPClient client = TCPClient.connect("127.0.0.1", server.getLocalPort(), 2000);
            // recvLong must wait for all 8 bytes: high int 1 and low int 2 give (1 << 32) + 2.
            assertEquals((1L << 32) + 2, client.recvLong());
        }
    }

    @Test
    public void connectWithNoServerGivesNull() throws Exception {
        assertNull(TCPClient.connect("127.0.0.1", freePort(), 1000));
    }

    @Test
    public void aSynConnectEndsConnectedOrClosed() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread sender = serve(server, out -> out.writeInt(42));
            TCPClient client = new TCPClient();
            client.aSynConnect("127.0.0.1", server.getLocalPort(), 2000);
            // Right after the call, the state is already connecting or connected.
            assertNotEquals(TCPClient.ASYNSTATE.free, client.getASynState());
            assertEquals(TCPClient.ASYNSTATE.connected, endState(client));
            sender.join();
            assertEquals(42, client.recvInt());
        }

        TCPClient client = new TCPClient();
        client.aSynConnect("127.0.0.1", freePort(), 1000);
        // With no listener, the async connect ends closed.
        assertEquals(TCPClient.ASYNSTATE.closed, endState(client));
    }
}
