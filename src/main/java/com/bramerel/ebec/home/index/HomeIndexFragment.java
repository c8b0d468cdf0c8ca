/*
 * First page of the home tabs, created by a factory with no arguments.
 */
package com.bramerel.ebec.home.index;

import com.bramerel.module.BasicFragment;

public class HomeIndexFragment extends BasicFragment {

    public static HomeIndexFragment newInstance() {
        return new HomeIndexFragment();
    }
}
