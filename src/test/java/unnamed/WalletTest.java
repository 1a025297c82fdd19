/*
 * Exercises the wallet screen and the home screen's withdraw tasks dialog against the stub
 * BackendServer. user signs in an account with a balance and a WeChat binding state, set changes
 * that account's fields on the server under its lock, and openWallet or openTx builds the screen
 * and waits for its data. Tests tap withdraw buttons and read the app's answer from the latest
 * dialog through tip and waitTip. Where the flow leaves the app, the test answers in place of
 * WeChat (answerWechat) and completes the SMS screen (verifyBySms). Payouts are checked through
 * the money left on the user's server record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.HomeActivity;
import com.quateto.shenguanji.activity.UserWalletActivity;
import com.quateto.shenguanji.wxapi.WXEntryActivity;
import com.quateto.umeng.auth.activity.MessageAuthActivity;
import com.quateto.utils.UserInfoHolder;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.umverify.UMVerifyHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * The wallet screen and the withdraw tasks dialog: loading, the withdraw checks, WeChat binding and
 * phone verification.
 */
public class WalletTest extends AppTestBase {

    /**
     * The text of a successful withdraw tip (withdraw request submitted); waiting for it shows
     * that the server accepted the withdrawal.
     */
    static final String SUBMITTED = "提款申请提交成功";

    /**
     * uid and user belong to the latest user() or signIn call. Tests read money and flags from
     * user after the app has acted, without fetching the record again.
     */
    String uid;
    BackendServer.User user;
    UserWalletActivity wallet;

    /** Signs in a user with this balance; bound to WeChat when bound is true. */
    void user(double money, boolean bound) {
        // Clears the held id before signIn; wechatBindFromTipLetsWithdrawGoOn calls user() twice
        // and needs two separate accounts.
        UserInfoHolder.getInstance().setUserId(null);
        uid = signIn();
        server.setMoney(uid, money);
        user = server.getUser(uid);
        set(() -> user.openid = bound ? "wx_" + uid : null);
    }

    /** Changes the user's state on the server, under its lock. */
    void set(Runnable change) {
        synchronized (server) {
            change.run();
        }
    }

    void openWallet() {
        wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        // A non-empty goldTv shows that the wallet's data has arrived; the extra 100 ms is looper
        // time before the tests read the grid and list.
        waitFor("wallet", () -> ((TextView) wallet.findViewById(R.id.goldTv)).length() > 0);
        idleFor(100);
    }

    /** The text of the latest withdraw tip, or "" when none shows. */
    static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives "" when there is no dialog yet, when the latest one is closed or when it has no
        // contentTv, so waitTip keeps polling instead of failing.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(R.id.contentTv);
        return t == null ? "" : t.getText().toString();
    }

    static void waitTip(String part) {
        waitFor(part, () -> tip().contains(part));
    }

    /** Taps a button of the latest dialog. */
    static void tapTip(int id) {
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    void select(int amount) {
        // amount is a grid position (0 to 3), not a sum of money. In oneTapVerifyLetsWithdrawGoOn,
        // position 1 takes 1 from a balance of 3 and leaves 2.
        GridView grid = wallet.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(amount), amount, amount);
        idleFor(100);
    }

    View levelButton(RecyclerView list, int row) {
        // Only rows the RecyclerView has laid out are its children, so row must be one that is on
        // screen.
        return list.getChildAt(row).findViewById(R.id.txTargetTv);
    }

    /** Answers the WeChat auth request in WeChat's place, as the WeChat SDK starts WXEntryActivity. */
    void answerWechat(String code, int position) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The state string carries the position of the flow that asked: WECHAT_BIND when the
        // wallet's tip asked, TYPE_WITHDRAW when the tasks dialog asked.
        resp.state = "wechat_sdk_bind_" + position;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // Adds the token pair the WeChat SDK puts in the bundles of the messages it sends.
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = b;
        MMessageActV2.send(app, args);
        // Under Robolectric, send only records the started intent; building WXEntryActivity from
        // that intent is what runs the app's handler for the answer.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Verifies the phone by SMS in the MessageAuthActivity the screen opened for this position. */
    void verifyBySms(Activity from, int position) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The extra defaults to 0, so a screen opened without the position fails here unless
        // position is 0.
        assertEquals(position, next.getIntExtra("position", 0));
        MessageAuthActivity sms = Robolectric.buildActivity(MessageAuthActivity.class, next).setup().get();
        ((TextView) sms.findViewById(R.id.phoneEt)).setText("13912345678");
        tap(sms.findViewById(R.id.sendCodeTv));
        // Waits until the server has issued a code for this number, then types that exact code.
        waitFor("sms", () -> server.getSmsCode("13912345678") != null);
        ((TextView) sms.findViewById(R.id.codeEt)).setText(server.getSmsCode("13912345678"));
        tap(sms.findViewById(R.id.submitTv));
        waitFor("verified", sms::isFinishing);
    }

    @Test
    public void walletShowsBalanceAmountsAndLevelButtons() {
        user(3, true);
        set(() -> {
            user.level = 3;
            user.withdrawn.add(11);
        });
        openWallet();
        // A balance of 3 is shown as "3", with no decimals.
        assertEquals("3", ((TextView) wallet.findViewById(R.id.goldTv)).getText().toString());
        GridView grid = wallet.findViewById(R.id.gridView);
        assertEquals(4, grid.getCount());
        select(2);
        // Only the selected item, index 2, has its goldTv marked selected.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2, grid.getChildAt(i).findViewById(R.id.goldTv).isSelected());
        }
        RecyclerView list = wallet.findViewById(R.id.recyclerView);
        String[] texts = {"已提现", "立即提现", "待提现"};
        for (int i = 0; i < 3; i++) {
            assertEquals(texts[i], ((TextView) levelButton(list, i)).getText().toString());
        }
        // The button of a level that has already been withdrawn is disabled.
        assertFalse(levelButton(list, 0).isEnabled());
        tap(wallet.findViewById(R.id.subtitleTv));
        RulesH5Dialog rules = (RulesH5Dialog) wallet.getSupportFragmentManager().findFragmentByTag("RulesH5Dialog");
        // The rules dialog is found by its fragment tag, and its page address is the server's base
        // URL plus the path.
        assertEquals(server.getBaseUrl() + "h5/withdraw_rule", rules.getArguments().getString("url"));
        tap(wallet.findViewById(R.id.backIv));
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void withdrawMarksTransferringThenOncePerDay() {
        user(3, true);
        set(() -> {
            user.level = 2;
            user.phoneVerified = true;
        });
        openWallet();
        RecyclerView list = wallet.findViewById(R.id.recyclerView);
        // The test expects the level row to pay 0.5: the balance goes from 3 to 2.5, and the row
        // then reads transferring (正在转账) and is disabled.
        tap(levelButton(list, 0));
        waitTip(SUBMITTED);
        idleFor(100);
        assertEquals("正在转账", ((TextView) levelButton(list, 0)).getText().toString());
        assertFalse(levelButton(list, 0).isEnabled());
        assertEquals(2.5, user.money, 0.001);
        tapTip(R.id.close_btn);
        // A second withdraw of position 0 on the same day is refused with the once-a-day tip.
        select(0);
        tap(wallet.findViewById(R.id.normalTxTv));
        waitTip("每天只能提现一次");
    }

    @Test
    public void withdrawChecksComeInOrder() {
        uid = signIn();
        // The server knows no user "0", so loading fails with the "user does not exist, log in
        // again" toast, and a withdraw then gives a tip beginning "submit failed".
        UserInfoHolder.getInstance().setUserId("0");
        wallet = Robolectric.buildActivity(UserWalletActivity.class).setup().get();
        waitFor("load error", () -> "用户不存在，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        tap(wallet.findViewById(R.id.normalTxTv));
        assertTrue(tip().startsWith("提交失败"));
        wallet.finish();

        UserInfoHolder.getInstance().setUserId(uid);
        user = server.getUser(uid);
        // Status 2 is already set, but with 0.5 in the account, position 1 fails the balance check
        // first. Position 0 fits within 0.5 and stops at the WeChat check, so the balance is
        // checked before the binding.
        server.setMoney(uid, 0.5);
        set(() -> user.status = 2);
        openWallet();
        select(1);
        tap(wallet.findViewById(R.id.normalTxTv));
        assertEquals("账户余额不足", tip());
        select(0);
        tap(wallet.findViewById(R.id.normalTxTv));
        assertTrue(tip().contains("请先绑定微信"));
        wallet.finish();

        set(() -> {
            // Once the user is bound, verified and holds 3, the status check is reached and
            // refuses the withdraw, and no money moves. The order is balance, then binding, then
            // account status.
            user.openid = "wx_1";
            user.phoneVerified = true;
        });
        server.setMoney(uid, 3);
        openWallet();
        tap(wallet.findViewById(R.id.normalTxTv));
        waitTip("账号状态异常");
        assertEquals(3, user.money, 0.001);
    }

    @Test
    public void failedTransferShowsReasonAndClosingRetries() {
        user(3, true);
        set(() -> {
            user.level = 2;
            user.phoneVerified = true;
            // When a transfer failed, tapping its row first shows the server's reason; closing
            // that dialog sends the withdraw again.
            user.failed.put(11, "微信未实名认证");
        });
        openWallet();
        tap(levelButton((RecyclerView) wallet.findViewById(R.id.recyclerView), 0));
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("微信未实名认证", ((TextView) reason.findViewById(R.id.contentTv)).getText().toString());
        tapTip(R.id.closeIv);
        waitTip(SUBMITTED);
        assertTrue(user.withdrawn.contains(11));
    }

    @Test
    public void wechatBindFromTipLetsWithdrawGoOn() {
        // The first account takes openid "wx_taken"; the second account, with 3 and no binding, is
        // the one used afterwards.
        user(0, false);
        set(() -> user.openid = "wx_taken");
        user(3, false);
        openWallet();
        tap(wallet.findViewById(R.id.normalTxTv));
        tapTip(R.id.submitBtnTv);
        // Code "taken" maps to the openid the first account already holds, so the bind fails and
        // openid stays null.
        answerWechat("taken", AdTypeConstants.WECHAT_BIND);
        waitFor("bind failed", () -> "绑定失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user.openid);

        tap(wallet.findViewById(R.id.normalTxTv));
        tapTip(R.id.submitBtnTv);
        // After a bind with a fresh code, the withdraw goes on at once with the default selection:
        // 3 becomes 2.7, a payout of 0.3.
        answerWechat("abc", AdTypeConstants.WECHAT_BIND);
        waitTip(SUBMITTED);
        assertEquals("wx_abc", user.openid);
        assertEquals(2.7, user.money, 0.001);
    }

    @Test
    public void oneTapVerifyLetsWithdrawGoOn() {
        user(3, true);
        // With no fail code set on the UMVerifyHelper stub, the test expects one-tap phone
        // verification to pass and the withdraw to follow. Position 1 takes the balance from 3 to
        // 2.
        openWallet();
        select(1);
        tap(wallet.findViewById(R.id.normalTxTv));
        waitTip(SUBMITTED);
        assertTrue(user.phoneVerified);
        assertEquals(2, user.money, 0.001);
    }

    @Test
    public void failedOneTapFallsBackToSmsCode() {
        user(3, true);
        openWallet();
        select(1);
        // This fail code makes one-tap verification fail, and the wallet must then open the SMS
        // screen with the MESSAGE_AUTH position.
        UMVerifyHelper.setFailCode("600011");
        tap(wallet.findViewById(R.id.normalTxTv));
        verifyBySms(wallet, AdTypeConstants.MESSAGE_AUTH);
        waitTip(SUBMITTED);
        assertEquals("13912345678", user.phone);
        assertEquals(2, user.money, 0.001);
    }

    /**
     * Set by openTx and read afterwards by the tasks-dialog tests.
     */
    HomeActivity host;
    TxTaskDialogFragment tx;

    /**
     * Starts the home screen of an old user (sign popup off) as the splash leaves it, opens the withdraw tasks dialog
     * with the home page's withdraw button and returns the dialog's view once loaded.
     */
    ViewGroup openTx() {
        app.initAll();
        // The home screen is built directly here, so the value the splash would store under this
        // key is stored by hand.
        Hawk.put("KEY_TO_MAIN_ACTIVITY", UserStore.currentUser.getToolSwitch());
        UserStore.instance.getUserData().setIsNew(0);
        UserStore.currentUser.setSign_pop_switch(false);
        host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("home", () -> ((TextView) host.findViewById(R.id.lifeSumTv)).length() > 0);
        tap(host.findViewById(R.id.tx_right_now));
        // The tasks dialog is a child fragment of the fragment tagged "home", not of the activity
        // itself.
        tx = (TxTaskDialogFragment) host.getSupportFragmentManager().findFragmentByTag("home")
                .getChildFragmentManager().findFragmentByTag("TxTaskDialog");
        ViewGroup root = (ViewGroup) tx.getView();
        // A non-empty userGoldTv shows that the task list has loaded.
        waitFor("tasks", () -> ((TextView) root.findViewById(R.id.userGoldTv)).length() > 0);
        idleFor(100);
        return root;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void txTaskDialogGuidesBindsVerifiesAndPays() {
        // At level 2 with 3 and no binding, the dialog offers a 0.3 withdrawal target and four
        // tasks, of which only the first can be withdrawn now.
        user(3, false);
        set(() -> user.level = 2);
        ViewGroup root = openTx();
        assertTrue(text(root, R.id.userGoldTv).contains("3"));
        assertEquals("余额满0.3元可直接提现", text(root, R.id.txTargetTextTv));
        assertEquals("提0.3元", text(root.findViewById(R.id.bottomLay), R.id.txTargetTv));
        RecyclerView list = root.findViewById(R.id.taskRecyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("立即提现", text(list.getChildAt(0), R.id.txTargetTv));
        assertEquals("待提现", text(list.getChildAt(1), R.id.txTargetTv));
        // Polls 100 ms at a time until the guide overlay is added to root as one more child.
        int views = root.getChildCount();
        waitFor("guide", () -> {
            idleFor(100);
            return root.getChildCount() > views;
        });
        // An ACTION_UP at (1, 1) on the overlay. The Guide stub's MaskView closes on any
        // ACTION_UP, reporting a target or outside click to the listener.
        root.getChildAt(views).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitTip("请先绑定微信");
        // Once the guide step has been handled, the server's guide string no longer contains "3".
        waitFor("guide done", () -> !user.guide.contains("3"));
        tapTip(R.id.submitBtnTv);
        // After the bind answer with TYPE_WITHDRAW, the flow goes on by itself to the paid dialog
        // showing +0.5. Phone verification passes by one-tap, and level 11 is recorded as
        // withdrawn.
        answerWechat("abc", AdTypeConstants.TYPE_WITHDRAW);
        waitFor("paid", () -> ShadowDialog.getLatestDialog().findViewById(R.id.moneyTv) != null);
        Dialog paid = ShadowDialog.getLatestDialog();
        assertEquals("+0.5", text(paid.getWindow().getDecorView(), R.id.moneyTv));
        assertTrue(user.phoneVerified && user.withdrawn.contains(11));
        tapTip(R.id.submitBtnTv);
        // Confirming the paid dialog must also remove the tasks dialog.
        assertFalse(tx.isActive() || tx.isAdded());
    }

    @Test
    public void txTaskDialogSmsVerifySubmittedTipThenBackCloses() {
        user(3, true);
        set(() -> {
            user.level = 2;
            user.guide = "";
            user.contactTips = 0;
        });
        ViewGroup root = openTx();
        // One-tap verification fails, so verifyBySms takes over from the home screen, which must
        // pass TYPE_WITHDRAW.
        UMVerifyHelper.setFailCode("600011");
        tap(((RecyclerView) root.findViewById(R.id.taskRecyclerView)).getChildAt(0).findViewById(R.id.txTargetTv));
        verifyBySms(host, AdTypeConstants.TYPE_WITHDRAW);
        waitTip(SUBMITTED);
        // Closing the submitted tip leaves the tasks dialog open; only the back key sent to its
        // dialog closes it.
        tapTip(R.id.close_btn);
        assertTrue(tx.isActive());
        tx.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(100);
        assertFalse(tx.isActive() || tx.isAdded());
    }
}
