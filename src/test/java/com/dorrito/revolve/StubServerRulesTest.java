/*
 * Tests the server's rules by calling the app's presenters against it and recording which view
 * callback each call ends in. view builds a dynamic proxy for a presenter's view interface that
 * stores each callback's name and arguments in calls; reply clears calls, runs the presenter call,
 * waits for a callback and returns its name followed by its arguments, so [0] is the callback and
 * [1] its first argument. The rules covered are list filtering and paging, platform authorisation
 * codes, withdrawal limits, update checks, sign-up requirements, token replacement and the upload
 * checks. act lazily builds one plain Activity that every presenter call in a test shares.
 */
package com.dorrito.revolve;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorrito.revolve.activity.LoginActivity;
import com.dorrito.revolve.bean.AuthExpireBean;
import com.dorrito.revolve.bean.DataDTO;
import com.dorrito.revolve.bean.GoodBean;
import com.dorrito.revolve.bean.GoodsListBean;
import com.dorrito.revolve.bean.SignUpBean;
import com.dorrito.revolve.bean.TaskListBean;
import com.dorrito.revolve.bean.TemplateListBean;
import com.dorrito.revolve.bean.UpdateBean;
import com.dorrito.revolve.bean.UserInfoBean;
import com.dorrito.revolve.bean.VdTempInfoDTO;
import com.dorrito.revolve.constant.AdPosId;
import com.dorrito.revolve.http.HttpUtil;
import com.dorrito.revolve.presenter.contract.GoodsInfoInterface;
import com.dorrito.revolve.presenter.contract.GoodsListInterface;
import com.dorrito.revolve.presenter.contract.HotTempleInterface;
import com.dorrito.revolve.presenter.contract.HotTopicTypeInterface;
import com.dorrito.revolve.presenter.contract.MineInterface;
import com.dorrito.revolve.presenter.contract.MyWalletInterface2;
import com.dorrito.revolve.presenter.contract.PublishVideoInterface;
import com.dorrito.revolve.presenter.contract.SettingsInterface;
import com.dorrito.revolve.presenter.impl.GoodsInfoPresenter;
import com.dorrito.revolve.presenter.impl.GoodsListPresenter;
import com.dorrito.revolve.presenter.impl.HotTemplePresenter;
import com.dorrito.revolve.presenter.impl.HotTopicTypePresenter;
import com.dorrito.revolve.presenter.impl.MinePresenter;
import com.dorrito.revolve.presenter.impl.MyWalletPresenter2;
import com.dorrito.revolve.presenter.impl.PublishVideoPresenter;
import com.dorrito.revolve.presenter.impl.SettingsPresenter;
import com.dorrito.revolve.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in's rules, seen through the app's own presenters (and its upload call). */
public class StubServerRulesTest extends AppTestSupport {
    /**
     * Insertion order lets reply take the first callback fired; a callback fired twice keeps its
     * first position but holds its latest arguments.
     */
    private final Map<String, Object[]> calls = new LinkedHashMap<>();
    private Activity act;

    @Test
    public void listsFilterByChannelLabelAndCategoryAndPage() {
        login("wx-lists");
        HotTopicTypePresenter tasks = new HotTopicTypePresenter(view(HotTopicTypeInterface.class));
        // Task 108 has ended, so only the two live tasks come back and the total is 2.
        TaskListBean channel2 = (TaskListBean) reply(() -> tasks.setTaskList(act(), 1, 2, false))[1];
        // channel 2 holds 101, 106 and the ended 108
        assertEquals(asList(101L, 106L), ids(channel2.getData(), DataDTO::getTaskId));
        assertEquals(2, channel2.getTotal());
        // Asking again with 2 as the first argument gives an empty list, as both tasks already
        // came back.
        assertTrue(((TaskListBean) reply(() -> tasks.setTaskList(act(), 2, 2, true))[1]).getData().isEmpty());

        TemplateListBean label2 = (TemplateListBean) reply(() -> new HotTemplePresenter(view(HotTempleInterface.class))
                .setTemplateList(act(), 2, 1))[1];
        assertEquals(asList(11, 13), ids(label2.getData(), VdTempInfoDTO::getVdTempId));

        GoodsListPresenter goods = new GoodsListPresenter(view(GoodsListInterface.class));
        // The category "数码" narrows goods to 202, while "全部" returns all three.
        assertEquals(asList("202"), ids(((GoodsListBean) reply(() -> goods.setGoodsList(act(), 1, "数码", false))[1]).getData(), GoodBean::getTaskId));
        assertEquals(asList("201", "202", "203"), ids(((GoodsListBean) reply(() -> goods.setGoodsList(act(), 1, "全部", false))[1]).getData(), GoodBean::getTaskId));
    }

    @Test
    public void platformAuthorisationIs630Then632UntilItExpiresTo631() throws IOException {
        // An expiry of 2 seconds lets the final wait see the authorisation lapse within the test.
        reseed("rules.authExpiresSec", 2);
        login("wx-auth");
        GoodsInfoPresenter p = new GoodsInfoPresenter(view(GoodsInfoInterface.class));
        // Before any authorisation the check answers 630 with no bean.
        assertEquals(asList("getAuthExpire", null, 630), asList(reply(() -> p.authExpire(act(), "", 1))));
        // Exchanging a code for platform 1 authorises it, after which the check answers 632 with a
        // non-empty access token.
        assertEquals("getTokenInfo", reply(() -> p.setTokenInfo(act(), "dy-code", 1))[0]);
        Object[] authorised = reply(() -> p.authExpire(act(), "", 1));
        assertEquals(632, authorised[2]);
        assertEquals(1, ((AuthExpireBean) authorised[1]).getSharePlatId());
        assertFalse(((AuthExpireBean) authorised[1]).getAccessToken().isEmpty());
        // Authorising platform 1 leaves platform 2 at 630.
        assertEquals("Kwai is authorised apart", 630, reply(() -> p.authExpire(act(), "", 2))[2]);
        // Polls until the 2-second expiry passes and the code turns to 631.
        await("expiry", () -> (int) reply(() -> p.authExpire(act(), "", 1))[2] == 631);
    }

    @Test
    public void withdrawalKeepsMinimumBalanceDailyMaximumAndOneUnderReview() throws IOException {
        // Amounts are in fen: a reward of 30000 sets the balance, and a 1-second pay delay lets
        // the pending withdrawal be paid during the wait.
        reseed("rules.newUserReward", 30000, "rules.payDelaySec", 1);
        login("wx-wallet");
        MyWalletPresenter2 w = new MyWalletPresenter2(view(MyWalletInterface2.class));
        assertEquals(0, reply(() -> w.setApplyAuth(act()))[1]);
        // 29 fen is under the 0.3 yuan minimum, and 30001 is one over the 30000 balance.
        assertEquals("高于0.3元才能提现", refused(w, 29));
        assertEquals("超过可提现余额", refused(w, 30001));
        // 20001 is refused as over the daily maximum while 15000 below is accepted.
        assertEquals("超过单日最高可提现金额", refused(w, 20001));
        assertEquals("onGetApplyCustomPrice", reply(() -> w.setApplyCustomPrice(act(), 15000))[0]);
        // While a withdrawal is under review the state is no longer 0, and a further request of
        // 100 is refused.
        assertEquals(84, reply(() -> w.setApplyAuth(act()))[1]);
        assertEquals("提现审核中，请耐心等待", refused(w, 100));
        // After the pay delay the state returns to 0.
        await("paid", () -> (int) reply(() -> w.setApplyAuth(act()))[1] == 0);
        // The day already holds 15000, so 5001 makes 20001 and is refused, while 5000 brings the
        // total to exactly 20000 and is accepted.
        assertEquals("the day's total counts", "超过单日最高可提现金额", refused(w, 5001));
        assertEquals("onGetApplyCustomPrice", reply(() -> w.setApplyCustomPrice(act(), 5000))[0]);
        // The balance left is 30000 − 15000 − 5000 = 10000.
        assertEquals(10000, ((UserInfoBean) reply(() -> w.setUserInfo(act()))[1]).getPrice());
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersion() throws IOException {
        SPUtils.getInstance().put("save_user_token", "any"); // the check is made under the general key
        Supplier<UpdateBean> check = () -> (UpdateBean) reply(() -> new SettingsPresenter(view(SettingsInterface.class)).setAppUpdateInfo(act()))[1];
        UpdateBean newer = check.get(); // the app is 1.3.0, the seed offers 1.4.0
        assertEquals(1, newer.getUpdateType());
        assertTrue(newer.getDownLink().startsWith(server.mediaUrl()));
        // An equal version offers no update (type 0).
        reseed("update.version", "1.3.0");
        assertEquals(0, check.get().getUpdateType());
        // "1.10" counts as newer than 1.3.0, so versions are compared part by part as numbers (10
        // > 3), not as strings.
        reseed("update.version", "1.10");
        assertEquals(1, check.get().getUpdateType());
    }

    @Test
    public void signUpNeedsDouyinAndTheRequirementsOffersTheFirstRewardOnceAndTakesOneSubmission() {
        login("wx-goods");
        GoodsInfoPresenter p = new GoodsInfoPresenter(view(GoodsInfoInterface.class));
        // Without authorisation the sign-up fails with 630 before any other requirement is
        // checked.
        assertEquals(asList("getSignUpError", 630), asList(reply(() -> p.setVideoCarTaskSign(act(), "203"))).subList(0, 2));
        reply(() -> p.setTokenInfo(act(), "dy-code", 1));
        // With authorisation, goods 202 answers -2 for too few fans and 201 answers -3, offering
        // its first reward.
        assertEquals("fans short", -2, reply(() -> p.setVideoCarTaskSign(act(), "202"))[1]);
        assertEquals("first reward", -3, reply(() -> p.setVideoCarTaskSign(act(), "201"))[1]);
        // Signing up for 201 again no longer offers the reward and goes on to the product list.
        assertEquals("getProductList", reply(() -> p.setVideoCarTaskSign(act(), "201"))[0]);
        SignUpBean.DetailListBean work = new SignUpBean.DetailListBean();
        work.setShareUrl("https://www.douyin.com/video/1");
        work.setTitle("开箱");
        assertEquals("getQualifiedSubmit", reply(() -> p.setVideoCarTaskSubmit(act(), work, "201"))[0]);
        // Once a work has been submitted, a further sign-up is refused with "已报名".
        assertEquals(asList("getSignUpError2", "已报名"), asList(reply(() -> p.setVideoCarTaskSign(act(), "201"))));
    }

    @Test
    public void aReplacedTokenGets610AndOpensLogin() throws IOException {
        login("wx-twice");
        // the same WeChat account logs in on another phone, which replaces the token
        assertEquals(0, call("user/wxLogin", AdPosId.GENERAL_KEY, "code", "wx-twice").getIntValue("Code"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // No reply() here: a 610 is expected to open LoginActivity with ref "CODE错误" instead of
        // calling back the view.
        new MinePresenter(view(MineInterface.class)).setUserInfo(act());
        await("login opened for code 610", () -> {
            Intent next = app.getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName())
                    && "CODE错误".equals(next.getStringExtra("ref"));
        });
        // The view received no callback at all.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void videoUploadChecksTokenUploadTokenFileAndRecord() throws Exception {
        login("wx-upload");
        // Creating the video yields the record id, which the upload-token call and every upload
        // then use.
        String record = (String) reply(() -> new PublishVideoPresenter(view(PublishVideoInterface.class)).setCreateVideo(act(), 0, "我的视频"))[1];
        String uploadToken = call("userTask/uploadToken", token(), "recordId", record).getString("Data");
        File video = File.createTempFile("upload", ".mp4"), empty = File.createTempFile("empty", ".mp4");
        // These bytes only make the file non-empty, in contrast with the empty temp file.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Checks are shown one by one: a wrong upload token gives 117 and an empty file 115, then
        // a valid upload gives 0 and a repeat gives 123.
        assertEquals("wrong upload token", 117, upload(record, "other", video));
        assertEquals("empty file", 115, upload(record, uploadToken, empty));
        assertEquals(0, upload(record, uploadToken, video));
        assertEquals("already uploaded", 123, upload(record, uploadToken, video));
        // Once uploaded, the record refuses a new upload token with 123 too.
        assertEquals(123, call("userTask/uploadToken", token(), "recordId", record).getIntValue("Code"));
        // An unknown stored user token is answered with 610 even when the other upload inputs are
        // valid.
        SPUtils.getInstance().put("save_user_token", "unknown");
        assertEquals(610, upload(record, uploadToken, video));
    }

    // ---- helpers ----

    private Activity act() {
        // Built on first use and kept, so every presenter in a test shares one activity.
        if (act == null) act = Robolectric.buildActivity(Activity.class).setup().get();
        return act;
    }

    /** A view that records which callback the presenter ended in, with its arguments. */
    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        // The handler records every interface callback and returns null from it.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, a) -> {
            // Object methods are answered here so that equals, hashCode and toString on the proxy
            // are never recorded as callbacks.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == a[0]
                    : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            // A callback without arguments arrives with null args and is stored as an empty array,
            // so reply can copy it.
            calls.put(m.getName(), a == null ? new Object[0] : a);
            return null;
        });
    }

    /** Runs a presenter call; returns the callback's name followed by its arguments. */
    private Object[] reply(Runnable call) {
        // Clearing first keeps a callback from an earlier call from being taken as this call's
        // reply.
        calls.clear();
        call.run();
        await("a reply", () -> !calls.isEmpty());
        Map.Entry<String, Object[]> e = calls.entrySet().iterator().next();
        // For example onGetApplyCustomPriceError("超过可提现余额") becomes ["onGetApplyCustomPriceError",
        // "超过可提现余额"].
        Object[] r = new Object[e.getValue().length + 1];
        r[0] = e.getKey();
        System.arraycopy(e.getValue(), 0, r, 1, e.getValue().length);
        return r;
    }

    /**
     * Asserts that the request ended in the error callback and returns its message for comparison.
     */
    private String refused(MyWalletPresenter2 w, long fen) {
        Object[] r = reply(() -> w.setApplyCustomPrice(act(), fen));
        assertEquals("onGetApplyCustomPriceError", r[0]);
        return (String) r[1];
    }

    private static <T, K> List<K> ids(List<T> list, Function<T, K> id) {
        return list.stream().map(id).collect(Collectors.toList());
    }

    /**
     * Posts the file straight to the upload endpoint with the record, the upload token and the
     * file length; the stored user token that HttpUtil sends is what the 610 case changes.
     */
    private int upload(String record, String uploadToken, File file) throws Exception {
        String reply = HttpUtil.upload(server.url() + "/api/syn/video/userTask/videoUpload", file.getPath(), "v.mp4", record, 0,
                uploadToken, "1", String.valueOf(file.length()), 0).string();
        // Only the Code field of the JSON reply is returned.
        return JSON.parseObject(reply).getIntValue("Code");
    }
}
