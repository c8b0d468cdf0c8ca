/*
 * Shows a full-screen, three-page image pager; tapping the last page records in preferences that
 * the guide has been seen and routes to the main screen. onCreate sets up the window and layout,
 * then initView fills mViewList with one inflated view per drawable in mResources. The inner
 * adapter pages over that list and loads mResources[position] into the view at the same index, so
 * the two collections must stay the same length and order.
 */
package com.bramerel.ebec.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.GlideApp;
import com.bramerel.penguin.R;
import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/guide/index")
public class GuideActivity extends BasicActivity implements View.OnClickListener {

    @BindView(R.id.view_pager) ViewPager mViewPager;
    List<View> mViewList;
    int[] mResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so this and the
        // fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        initView();
    }

    private void initView() {
        mResources = new int[3];
        mResources[0] = R.mipmap.bg_launcher1;
        mResources[1] = R.mipmap.bg_launcher2;
        mResources[2] = R.mipmap.bg_launcher3;

        mViewList = new ArrayList<>();
        for (int i = 0; i < mResources.length; i++) {
            // Passing the pager as parent with attachToRoot false gives the view the pager's
            // layout params without adding it; the adapter adds and removes it later.
            View view = LayoutInflater.from(this).inflate(R.layout.item_guide_image, mViewPager, false);
            mViewList.add(view);
            // Only the last page gets a click listener, so the guide can be left only from its
            // final image.
            if (i == mResources.length - 1) {
                view.setOnClickListener(this);
            }
        }

        mViewPager.setAdapter(new ViewPagerAdapter());

    }

    @Override
    public IPresenter getBasicPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The preference file is keyed by the current version name, so the flag is stored per app
        // version.
        SPUtils spUtils = new SPUtils(AppUtils.getAppVersionName(this));
        spUtils.putBoolean("GUIDE", true);
        AppRouter.routeToMain(this);
        finish();
    }

    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView itemView = (ImageView) mViewList.get(position);
            GlideApp.with(itemView).load(mResources[position]).fitCenter().into(itemView);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(mViewList.get(position));
        }
    }
}
