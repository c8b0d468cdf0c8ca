/*
 * Exercises the home screen against the stub server: promotions loading, tabs and pages, login and
 * results, events, new intents, the IMEI upload and the quotation socket. Before each test the
 * server's received lines are cleared and the session has no user; most tests open home through
 * setup and wait until the promotions image shows. Helpers read the current page class from the
 * pager's adapter, click tab views directly and read started intents from the activity's shadow.
 */
package com.bramerel.ebec.home;

import static com.bramerel.ebec.StubServers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.RECEIVED;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.ebec.StubServers;
import com.bramerel.ebec.quotation.QuotationManager;
import com.bramerel.ebec.sdk.TokenInfo;
import com.bramerel.model.UserInfo;
import com.bramerel.model.event.LoginEvent;
import com.bramerel.model.event.RefreshTokenSuccessEvent;
import com.bramerel.model.event.SwitchFragmentEvent;
import com.bramerel.sdk.TokenEvent;
import com.bramerel.user.login.LoginActivity;
import com.rae.swift.session.SessionManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The URL the default promotions file gives for its first promotion.
     */
    private static final String H5_URL = "http://localhost:8360/promotion.html";
    private ActivityController<HomeActivity> mController;
    private HomeActivity mHome;

    @Before
    public void setUp() throws Exception {
        // Also resets the promotions answer to the default file and points the API and quotation
        // settings at the server.
        StubServers.start();
        RECEIVED.clear();
        SessionManager.getDefault().setUser(null);
        // The device id the IMEI test expects to reach the server.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860001");
    }

    @After
    public void tearDown() {
        // Skips an activity a test already tore down, so calling this inside a test and again
        // after it is harmless.
        if (mHome != null && !mHome.isDestroyed()) {
            mHome.hideLoading();
            mController.pause().stop().destroy();
        }
    }

    private void open() {
        mController = Robolectric.buildActivity(HomeActivity.class).setup();
        mHome = mController.get();
        loaded();
    }

    private void loaded() {
        StubServers.idleUntil(new StubServers.Condition() {
            @Override
            public boolean holds() {
                // The image shows once loading has finished, whether the answer was a promotion,
                // an empty list or an error.
                return mHome.mIvPromotions.getVisibility() == View.VISIBLE;
            }
        });
        // Drops intents started during loading, so later checks see only those the test causes.
        shadowOf(mHome).clearNextStartedActivities();
    }

    private void login(int userType) {
        session(userType);
        EventBus.getDefault().post(new LoginEvent(true));
    }

    /**
     * Sets the user and token without posting a login event; login() adds the event.
     */
    private void session(int userType) {
        UserInfo user = new UserInfo();
        user.setUserType(userType);
        TokenInfo token = new TokenInfo();
        // Type 10 gives token10, the text later expected in the quotation bind lines.
        token.setAccessToken("token" + userType);
        SessionManager.getDefault().setUser(user);
        SessionManager.getDefault().setUserToken(token);
    }

    private Fragment fragment(int position) {
        // Runs pending main-thread work, such as rebuilt pages, before asking the adapter for a
        // page.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentStatePagerAdapter) mHome.mContainer.getAdapter()).getItem(position);
    }

    private String page(int position) {
        return fragment(position).getClass().getSimpleName();
    }

    /**
     * The tab layout's first child holds one view per tab.
     */
    private void clickTab(int position) {
        ((ViewGroup) mHome.mTabLayout.getChildAt(0)).getChildAt(position).performClick();
    }

    private void assertOnTab(int position) {
        assertEquals(position, mHome.mContainer.getCurrentItem());
        assertEquals(position, mHome.mTabLayout.getCurrentTab());
    }

    private String nextStarted() {
        Intent intent = shadowOf(mHome).getNextStartedActivity();
        // Explicit intents give a class name; the ACTION_VIEW intent for a promotion gives its
        // URL.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void aPromotionAnEmptyOrAFailedAnswerEachBuildTheFiveTabsAndPages() throws Exception {
        // Expected page classes for tabs 0 to 4 while logged out.
        String[] pages = {"HomeIndexFragment", "RankingFragment", "EmptyFragment", "IndexOrderFragment", "MineFragment"};
        // null makes the server answer with an error, [] is an empty list and "" the default file;
        // each must still build all five tabs and hide the loading dialog.
        for (String answer : new String[]{null, "[]", ""}) {
            tearDown();
            StubServers.setPromotions(answer);
            open();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            for (int i = 0; i < 5; i++) {
                assertEquals(MenuType.values()[i].getTitle(), mHome.mTabLayout.getTitleView(i).getText().toString());
                assertEquals(pages[i], page(i));
            }
        }
        // The last round used the default file, so home keeps its first promotion.
        assertEquals(H5_URL, mHome.mPromotionsInfo.getH5Url());
    }

    @Test
    public void imeiIsSentOnlyWhileThePermissionIsHeld() throws Exception {
        open();
        // Home asks for three permissions at start.
        assertEquals(3, shadowOf(mHome).getLastRequestedPermission().requestedPermissions.length);
        // An empty result comes first, while the phone permission is not yet granted.
        mHome.onRequestPermissionsResult(HomeActivity.PERMISSION_REQUEST_CODE_PHONE, new String[0], new int[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        mHome.onRequestPermissionsResult(HomeActivity.PERMISSION_REQUEST_CODE_PHONE, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        // Once granted, the result sends the IMEI, which the server records as this line.
        await("imei 860001");
        tearDown();
        // Reopening with the permission already held sends it again at start.
        open();
        await("imei 860001");
        // The 300 ms wait catches a duplicate: the line must be sent only once for this open.
        Thread.sleep(300);
        assertFalse(RECEIVED.contains("imei 860001"));
    }

    @Test
    public void tabsShowTheirPageAndTheOrderTabAsksLoggedOutUsersToLogIn() {
        open();
        clickTab(1);
        assertOnTab(1);
        // Logged out, the order tab does not switch; it starts login for a result with request
        // code 105 instead.
        clickTab(3);
        assertOnTab(1);
        assertEquals(105, shadowOf(mHome).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backLeavesOnlyWhenPressedTwice() {
        open();
        // The first press only shows a toast; the second finishes the activity.
        mHome.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(mHome.isFinishing());
        mHome.onBackPressed();
        assertTrue(mHome.isFinishing());
    }

    @Test
    public void promotionOpensAfterLoginOrAtOnceWhenLoggedIn() {
        open();
        // Logged out, tapping the promotion starts login for a result with request code 1024.
        mHome.mIvPromotions.performClick();
        ShadowActivity.IntentForResult request = shadowOf(mHome).getNextStartedActivityForResult();
        assertEquals(1024, request.requestCode);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        login(0);
        // An OK result after login makes home open the promotion URL; idling waits until that
        // start appears.
        shadowOf(mHome).receiveResult(request.intent, Activity.RESULT_OK, null);
        StubServers.idleUntil(new StubServers.Condition() {
            @Override
            public boolean holds() {
                return shadowOf(mHome).peekNextStartedActivity() != null;
            }
        });
        assertEquals(H5_URL, nextStarted());
        // Now logged in, a tap opens the URL at once.
        mHome.mIvPromotions.performClick();
        assertEquals(H5_URL, nextStarted());
    }

    @Test
    public void resultsShowTheOrderPageOrRebuildThePages() {
        open();
        clickTab(3);
        Intent login = shadowOf(mHome).getNextStartedActivityForResult().intent;
        // session() posts no login event, so only the results below change what home shows.
        session(10);
        // An OK result for the order tab's login request selects tab 3.
        shadowOf(mHome).receiveResult(login, Activity.RESULT_OK, null);
        assertOnTab(3);
        // An OK result for request code 100 rebuilds the pages by user type, so type 10 gets the
        // not-allowed and enterprise pages.
        mHome.startActivityForResult(login, 100);
        shadowOf(mHome).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("NotAllowFragment", page(3));
        assertEquals("MineEnterpriseFragment", page(4));
    }

    @Test
    public void loginPicksTheOrderAndMinePagesByUserType() {
        open();
        // Per type: 0 gets the order list and personal mine pages, 10 the not-allowed and
        // enterprise pages, 5 the order list and plain mine pages.
        int[] types = {0, 10, 5};
        String[][] pages = {{"IndexOrderFragment", "MinePersonalFragment"}, {"NotAllowFragment", "MineEnterpriseFragment"},
                {"IndexOrderFragment", "MineFragment"}};
        for (int i = 0; i < types.length; i++) {
            login(types[i]);
            assertEquals(pages[i][0], page(3));
            assertEquals(pages[i][1], page(4));
        }
        // No message is given, so the not-allowed page shows the default string.
        login(10);
        assertEquals(mHome.getString(R.string.not_allow_default), ((TextView) fragment(3).getView()).getText());
    }

    @Test
    public void newIntentSelectsATabOrAnOrderTypeOrOpensLogin() {
        open();
        // A position extra selects that tab, an orderType extra selects the order tab and shows
        // the type, and a login extra opens login.
        mController.newIntent(new Intent().putExtra("position", 1));
        assertOnTab(1);
        mController.newIntent(new Intent().putExtra("orderType", "2"));
        assertOnTab(3);
        assertEquals("2", ((TextView) fragment(3).getView()).getText().toString());
        mController.newIntent(new Intent().putExtra("login", true));
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void eventsSwitchTabsAndAnEndedSessionGoesToLogin() {
        // Only created, so the pages are not built yet.
        mController = Robolectric.buildActivity(HomeActivity.class).create();
        mHome = mController.get();
        EventBus.getDefault().post(new TokenEvent()); // before the pages are built
        // Even before the pages exist, an ended session restarts home.
        assertEquals(HomeActivity.class.getName(), nextStarted());
        mController.start().resume().visible();
        loaded();
        EventBus.getDefault().post(new SwitchFragmentEvent(4));
        assertOnTab(4);
        login(0);
        // Clearing the user before the event makes the rebuilt mine page the logged-out
        // MineFragment.
        SessionManager.getDefault().setUser(null);
        EventBus.getDefault().post(new TokenEvent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("MineFragment", page(4));
        // Delivering the started home intent as a new intent, as a running single-task home
        // receives it, makes home open login.
        mController.newIntent(shadowOf(mHome).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void quotationBindsTheExchangeAndEachNewToken() {
        session(0);
        open();
        // On connect home binds the exchange, then the current user's token.
        await("quotation bindExchange CB_HENAN");
        await("quotation bindUserInfo token0");
        // A login binds the new token, and a token refresh binds it again.
        login(10);
        await("quotation bindUserInfo token10");
        EventBus.getDefault().post(new RefreshTokenSuccessEvent());
        await("quotation bindUserInfo token10");
    }

    @Test
    public void quotationReconnectsAfterADropUntilHomeCloses() throws Exception {
        // This test listens on its own server socket with a 10 s accept timeout, and points the
        // quotation setting at it before home opens.
        ServerSocket quotation = new ServerSocket(0);
        quotation.setSoTimeout(10000);
        System.setProperty(QuotationManager.QUOTATION_ADDRESS, "localhost:" + quotation.getLocalPort());
        open();
        // Closing the first connection at once forces a drop; the manager reconnects after about a
        // second.
        quotation.accept().close();
        Socket socket = quotation.accept();
        socket.setSoTimeout(10000);
        BufferedReader again = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // After the reconnect home binds the exchange again on the new socket.
        assertEquals("bindExchange CB_HENAN", again.readLine());
        // Closing home destroys the manager's connection, so the read sees the end of the stream.
        tearDown();
        assertNull(again.readLine());
        // 1.5 s is longer than the one-second retry delay, so any further reconnect would be
        // accepted within it.
        quotation.setSoTimeout(1500);
        try {
            quotation.accept();
            fail();
        } catch (SocketTimeoutException expected) {
            quotation.close();
        }
    }
}
