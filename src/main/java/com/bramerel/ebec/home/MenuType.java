/*
 * Lists the five bottom tabs in display order with each tab's title and its selected and
 * unselected icons; HomeActivity builds its tab bar from values() and fills its page list in this
 * same order.
 */
package com.bramerel.ebec.home;

/**
 * tab menu
 */

public enum MenuType {

    HOME("首页", R.mipmap.icon_home_select, R.mipmap.icon_home_unselect),
    RANKING("排行榜", R.mipmap.icon_range_select, R.mipmap.icon_range_unselect),
    /**
     * The middle slot has an empty title and uses the same icon for both states.
     */
    EMPTY("", R.drawable.icon_guess, R.drawable.icon_guess),
    ORDER("订单", R.mipmap.icon_order_select, R.mipmap.icon_order_unselect),
    ME("我的", R.mipmap.icon_me_select, R.mipmap.icon_me_unselect);

    private String title;
    private int selectResource;
    private int unSelectResource;

    MenuType(String title, int selectResource, int unSelectResource) {
        this.title = title;
        this.selectResource = selectResource;
        this.unSelectResource = unSelectResource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSelectResource() {
        return selectResource;
    }


    public int getUnSelectResource() {
        return unSelectResource;
    }

}
