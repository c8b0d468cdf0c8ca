/*
 * Mine page for enterprise users, type 10 in the tests, created with no arguments.
 */
package com.bramerel.ebec.user.mine;

public class MineEnterpriseFragment extends MineFragment {

    public static MineEnterpriseFragment newInstance() {
        return new MineEnterpriseFragment();
    }
}
