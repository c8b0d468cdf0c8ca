/*
 * Keeps one socket open to the quotation server on a background thread and sends bind commands
 * over it. connect() starts the loop; each pass publishes a new socket under the instance lock,
 * connects, sets the writer, posts a connected event, then blocks reading until the stream ends.
 * send() writes only while a writer exists, so lines sent while disconnected are dropped.
 * destroy() clears the thread and closes the current socket, which ends the blocking read so the
 * loop exits at its next check.
 */
package com.bramerel.ebec.quotation;

import com.bramerel.quotation.event.QuotationConnectEvent;
import com.blankj.utilcode.utils.LogUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.greenrobot.eventbus.EventBus;

/**
 * Connects to the setting "ebec.quotation.address" (host:port), again after each drop, until
 * destroy(). Binds are text lines.
 */
public class QuotationManager {

    public static final String QUOTATION_ADDRESS = "ebec.quotation.address";

    private static QuotationManager sInstance;
    /**
     * The running loop exits once this no longer refers to its own thread, so destroy() followed
     * by connect() retires the old loop and starts a new one.
     */
    private volatile Thread mThread;
    private Socket mSocket;
    /**
     * Null until the current socket has connected; close() uses this to tell a live connection
     * from a failed attempt.
     */
    private PrintWriter mWriter;

    public static synchronized QuotationManager getInstance() {
        if (sInstance == null) {
            sInstance = new QuotationManager();
        }
        return sInstance;
    }

    public synchronized void connect() {
        // Only one loop runs at a time; calling connect() while it runs does nothing.
        if (mThread == null) {
            mThread = new Thread() {
                @Override
                public void run() {
                    keepConnected(this);
                }
            };
            mThread.start();
        }
    }

    public void bindExchange(String exchange) {
        send("bindExchange " + exchange);
    }

    public void bindUserInfo(String accessToken) {
        send("bindUserInfo " + accessToken);
    }

    public synchronized void destroy() {
        mThread = null;
        close(mSocket);
    }

    private synchronized void send(String message) {
        if (mWriter != null) {
            mWriter.println(message);
        }
    }

    // true when the current connection was up
    private synchronized boolean close(Socket socket) {
        // A socket from a retired loop no longer matches mSocket and is left alone, so it posts no
        // disconnected event.
        if (socket == null || socket != mSocket) {
            return false;
        }
        // If the connect was refused the writer was never set, so this returns false and no
        // disconnected event follows.
        boolean connected = mWriter != null;
        try {
            socket.close();
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
        mSocket = null;
        mWriter = null;
        return connected;
    }

    private void keepConnected(Thread thread) {
        // Read once per loop, so a new setting applies only after destroy() and connect();
        // "localhost:8361" splits into host "localhost" and port 8361.
        String[] address = System.getProperty(QUOTATION_ADDRESS, "localhost:8361").split(":");
        while (true) {
            Socket socket = new Socket();
            // Publishing the socket under the lock means destroy() either sees and closes it, or
            // the loop sees the cleared thread and stops before connecting.
            synchronized (this) {
                if (mThread != thread) {
                    return;
                }
                mSocket = socket;
                mWriter = null;
            }
            try {
                socket.connect(new InetSocketAddress(address[0], Integer.parseInt(address[1])));
                synchronized (this) {
                    mWriter = new PrintWriter(socket.getOutputStream(), true);
                }
                EventBus.getDefault().post(new QuotationConnectEvent(true));
                while (socket.getInputStream().read() != -1) {
                    // until the server drops it
                }
            } catch (IOException e) {
                LogUtils.e(e.getMessage());
            }
            // After destroy() mSocket is already null, so this returns false and no disconnected
            // event is posted.
            if (close(socket)) {
                EventBus.getDefault().post(new QuotationConnectEvent(false));
            }
            try {
                // A refused or dropped connection is retried about once per second.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
