/*
 * Adapts one MenuType to the tab layout library's tab entity, giving its title and its selected
 * and unselected icon resources.
 */
package com.bramerel.ebec.home;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {

    private MenuType mType;

    public TabEntity(MenuType type) {
        mType = type;
    }

    @Override
    public String getTabTitle() {
        return mType.getTitle();
    }

    @Override
    public int getTabSelectedIcon() {
        return mType.getSelectResource();
    }

    @Override
    public int getTabUnselectedIcon() {
        return mType.getUnSelectResource();
    }
}
