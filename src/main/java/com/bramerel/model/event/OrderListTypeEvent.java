/*
 * Event carrying an order type, which the order list page shows when it arrives.
 */
package com.bramerel.model.event;

public class OrderListTypeEvent {

    private String orderType;

    public OrderListTypeEvent(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }
}
