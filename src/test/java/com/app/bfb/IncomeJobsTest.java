/*
 * Logs members in with known fixture data and walks the income, purchase-income, balance,
 * settlement-detail and withdrawal screens, checking each figure against amounts taken from the
 * server fixture. Navigation goes through tap, which clicks, idles the main looper and settles,
 * and through follow, which turns a started Intent into a running activity. Several checks compare
 * the UI with server.balance, and withdrawn derives the paid-out total from it, so these
 * assertions follow the live balance rather than a fixed number. Pager pages are found by their
 * position argument, not by fragment tag.
 */
package com.app.bfb;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.app.bfb.activity.ChangeActivity;
import com.app.bfb.activity.ExtractHint;
import com.app.bfb.activity.ExtractRecordActivity;
import com.app.bfb.activity.PurchaseIncome;
import com.app.bfb.activity.RemainingSumDetail;
import com.app.bfb.activity.SeekIndentResult;
import com.app.bfb.activity.fragmentActivity.IncomeDetailV2;
import com.app.bfb.activity.fragmentActivity.PtIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.StoreIndentFragmentActivity;
import com.app.bfb.activity.fragmentActivity.TbIndentFragmentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Income, balance and withdrawal, reached from the Me tab as the app reaches them. */
public class IncomeJobsTest extends AppTest {
    /**
     * The fourteen views figures reads, in this order: for each of the tb, pdd and jd prefixes,
     * own income, own order count, share income and share order count, then tv_myIncome and
     * tv_passive_income.
     */
    private static final int[] FIGURES = {R.id.tv_tbMyIncome, R.id.tv_tbMyIncome_orderCount, R.id.tv_tbShareAndTrain_income,
            R.id.tv_tbShareAndTrain_orderCount, R.id.tv_pddMyIncome, R.id.tv_pddMyIncome_orderCount, R.id.tv_pddShareAndTrain_income,
            R.id.tv_pddShareAndTrain_orderCount, R.id.tv_jdMyIncome, R.id.tv_jdMyIncome_orderCount, R.id.tv_jdShareAndTrain_income,
            R.id.tv_jdShareAndTrain_orderCount, R.id.tv_myIncome, R.id.tv_passive_income};

    /**
     * Entering from yesterdayIncomeLayout makes the income screen open on pager item 1, and both
     * pages are then read.
     */
    @Test
    public void myIncomeShowsEachPeriodPerPlatformAndOpensItsOrders() throws Exception {
        MemberJobsTest.login("13800000001");
        View me = MemberJobsTest.meTab();
        tap(me.findViewById(R.id.yesterdayIncomeLayout));
        FragmentActivity income = (FragmentActivity) follow(nextStarted());
        assertEquals(1, ((ViewPager) income.findViewById(R.id.viewPage)).getCurrentItem());
        // Yesterday's ¥5.45 is own 4.64 plus share 0.81, the two figures asserted below.
        assertTrue(texts(income.findViewById(R.id.magicIndicator)).containsAll(Arrays.asList("今日预估", "¥11.01", "昨日预估", "¥5.45")));
        // total shows what has been withdrawn, derived from the live balance by withdrawn.
        assertEquals(money(withdrawn()), text(income, R.id.total));
        // today (tab "1"): own TB 8.91 and own PDD 2.01; yesterday (tab "3"): own JD 4.64, a friend's TB order 20% of 4.04
        assertEquals(Arrays.asList("8.91", "1", "0.00", "0", "2.01", "1", "0.00", "0", "0.00", "0", "0.00", "0", "10.92", "0.00"), figures(page(income, 0)));
        View yesterday = page(income, 1);
        // 0.81 is the share figure: 20% of 4.04 is 0.808, shown to two places.
        assertEquals(Arrays.asList("0.00", "0", "0.81", "1", "0.00", "0", "0.00", "0", "4.64", "1", "0.00", "0", "4.64", "0.81"), figures(yesterday));
        // grade 3: the bonus row shows, 5% of the team's income
        assertEquals(View.VISIBLE, yesterday.findViewById(R.id.rl_abouns).getVisibility());
        // 0.04 matches 5% of 0.81, which is 0.0405 rounded.
        assertEquals("0.04", ((TextView) yesterday.findViewById(R.id.tv_performance_bonus)).getText().toString());
        // Each row id pairs with the order-list activity it must open; TAG 1 matches the pager
        // position of this page.
        Object[][] rows = {{R.id.tvTaobao, TbIndentFragmentActivity.class}, {R.id.tvPDD, PtIndentFragmentActivity.class},
                {R.id.tvJD, StoreIndentFragmentActivity.class}};
        for (Object[] row : rows) {
            tap(yesterday.findViewById((int) row[0]));
            Intent next = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("TAG", -1));
        }
        // a pull to refresh reloads every page
        assertTrue(((SmartRefreshLayout) income.findViewById(R.id.refresh)).autoRefresh());
        settle();
        // The page view is looked up again after the refresh, and it still shows 4.64.
        assertEquals("4.64", ((TextView) page(income, 1).findViewById(R.id.tv_jdMyIncome)).getText().toString());
        tap(income.findViewById(R.id.query));
        settle();
        // The texts are joined with toString so a failing assertion prints all of them.
        String hint = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(hint, hint.contains("收益说明") && hint.contains("预估收益") && hint.contains("上月预估："));
    }

    @Test
    public void purchaseIncomeListsTheFriendsOrders() throws Exception {
        MemberJobsTest.login("13800000001");
        // PurchaseIncome starts directly from an empty Intent, not through the Me tab.
        Activity purchase = start(PurchaseIncome.class, new Intent());
        settle(100);
        // withoutTimes drops each row's date text, so the assertion does not depend on when the
        // fixture was made.
        List<String> shown = texts(purchase.findViewById(R.id.listView));
        // 1001's friends 1002 and 1003 bought three times; 20% of each rebate, newest first
        assertEquals(Arrays.asList("淘宝", "+0.81元", "未结算", "拼多多", "+0.40元", "未结算", "淘宝", "+1.78元", "已结算"), withoutTimes(shown));
        // a row opens on a tap to show its order number
        tap(((ListView) purchase.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.layout_showArea));
        // The order number appears only after the row is expanded.
        assertTrue(texts(purchase.findViewById(R.id.listView)).contains("T100004"));
        // autoLoadMore returns false because the three rows are the whole list.
        assertFalse(((SmartRefreshLayout) purchase.findViewById(R.id.refresh)).autoLoadMore());
    }

    @Test
    public void balanceShowsItsFiguresLedgerAndMonths() throws Exception {
        MemberJobsTest.login("13800000001");
        View me = MemberJobsTest.meTab();
        // anchor_2 on the Me tab opens the balance screen.
        tap(me.findViewById(R.id.anchor_2));
        Activity sum = follow(nextStarted());
        // money formats the live balance to two places with a dot.
        assertEquals(money(server.balance("1001")), text(sum, R.id.remainingSum));
        // stripTrailingZeros turns a withdrawn 50.00 into 50, the form YTX shows.
        assertEquals(new java.math.BigDecimal(money(withdrawn())).stripTrailingZeros().toPlainString(), text(sum, R.id.YTX));
        tap(sum.findViewById(R.id.WDZConstraintLayout));
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未到账说明"));
        // The single button closes the hint before the month list is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint_single).performClick();
        // this month leads the settlement list
        RecyclerView months = sum.findViewById(R.id.recyclerView);
        // Both strings come from the device clock, so the first month row must be whatever month
        // the test runs in.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(Calendar.getInstance().getTime());
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(Calendar.getInstance().getTime()),
                ((TextView) months.getChildAt(0).findViewById(R.id.monthIncome)).getText().toString());
        tap(months.getChildAt(0).findViewById(R.id.rootLayout));
        Intent detail = nextStarted();
        assertEquals(IncomeDetailV2.class.getName(), detail.getComponent().getClassName());
        assertEquals(month, detail.getStringExtra("data"));
        // setCurrentItem 0 opens the detail on its first tab.
        assertEquals(0, detail.getIntExtra("setCurrentItem", -1));
        tap(sum.findViewById(R.id.detail));
        Activity ledger = follow(nextStarted());
        assertTrue(ledger instanceof RemainingSumDetail);
        List<String> rows = texts(ledger.findViewById(R.id.listView));
        // The newest ledger entry is a credit of 35.50, split over three text views.
        assertEquals(Arrays.asList("结算收入", "+ ¥ ", "35.50"), rows.subList(0, 3));
        // An entry shows the live balance, and the ledger also holds a debit row and an older
        // balance of 120.00.
        assertTrue(rows.toString(), rows.contains("余额：¥" + money(server.balance("1001"))) && rows.contains("- ¥ ") && rows.contains("余额：¥120.00"));
    }

    @Test
    public void settlementDetailShowsAMonthPerTabAndPicksAnother() throws Exception {
        MemberJobsTest.login("13800000001");
        View me = MemberJobsTest.meTab();
        tap(me.findViewById(R.id.anchor_2));
        Activity sum = follow(nextStarted());
        RecyclerView months = sum.findViewById(R.id.recyclerView);
        tap(months.getChildAt(0).findViewById(R.id.rootLayout));
        FragmentActivity detail = (FragmentActivity) follow(nextStarted());
        settle(100);
        // grade 3: a fourth tab for the bonus
        assertEquals(Arrays.asList("全部", "购物收益", "分享收益", "分红收益"), texts(detail.findViewById(R.id.magicIndicator)));
        View all = page(detail, 0);
        // the bonus header, then today's own Taobao order first
        List<String> rows = texts(all.findViewById(R.id.recyclerView));
        // subList starts at 2 because the first two texts belong to the bonus header.
        assertEquals(Arrays.asList("夏季新款碎花连衣裙女", "复制", "自购收益", "+ ¥ ", "8.91", "订单编号", "T100001", "下单日"), rows.subList(2, 10));
        // copy an order number: the first row after the bonus header
        RecyclerView list = all.findViewById(R.id.recyclerView);
        // Child 1 is the first order row because child 0 is the header.
        tap(list.getChildAt(1).findViewById(R.id.copyIndent));
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // another month: December 2018, the first the picker offers, where there is no income
        tap(detail.findViewById(R.id.date));
        // all flattens the dialog's view tree, so the wheels and the confirm button are found
        // without ids.
        List<View> picker = all(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (View v : picker) if (v instanceof NumberPicker) {   // each wheel turned to its first place, as a fling would
            int old = ((NumberPicker) v).getValue();
            ((NumberPicker) v).setValue(0);
            // setValue notifies no listener, so the listener stored by the shadow is called by
            // hand with the old and new values.
            shadowOf((NumberPicker) v).getOnValueChangeListener().onValueChange((NumberPicker) v, old, 0);
        }
        // contentEquals compares the CharSequence from getText without converting it first.
        for (View v : picker) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        settle(100);
        assertEquals("2018年12月结算明细", text(detail, R.id.title_text));
        assertFalse(texts(page(detail, 0).findViewById(R.id.recyclerView)).contains("T100001"));
        tap(detail.findViewById(R.id.seek));
        Intent seek = nextStarted();
        assertEquals(SeekIndentResult.class.getName(), seek.getComponent().getClassName());
        // The search screen gets the picked month in yyyy-MM form.
        assertEquals("2018-12", seek.getStringExtra("month"));
    }

    @Test
    public void lowerGradesSeeNoBonusPageTheirDetailAndAreSentToBindAlipay() throws Exception {
        MemberJobsTest.login("13800000009");   // grade 0, no Alipay, eleven own orders today
        View me = MemberJobsTest.meTab();
        tap(me.findViewById(R.id.todayIncomeLayout));
        FragmentActivity income = (FragmentActivity) follow(nextStarted());
        // rl_abouns is GONE for this member, even on the today page.
        assertEquals(View.GONE, page(income, 0).findViewById(R.id.rl_abouns).getVisibility());
        tap(me.findViewById(R.id.anchor_2));
        Activity sum = follow(nextStarted());
        RecyclerView months = sum.findViewById(R.id.recyclerView);
        tap(months.getChildAt(0).findViewById(R.id.rootLayout));
        FragmentActivity detail = (FragmentActivity) follow(nextStarted());
        assertEquals(Arrays.asList("全部", "购物收益", "分享收益"), texts(detail.findViewById(R.id.magicIndicator)));
        // ten rows a page: the second page brings the eleventh and ends the list
        RecyclerView list = page(detail, 0).findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(((SmartRefreshLayout) page(detail, 0).findViewById(R.id.refreshLayout)).autoLoadMore());
        settle(100);
        // 11 is the first page's 10 plus the single row of page two.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(detail.getString(R.string.not_data), toast());
        // Once the end has been reached, a further load is refused.
        assertFalse(((SmartRefreshLayout) page(detail, 0).findViewById(R.id.refreshLayout)).autoLoadMore());
        tap(sum.findViewById(R.id.extract));
        // With no account bound, the withdraw button raises a dialog first, and the intent it
        // leads to must open ChangeActivity.
        assertEquals(ChangeActivity.class.getName(), MemberJobsTest.confirm("支付宝").getComponent().getClassName());
    }

    @Test
    public void withdrawalLowersTheBalanceOnceADayAndIsRecorded() throws Exception {
        MemberJobsTest.login("13800000001");
        View me = MemberJobsTest.meTab();
        tap(me.findViewById(R.id.extract));
        Intent start = nextStarted();
        // The Me tab passes the balance as a string, 105.50 before any withdrawal.
        assertEquals("105.50", start.getStringExtra("withdraw_money"));
        Activity withdraw = follow(start);
        // 105.5 is the balance shown without its trailing zero.
        assertTrue(texts(withdraw.getWindow().getDecorView()).containsAll(Arrays.asList("bai****.com", "*小明", "105.5")));
        EditText amount = withdraw.findViewById(R.id.extractMoney);
        View button = withdraw.findViewById(R.id.extract);
        // The button stays disabled while the amount is empty.
        assertFalse(button.isEnabled());
        amount.setText("12.34");
        // Appending would give 12.345, and the filter rejects the third decimal.
        amount.append("5");                          // the filter lets no third decimal in
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        assertFalse(button.isEnabled());
        // refused: more than the balance, less than the minimum
        String[][] refused = {{"200", "可提现余额不足"}, {"0.5", "提现金额需在1.00到45000.00元之间"}};
        for (String[] r : refused) {
            amount.setText(r[0]);
            // Any non-empty amount enables the button; the refusal comes from the check run on
            // tap.
            assertTrue(button.isEnabled());
            tap(button);
            settle();
            // 200 exceeds the 105.50 balance and 0.5 is under the 1.00 minimum; each shows its own
            // toast.
            assertEquals(r[1], toast());
            assertNull(nextStarted());
        }
        // The backend balance shows the refusals changed nothing.
        assertEquals(105.50, server.balance("1001"), 0.001);
        amount.setText("10");
        tap(button);
        settle();
        Intent hint = nextStarted();
        assertEquals(ExtractHint.class.getName(), hint.getComponent().getClassName());
        assertEquals(1, hint.getIntExtra("result", -1));
        // 105.50 − 10 = 95.50 on the backend.
        assertEquals(95.50, server.balance("1001"), 0.001);
        settle(100);
        // The Me tab's label changed without this test reloading it.
        assertEquals("¥95.50", ((TextView) me.findViewById(R.id.balance)).getText().toString());   // the Me tab heard of it
        tap(button);                                 // a second one the same day
        settle();
        assertEquals("每天只能提现一次", toast());
        assertEquals(95.50, server.balance("1001"), 0.001);
        // The hint intent is followed only now, so the withdraw screen stayed in front for the
        // second attempt.
        Activity done = follow(hint);
        assertEquals("提现申请成功", text(done, R.id.stateTv));
        tap(done.findViewById(R.id.extractRecord));
        Activity records = follow(nextStarted());
        assertTrue(records instanceof ExtractRecordActivity);
        List<String> shown = texts(records.findViewById(R.id.listView));
        // newest first: today's 10.00 in progress, then the 50.00 paid out earlier
        assertTrue(shown.toString(), shown.indexOf("10.00") + 1 == shown.indexOf("提现中") && shown.indexOf("提现中") < shown.indexOf("50.00")
                && shown.indexOf("50.00") + 1 == shown.indexOf("提现成功") && shown.contains("提现单号：W20240001"));
        // Loading more is off, so the shown records are the whole list.
        assertFalse(((SmartRefreshLayout) records.findViewById(R.id.refresh)).autoLoadMore());
    }

    // ---- helpers ----

    private static void tap(View view) {
        view.performClick();
        // Idling the main looper runs what the click posted before settle handles the rest.
        ShadowLooper.idleMainLooper();
        settle();
    }

    /** What 1001 has withdrawn: the 155.50 settled to the balance, less the balance. */
    private static double withdrawn() {
        // 155.50 − 105.50 = 50.00 before the withdrawal, and 155.50 − 95.50 = 60.00 after it.
        return 155.50 - server.balance("1001");
    }

    private static String money(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the default locale is.
        return String.format(Locale.US, "%.2f", value);
    }

    /** The view of the pager's fragment whose "position" argument is this one. */
    private static View page(FragmentActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments are skipped, and the −1 default keeps those without a
            // position from matching 0.
            if (f.getArguments() != null && f.getArguments().getInt("position", -1) == position) return f.getView();
        }
        // This names the missing position instead of letting a NullPointerException surface later.
        throw new AssertionError("no page " + position);
    }

    private static List<String> figures(View page) {
        List<String> out = new ArrayList<>();
        for (int id : FIGURES) out.add(((TextView) page.findViewById(id)).getText().toString());
        return out;
    }

    private static List<String> withoutTimes(List<String> shown) {
        List<String> out = new ArrayList<>();
        // Any text holding a yyyy-MM-dd date is dropped, along with the time that follows it.
        for (String s : shown) if (!s.matches(".*\\d{4}-\\d\\d-\\d\\d.*")) out.add(s);
        return out;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from the toast's tv_msg view, and the result is null when no toast has
        // been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    private static List<View> all(View view) {
        List<View> out = new ArrayList<>(Collections.singletonList(view));
        // Each view is listed before its children's subtrees, in child order.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
