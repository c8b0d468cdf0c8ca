/*
 * Handler for quotation connection events, for classes that subscribe to them.
 */
package com.bramerel.quotation.event;

public interface IQuotationConnectEvent {

    void onEvent(QuotationConnectEvent event);
}
