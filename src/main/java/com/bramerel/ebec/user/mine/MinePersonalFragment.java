/*
 * Mine page for personal users, type 0 in the tests, created with no arguments.
 */
package com.bramerel.ebec.user.mine;

public class MinePersonalFragment extends MineFragment {

    public static MinePersonalFragment newInstance() {
        return new MinePersonalFragment();
    }
}
