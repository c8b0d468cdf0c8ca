/*
 * Order list page showing the latest order type received on the event bus. It registers in
 * onCreate and unregisters in onDestroy, so it hears events for its whole life, including while
 * its view does not exist. The type is kept in a field, so a type received before the view exists
 * appears once onCreateView builds it.
 */
package com.bramerel.order.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.model.event.OrderListTypeEvent;
import com.bramerel.module.BasicFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexOrderFragment extends BasicFragment {

    private String mOrderType;

    public static IndexOrderFragment newInstance() {
        return new IndexOrderFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView typeView = new TextView(inflater.getContext());
        typeView.setText(mOrderType);
        return typeView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderListTypeEvent event) {
        mOrderType = event.getOrderType();
        if (getView() != null) {
            ((TextView) getView()).setText(mOrderType);
        }
    }
}
