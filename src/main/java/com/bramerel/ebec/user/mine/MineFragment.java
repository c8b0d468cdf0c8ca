/*
 * Mine page, and base of its personal and enterprise variants, created with no arguments.
 */
package com.bramerel.ebec.user.mine;

import com.bramerel.module.BasicFragment;

public class MineFragment extends BasicFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }
}
