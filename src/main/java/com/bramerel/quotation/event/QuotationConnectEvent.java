/*
 * Connection change posted by QuotationManager: true after a socket connects, false after a
 * connected socket closes.
 */
package com.bramerel.quotation.event;

public class QuotationConnectEvent {

    private boolean isConnected;

    public QuotationConnectEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isConnected() {
        return isConnected;
    }
}
