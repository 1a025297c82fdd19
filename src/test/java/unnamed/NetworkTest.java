/*
 * Drives the config, wallet, withdraw, Wechat, phone-verify, red-packet, gold, sign-page, guide
 * and ad-report classes through their own request code against the backend from AppTestBase. Each
 * test then checks both what the callbacks received and the server-side user record. Before each
 * test the login step signs in, and uid names that user. Callbacks arrive asynchronously; await
 * polls a Rec recorder's call count through waitFor and then asserts that every callback so far
 * ran on the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.orhanobut.hawk.Hawk;
import com.quateto.shenguanji.bean.AppConfigBean;
import com.quateto.shenguanji.bean.GoldBean;
import com.quateto.shenguanji.bean.GuideBean;
import com.quateto.shenguanji.bean.UserSignPageBean;
import com.quateto.shenguanji.bean.UserWalletBean;
import com.quateto.shenguanji.bean.UserWalletRuleListBean;
import com.quateto.shenguanji.bean.UserWithdrawResultBean;
import com.quateto.shenguanji.bean.WechatBean;
import com.zzxy.httplibrary.HttpLibrary;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;

/** The network classes through their own code against the backend stand-in. */
public class NetworkTest extends AppTestBase {

    /**
     * Set by signIn before each test and passed to each request and server lookup.
     */
    private String uid;

    @Before
    public void login() {
        uid = signIn();
    }

    /** Records the callbacks of any of the network classes and whether each ran on the main thread. */
    static class Rec<T> implements DataCallback<T>, WechatBindCallback, WechatInfoCallback, RewardVideoListener {
        /**
         * Last values seen; each callback overwrites them, so a test reads them right after
         * awaiting the matching call count.
         */
        T data;
        WechatBean bean;
        /**
         * offMain is sticky: once any callback runs off the main looper, it stays true for the
         * recorder's life.
         */
        boolean ok, offMain;
        /**
         * calls counts callbacks from all four interfaces together, so one recorder shared by two
         * presenters numbers their calls in a single sequence.
         */
        int code, calls;
        float money;
        String msg;

        private void hit(boolean success, int code, String msg) {
            calls++;
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            this.ok = success;
            this.code = code;
            this.msg = msg;
        }

        public void onSuccess(T data, int code) {
            this.data = data;
            hit(true, code, null);
        }

        public void onFail(String msg, int code) {
            hit(false, code, msg);
        }

        public void onError(String msg) {
            hit(false, 0, msg);
        }

        /**
         * Only code 200 counts as success; any other code is recorded as a failure along with its
         * message.
         */
        public void onResult(int code, String msg) {
            hit(code == 200, code, msg);
        }

        public void onSuccess(WechatBean bean) {
            this.bean = bean;
            hit(true, 0, null);
        }

        /**
         * The reward type lands in msg.
         */
        public void onRewardGold(float gold, String type) {
            hit(true, 0, type);
        }

        /**
         * The did lands in msg; the red-packet test reads it from there to ask for the doubling.
         */
        public void onReward(float money, String did) {
            this.money = money;
            hit(true, 0, did);
        }
    }

    /** Waits until the recorder has had its n-th callback, which must have run on the main thread. */
    private static <R extends Rec<?>> R await(final R rec, final int n) {
        waitFor("callback " + n, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses >= so an extra callback arriving before the poll cannot make the wait miss
                // its count.
                return rec.calls >= n;
            }
        });
        assertFalse("callback off the main thread", rec.offMain);
        return rec;
    }

    @Test
    public void configFindsNewThenOldUser() {
        // Straight after sign-in the user is new, with money "1.5" and the sign popup switched on.
        AppConfigBean.UserDataBean user = UserStore.instance.getUserData();
        assertEquals(1, user.getIsNew());
        assertFalse(user.isOld());
        assertEquals("1.5", user.getMoney());
        assertTrue(UserStore.currentUser.isSign_pop_switch());
        Rec<AppConfigBean> rec = new Rec<>();
        // A second config load for the same device id must return the same uid and flip the user
        // to old.
        UserStore.instance.loadConfig(server.getUser(uid).deviceId, rec);
        assertEquals(uid, await(rec, 1).data.getUserData().getUid());
        assertTrue(UserStore.instance.getUserData().isOld());
    }

    @Test
    public void walletLoaded() {
        server.setMoney(uid, 2.5);
        Rec<UserWalletBean> rec = new Rec<>();
        new WalletPresenter(rec).load(uid);
        UserWalletBean wallet = await(rec, 1).data;
        assertEquals(2.5, wallet.getMoney(), 0.001);
        assertFalse(wallet.isBind_wx());
        // Rule 0 is 0.3 with status 2, rule 3 has status 1, and rule 1 needs phone verification.
        List<UserWalletRuleListBean> rules = wallet.getNormal_withdraw().getRule_list();
        assertEquals(0.3, rules.get(0).getMoney(), 0.001);
        assertEquals(2, rules.get(0).getWithdraw_status());
        assertEquals(1, rules.get(3).getWithdraw_status());
        assertEquals(1, rules.get(1).getIs_verify_phone());
        assertEquals(2, wallet.getLevel_withdraw().getRule_list().get(0).getLevel());
    }

    @Test
    public void withdrawNeedsBalanceAndWechatOnceADay() {
        Rec<UserWithdrawResultBean> rec = new Rec<>();
        WithdrawPresenter withdraw = new WithdrawPresenter(rec);
        // At zero balance the withdraw fails with code 11001 and its message.
        withdraw.withdraw(uid, "1");
        assertEquals(11001, await(rec, 1).code);
        assertEquals("账户余额不足", rec.msg);

        server.setMoney(uid, 1);
        // One recorder serves both info and bind, so the bind result is the second call, with code
        // 200.
        Rec<Object> wx = new Rec<>();
        new WechatInfoPresenter(wx).loadInfo("abc");
        WechatBean bean = await(wx, 1).bean;
        assertEquals("wx_abc", bean.getOpenid());
        assertEquals("union_abc", bean.getUnionid());
        new WechatBindPresenter(wx).bind(uid, bean);
        assertEquals(200, await(wx, 2).code);
        assertEquals("wx_abc", server.getUser(uid).openid);

        // With balance 1, the 0.3 withdraw succeeds and leaves 0.7; a second one the same day
        // fails with 11004.
        withdraw.withdraw(uid, "1");
        assertTrue(await(rec, 2).ok);
        assertEquals("0.3", rec.data.getMoney());
        assertEquals(0.7, server.getUser(uid).money, 0.001);
        withdraw.withdraw(uid, "1");
        assertEquals(11004, await(rec, 3).code);
    }

    @Test
    public void phoneVerifiedCode211IsSuccess() {
        Rec<Object> rec = new Rec<>();
        // "fail-token" is rejected with 8003; "token" returns 211, which is reported as success
        // and marks the user phone-verified.
        new PhoneVerifyPresenter(rec).verify(uid, "fail-token");
        assertFalse(await(rec, 1).ok);
        assertEquals(8003, rec.code);
        new PhoneVerifyPresenter(rec).verify(uid, "token");
        assertTrue(await(rec, 2).ok);
        assertEquals(211, rec.code);
        assertTrue(server.getUser(uid).phoneVerified);
    }

    @Test
    public void newUserRedPassesAmountAndDidThenDoubles() {
        Rec<Object> rec = new Rec<>();
        // The red packet pays 1.5 and passes the did, which the server keeps among the user's
        // rewards; the Hawk flag KEY_NEW_USER_RED is then set, and a second request fails with its
        // message.
        new NewUserRedPresenter(rec).requestNewUserRed();
        assertEquals(1.5f, await(rec, 1).money, 0.001f);
        String did = rec.msg;
        assertTrue(server.getUser(uid).rewards.containsKey(did));
        assertTrue(Hawk.get("KEY_NEW_USER_RED", false));
        new NewUserRedPresenter(rec).requestNewUserRed();
        assertEquals("新人红包已领取", await(rec, 2).msg);
        assertFalse(rec.ok);

        Rec<GoldBean> gold = new Rec<>();
        GoldRequest request = new GoldRequest(gold);
        // Doubling with that did pays 1.5 again, so the server balance is 1.5 + 1.5 = 3.0;
        // repeating it gives 6003.
        request.request(uid, did, "");
        assertEquals(200, await(gold, 1).code);
        assertEquals(1.5f, gold.data.getGold(), 0.001f);
        assertEquals(3.0, server.getUser(uid).money, 0.001);
        request.request(uid, did, "");
        assertEquals(6003, await(gold, 2).code);
        assertEquals("奖励已翻倍或不存在", gold.data.getMsg());
    }

    @Test
    public void signPageFetched() {
        Rec<UserSignPageBean> rec = new Rec<>();
        // The sign page has 7 days, none signed, and the last day's red is 0.5.
        new UserSignPageCallback(rec).requestSignPage(uid);
        UserSignPageBean page = await(rec, 1).data;
        assertFalse(page.isSigned_finish());
        assertEquals(0, page.getDays());
        assertEquals(7, page.getList().size());
        assertEquals(0.5, page.getList().get(6).getRed(), 0.001);
    }

    @Test
    public void guideStepReadThenMarkedDone() {
        Rec<GuideBean> rec = new Rec<>();
        GuidePresenter guide = new GuidePresenter(rec);
        // "get" reads step 1 as not done, "update" marks it done, and the server's guide field
        // becomes "2,3".
        guide.fetch(uid, "get", "1");
        assertEquals(0, await(rec, 1).data.getIs_guide());
        guide.fetch(uid, "update", "1");
        assertEquals(1, await(rec, 2).data.getIs_guide());
        assertEquals("2,3", server.getUser(uid).guide);
    }

    @Test
    public void adReportLoggedButNoneForTuia() {
        AdReportModel model = new AdReportModel();
        // Only the second report reaches the server. The wait also needs OkHttp's dispatcher to be
        // idle, so a stray first report would already be counted when the size is checked.
        model.reportClick("a0", "推啊", "s", "click", "1");
        model.reportClick("a1", "csj", "reward", "show", "2.5");
        final OkHttpClient client = (OkHttpClient) HttpLibrary.getRetrofit().callFactory();
        waitFor("ad report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.getAdReports().isEmpty() && client.dispatcher().runningCallsCount() == 0;
            }
        });
        assertEquals(1, server.getAdReports().size());
        Map<String, String> report = server.getAdReports().get(0);
        assertEquals("a1", report.get("aid"));
        assertEquals(uid, report.get("user_id"));
        assertEquals("csj", report.get("big_type"));
        assertEquals("show", report.get("event_type"));
        assertEquals("2.5", report.get("adsource_price"));
    }

    @Test
    public void serverDownGivesNetworkError() {
        // With the server stopped, the wallet load has to report ApiClient's network-error code
        // and message.
        server.stop();
        Rec<UserWalletBean> rec = new Rec<>();
        new WalletPresenter(rec).load(uid);
        assertEquals(ApiClient.NET_ERROR, await(rec, 1).code);
        assertEquals(ApiClient.NET_ERROR_MSG, rec.msg);
    }
}
