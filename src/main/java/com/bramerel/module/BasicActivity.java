/*
 * Base activity for screens: it binds annotated views once a layout is set, builds a screen's
 * presenter by naming convention, and forwards only successful activity results to a hook that
 * subclasses override.
 */
package com.bramerel.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bramerel.basic.IPresenter;

public abstract class BasicActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    public abstract IPresenter getBasicPresenter();

    // XContract.Presenter is implemented by XPresenterImpl(XContract.View)
    protected <T> T inject(Class<T> presenterClass) {
        // presenterClass must be a nested member of a contract type; a top-level class has no
        // enclosing class.
        Class<?> contract = presenterClass.getEnclosingClass();
        // Example: for HomeContract.Presenter, the name ending in home.HomeContract drops its
        // Contract suffix and gains Presenter and Impl, giving home.HomePresenterImpl.
        String name = contract.getName().replaceAll("Contract$", "") + presenterClass.getSimpleName() + "Impl";
        try {
            Class<?> viewClass = Class.forName(contract.getName() + "$View");
            // The presenter's public constructor takes the contract's View and receives this
            // activity, so the activity must implement that View.
            return presenterClass.cast(Class.forName(name).getConstructor(viewClass).newInstance(this));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No presenter " + name, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled and other result codes stop here.
        if (resultCode == Activity.RESULT_OK) {
            onActivityResultOK(requestCode, data);
        }
    }

    protected void onActivityResultOK(int requestCode, Intent data) {
    }

    public Context getContext() {
        return this;
    }
}
