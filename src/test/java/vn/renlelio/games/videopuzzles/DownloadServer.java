package vn.renlelio.games.videopuzzles;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The game's download server for the tests: serves stubs/downloads over 127.0.0.1 on a free port,
 * keeps the names asked for, and, when held, answers nothing until released.
 */
class DownloadServer implements AutoCloseable {
    static final Path FOLDER = Paths.get("stubs", "downloads");
    final List<String> requested = Collections.synchronizedList(new ArrayList<String>());
    final CountDownLatch release;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    DownloadServer(boolean held) throws IOException {
        release = new CountDownLatch(held ? 1 : 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
            requested.add(name);
            try {
                release.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Path file = FOLDER.resolve(name);
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        DownloadActivity.serverAddress = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        release.countDown();
        server.stop(0);
        executor.shutdownNow();
    }

    /** Puts the server's pictures of these names into app storage, as a finished download would. */
    static void store(Context context, String... names) throws IOException {
        for (String name : names)
            Files.copy(FOLDER.resolve(name), context.getFileStreamPath(name).toPath());
    }

    /** Runs the paused main looper, as the download's timer needs, until done or 20 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Ends the download threads that a test left running and lets the next screen start anew. */
    static void resetDownload() throws InterruptedException {
        DownloadActivity.finished = 1;
        if (DownloadActivity.linkThread != null)
            for (Thread t : DownloadActivity.linkThread)
                if (t != null) t.join(5000);
        DownloadActivity.linkThread = null;
        DownloadActivity.inited = 0;
    }
}
