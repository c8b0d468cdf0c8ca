package com.bramerel.ebec.user.mine;

import com.bramerel.module.BasicFragment;

/**
 * The "mine" page of a user who is logged out or of no known type.
 */
public class MineFragment extends BasicFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }
}
