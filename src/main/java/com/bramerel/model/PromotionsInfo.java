/*
 * One promotion from the promotions endpoint; Gson fills h5Url, the page opened when the promotion
 * is tapped.
 */
package com.bramerel.model;

public class PromotionsInfo {

    private String h5Url;

    public String getH5Url() {
        return h5Url;
    }
}
