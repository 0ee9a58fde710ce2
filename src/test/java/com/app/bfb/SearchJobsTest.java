/*
 * Robolectric tests of goods search: the search screen's hot words, history and input rules, the
 * result list's sorting, paging and opening of details, and the dialog that offers clipboard text
 * as a search. Screens are started directly with a form extra; the assertions tie 100 to Taobao,
 * 400 to JD and 500 to Pinduoduo. login, tap, toast and clip are shared from GoodsJobsTest. The
 * local helpers read result titles after forcing a layout on the RecyclerView, so that its rows
 * exist as children.
 */
package com.app.bfb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.SeekActivity;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.StartLoginPage;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.x5.X5WebViewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ClipboardCheckEvent;

import static com.app.bfb.GoodsJobsTest.clip;
import static com.app.bfb.GoodsJobsTest.login;
import static com.app.bfb.GoodsJobsTest.tap;
import static com.app.bfb.GoodsJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search: SeekActivity, SeekCommodityResultActivity and SeekClipboardDialog. */
public class SearchJobsTest extends AppTest {

    @Test
    public void searchKeepsHistoryAndShowsTheResults() throws Exception {
        login("13800000001");
        // Form 100 opens the search on the Taobao platform.
        SeekActivity seek = seek(100);
        assertEquals(Arrays.asList("连衣裙", "耳机", "坚果", "电饭煲", "洗脸巾", "T恤"), texts(seek.findViewById(R.id.flowTagLayout_hot)).subList(0, 6));
        ((EditText) seek.findViewById(R.id.et_search)).setText("连衣裙");
        // A search stores the word in the history and starts the results screen with the form and
        // the word as SEEK.
        tap(seek.findViewById(R.id.tv_search));
        Intent next = nextStarted();
        assertEquals(SeekCommodityResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra("form", 0));
        assertEquals("连衣裙", next.getStringExtra("SEEK"));
        assertEquals(Arrays.asList("连衣裙"), texts(seek.findViewById(R.id.flowTagLayout_history)));
        // The Taobao results for 连衣裙 hold a single title.
        assertEquals(Arrays.asList("夏季新款碎花连衣裙女"), titles(follow(next)));
        // a hot word searches itself on the chosen platform
        click(seek, "拼多多");
        // Choosing 拼多多 first switches later searches to form 500; hot tags are found by their tag,
        // which holds the word.
        tap(seek.findViewById(R.id.flowTagLayout_hot).findViewWithTag("洗脸巾"));
        next = nextStarted();
        assertEquals(500, next.getIntExtra("form", 0));
        assertEquals("洗脸巾", next.getStringExtra("SEEK"));
        assertEquals(Arrays.asList("加厚一次性洗脸巾4包"), titles(follow(next)));
    }

    @Test
    public void searchRulesAndHistory() throws Exception {
        // Without a login, a search opens StartLoginPage, and the history stays hidden because
        // nothing was stored.
        SeekActivity seek = seek(100);
        EditText field = seek.findViewById(R.id.et_search);
        field.setText("连衣裙");
        tap(seek.findViewById(R.id.tv_search));
        assertEquals(StartLoginPage.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, seek.findViewById(R.id.ll_seek_history).getVisibility());

        login("13800000001");
        // Text made only of blanks counts as empty.
        field.setText("  ");
        tap(seek.findViewById(R.id.tv_search));
        assertEquals("请先输入搜索词", toast());
        // On the Taobao tab, text holding a Taobao item link is refused with a toast, and nothing
        // is started.
        field.setText("好看 https://item.taobao.com/item.htm?id=6001");
        tap(seek.findViewById(R.id.tv_search));
        assertEquals("请正确输入商品标题", toast());
        assertNull(nextStarted());
        // a link is no title only for Taobao; the JD tab searches it
        click(seek, "京东");
        // The same text on the JD tab goes through with form 400.
        tap(seek.findViewById(R.id.tv_search));
        assertEquals(400, nextStarted().getIntExtra("form", 0));

        // Counting the earlier text, 23 searches are made, but the history keeps 20, newest first,
        // so 词3 to 词22 remain; the repeated 词5 neither moves to the front nor adds an entry.
        for (int i = 1; i <= 22; i++) {
            field.setText("词" + i);
            tap(seek.findViewById(R.id.tv_search));
        }
        field.setText("词5");
        tap(seek.findViewById(R.id.tv_search));
        List<String> history = texts(seek.findViewById(R.id.flowTagLayout_history));
        assertEquals(20, history.size());
        assertEquals("词22", history.get(0));
        assertEquals("词3", history.get(19));

        // Clearing asks first, with if_clear_history in the dialog.
        tap(seek.findViewById(R.id.iv_clear));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(seek.getString(R.string.if_clear_history)));
        tap(confirm.findViewById(R.id.tv_hint_right));
        assertEquals(View.GONE, seek.findViewById(R.id.ll_seek_history).getVisibility());
        // A new search screen also shows no history, so the clearing was stored.
        assertEquals(View.GONE, seek(100).findViewById(R.id.ll_seek_history).getVisibility());
    }

    @Test
    public void resultsSortOpenAndFallBack() throws Exception {
        login("13800000001");
        // JD: price sort both ways, and a result opens the JD detail
        SeekCommodityResultActivity jd = results(400, "家电");
        // The JD results for 家电 come in this order before any sort is applied.
        assertEquals(Arrays.asList("美的电饭煲4L智能预约", "九阳豆浆机家用"), titles(jd));
        // Two taps on the price header change the sort twice, and the final order is the reverse
        // of the first; each settle lets a reload finish before the next tap.
        tap(jd.findViewById(R.id.tv_price));
        settle();
        tap(jd.findViewById(R.id.tv_price));
        settle();
        assertEquals(Arrays.asList("九阳豆浆机家用", "美的电饭煲4L智能预约"), titles(jd));
        // The JD detail receives the whole item as the serializable DATA extra.
        tap(row(jd, 0));
        Intent next = nextStarted();
        assertEquals(JDCommodityDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("7003", ((CommodityInfo2.Result.Item) next.getSerializableExtra("DATA")).commodityID);
        // Pinduoduo: a result loads the goods before it opens
        SeekCommodityResultActivity pdd = results(500, "百货");
        // Two taps on the sales header, each settled, bring 大号收纳箱三件套 to the top.
        tap(pdd.findViewById(R.id.tv_sales_volume));
        settle();
        tap(pdd.findViewById(R.id.tv_sales_volume));
        settle();
        assertEquals(Arrays.asList("大号收纳箱三件套", "加厚一次性洗脸巾4包"), titles(pdd));
        // The settle lets the goods load from the backend before the detail starts, which is why
        // the intent already carries shopId and PtGoodsInfo.
        tap(row(pdd, 0));
        settle();
        next = nextStarted();
        assertEquals(PTCommodityDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("8003", next.getStringExtra("shopId"));
        assertNotNull(next.getSerializableExtra("PtGoodsInfo"));
        // Taobao: a result opens the Taobao detail
        SeekCommodityResultActivity tb = results(100, "女");
        assertEquals(2, titles(tb).size());
        // the next page adds nothing, and an empty page ends the paging
        SmartRefreshLayout pages = tb.findViewById(R.id.refreshLayout);
        // A further load is started, but it adds nothing; after that the list accepts no more
        // loads.
        assertTrue(pages.autoLoadMore());
        settle();
        assertEquals(2, titles(tb).size());
        assertFalse(pages.autoLoadMore());
        tap(row(tb, 0));
        assertEquals(CommodityDetail.class.getName(), nextStarted().getComponent().getClassName());
        // a barred word is swapped for the backend's substitute; one without a substitute opens the web search
        SeekCommodityResultActivity barred = results(100, "香烟");
        // The substitute word finds nothing, so the empty view shows, and the screen stays open.
        assertEquals(View.VISIBLE, barred.findViewById(R.id.no_data).getVisibility());
        assertFalse(barred.isFinishing());
        // A word with no substitute starts the web view on a Taobao search URL with the word
        // percent-encoded, and the results screen finishes.
        SeekCommodityResultActivity web = results(100, "刀具");
        next = nextStarted();
        assertEquals(X5WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://s.taobao.com/search?q=%E5%88%80%E5%85%B7", next.getStringExtra("url"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void clipboardTextIsOfferedAsSearch() throws Exception {
        SeekActivity seek = seek(100);
        // The clipboard check runs through the app's dialog queue; settle lets the offer dialog
        // show with the clipboard text.
        clip("夏季新款碎花连衣裙女 超好看");
        MainApplication.instance.getDialogQueues().checkClipboard(new ClipboardCheckEvent());
        settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("夏季新款碎花连衣裙女 超好看", ((TextView) offer.findViewById(R.id.tv_seek_content)).getText().toString());
        // Without a login, a search from the dialog opens StartLoginPage and leaves the dialog up.
        tap(offer.findViewById(R.id.tv_search));
        assertEquals(StartLoginPage.class.getName(), nextStarted().getComponent().getClassName());

        login("13800000001");
        // After logging in, the JD icon searches the same text with form 400 and closes the
        // dialog.
        tap(offer.findViewById(R.id.iv_seek_jd));
        Intent next = nextStarted();
        assertEquals(SeekCommodityResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(400, next.getIntExtra("form", 0));
        assertEquals("夏季新款碎花连衣裙女 超好看", next.getStringExtra("SEEK"));
        assertFalse(offer.isShowing());
        // the offered text is kept in the search history
        assertEquals(Arrays.asList("夏季新款碎花连衣裙女 超好看"), texts(seek(100).findViewById(R.id.flowTagLayout_history)));
        // a JD goods link is offered on JD only; the same text is not offered twice
        clip("https://item.m.jd.com/product/7001.html");
        // A JD goods link hides the Taobao icon and keeps the JD one.
        MainApplication.instance.getDialogQueues().checkClipboard(new ClipboardCheckEvent());
        settle();
        offer = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, offer.findViewById(R.id.iv_seek_tb).getVisibility());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.iv_seek_jd).getVisibility());
        tap(offer.findViewById(R.id.tv_cancel));
        // With the same clipboard text as before, no new dialog shows after cancelling.
        MainApplication.instance.getDialogQueues().checkClipboard(new ClipboardCheckEvent());
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers ----

    private static SeekActivity seek(int form) {
        // Each call starts a new SeekActivity with the given form.
        return start(SeekActivity.class, new Intent(RuntimeEnvironment.getApplication(), SeekActivity.class).putExtra("form", form));
    }

    private static SeekCommodityResultActivity results(int form, String keyword) {
        // Every results screen is opened with isSingle set to false.
        return start(SeekCommodityResultActivity.class, new Intent(RuntimeEnvironment.getApplication(), SeekCommodityResultActivity.class)
                .putExtra("form", form).putExtra("SEEK", keyword).putExtra("isSingle", false));
    }

    private static View row(Activity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Robolectric lays nothing out by itself; an exact 1080×5000 measure and layout makes the
        // RecyclerView bind rows as children, so getChildAt works for rows that fit, and a missing
        // row throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildAt(index).findViewById(R.id.root);
    }

    private static List<String> titles(Activity activity) {
        List<String> out = new ArrayList<>();
        // When the empty view shows, the list is left untouched and no titles are returned.
        if (activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE) return out;
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The call is made only for its layout side effect.
        row(activity, 0);
        // One leading digit, if present, is cut from each name before comparing.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().replaceFirst("^\\d", ""));
        return out;
    }

    /** Clicks the view showing exactly this text. */
    private static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches by substring, ignoring case, so the equality check keeps only
        // exact matches; the first one found is tapped, and if none is found an AssertionError is
        // thrown.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) { tap(v); return; }
        throw new AssertionError("no view shows " + text);
    }
}
