/*
 * Drives the inbox screen and both push receivers under Robolectric, and checks what the UI lists
 * and opens against the backend's own answers from post. Each inbox test logs a member in, starts
 * InformFragmentActivity with an Intent, finds a ViewPager page's ListView with page, and reads
 * its rows with titles. Taps and dialog confirmations call settle afterwards, so queued work
 * finishes before the next assertion. msgids asks the backend directly, so a delete is checked on
 * both the screen and the server.
 */
package com.app.bfb;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.MainActivity;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.SeekCommodityResultActivity;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.entites.CommodityInfo2;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;

import static com.app.bfb.StartupJobsTest.login;
import static com.app.bfb.StartupJobsTest.post;
import static com.app.bfb.StartupJobsTest.started;
import static com.app.bfb.StartupJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Messages: opened push notifications (MyReceiver, PushMessageReceiver) and the inbox (InformFragmentActivity, NewInformFragment). */
public class InboxJobsTest extends AppTest {

    /** Opened from the home page's bell: each tab pages its own type of message; loading past the end says so. */
    @Test
    public void tabsPageIncomeAndSystemMessages() throws Exception {
        // The later title assertions depend on this member's fixture: two messages on tab 0 and
        // three on tab 1.
        login("13800000001");
        InformFragmentActivity inbox = start(InformFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), InformFragmentActivity.class));
        assertEquals(Arrays.asList("会员下单", "订单收益到账"), titles(page(inbox, 0)));
        ((SmartRefreshLayout) page(inbox, 0).getParent()).autoLoadMore();
        settle();
        assertEquals("没有更多数据了", toast());
        // The rows are unchanged after the extra load, so the backend had no second page and
        // nothing was appended.
        assertEquals(Arrays.asList("会员下单", "订单收益到账"), titles(page(inbox, 0)));

        ((ViewPager) inbox.findViewById(R.id.page_vp)).setCurrentItem(1);
        // settle lets the pager create and load the second page before page(inbox, 1) looks it up
        // by its fragment tag.
        settle();
        assertEquals(Arrays.asList("好物推荐", "系统升级通知", "618活动开启"), titles(page(inbox, 1)));
        // This reads the backend rather than the view, so it checks the server's state after the
        // tab was shown.
        assertEquals(0, post("fetchInforms", "type=3").getAsJsonObject("data").get("tot").getAsInt());  // all read now
    }

    /** A tap on a message opens what its operation names: goods detail by source, or a web page. */
    @Test
    public void tappingAMessageOpensItsGoodsOrPage() throws Exception {
        login("13800000001");
        InformFragmentActivity inbox = start(InformFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), InformFragmentActivity.class));
        tap(page(inbox, 0), 0);  // 会员下单: Pinduoduo goods, looked up first
        // started fetches the intent started for that class; shopId and the serialized PtGoodsInfo
        // show the goods were looked up before the detail opened.
        Intent pt = started(PTCommodityDetail.class);
        assertEquals("8002", pt.getStringExtra("shopId"));
        assertTrue(pt.getSerializableExtra("PtGoodsInfo") instanceof PtGoodsInfo);
        tap(page(inbox, 0), 1);  // 订单收益到账: nothing to open
        // A null from nextStarted shows the tap started no activity at all.
        assertNull(nextStarted());

        ((ViewPager) inbox.findViewById(R.id.page_vp)).setCurrentItem(1);
        settle();
        tap(page(inbox, 1), 0);  // 好物推荐: Taobao goods
        // The detail screen gets a serialized CommodityInfo2.Result.Item under DATA, and its
        // commodityID carries the message's goods id.
        assertEquals("6001", ((CommodityInfo2.Result.Item) started(CommodityDetail.class).getSerializableExtra("DATA")).commodityID);
        tap(page(inbox, 1), 2);  // 618活动开启: a web page
        // The message's url reaches the web activity unchanged in its url extra.
        assertEquals("https://www.coupon-app.example/activity/618", started(X5WebViewActivity.class).getStringExtra("url"));
    }

    /** Opened on the system tab (as a pushed system message opens it): edit, select, delete; then select all on the income tab. */
    @Test
    public void editSelectAndDeleteRemoveMessagesOnTheBackend() throws Exception {
        login("13800000002");
        InformFragmentActivity inbox = start(InformFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), InformFragmentActivity.class)
                .putExtra("informIndex", 1));
        // The same ListView reference is read after the delete, so the assertions rely on it being
        // updated in place.
        ListView system = page(inbox, 1);
        assertEquals(Arrays.asList("系统升级通知", "618活动开启"), titles(system));
        // The compile button toggles edit mode and swaps its own label, which the next line reads.
        inbox.findViewById(R.id.compile).performClick();
        assertEquals("取消", text(inbox, R.id.compile));
        inbox.findViewById(R.id.delete_tv).performClick();
        // A delete with nothing checked is refused with a toast and no dialog.
        assertEquals("请选择要删除消息", toast());
        tap(system, 1);  // in edit mode a tap checks the row
        inbox.findViewById(R.id.delete_tv).performClick();
        // The dialog's question must name the number of checked rows, here one.
        confirm("是否删除1条消息");
        assertEquals("已删除1条消息", toast());
        assertEquals(Arrays.asList("系统升级通知"), titles(system));
        // msgids reads type 0 from the backend, so this shows the deletion reached the server.
        assertEquals(Arrays.asList("m1"), msgids("0"));
        // After a delete the screen leaves edit mode, and the label returns to its first text.
        assertEquals("编辑", text(inbox, R.id.compile));

        ((ViewPager) inbox.findViewById(R.id.page_vp)).setCurrentItem(0);
        settle();
        inbox.findViewById(R.id.compile).performClick();
        // check_all_cb checks every row on this tab; the dialog then counts the single message.
        inbox.findViewById(R.id.check_all_cb).performClick();
        inbox.findViewById(R.id.delete_tv).performClick();
        confirm("是否删除1条消息");
        // An emptied list shows inform_no_data, found two parents up from the ListView.
        assertEquals(View.VISIBLE, ((View) page(inbox, 0).getParent().getParent()).findViewById(R.id.inform_no_data).getVisibility());
        // Type 2 is now empty on the backend while type 0 still holds m1.
        assertEquals(new ArrayList<String>(), msgids("2"));
        assertEquals(Arrays.asList("m1"), msgids("0"));  // the system tab keeps its message
    }

    /** An opened notification routes by its operation, in both receivers; a vendor-channel open of the inbox picks the tab by type. */
    @Test
    public void openedNotificationRoutesByOperation() throws Exception {
        // Each case holds the JSON fields with single quotes, the activity expected, an extra key
        // to check and its expected value; a null key skips the extra check, and the last case has
        // no fields at all.
        Object[][] cases = {
                {"'operation':'0','type':'0'", InformFragmentActivity.class, "informIndex", 1},
                {"'operation':'0','type':'2'", InformFragmentActivity.class, "informIndex", 0},
                {"'operation':'1','type':'1','laiyuan_type':'1','data_id':'6001','fanli_je':'5.8'", CommodityDetail.class, null, null},
                {"'operation':'1','type':'1','laiyuan_type':'3','data_id':'8002'", PTCommodityDetail.class, "shopId", "8002"},
                {"'operation':'2','type':'1','url':'https://www.coupon-app.example/activity/618'", X5WebViewActivity.class, "url", "https://www.coupon-app.example/activity/618"},
                {"'operation':'3','type':'1'", MainActivity.class, "OpenFaddishGoods", 2},
                {"'operation':'4','type':'1','laiyuan_type':'2','cid':'家电','cat_title':'家电'", SeekCommodityResultActivity.class, "form", 400},
                {"", InformFragmentActivity.class, "informIndex", null},
        };
        // Pass 0 goes through a broadcast with the JPush opened action; pass 1 calls
        // PushMessageReceiver directly with a NotificationMessage.
        for (int receiver = 0; receiver < 2; receiver++) {
            for (Object[] c : cases) {
                // Single quotes become double quotes so each case reads as JSON; the empty case
                // gives {}.
                String json = "{" + ((String) c[0]).replace('\'', '"') + "}";
                if (receiver == 0) {
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", json));
                    // Only the broadcast path settles, because its delivery is queued; the direct
                    // call needs none before started is read.
                    settle();
                } else {
                    NotificationMessage opened = new NotificationMessage();
                    opened.notificationExtras = json;
                    new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), opened);
                }
                Intent next = started((Class<?>) c[1]);
                // Both receivers start activities from the application Context, which Android
                // allows only with FLAG_ACTIVITY_NEW_TASK.
                assertTrue(json, (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
                // With no extras at all the value compares as null, which is what the empty case
                // expects for informIndex.
                if (c[2] != null) assertEquals(json, c[3], next.getExtras() == null ? null : next.getExtras().get((String) c[2]));
                if (c[1] == CommodityDetail.class) assertEquals("6001", ((CommodityInfo2.Result.Item) next.getSerializableExtra("DATA")).commodityID);
                if (c[1] == SeekCommodityResultActivity.class) assertEquals("家电", next.getStringExtra("SEEK"));
            }
        }

        // The vendor-channel path: JMessageExtra nests the fields under n_extras, and type 0 must
        // pick tab 1, as it did in the first case.
        login("13800000001");
        InformFragmentActivity inbox = start(InformFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), InformFragmentActivity.class)
                .putExtra("JMessageExtra", "{\"msg_id\":\"8\",\"rom_type\":1,\"n_extras\":{\"operation\":\"0\",\"type\":\"0\"}}"));
        assertEquals(1, ((ViewPager) inbox.findViewById(R.id.page_vp)).getCurrentItem());
    }

    private static ListView page(InformFragmentActivity inbox, int position) {
        // The tag android:switcher:<pager id>:<position> is the one FragmentPagerAdapter gives its
        // pages; an uncreated page has no fragment, which is why each setCurrentItem is followed
        // by settle.
        return inbox.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.page_vp + ":" + position).getView().findViewById(R.id.listView);
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        // Only rows laid out as children are read, so a list longer than the screen would read
        // short.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(R.id.title_text)).getText().toString());
        return out;
    }

    /** Taps the message card of a row. */
    private static void tap(ListView list, int row) {
        list.getChildAt(row).findViewById(R.id.linearLayout).performClick();
        // settle lets any lookup the tap starts finish before started or nextStarted is read.
        settle();
    }

    private static void confirm(String question) {
        // getLatestDialog returns the last dialog shown, so confirm must run right after the
        // delete click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(question));
        dialog.findViewById(R.id.tv_hint_right).performClick();
        settle();
    }

    /** The message ids the backend lists now for this type. */
    private static List<String> msgids(String type) throws Exception {
        List<String> out = new ArrayList<>();
        // post is called afresh on each use, so the list reflects the server after any delete.
        for (JsonElement e : post("fetchInforms", "type=" + type).getAsJsonObject("data").getAsJsonArray("items")) out.add(e.getAsJsonObject().get("msgid").getAsString());
        return out;
    }
}
