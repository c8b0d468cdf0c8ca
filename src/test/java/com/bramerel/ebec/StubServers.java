/*
 * Test helper that starts the stub server on a background thread the first time, waits for its
 * listening line, then on every call resets the promotions answer and sets the API URL and
 * quotation address properties. The wait helpers poll a condition while running the Robolectric
 * main looper, failing after ten seconds.
 */
package com.bramerel.ebec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.sdk.ApiFactory;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.StubServer;

// Runs the stubs/ server once, on free ports, and points the app's settings at it
public class StubServers {

    private static String[] sArgs;

    public static synchronized void start() throws Exception {
        if (sArgs == null) {
            File promotions = File.createTempFile("promotions", ".json");
            promotions.deleteOnExit();
            // The promotions file path, the HTTP port and the quotation port; a non-null array
            // also marks the server as started.
            sArgs = new String[]{promotions.getPath(), freePort(), freePort()};
            new Thread() {
                @Override
                public void run() {
                    try {
                        StubServer.main(sArgs);
                    } catch (Exception e) {
                        // Rethrowing here fails only this thread, so a server that never starts
                        // shows up as the await timeout.
                        throw new IllegalStateException(e);
                    }
                }
            }.start();
            await("listening on " + sArgs[1] + " and " + sArgs[2]);
        }
        setPromotions("");
        System.setProperty(ApiFactory.API_URL, "http://localhost:" + sArgs[1] + "/");
        System.setProperty(QuotationManager.QUOTATION_ADDRESS, "localhost:" + sArgs[2]);
    }

    // What GET /promotions answers: "" stubs/server/promotions.json, null an error status
    public static void setPromotions(String json) throws Exception {
        // Deleting first means a null answer leaves no file behind.
        new File(sArgs[0]).delete();
        if (json != null) {
            Files.write(Paths.get(sArgs[0]), json.isEmpty() ? Files.readAllBytes(Paths.get("stubs/server/promotions.json")) : json.getBytes());
        }
    }

    public static void await(final String line) {
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                // Removing the line consumes it, so a second await for the same text needs a
                // second copy from the server.
                return StubServer.RECEIVED.remove(line);
            }
        });
    }

    public static void idleUntil(Condition condition) {
        // Example: a condition that never holds fails after about ten seconds, at most around 500
        // rounds of idling and 20 ms sleeps.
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

    private static String freePort() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket releases it for the stub
        // server.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        return String.valueOf(socket.getLocalPort());
    }
}
