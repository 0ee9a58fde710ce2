/*
 * Robolectric tests that drive the order screens against a local backend reached over HTTP, and
 * check visible texts, toasts, the clipboard and the intents each screen starts. Each test first
 * logs a phone number in by posting to loginByPassword and storing the returned session. It then
 * starts a screen from a bare host activity and follows the intent that screen launches. The
 * helpers read the status-tab counts from the MagicIndicator, find ViewPager pages by the tag
 * FragmentPagerAdapter gives them, and turn the date picker's wheels through reflection. Every
 * click settles the main looper before returning, so the next click is not dropped.
 */
package com.app.bfb;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bfb.activity.FindIndentActivity;
import com.app.bfb.activity.SeekIndentResult;
import com.app.bfb.activity.SeekIndentResultActivity;
import com.app.bfb.activity.fragmentActivity.PtIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.StoreIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.TbIndentFragmentActivity;
import com.app.bfb.view.flow.FlowTagLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Orders (jobs.md 3.10): the three platforms' order lists, order search, finding and claiming an order. */
public class OrderJobsTest extends AppTest {

    @Test
    public void taobaoOrdersByStatusAndDate() throws Exception {
        // The order numbers and amounts asserted below are those the backend returns for this
        // account.
        login("13800000001");
        // The label checked next shows that position 0 means the current day, formatted with a
        // trailing （今日）.
        TbIndentFragmentActivity.start(host(), 0);   // IncomeFragment's "today" entry
        Activity a = follow(nextStarted());
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日（今日）").format(new Date()), text(a, R.id.tv_date));
        // The four counts follow the tab order, so "1 1 0 0" means one order in all, and it is
        // pending.
        assertEquals("1 1 0 0", counts(a));
        has(page(a, 0), "订单号：T100001", "待结算", "预估赚：¥8.91(自购)");
        // The copy button puts the bare order number on the clipboard, without the 订单号： prefix,
        // and toasts copy_success.
        click(page(a, 0).findViewById(R.id.tv_copy));
        assertEquals("T100001", clip());
        assertEquals(a.getString(R.string.copy_success), toast());
        // the month of 35 days ago holds only the settled T100002
        Calendar c = Calendar.getInstance();
        // Going back 35 days always lands in an earlier month, since no month has more than 31
        // days; picking it switches the range from one day to that whole month, and the label
        // drops the day part.
        c.add(Calendar.DATE, -35);
        click(a.findViewById(R.id.date));
        pick(c);
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(c.getTime()), text(a, R.id.tv_date));
        assertEquals("1 0 1 0", counts(a));
        has(page(a, 0), "订单号：T100002", "已结算");
        // T100001 must be gone, which shows that the list is replaced by the new range rather than
        // appended to.
        assertFalse(texts(page(a, 0)).contains("订单号：T100001"));
        // Tab 2 is the settled list, which holds T100002; tab 3, the invalid list, is empty and
        // shows the placeholder image.
        tab(a, 2);
        has(page(a, 2), "订单号：T100002");
        tab(a, 3);
        assertEquals(View.VISIBLE, page(a, 3).findViewById(R.id.no_indent_img).getVisibility());
    }

    @Test
    public void pddAndMallOrders() throws Exception {
        login("13800000001");
        PtIndentFragmentActivity.start(host(), 2);   // this month
        Activity pt = follow(nextStarted());
        assertEquals("1 1 0 0", counts(pt));
        has(page(pt, 0), "订单号：P100001", "待结算", "共1件商品", "预估赚：¥2.01(自购)");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -33);   // the month of the settled P100002
        click(pt.findViewById(R.id.date));
        pick(c);
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(c.getTime()), text(pt, R.id.tv_date));
        assertEquals("1 0 1 0", counts(pt));
        has(page(pt, 0), "订单号：P100002", "已结算");

        StoreIndentFragmentActivity.start(host(), 1);   // yesterday: J100002 of 唯品会
        Activity store = follow(nextStarted());
        assertTrue(text(store, R.id.tv_date).endsWith("（昨日）"));
        assertEquals("1 1 0 0", counts(store));
        has(page(store, 0), "唯品会", "订单号：J100002", "预估赚：¥4.64(自购)");
        click(store.findViewById(R.id.title_text));   // the mall popup
        // The popup is read from the private field teamPopup by reflection, because the test has
        // no other handle on it; the list's item 1 must be 京东.
        ListView malls = ((PopupWindow) ReflectionHelpers.getField(store, "teamPopup")).getContentView().findViewById(R.id.listView);
        assertEquals("京东", malls.getAdapter().getItem(1));
        // A null view and id 0 are enough for the list's listener to act on position 1; settle
        // lets the reload for that mall finish.
        malls.performItemClick(null, 1, 0);
        settle();
        assertEquals("京东", text(store, R.id.title_text));
        // The backend has no 京东 orders for yesterday, so every count is zero and the empty image
        // shows.
        assertEquals("0 0 0 0", counts(store));
        assertEquals(View.VISIBLE, page(store, 0).findViewById(R.id.no_indent_img).getVisibility());
    }

    @Test
    public void ordersComeInPagesOfTen() throws Exception {
        login("13800000009");   // eleven pending orders today
        TbIndentFragmentActivity.start(host(), 0);
        Activity a = follow(nextStarted());
        assertEquals("11 11 0 0", counts(a));
        RecyclerView list = page(a, 0).findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = page(a, 0).findViewById(R.id.refreshLayout);
        // The first page stops at ten of the eleven orders.
        assertEquals(10, list.getAdapter().getItemCount());
        // true here means a further load was started; settle runs it, and that load adds the
        // eleventh order.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        // The following page comes back empty, so not_data is toasted and loading more is switched
        // off, which makes the next autoLoadMore return false.
        assertEquals(a.getString(R.string.not_data), toast());
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void searchOrdersKeepsAndClearsHistory() throws Exception {
        login("13800000001");
        TbIndentFragmentActivity.start(host(), 2);   // MemberFragment's entry: this month
        // The seek button on the order list opens the search with TAG 1 and the list's month as
        // yyyy-MM.
        click(follow(nextStarted()).findViewById(R.id.seek));
        Intent intent = nextStarted();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertEquals(1, intent.getIntExtra("TAG", 0));
        assertEquals(month, intent.getStringExtra("month"));
        Activity a = follow(intent);
        // An empty search only toasts the hint.
        click(a.findViewById(R.id.seek));
        assertEquals(a.getString(R.string.find_indent_fragment_hint), toast());
        search(a, "T100001", R.id.seek);
        has(a.findViewById(R.id.recycler), "订单号：T100001", "预估赚：¥8.91(自购)");
        click(a.findViewById(R.id.tv_copy));
        assertEquals("T100001", clip());
        // T100002 is older: none this month, then found among all orders
        search(a, "T100002", R.id.seek);
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), texts(a.findViewById(R.id.presentMonthNoData)).get(0));
        // searchAll drops the month limit, so the older T100002 is found.
        click(a.findViewById(R.id.searchAll));
        has(a.findViewById(R.id.recycler), "订单号：T100002");
        // A number that matches nothing, even among all orders, shows the empty image and 未查询到此订单.
        search(a, "T777", R.id.searchAll);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_indent_img).getVisibility());
        assertEquals("未查询到此订单", text(a, R.id.noIndent));
        // the history, newest first, until cleared
        click(a.findViewById(R.id.search));
        // Tapping the field shows the history with its header first; the three searches appear
        // newest first.
        assertEquals(Arrays.asList("搜索历史", "T777", "T100002", "T100001"), texts(a.findViewById(R.id.ll_seek_history)).subList(0, 4));
        click(a.findViewById(R.id.iv_clear));
        // The right button of the confirm dialog confirms the clearing.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_right));
        assertEquals(View.GONE, a.findViewById(R.id.ll_seek_history).getVisibility());
        // Starting the screen again with the same intent shows that the clearing was stored, not
        // just hidden.
        assertEquals(View.GONE, start(SeekIndentResult.class, intent).findViewById(R.id.ll_seek_history).getVisibility());
        // income (IncomeDetailV2's entry, type 4): 1001's promotion share of 1002's T100004
        SeekIndentResult.start(host(), 4, month);
        Activity income = follow(nextStarted());
        // Type 4 lists income, so the row carries 推广收益 and the buyer's name instead of 自购收益.
        search(income, "T100004", R.id.searchAll);
        has(income.findViewById(R.id.recycler), "推广收益", "小红");
        assertFalse(texts(income.findViewById(R.id.recycler)).contains("自购收益"));
    }

    @Test
    public void findAndClaimALostOrder() throws Exception {
        login("13800000001");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text has a space in it; the field shows it as is, but the started search
        // carries T900001 with the space removed.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "T900 001"));
        Activity find = start(FindIndentActivity.class, new Intent().putExtra("type", 1));   // as MemberFragment opens it
        EditText field = find.findViewById(R.id.et_search);
        assertEquals("T900 001", field.getText().toString());   // pasted
        click(find.findViewById(R.id.seek_img_btn));
        Intent intent = nextStarted();
        // type is 0 on the first tab even though the screen was opened with the extra type 1; the
        // PDD tab later gives 1.
        assertEquals(0, intent.getIntExtra("type", -1));
        assertEquals("T900001", intent.getStringExtra("crux"));
        // After a search, both the field and the clipboard are emptied, and the number joins the
        // history tags.
        assertEquals("", field.getText().toString());
        assertEquals("", clip());
        has(find.findViewById(R.id.flowTagLayout), "T900001");
        Activity result = follow(intent);
        has(result.findViewById(R.id.recyclerView), "T900001", "待结算", "蓝牙无线耳机 主动降噪");
        // A successful claim toasts 认领成功 and finishes the result screen.
        click(result.findViewById(R.id.btn_claim));
        assertEquals("认领成功", toast());
        assertTrue(result.isFinishing());
        // now 1001's: not claimable again, and among its orders
        assertEquals(View.VISIBLE, start(SeekIndentResultActivity.class, intent).findViewById(R.id.no_indent_img).getVisibility());
        // Running the same search again finds nothing, because the order now belongs to this
        // account.
        assertEquals("未找到该订单，或订单已被认领", toast());
        SeekIndentResult.start(host(), 1, new SimpleDateFormat("yyyy-MM").format(new Date()));
        Activity mine = follow(nextStarted());
        search(mine, "T900001", R.id.searchAll);
        has(mine.findViewById(R.id.recycler), "订单号：T900001");
        // the PDD tab: an empty field toasts its hint; a mall order is not found there
        tab(find, 1);
        // The field is still empty from the last search, so the PDD hint is toasted and nothing is
        // started.
        click(find.findViewById(R.id.seek_img_btn));
        assertEquals(find.getString(R.string.find_indent_fragment_pintuan_hint), toast());
        field.setText("J900001");
        click(find.findViewById(R.id.seek_img_btn));
        intent = nextStarted();
        assertEquals(1, intent.getIntExtra("type", -1));
        follow(intent);
        assertEquals("未找到该订单，或订单已被认领", toast());
        // the history keeps the ten newest; clearing asks first
        for (int i = 1; i <= 11; i++) {
            // Eleven searches from N1 to N11; the history keeps only the ten newest with the
            // newest first, so N1 is dropped and the first tag is N11.
            field.setText("N" + i);
            click(find.findViewById(R.id.seek_img_btn));
        }
        FlowTagLayout tags = find.findViewById(R.id.flowTagLayout);
        assertEquals(10, tags.getAdapter().getCount());
        assertEquals("N11", tags.getAdapter().getView(0, null, tags).getTag());
        // Clearing shows a confirm dialog; after confirming, the no_data view stands in for the
        // tags.
        click(find.findViewById(R.id.clear_img));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_right));
        assertEquals(View.VISIBLE, find.findViewById(R.id.no_data).getVisibility());
    }

    // ---- helpers ----

    /** Butterknife drops clicks until the main looper runs its re-enabling post; a test that ended right after a click leaves them off. */
    static void click(View view) {
        // performClick returns true only when a listener handled the click; settle then runs
        // posted work, including the re-enabling post.
        assertTrue(view.performClick());
        settle();
    }

    static void has(View view, String... expected) {
        // The failure message lists every text found, so a mismatch shows what was actually on
        // screen.
        assertTrue(texts(view).toString(), texts(view).containsAll(Arrays.asList(expected)));
    }

    /** The text of the last toast (ToastUtil shows its own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // null when no toast has been shown; the message is read from tv_msg in the custom view,
        // because the toast's own text is not set.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    /** An activity to start screens from, as their callers do. */
    static Activity host() {
        // A fresh, bare Activity is set up on each call.
        return Robolectric.setupActivity(Activity.class);
    }

    static void login(String phone) throws Exception {
        // The regex keeps only the access_token value from the JSON answer; if the key is missing,
        // replaceAll leaves the whole answer in place as the token.
        String token = post("loginByPassword", "name=" + phone + "&password=123456").replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
        // The user id for the session is looked up from the server by that token.
        UserSession.saveUserSession(phone, server.userOfToken(token), token, RuntimeEnvironment.getApplication());
    }

    /** A form POST to the stand-in backend; the answer's text. */
    static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        // With output enabled, writing the body makes the request a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The try block closes the body stream before the answer is read.
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter (start of input) makes next() return the whole answer as one token; an
        // empty answer makes next() throw.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The counts on the four status tabs: all, pending, settled, invalid. */
    private static String counts(Activity a) {
        // Tab titles carry their count in parentheses, so only texts starting with "(" are kept
        // and stripped to digits, e.g. "(11)", "(11)", "(0)", "(0)" becomes "11 11 0 0".
        return texts(a.findViewById(R.id.magicIndicator)).stream().filter(t -> t.startsWith("(")).map(t -> t.replaceAll("\\D", "")).collect(Collectors.joining(" "));
    }

    /**
     * The button decides the scope: seek searches the month, searchAll searches every order.
     */
    private static void search(Activity a, String text, int button) {
        ((EditText) a.findViewById(R.id.search)).setText(text);
        click(a.findViewById(button));
    }

    private static void tab(Activity a, int position) {
        // The pager title view at the position is clicked, as a user taps a tab.
        click((View) ((CommonNavigator) ((MagicIndicator) a.findViewById(R.id.magicIndicator)).getNavigator()).getPagerTitleView(position));
    }

    private static View page(Activity a, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; a page not
        // yet created gives a null fragment, and getView then throws.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.page_vp + ":" + position).getView();
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first clip item is read; String.valueOf turns a null text into "null".
        return String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    /** Turns the open picker's wheels to the year and month of c, as the user would, and confirms. */
    private static void pick(Calendar c) {
        // The latest dialog is the picker that the date click opened.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> wheels = views(picker, NumberPicker.class);
        // The wheels show the year and a two-digit month; Calendar.MONTH counts from zero, so
        // March gives 2 + 1 = "03".
        String[] want = {String.valueOf(c.get(Calendar.YEAR)), String.format("%02d", c.get(Calendar.MONTH) + 1)};
        for (int i = 0; i < 2; i++) {
            // The first two NumberPickers in depth-first order are taken as year and month; the
            // index is that of the wanted label, or -1 if it is missing.
            int index = Arrays.asList(((NumberPicker) wheels.get(i)).getDisplayedValues()).indexOf(want[i]);
            // The hidden setValueInternal is called with notify set to true so the change listener
            // fires as for a scroll; setValue would not notify it.
            ReflectionHelpers.callInstanceMethod(wheels.get(i), "setValueInternal", ClassParameter.from(int.class, index), ClassParameter.from(boolean.class, true));
        }
        // Every text view reading 确定 is clicked.
        for (View button : views(picker, TextView.class)) if (((TextView) button).getText().toString().equals("确定")) click(button);
    }

    private static List<View> views(View view, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(view)) out.add(view);
        // The walk is depth-first with parents before children, so the matches come out in layout
        // order.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(views(((ViewGroup) view).getChildAt(i), type));
        return out;
    }
}
