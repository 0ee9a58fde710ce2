/*
 * Robolectric tests of the home tab and the themed lists that open from it: categories, the coupon
 * centre, 9.9 goods, hot sales, flash sales, promotion shops and browse history. Home modules
 * built from the backend's settings are reached by their index in ll_container. Each test taps a
 * view, runs settle, then uses started() to take the next started intent and assert its activity
 * class. The helpers find views by shape rather than by id. textView searches depth-first for
 * exact text, and tap(root, text) climbs to the nearest ancestor with a click listener. pageView
 * and pagerList find a pager's page fragment by its "android:switcher:<pagerId>:<position>" tag,
 * searching nested fragment managers. login posts to the configured API base URL and saves the
 * session with UserSession.saveLogin.
 */
package com.app.bfb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.activity.BrowseHistory;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.CouponActivity;
import com.app.bfb.activity.CouponCategoryActivity;
import com.app.bfb.activity.FlashSaleActivity;
import com.app.bfb.activity.HotSaleListActivity;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.NewGuideActivityV2;
import com.app.bfb.activity.NineActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.PromotionShopActivity;
import com.app.bfb.activity.SeekActivity;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.StartLoginPage;
import com.app.bfb.activity.TbAuthActivity;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.dialog.HomeCommonDialog;
import com.app.bfb.dialog.NewUserNoticeDialog;
import com.app.bfb.entites.CommodityInfo;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.RedPacketInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;
import cn.bingoogolapple.badgeview.BGABadgeImageView;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab (modules from the backend's settings, what a tap on each kind opens, badge, popups), categories and themed lists. */
public class HomeJobsTest extends AppTest {

    /** ButterKnife ignores taps until its re-enable task runs; a test that ended right after a tap left it pending. */
    @Test
    public void homeBuildsEveryModuleKindAndDispatchesTaps() throws Exception {
        // Started without a login, so gated modules and the message icon lead to the login page.
        MainActivity main = start(MainActivity.class, new Intent());
        ViewGroup modules = main.findViewById(R.id.ll_container);
        // banner, grid, one-plus-two, one-plus-three, news, horizontal and vertical goods lists
        assertEquals(7, modules.getChildCount());
        main.findViewById(R.id.inform_img).performClick();
        started(StartLoginPage.class);
        // grid: 限时抢购, 9块9, 热销榜, 领券
        RecyclerView grid = modules.getChildAt(1).findViewById(R.id.recyclerView);
        Class<?>[] routes = {FlashSaleActivity.class, NineActivity.class, HotSaleListActivity.class, CouponActivity.class};
        for (int i = 0; i < 4; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            settle();
            // Only the coupon cell (i == 3) adds a form, which is 100.
            if (i == 3) assertEquals(100, started(routes[i]).getIntExtra("form", 0));
            else started(routes[i]);
        }
        // one-plus-two: brand shop, a login-gated link, a kind this version does not know
        ViewGroup onePlusTwo = (ViewGroup) modules.getChildAt(2);
        onePlusTwo.getChildAt(0).performClick();
        // The brand shop is opened with its shop id s1 and its title as extras.
        Intent shop = started(PromotionShopActivity.class);
        assertEquals("s1", shop.getStringExtra("cid"));
        assertEquals("夏日女装专场", shop.getStringExtra("name"));
        onePlusTwo.getChildAt(1).performClick();
        started(StartLoginPage.class);
        // A module kind the app does not know gives an update toast and opens nothing.
        onePlusTwo.getChildAt(2).performClick();
        assertEquals("版本过低，请更新至最新版本", toast());
        assertNull(nextStarted());
        // one-plus-three: the Tmall, PDD and JD pages need a login; the Taobao command needs Taobao
        ViewGroup onePlusThree = (ViewGroup) modules.getChildAt(3);
        // The first three cells are login-gated, so each one opens the login page.
        for (int i = 0; i < 3; i++) {
            onePlusThree.getChildAt(i).performClick();
            started(StartLoginPage.class);
        }
        onePlusThree.getChildAt(3).performClick();
        assertTrue(toast().startsWith("请安装淘宝"));
        // news strip: a web page
        assertTrue(texts(modules.getChildAt(4)).contains("新人首单额外返现"));
        // The news strip's flipper opens its web page in the in-app browser.
        modules.getChildAt(4).findViewById(R.id.customFlipper).performClick();
        assertEquals("https://www.coupon-app.example/activity/newuser", started(X5WebViewActivity.class).getStringExtra("url"));
        // goods lists (price after coupon, then the coupon): the detail screen of each goods' platform
        RecyclerView hot = (RecyclerView) modules.getChildAt(5);
        // Each row's texts come in order: title, price after coupon, coupon. Row 0 gives ¥99 and
        // ¥30.
        assertTrue(texts(hot).toString().startsWith("[夏季新款碎花连衣裙女, ¥99, ¥30, 纯棉宽松T恤女短袖, ¥29.9, ¥10"));
        tapItem(hot, 0, R.id.constraintLayout);
        // id() reads commodityID from the DATA extra of the detail intent.
        assertEquals("6001", id(started(CommodityDetail.class)));
        RecyclerView recommend = (RecyclerView) modules.getChildAt(6);
        assertTrue(texts(recommend).toString().contains("美的电饭煲4L智能预约, 美的京东自营旗舰店, ¥40, ¥259, ¥299, 已售15000"));
        // In the vertical list, row 2 is a JD goods and row 4 a Pinduoduo goods. Each opens its
        // own platform's detail screen, and Pinduoduo receives shopId instead of DATA.
        tapItem(recommend, 2, R.id.root);
        assertEquals("7001", id(started(JDCommodityDetail.class)));
        tapItem(recommend, 4, R.id.root);
        assertEquals("8001", started(PTCommodityDetail.class).getStringExtra("shopId"));
    }

    @Test
    public void popupShowsAfterTheUpdateAndTheGuideAndItsTapOpensItsPage() throws Exception {
        // On start the app first shows a dialog with a cancel button. Cancelling it lets the
        // three-page guide appear, and after the guide the home popup appears.
        MainActivity main = start(MainActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        settle();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int page = 0; page < 3; page++) {
            // The guide view is the last child of the decor view; its next button is pressed once
            // per page, three times in all.
            decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.next).performClick();
            settle();
        }
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof HomeCommonDialog && popup.isShowing());
        // Tapping the popup image opens its page and dismisses the popup.
        popup.findViewById(R.id.iv_img).performClick();
        settle();
        started(NewGuideActivityV2.class);
        assertFalse(popup.isShowing());
        // the guide, once seen, lets the home tab be left and shown again
        main.findViewById(R.id.classify_text).performClick();
        settle();
        main.findViewById(R.id.home_text).performClick();
        settle();
    }

    @Test
    public void loggedInHomeShowsTheBadgeAndOpensGatedLinksAndTheJdFeed() throws Exception {
        login("13800000001");
        MainActivity main = start(MainActivity.class, new Intent());
        // five unread messages of user 1001 in the income and system boxes
        assertEquals("5", ((BGABadgeImageView) main.findViewById(R.id.inform_img)).getBadgeViewHelper().getBadgeText());
        main.findViewById(R.id.inform_img).performClick();
        started(InformFragmentActivity.class);
        ViewGroup modules = main.findViewById(R.id.ll_container);
        ((ViewGroup) modules.getChildAt(2)).getChildAt(1).performClick();
        settle();
        assertEquals("https://www.coupon-app.example/activity/618?pid=1001", started(X5WebViewActivity.class).getStringExtra("url"));
        ((ViewGroup) modules.getChildAt(3)).getChildAt(0).performClick();
        settle();
        assertEquals("https://huodong.taobao.com/scene?id=tmall618&pid=1001", started(X5WebViewActivity.class).getStringExtra("url"));
        // the JD tab of the recommended feed
        tap(main.findViewById(R.id.rl_tab), "京东");
        RecyclerView jd = pagerList(main, R.id.viewPager, 1);
        assertTrue(texts(jd).toString().contains("小米充电宝20000mAh, 分享赚¥6.19"));
        tapItem(jd, 1, R.id.cl_root);
        assertEquals("7002", id(started(JDCommodityDetail.class)));
    }

    @Test
    public void tmallPageFirstAsksAUserWithoutTaobaoAuthorisationToAuthorise() throws Exception {
        // User 13800000002 has not authorised Taobao.
        login("13800000002");
        MainActivity main = start(MainActivity.class, new Intent());
        View tmall = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.ll_container)).getChildAt(3)).getChildAt(0);
        tmall.performClick();
        settle();
        Intent auth = started(TbAuthActivity.class);
        // The authorisation URL ends with state=1002, the user id from the session.
        assertTrue(auth.getStringExtra("url").startsWith("https://oauth.taobao.com/authorize?") && auth.getStringExtra("url").endsWith("state=1002"));
        // An OK result gives the success toast.
        shadowOf(main).receiveResult(auth, Activity.RESULT_OK, null);
        assertEquals("授权成功", toast());
        // Tapping again starts another screen whose cancelled result gives the failure toast.
        tmall.performClick();
        settle();
        shadowOf(main).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertEquals("授权失败", toast());
    }

    @Test
    public void newUserNoticeShowsAndEitherButtonClosesIt() throws Exception {
        // A plain Activity is enough as the dialog's host.
        Activity host = start(Activity.class, new Intent());
        RedPacketInfo packet = new RedPacketInfo();
        List<Object> taken = new ArrayList<>();
        // The callback records each result, so the test can tell which buttons call it.
        NewUserNoticeDialog notice = new NewUserNoticeDialog(host, packet, (position, result) -> taken.add(result));
        notice.show();
        settle();
        assertTrue(notice.isShowing());
        // The image button hands the packet to the callback, closes the dialog, and stores
        // new_user_notice=true in the "info" preferences.
        notice.findViewById(R.id.iv_img).performClick();
        settle();
        assertFalse(notice.isShowing());
        assertEquals(Collections.singletonList(packet), taken);
        assertTrue(host.getSharedPreferences("info", 0).getBoolean("new_user_notice", false));
        notice = new NewUserNoticeDialog(host, packet, (position, result) -> taken.add(result));
        notice.show();
        settle();
        // The close button dismisses without calling back, so taken still holds one entry.
        notice.findViewById(R.id.iv_close).performClick();
        assertFalse(notice.isShowing());
        assertEquals(1, taken.size());
    }

    @Test
    public void classifyTabPagesEachCategoryOfEachPlatform() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // The classify tab shows the categories of the first platform.
        main.findViewById(R.id.classify_text).performClick();
        settle();
        assertTrue(texts(main.findViewById(R.id.category_strip)).containsAll(Arrays.asList("女装", "美食", "数码")));
        RecyclerView list = pagerList(main, R.id.page_vp, 0);
        assertTrue(texts(list).toString().contains("夏季新款碎花连衣裙女"));
        // 每日坚果 belongs to another category, so it is absent from page 0.
        assertFalse(texts(list).toString().contains("每日坚果"));
        tapItem(list, 0, R.id.root);
        assertEquals("6001", id(started(CommodityDetail.class)));
        // another platform
        textView(main.findViewById(R.id.tab_title), "京东").performClick();
        settle();
        assertTrue(texts(main.findViewById(R.id.category_strip)).containsAll(Arrays.asList("家电", "数码")));
        list = pagerList(main, R.id.page_vp, 0);
        assertTrue(texts(list).toString().contains("九阳豆浆机家用"));
        tapItem(list, 0, R.id.root);
        assertEquals("7001", id(started(JDCommodityDetail.class)));
        // the category picker (fewer categories than its four columns)
        main.findViewById(R.id.switch_img).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        textView(popup.getContentView(), "数码").performClick();
        settle();
        assertFalse(popup.isShowing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.page_vp)).getCurrentItem());
        // Page 1 is compared in full, which shows exactly one goods and its four texts in order.
        assertEquals("[1小米充电宝20000mAh, 小米京东自营, ¥129, 已售50000]", texts(pagerList(main, R.id.page_vp, 1)).toString());
    }

    @Test
    public void couponCentreOfPddPagesItsCategoriesAndSearchesPdd() throws Exception {
        // Form 500 opens the Pinduoduo coupon centre.
        CouponActivity coupon = start(CouponActivity.class, intent(CouponActivity.class).putExtra("form", 500));
        assertTrue(texts(coupon.findViewById(R.id.category_strip)).containsAll(Arrays.asList("百货", "美食")));
        RecyclerView list = pagerList(coupon, R.id.page_vp, 0);
        assertTrue(texts(list).toString().contains("加厚一次性洗脸巾4包"));
        assertTrue(texts(list).toString().contains("大号收纳箱三件套"));
        tapItem(list, 0, R.id.root);
        assertEquals("8001", started(PTCommodityDetail.class).getStringExtra("shopId"));
        coupon.findViewById(R.id.seek).performClick();
        // The search button passes the same form, 500, on to the search screen.
        assertEquals(500, started(SeekActivity.class).getIntExtra("form", 0));
    }

    @Test
    public void couponCategoryGridOpensTheResultsOfACategory() throws Exception {
        // The categories are built by hand and passed as the DATA extra, as a caller of this
        // screen would pass them.
        ArrayList<CommodityInfo.data.Nav> navs = new ArrayList<>();
        for (String[] c : new String[][]{{"jd1", "家电"}, {"jd2", "数码"}}) {
            CommodityInfo.data.Nav nav = new CommodityInfo.data.Nav();
            nav.catid = c[0];
            nav.title = c[1];
            navs.add(nav);
        }
        CouponCategoryActivity grid = start(CouponCategoryActivity.class, intent(CouponCategoryActivity.class).putExtra("form", 400).putExtra("DATA", navs));
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        assertEquals("[家电, 数码]", texts(list).toString());
        // Tapping row 1 opens the results with that row's catid as SEEK and its title as name.
        tapItem(list, 1, R.id.ll_root);
        Intent results = started(SeekCommodityResultActivity.class);
        assertEquals(400, results.getIntExtra("form", 0));
        assertEquals("jd2", results.getStringExtra("SEEK"));
        assertEquals("数码", results.getStringExtra("name"));
    }

    @Test
    public void nineListsEachPlatformsCheapGoods() throws Exception {
        NineActivity nine = start(NineActivity.class, intent(NineActivity.class));
        RecyclerView list = pagerList(nine, R.id.viewPager, 0);
        assertTrue(texts(list).toString().contains("每日坚果混合装30包"));
        tapItem(list, 1, R.id.root);
        // Row 1 of the first platform's page is goods 6004.
        assertEquals("6004", id(started(CommodityDetail.class)));
        tap(nine.findViewById(R.id.magicIndicator), "拼多多");
        tapItem(pagerList(nine, R.id.viewPager, 1), 0, R.id.root);
        assertEquals("8001", started(PTCommodityDetail.class).getStringExtra("shopId"));
        // no JD goods on this plate: the empty view
        tap(nine.findViewById(R.id.magicIndicator), "京东");
        // JD has no goods here, so page 2 shows only the empty view's text.
        assertEquals("[暂无商品]", texts(pageView(nine, R.id.viewPager, 2)).toString());
    }

    @Test
    public void hotSaleListShowsShareGainOnlyOnceLoggedIn() throws Exception {
        HotSaleListActivity hot = start(HotSaleListActivity.class, intent(HotSaleListActivity.class));
        RecyclerView list = pagerList(hot, R.id.viewPager, 0);
        assertTrue(texts(list).toString().contains("纯棉宽松T恤女短袖"));
        // The share gain is hidden while logged out.
        assertFalse(texts(list).toString().contains("分享赚"));
        login("13800000001");
        // Logging in while the list is shown makes page one reload; settle lets that finish before
        // the rows are read.
        settle();
        assertTrue(texts(list).toString().contains("纯棉宽松T恤女短袖, 简衣小铺, ¥10, 分享赚¥5.38"));
        // the login reloads page one in place of the old rows, and there is no page two
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(((SmartRefreshLayout) pageView(hot, R.id.viewPager, 0).findViewById(R.id.refreshLayout)).autoLoadMore());
        tap(hot.findViewById(R.id.magicIndicator), "京东");
        tapItem(pagerList(hot, R.id.viewPager, 2), 0, R.id.root);
        assertEquals("7001", id(started(JDCommodityDetail.class)));
    }

    @Test
    public void flashSaleOpensStartedGoodsOnly() throws Exception {
        FlashSaleActivity flash = start(FlashSaleActivity.class, intent(FlashSaleActivity.class));
        ViewPager pager = flash.findViewById(R.id.viewPager);
        // the slot going on now: 每日坚果 can be had, 红糖麻花 is sold out
        RecyclerView list = pagerList(flash, R.id.viewPager, pager.getCurrentItem());
        assertTrue(texts(list).toString().contains("手工红糖麻花500g, ¥3, ¥9.9, ¥12.9, 已售罄, 已抢光"));
        // Row 1 is sold out, so tapping it opens nothing.
        tapItem(list, 1, 0);
        assertNull(nextStarted());
        tapItem(list, 0, 0);
        assertEquals("6003", id(started(CommodityDetail.class)));
        // a slot still to come
        tap(flash.findViewById(R.id.magicIndicator), "即将开抢");
        tapItem(pagerList(flash, R.id.viewPager, pager.getCurrentItem()), 0, 0);
        assertEquals("活动未开始，敬请期待", toast());
        assertNull(nextStarted());
    }

    @Test
    public void promotionShopSortsItsGoods() throws Exception {
        PromotionShopActivity shop = start(PromotionShopActivity.class, intent(PromotionShopActivity.class).putExtra("cid", "s1").putExtra("name", "夏日女装专场"));
        // The title bar shows the name extra.
        assertEquals("夏日女装专场", text(shop, R.id.title_text));
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        assertTrue(texts(list).get(0).endsWith("夏季新款碎花连衣裙女"));
        // Sorting by price puts 纯棉宽松T恤女短袖 first instead of 夏季新款碎花连衣裙女.
        shop.findViewById(R.id.tv_price).performClick();
        settle();
        assertTrue(texts(list).get(0).endsWith("纯棉宽松T恤女短袖"));
        tapItem(list, 0, R.id.root);
        assertEquals("6002", id(started(CommodityDetail.class)));
    }

    @Test
    public void browseHistoryListsTheGoodsViewedWhileLoggedIn() throws Exception {
        login("13800000002");
        BrowseHistory history = start(BrowseHistory.class, intent(BrowseHistory.class));
        // A fresh user starts with an empty history, so the no-data view is visible.
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_data).getVisibility());
        HotSaleListActivity hot = start(HotSaleListActivity.class, intent(HotSaleListActivity.class));
        tap(hot.findViewById(R.id.magicIndicator), "拼多多");
        // Opening a Pinduoduo detail while logged in adds it to the history, which the second
        // start of the screen then lists.
        tapItem(pagerList(hot, R.id.viewPager, 1), 0, R.id.root);
        started(PTCommodityDetail.class);
        history = start(BrowseHistory.class, intent(BrowseHistory.class));
        RecyclerView list = history.findViewById(R.id.recyclerView);
        assertTrue(texts(list).toString().contains("加厚一次性洗脸巾4包"));
        tapItem(list, 0, 0);
        assertEquals("8001", started(PTCommodityDetail.class).getStringExtra("shopId"));
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The screen the app asked to open last, which must be of this type. */
    private static Intent started(Class<?> type) {
        // Takes the next started intent and fails unless its component is this class.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String id(Intent detail) {
        // Detail screens receive the goods as a Serializable CommodityInfo2.Result.Item under
        // DATA.
        return ((CommodityInfo2.Result.Item) detail.getSerializableExtra("DATA")).commodityID;
    }

    /** Taps the row at this position (the view with this id in it, or the row itself for 0). */
    private static void tapItem(RecyclerView list, int position, int id) {
        // The row must already be laid out for its view holder to be found. An id of 0 taps the
        // row view itself.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        settle();
    }

    /** Taps the view that handles taps on the text shown. */
    private static void tap(View root, String text) {
        View view = textView(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    private static View textView(View view, String text) {
        // Searches depth-first in child order and returns the first exact match, or null when none
        // is found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list of the page at this position of the pager with this id, found by the tag its FragmentPagerAdapter gives. */
    private static RecyclerView pagerList(FragmentActivity activity, int pagerId, int position) {
        return pageView(activity, pagerId, position).findViewById(R.id.recyclerView);
    }

    private static View pageView(FragmentActivity activity, int pagerId, int position) {
        // FragmentPagerAdapter tags its pages as android:switcher:<pager id>:<position>, so a page
        // is found without the adapter.
        return fragment(activity.getSupportFragmentManager(), "android:switcher:" + pagerId + ":" + position).getView();
    }

    private static Fragment fragment(FragmentManager fm, String tag) {
        // Child fragment managers are searched too, because the pager may live inside a fragment,
        // such as a home tab.
        for (Fragment f : fm.getFragments()) {
            if (tag.equals(f.getTag())) return f;
            Fragment inner = fragment(f.getChildFragmentManager(), tag);
            if (inner != null) return inner;
        }
        return null;
    }

    private static String toast() {
        // Same message lookup as in GoodsJobsTest, returning null when no toast exists.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    private static void login(String mobile) throws Exception {
        // The endpoint is appended to the app's api_base_url string resource.
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "loginByPassword").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("name=" + mobile + "&password=123456").getBytes("UTF-8"));
        JsonObject o = new JsonParser().parse(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("original");
        JsonObject user = o.getAsJsonObject("user");
        // Only the user name, id and token from data.original are saved for the session.
        UserSession.saveLogin(user.get("ddusername").getAsString(), user.get("id").getAsString(), o.get("access_token").getAsString(), RuntimeEnvironment.getApplication());
    }
}
