/*
 * Adds nothing to BasicFragment; newInstance returns a fresh instance without arguments.
 */
package com.bramerel.ebec.rank;

import com.bramerel.module.BasicFragment;

public class RankingFragment extends BasicFragment {

    public static RankingFragment newInstance() {
        return new RankingFragment();
    }
}
