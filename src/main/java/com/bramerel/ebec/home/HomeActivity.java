/*
 * Hosts the main tabbed screen: a tab bar built from MenuType and a pager of five fragments whose
 * types depend on login state and user type. onCreate registers for events, connects the quotation
 * service, asks for phone and storage permissions and requests promotion data. Tabs and pages are
 * built only once the presenter reports back through onLoadPromotionsInfos or a failure callback.
 * Login, token and connection events swap the order and mine pages in place and rebind the access
 * token to the quotation service, and the back key needs two presses within two seconds to leave.
 */
package com.bramerel.ebec.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bramerel.basic.IPresenter;
import com.bramerel.ebec.empty.EmptyFragment;
import com.bramerel.ebec.home.index.HomeIndexFragment;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.rank.RankingFragment;
import com.bramerel.ebec.sdk.ApiFactory;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.ebec.user.mine.MineEnterpriseFragment;
import com.bramerel.ebec.user.mine.MineFragment;
import com.bramerel.ebec.user.mine.MinePersonalFragment;
import com.bramerel.ebec.user.status.NotAllowFragment;
import com.bramerel.ebec.widget.FragmentContainer;
import com.bramerel.model.PromotionsInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.model.event.OrderListTypeEvent;
import com.bramerel.model.event.RefreshTokenSuccessEvent;
import com.bramerel.model.event.SwitchFragmentEvent;
import com.bramerel.module.AppRouter;
import com.bramerel.module.BasicActivity;
import com.bramerel.module.BasicFragment;
import com.bramerel.module.ToastUtils;
import com.bramerel.order.list.IndexOrderFragment;
import com.bramerel.quotation.event.IQuotationConnectEvent;
import com.bramerel.quotation.event.QuotationConnectEvent;
import com.bramerel.sdk.Empty;
import com.bramerel.sdk.TokenEvent;
import com.bramerel.ui.AppUI;
import com.blankj.utilcode.utils.LogUtils;
import com.blankj.utilcode.utils.PhoneUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.rae.swift.session.SessionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = "/ebec/home")
public class HomeActivity extends BasicActivity implements OnTabSelectListener, IQuotationConnectEvent, HomeContract.View {

    @BindView(R2.id.tabLayout) CommonTabLayout mTabLayout;
    @BindView(R2.id.container) FragmentContainer mContainer;
    @BindView(R2.id.iv_promotions) ImageView mIvPromotions;
    /**
     * Tab entries and mFragmentList are filled in the same order as MenuType.values(), so an index
     * means the same page in the tab bar and the pager.
     */
    private ArrayList<CustomTabEntity> mTabEntities;
    /**
     * Last selected tab, used by revertFragment to reselect the same page after initView rebuilds
     * tabs and pager.
     */
    private CustomTabEntity mCurrentTab;
    private List<Fragment> mFragmentList;
    //用于存放各个模块的fragment
    Fragment mRankFragment;
    Fragment mIndexFragment;
    private Fragment mOrderFragment;
    private Fragment mMineFragment;
    private Fragment mEmptyFragment;
    HomeContract.Presenter mPresenter;
    PromotionsInfo mPromotionsInfo;
    /**
     * Set when the promotion button is clicked while logged out; the next successful promotion
     * load replays the click so the user lands on the promotion page after logging in.
     */
    private boolean isNextToGuess = false;

    public static final int PERMISSION_REQUEST_CODE_PHONE = 666;
    public static final int PERMISSION_REQUEST_CODE_STORAGE = 777;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        EventBus.getDefault().register(this);
        QuotationManager.getInstance().connect();

        mPresenter = inject(HomeContract.Presenter.class);

        // The storage request below is made only when phone access is already granted, because
        // otherwise the phone request already includes the storage permissions.
        boolean phoneGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        if (phoneGranted) {
            sendImei();
        } else {
            // With storage: a request made while another is open is dropped.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_PHONE);
        }
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //验证是否有读取存储的权限
        if (phoneGranted && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE_STORAGE);
        }
        // The result arrives at onLoadPromotionsInfos or one of the failure callbacks, and each of
        // them calls initView; until then no tabs or pages exist.
        mPresenter.getPromotionsInfos();
    }

    private void sendImei() {
        // Stays null if reading the IMEI throws; the exception is only logged and the empty check
        // below then skips the upload.
        String imei = null;
        try {
            imei = PhoneUtils.getIMEI();
        }catch (Exception e){
            LogUtils.e(e.getMessage());
        }

        if (!TextUtils.isEmpty(imei)){
            Call<Empty> call = ApiFactory.getInstance().getTokenApi().getPhoneImei(imei);
            // Sent asynchronously and never retried; both outcomes are only logged.
            call.enqueue(new Callback<Empty>() {
                @Override
                public void onResponse(Call<Empty> call, Response<Empty> response) {
                    LogUtils.e("发送Imei成功");
                }

                @Override
                public void onFailure(Call<Empty> call, Throwable t) {
                    LogUtils.e("发送Imei失败");
                }
            });
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        // Only the phone request is handled; the storage-only request needs no follow-up here.
        if (requestCode == PERMISSION_REQUEST_CODE_PHONE) {
            if (verifyPermissions(Manifest.permission.READ_PHONE_STATE, permissions, grantResults)) {
               sendImei();
            }
        }
    }

    /**
     * Returns true when the named permission appears in the result arrays with a granted result.
     * For example, permissions {READ_PHONE_STATE, READ_EXTERNAL_STORAGE} with results {DENIED,
     * GRANTED} give false for READ_PHONE_STATE. Empty arrays, as for an interrupted request, give
     * false.
     */
    private boolean verifyPermissions(String permission, String[] permissions, int[] grantResults){
        boolean verify = false;
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    verify = true;
                    break;
                }
            }
        }
        return verify;
    }


    @Override
    public IPresenter getBasicPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        QuotationManager.getInstance().destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Can run several times, once per promotion load, so both lists are cleared and refilled
     * instead of re-created; fragment instances survive because createFragments only builds
     * missing ones.
     */
    private void initView(PromotionsInfo promotionsInfo) {

        //tab导航栏
        if (mTabEntities == null) {
            mTabEntities = new ArrayList<>();
        } else {
            mTabEntities.clear();
        }
        //根据需求动态配置menu
        for (MenuType type : MenuType.values()) {
            mTabEntities.add(new TabEntity(type));
        }

        //设置tab entity
        mTabLayout.setTabData(mTabEntities);

        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        } else {
            mFragmentList.clear();
        }

        createFragments();
        //添加到列表
        mFragmentList.add(mIndexFragment);
        mFragmentList.add(mRankFragment);
        mFragmentList.add(mEmptyFragment);
        mFragmentList.add(mOrderFragment);
        mFragmentList.add(mMineFragment);
        //设置容器
        mContainer.setOffscreenPageLimit(MenuType.values().length - 1);
        // A fresh adapter is set on every rebuild, which starts the pager at its first page unless
        // revertFragment moves it back.
        mContainer.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        //绑定tab监听事件
        mTabLayout.setOnTabSelectListener(this);

        if (mCurrentTab != null) {
            revertFragment();
        }
    }

    /**
     * Finds the saved tab by title and selects it in both the tab bar and the pager; the five
     * MenuType titles are distinct, so at most one index matches.
     */
    private void revertFragment() {
        for (int i = 0; i < mTabEntities.size(); i++) {
            if (mCurrentTab.getTabTitle().equals(mTabEntities.get(i).getTabTitle())) {
                mTabLayout.setCurrentTab(i);
                mContainer.setCurrentItem(i, false);
            }
        }
    }

    /**
     * Each page is built only if its field is still null, so repeated calls keep existing
     * fragments; replacing the order or mine page goes through switchFragment instead.
     */
    private void createFragments() {
        if (mIndexFragment == null) {
            mIndexFragment = HomeIndexFragment.newInstance();
        }

        if (mRankFragment == null) {
            mRankFragment = RankingFragment.newInstance();
        }

        if (mOrderFragment == null) {
            mOrderFragment = createOrderFragment();
        }

        if (mMineFragment == null) {
            mMineFragment = createMineFragment();
        }

        if (mEmptyFragment == null) {
            mEmptyFragment = EmptyFragment.newInstance("","");
        }
    }

    @OnClick({R2.id.iv_promotions})
    public void onPromotionsClick(View view) {
        // Logged-out users go to login with request code 1024; onActivityResultOK also sets
        // isNextToGuess for that code, and the next promotion load then calls this method again.
        if (!SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(this, 1024);
            isNextToGuess = true;
        } else {
            // Nothing happens if the promotion data failed to load or carries no page URL.
            if (mPromotionsInfo != null && !TextUtils.isEmpty(mPromotionsInfo.getH5Url())) {
                AppRouter.routeToWeb(this, mPromotionsInfo.getH5Url());
            }

        }
    }

    @Override
    public void onTabSelect(int position) {
        mCurrentTab = mTabEntities.get(position);

        //非登录，未登录，路由到登录界面
        if (mFragmentList.get(position).equals(mOrderFragment) && !SessionManager.getDefault().isLogin()) {
            AppRouter.routeToLogin(this, 105);
            mTabLayout.setCurrentTab(mContainer.getCurrentItem());
        } else {
            mContainer.setCurrentItem(position, false);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    protected void onActivityResultOK(int requestCode, Intent data) {
        super.onActivityResultOK(requestCode, data);

        // Code 100 rebuilds the login-dependent pages, 105 completes the order-tab selection
        // blocked in onTabSelect, and 1024 marks the pending promotion click.
        if (requestCode == 100) {
            switchFragment();
        } else if (requestCode == 105) {
            int index = mFragmentList.indexOf(mOrderFragment);
            mContainer.setCurrentItem(index, false);
            mTabLayout.setCurrentTab(index);
        }else if (requestCode == 1024){
            isNextToGuess = true;
        }
    }

    /**
     * The order and mine fragments are replaced at the same indices because their type depends on
     * login state and user type. Before initView has set up mFragmentList and the adapter, there is
     * nothing to replace.
     */
    private void switchFragment() {
        if (mFragmentList == null) {
            return;
        }
        int orderPosition = mFragmentList.indexOf(mOrderFragment);
        // Removing and re-adding at the saved index keeps the page order. For example, with the
        // order page at index 3, removing it leaves four pages and the new fragment goes back into
        // index 3.
        mFragmentList.remove(mOrderFragment);
        mOrderFragment = createOrderFragment();
        mFragmentList.add(orderPosition, mOrderFragment);

        int minePosition = mFragmentList.indexOf(mMineFragment);
        mFragmentList.remove(mMineFragment);
        mMineFragment = createMineFragment();
        mFragmentList.add(minePosition, mMineFragment);


        // The adapter answers POSITION_NONE for every page, so this makes the pager recreate all
        // of them, including the new fragments.
        mContainer.getAdapter().notifyDataSetChanged();
    }

    private Fragment createOrderFragment() {
        BasicFragment fragment;

        if (!SessionManager.getDefault().isLogin()) {
            fragment = IndexOrderFragment.newInstance();
        } else {
            //登录
            UserInfo userInfo = SessionManager.getDefault().getUser();
            // User type 10 gets a placeholder page instead of the order list; every other
            // logged-in type and logged-out users get the order list.
            if (userInfo.getUserType() == 10) {
                //企业用户显示不可用界面
                fragment = NotAllowFragment.newInstance(null);
            } else {
                //个人用户可用
                fragment = IndexOrderFragment.newInstance();
            }
        }

        return fragment;
    }

    private MineFragment createMineFragment() {
        MineFragment fragment;

        if (!SessionManager.getDefault().isLogin()) {
            fragment = MineFragment.newInstance();
        } else {
            //登录
            UserInfo userInfo = SessionManager.getDefault().getUser();
            // Type 0 gets the personal page, type 10 the enterprise page, any other type the same
            // generic page as a logged-out user.
            switch (userInfo.getUserType()) {
                case 0:
                    fragment = MinePersonalFragment.newInstance();
                    break;
                case 10:
                    fragment = MineEnterpriseFragment.newInstance();
                    break;
                default:
                    fragment = MineFragment.newInstance();
                    break;
            }
        }

        return fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("homeActivity-onNewIntent",""+intent);
        if (intent.hasExtra("position")){
            int initPosition = intent.getIntExtra("position",0);
            mContainer.setCurrentItem(initPosition, false);
            mTabLayout.setCurrentTab(initPosition);
        }

        if (intent.hasExtra("orderType")){
            String orderType = intent.getStringExtra("orderType");
            // The order type is broadcast as an event; the pager then jumps to the first
            // IndexOrderFragment page and does not move when that slot holds NotAllowFragment.
            EventBus.getDefault().post(new OrderListTypeEvent(orderType));
            for (int i = 0; i < mFragmentList.size(); i++) {
                if (mFragmentList.get(i) instanceof IndexOrderFragment){
                    mContainer.setCurrentItem(i, false);
                    mTabLayout.setCurrentTab(i);
                    break;
                }
            }
        }
        if (intent.hasExtra("login")){
            AppRouter.routeToLogin(this);
        }
    }

    /**
     * Serves pages straight from mFragmentList, so the pager shows whatever the list holds at each
     * index.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            //force pages to be recreated on notifyDataSetChanged
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        //当前账号已登录或切换登录
        switchFragment();
        // Pages are swapped for every login event; the token is bound and promotions reloaded,
        // which rebuilds tabs and pager, only when both the event and the session report a login.
        if (event.isLogin() && SessionManager.getDefault().isLogin()) {
            TokenInfo tokenInfo = SessionManager.getDefault().getUserToken();
            QuotationManager.getInstance().bindUserInfo(tokenInfo.getAccessToken());
            mPresenter.getPromotionsInfos();
        }
    }

    @Subscribe
    public void onEvent(RefreshTokenSuccessEvent event) {
        //token刷新成功，自动重新登录行情
        if (SessionManager.getDefault().isLogin()) {
            TokenInfo tokenInfo = SessionManager.getDefault().getUserToken();
            QuotationManager.getInstance().bindUserInfo(tokenInfo.getAccessToken());
        }
    }

    @Subscribe
    public void onEvent(SwitchFragmentEvent event) {
        mContainer.setCurrentItem(event.position, false);
        mTabLayout.setCurrentTab(event.position);
    }

    /**
     * Runs on the main thread because it touches the loading dialog, a toast and the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TokenEvent event) {
        //清空缓存用户数据，跳转到登录注册
        LogUtils.e("收到登录超时指令", "清空缓存用户数据，跳转到用户登录界面");
        AppUI.dismiss();
        ToastUtils.failed(getContext(), "登录失效，请重新登录");
        //更新界面，路由到登录界面
        switchFragment();
        AppRouter.routeToMainByLogin(this);
    }

    @Subscribe
    @Override
    public void onEvent(QuotationConnectEvent event) {
        // On every connection the fixed exchange is bound first, then the access token when a user
        // is logged in, so a reconnect restores both.
        if (event.isConnected()) {
            //绑定指定交易所
            QuotationManager.getInstance().bindExchange("CB_HENAN");
        }

        if (event.isConnected() && SessionManager.getDefault().isLogin()) {
            TokenInfo tokenInfo = SessionManager.getDefault().getUserToken();
            QuotationManager.getInstance().bindUserInfo(tokenInfo.getAccessToken());
        }
    }

    @Override
    public void onLoadPromotionsInfos(PromotionsInfo result) {
        initView(result);
        mIvPromotions.setVisibility(View.VISIBLE);
        // Stored before the replayed click so onPromotionsClick sees the newly loaded URL; the
        // flag is cleared afterwards so the click is replayed once.
        mPromotionsInfo = result;
        if (isNextToGuess){
            onPromotionsClick(null);
            isNextToGuess = false;
        }
    }

    @Override
    public void onLoadPromotionsFailed() {
        // The promotion button is shown here too; if no data was loaded before, a click while
        // logged in does nothing.
        initView(null);
        mIvPromotions.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        AppUI.dismiss();
    }

    @Override
    public void showLoading() {
        AppUI.loading(this);
    }

    @Override
    public void onLoadEmptyPromotions() {
        onLoadPromotionsFailed();
    }

    @Override
    public void onBackPressed() {
        // The first press shows a hint and starts a two-second window; a second press inside it
        // cancels the timer and leaves.
        if (isTwiceClick) {
            stopDelay();
            super.onBackPressed();
        } else {
            com.blankj.utilcode.utils.ToastUtils.showShortToastSafe("再按一次退出");
            startDelay();
        }
    }

    private boolean isTwiceClick;
    private Disposable mFinishDisposable;

    private void stopDelay() {
        if (mFinishDisposable != null && !mFinishDisposable.isDisposed()) {
            mFinishDisposable.dispose();
            mFinishDisposable = null;
        }
    }

    private void startDelay() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Set as soon as the chain is subscribed, so the flag is already true when
                // onBackPressed returns.
                isTwiceClick = true;
                e.onNext(new Object());
            }
        }).delay(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so stopDelay can cancel the pending reset; a later first press replaces it.
                mFinishDisposable = d;
            }

            @Override
            public void onNext(Object o) {
                isTwiceClick = false;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
