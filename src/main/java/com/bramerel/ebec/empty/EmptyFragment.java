/*
 * A placeholder page with no view logic; its factory ignores both parameters and sets no
 * arguments.
 */
package com.bramerel.ebec.empty;

import com.bramerel.module.BasicFragment;

public class EmptyFragment extends BasicFragment {

    public static EmptyFragment newInstance(String param1, String param2) {
        return new EmptyFragment();
    }
}
