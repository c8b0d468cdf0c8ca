/*
 * Common base class for the app's fragments; it adds nothing to Fragment.
 */
package com.bramerel.module;

import android.support.v4.app.Fragment;

public class BasicFragment extends Fragment {
}
