package com.bramerel.quotation.event;

/**
 * Implemented by whoever acts on the quotation connection's state.
 */
public interface IQuotationConnectEvent {

    void onEvent(QuotationConnectEvent event);
}
