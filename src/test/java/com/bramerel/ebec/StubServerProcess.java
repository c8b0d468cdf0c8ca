package com.bramerel.ebec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.sdk.ApiFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs stubs/server/StubServer.java once for the whole run, on free ports, points the app's
 * settings at it and keeps the lines it prints.
 */
public class StubServerProcess {

    public static final BlockingQueue<String> sLines = new LinkedBlockingQueue<>();
    public static boolean sEcho;
    private static Process sProcess;
    private static String[] sCommand;

    public static synchronized void start() throws IOException {
        if (sProcess == null) {
            File promotions = File.createTempFile("promotions", ".json");
            promotions.deleteOnExit();
            sCommand = new String[]{System.getProperty("java.home") + "/bin/java", "stubs/server/StubServer.java",
                    promotions.getPath(), freePort(), freePort()};
            setPromotions(new String(Files.readAllBytes(Paths.get("stubs/server/promotions.json")), "UTF-8"));
            restart();
            Runtime.getRuntime().addShutdownHook(new Thread() {
                @Override
                public void run() {
                    sProcess.destroy();
                }
            });
        }
        System.setProperty(ApiFactory.API_URL, "http://localhost:" + sCommand[3] + "/");
        System.setProperty(QuotationManager.QUOTATION_ADDRESS, "localhost:" + sCommand[4]);
    }

    /**
     * (Re)starts the server on the same ports: every connection to the old one drops.
     */
    public static synchronized void restart() throws IOException {
        if (sProcess != null) {
            sProcess.destroy();
        }
        final Process process = new ProcessBuilder(sCommand).redirectErrorStream(true).start();
        final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        if (!String.valueOf(reader.readLine()).startsWith("api ")) {
            throw new IOException("the stubs/ server did not start");
        }
        sProcess = process;
        new Thread() {
            @Override
            public void run() {
                try {
                    for (String line; (line = reader.readLine()) != null; sLines.add(line)) {
                        if (sEcho) {
                            System.out.println("stubs/ server: " + line);
                        }
                    }
                } catch (IOException stopped) {
                    process.destroy();
                }
            }
        }.start();
    }

    /**
     * What GET /promotions answers; null removes the file, so the server answers an error status.
     */
    public static void setPromotions(String json) throws IOException {
        if (json == null) {
            new File(sCommand[2]).delete();
        } else {
            Files.write(Paths.get(sCommand[2]), json.getBytes("UTF-8"));
        }
    }

    /**
     * Runs the main looper until the server prints the line (ten seconds at most).
     */
    public static void await(final String line) {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return sLines.remove(line);
            }
        });
    }

    /**
     * Runs the main looper until the condition holds, for answers that come from other threads.
     */
    public static void idleUntil(Condition condition) {
        for (long deadline = System.currentTimeMillis() + 10000; !condition.holds(); ) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public interface Condition {
        boolean holds();
    }

    private static String freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return String.valueOf(socket.getLocalPort());
    }
}
