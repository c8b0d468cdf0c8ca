/*
 * Page that shows one line of text: the message passed to newInstance, or the not_allow_default
 * string resource when that message is null.
 */
package com.bramerel.ebec.user.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.module.BasicFragment;
import com.bramerel.penguin.R;

public class NotAllowFragment extends BasicFragment {

    private static final String ARG_MESSAGE = "message";

    public static NotAllowFragment newInstance(String message) {
        NotAllowFragment fragment = new NotAllowFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the message survives the fragment being recreated.
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment was built through newInstance; the view is a bare TextView, which
        // callers may cast back to read the text.
        String message = getArguments().getString(ARG_MESSAGE);
        TextView textView = new TextView(inflater.getContext());
        textView.setText(message != null ? message : getString(R.string.not_allow_default));
        return textView;
    }
}
