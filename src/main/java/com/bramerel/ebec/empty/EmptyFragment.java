package com.bramerel.ebec.empty;

import com.bramerel.module.BasicFragment;

/**
 * The page behind the middle tab, which the promotions icon covers.
 */
public class EmptyFragment extends BasicFragment {

    public static EmptyFragment newInstance(String param1, String param2) {
        return new EmptyFragment();
    }
}
