/*
 * Drives the team and fans screens end to end under Robolectric, as the tests' clicks and intent
 * checks show. Each test logs in as a seeded account, or registers fresh ones through the backend,
 * then opens an activity and clicks its views. It follows the started intents into the next
 * activities and checks rendered text, adapter counts, visibility and toasts, reading them after
 * settle() where a step loads data. The helpers below keep no fields; they share the session and
 * the queue of started intents, so a screen must be opened only after a login, and started intents
 * are read in the order the clicks fired them.
 */
package com.app.bfb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.bfb.activity.CircleOfFriendsActivity;
import com.app.bfb.activity.MyTeamActivity;
import com.app.bfb.activity.SeekXiaJiUser;
import com.app.bfb.activity.SubTeamListActivity;
import com.app.bfb.activity.TeamActivity;
import com.app.bfb.activity.TeamMemberDetailActivity;
import com.app.bfb.activity.UserInfoV2;
import com.app.bfb.entites.BasicResult;
import com.app.bfb.entites.MemberUserInfo;
import com.app.bfb.entites.TeamSummaryInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import butterknife.internal.DebouncingOnClickListener;
import retrofit2.Call;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;
import unnamed.UserSession;

import static com.app.bfb.OrderJobsTest.click;
import static com.app.bfb.OrderJobsTest.has;
import static com.app.bfb.OrderJobsTest.host;
import static com.app.bfb.OrderJobsTest.login;
import static com.app.bfb.OrderJobsTest.post;
import static com.app.bfb.OrderJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The team and fans (jobs.md 3.11): team summary, sub-teams, member detail and search; the fans circle; TeamActivity. */
public class TeamJobsTest extends AppTest {

    @Test
    public void teamSummarySubTeamAndMemberDetail() throws Exception {
        // A user with a referrer: the summary header shows that referrer's nickname and mobile,
        // with its middle four digits starred.
        login("13800000002");   // 小红, referred by 小白
        Activity team = myTeam();
        assertEquals("小白", text(team, R.id.tv_recommend_nickname));
        assertEquals("138****0001", text(team, R.id.tv_recommend_mobile));
        // An account with no downline gets the empty-team placeholder in the container instead of
        // grade rows.
        login("13800000004");   // 小绿: no team of its own
        has(myTeam().findViewById(R.id.ll_container), "暂无团队成员");
        // Without a referrer the nickname view is GONE, and the container holds a row per member
        // grade with its count, three in the ordinary grade.
        login("13800000001");   // 小白: no referrer; three 普通会员, one 超级会员, one 运营商
        team = myTeam();
        assertEquals(View.GONE, team.findViewById(R.id.tv_recommend_nickname).getVisibility());
        has(team.findViewById(R.id.ll_container), "普通会员", "3", "超级会员", "运营商");
        // Container child 1 is the ordinary-grade row; its click opens the sub-team list with the
        // grade name and type "0", both as string extras.
        click(((ViewGroup) team.findViewById(R.id.ll_container)).getChildAt(1));
        Intent intent = nextStarted();
        assertEquals("普通会员", intent.getStringExtra("name"));
        assertEquals("0", intent.getStringExtra("type"));
        RecyclerView members = follow(intent).findViewById(R.id.recyclerView);
        assertEquals(3, members.getAdapter().getItemCount());
        has(members, "小绿", "手机号：138****0004");
        // The detail intent carries int extras; both are 0 on this path, while a match from the
        // search's second tab sets search_type to 1.
        click(members.getChildAt(0));
        intent = next(TeamMemberDetailActivity.class);
        assertEquals(0, intent.getIntExtra("type", -1));
        assertEquals(0, intent.getIntExtra("search_type", -1));
        Activity detail = follow(intent);
        assertEquals("会员信息", text(detail, R.id.tv_title));
        assertEquals("激活直接会员", text(detail, R.id.tv_text_direct_member));
        // Any of three names is accepted, so the test does not depend on the order of the sub-team
        // list.
        assertTrue(Arrays.asList("小绿", "小紫", "微信用户").contains(text(detail, R.id.tv_name)));
        // search: tab 0 direct members, tab 1 the rest of the team
        click(team.findViewById(R.id.iv_search));
        // The search screen holds a two-page ViewPager, and a query fills both pages.
        Activity seek = follow(nextStarted());
        ((EditText) seek.findViewById(R.id.et_search)).setText("小");
        click(seek.findViewById(R.id.tv_search));
        // The keyword matches two members in tab 0, the direct members.
        assertEquals(2, list(seek, 0).getAdapter().getItemCount());   // 小红, 小蓝
        ((ViewPager) seek.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Switching to page 1 and settling lets the second tab's list bind before its rows are
        // counted.
        settle();
        assertEquals(2, list(seek, 1).getAdapter().getItemCount());   // 小绿, 小紫
        click(list(seek, 1).getChildAt(0));
        assertEquals(1, next(TeamMemberDetailActivity.class).getIntExtra("search_type", -1));
        ((EditText) seek.findViewById(R.id.et_search)).setText("无此人");
        click(seek.findViewById(R.id.tv_search));
        // A keyword with no match leaves the not-found text on page 1.
        has(((ViewPager) seek.findViewById(R.id.viewPager)).getChildAt(1), "未查询到此会员");
    }

    @Test
    public void fansCircleFiltersAndMemberProfile() throws Exception {
        login("13800000001");
        // Opened with an empty intent, the circle lists all five fans of the account, before any
        // filter is applied.
        Activity circle = start(CircleOfFriendsActivity.class, new Intent());   // MemberFragment's plain intent
        RecyclerView list = circle.findViewById(R.id.recyclerView);
        assertEquals(5, list.getAdapter().getItemCount());
        // Filter position 1 keeps only direct fans, three of the five.
        filter(circle, 1);   // 超级好友: direct fans
        assertEquals("超级好友", text(circle, R.id.showTv));
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 2 keeps only fans' fans, so two rows remain.
        filter(circle, 2);   // 好友: fans' fans, 小绿 and 小紫
        assertEquals(2, list.getAdapter().getItemCount());
        // The row shows the fan's mobile starred, but its referrer's mobile in full.
        has(list.getChildAt(1), "138****0005", "推荐人：13800000003");
        // Tapping the visible area of the row expands it, making its hidden area VISIBLE.
        click(list.getChildAt(1).findViewById(R.id.layout_showArea));
        View row = list.getChildAt(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_hideArea).getVisibility());
        // A long press on the referrer copies it and confirms with a toast.
        row.findViewById(R.id.recommend).performLongClick();
        assertEquals("分享人已复制", toast());
        click(row.findViewById(R.id.lookUser));
        Intent intent = next(UserInfoV2.class);
        // The profile intent gets ds as a string and the row's DataBean as a Serializable, whose
        // uid picks out the fan shown.
        assertEquals("2", intent.getStringExtra("ds"));
        assertEquals("1005", ((MemberUserInfo.DataBean) intent.getSerializableExtra("DataBean")).uid);
        Activity profile = follow(intent);
        assertEquals("138****0005", text(profile, R.id.user_name));
        assertEquals("小蓝", text(profile, R.id.tjr));
        // The share award sums this month's orders by default; tab2 switches to another period
        // with no orders, so it reads 0元.
        assertEquals("9.9元", text(profile, R.id.share_award));   // this month: T100006 of today
        click(profile.findViewById(R.id.tab2));
        assertEquals("0元", text(profile, R.id.share_award));
        profile.findViewById(R.id.user_name).performLongClick();
        assertEquals("账号已复制", toast());
        // The search icon on the circle opens the downline search.
        click(circle.findViewById(R.id.seekTv));
        next(SeekXiaJiUser.class);
    }

    @Test
    public void searchDownlineByAnyOrOneField() throws Exception {
        login("13800000001");
        Activity a = start(SeekXiaJiUser.class, new Intent());
        // An empty keyword stops at a toast and runs no search.
        click(a.findViewById(R.id.tv_search));
        assertEquals("请输入关键字", toast());
        // any field: the nickname group previews three of its four, and offers more
        ListView list = search(a, "小");
        // Four rows: one group header plus three of the four matching nicknames as a preview.
        assertEquals(4, list.getAdapter().getCount());
        View head = list.getAdapter().getView(0, null, list);
        assertEquals(a.getString(R.string.nickname), texts(head).get(0));
        assertEquals(View.VISIBLE, head.findViewById(R.id.moreTv).getVisibility());
        click(head.findViewById(R.id.moreTv));
        // Expanding the group adds the fourth match: 1 header + 4 rows = 5.
        assertEquals(5, list.getAdapter().getCount());
        // any field, user names and invite codes: the second header is labelled by its own group
        a = start(SeekXiaJiUser.class, new Intent());
        list = search(a, "5");
        // Two groups of one match each: rows 0 and 2 are headers and rows 1 and 3 are matches, so
        // row 2 is labelled with its own group.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.Invitation_code), texts(list.getAdapter().getView(2, null, list)).get(0));
        // one field: invite codes
        a = start(SeekXiaJiUser.class, new Intent());
        // Picking a single field narrows the search to invite codes.
        click(a.findViewById(R.id.typeInvitationCode));
        list = search(a, "BF1005");
        // One header whose label ends with the match count "(1)", plus the one matching row.
        assertEquals(2, list.getAdapter().getCount());
        has(list.getAdapter().getView(0, null, list), "(1)");
        // Position 1 is the matching row, since the header sits at 0.
        list.performItemClick(null, 1, 1);
        settle();
        assertEquals("1005", ((MemberUserInfo.DataBean) next(UserInfoV2.class).getSerializableExtra("DataBean")).uid);
        search(a, "BF9");
        // A code with no match shows noDataView, which is read through reflection.
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(a, "noDataView")).getVisibility());
    }

    @Test
    public void teamManagerSortsAndFilters() throws Exception {
        login("13800000001");
        TeamActivity a = start(TeamActivity.class, new Intent());   // no caller: started directly
        // The total counts every member of the team, five here.
        assertEquals("共5条", text(a, R.id.totalNumber));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // More than one child is laid out, so members sit side by side rather than in a single
        // column.
        assertTrue(list.getChildCount() > 1);   // members side by side
        // The first four texts of the first row are rank, starred mobile, member count and amount;
        // the default sort puts the highest amount first.
        assertEquals(Arrays.asList("1", "138****0004", "0", "259"), texts(list.getChildAt(0)).subList(0, 4));   // most spent first
        // by members, low to high, from 3 to 1 members (swapped to 1..3)
        click(a.findViewById(R.id.ll_filter));
        View filter = ((PopupWindow) ReflectionHelpers.getField(a, "filterPopup")).getContentView();
        click(filter.findViewById(R.id.tv_valid_member));
        click(filter.findViewById(R.id.tv_low_to_high));
        ((EditText) filter.findViewById(R.id.et_low)).setText("3");
        ((EditText) filter.findViewById(R.id.et_high)).setText("1");
        // Low 3 and high 1 are swapped on confirm, so the range reads 1 to 3 and two members fall
        // inside it.
        click(filter.findViewById(R.id.tv_confirm));
        assertEquals(Arrays.asList("有效会员", "从低到高", "1", "3", "共2条"), Arrays.asList(text(a, R.id.tv_category), text(a, R.id.tv_sort),
                text(a, R.id.tv_start), text(a, R.id.tv_end), text(a, R.id.totalNumber)));   // 小红 and 小蓝 have one each
        // relation: fans' fans have none in that range
        click(a.findViewById(R.id.showTv));
        // The relation options live in a popup that is separate from the filter popup.
        ListView options = ((PopupWindow) ReflectionHelpers.getField(a, "optionPopup")).getContentView().findViewById(R.id.listView);
        // Option 2, fans' fans, has nobody in the 1 to 3 range, so the total is 0 and no_data
        // shows.
        options.performItemClick(null, 2, 2);
        settle();
        assertEquals("共0条", text(a, R.id.totalNumber));
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data).getVisibility());
        // Option 0 brings rows back, so the first one can be clicked to open a profile.
        options.performItemClick(null, 0, 0);
        settle();
        click(list.getChildAt(0));
        next(UserInfoV2.class);
        // reset: the default sort, no range
        click(a.findViewById(R.id.ll_filter));
        // The filter view found earlier is still in use, so this relies on the same popup content
        // being shown again.
        click(filter.findViewById(R.id.tv_reset));
        click(filter.findViewById(R.id.tv_confirm));
        assertEquals(Arrays.asList("累计收益", "从高到低", "共5条"), Arrays.asList(text(a, R.id.tv_category), text(a, R.id.tv_sort), text(a, R.id.totalNumber)));
        // After the reset, the range section is INVISIBLE, hidden but still holding its space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_section).getVisibility());
    }

    @Test
    public void teamListsPageByTen() throws Exception {
        // Ten fans fill exactly one page, so the eleventh, registered next, tests both refresh and
        // paging.
        String code = newUserWithFans(10);
        Activity myTeam = myTeam();
        has(myTeam.findViewById(R.id.ll_container), "普通会员", "10");
        register("17700000199", code);
        ((SmartRefreshLayout) myTeam.findViewById(R.id.refreshLayout)).autoRefresh();   // pull to refresh
        settle();
        has(myTeam.findViewById(R.id.ll_container), "11");
        SubTeamListActivity.start(host(), "普通会员", "0");
        Activity sub = follow(nextStarted());
        // Both the sub-team list and the fans circle load ten rows a page.
        assertPages(sub.findViewById(R.id.recyclerView), sub.findViewById(R.id.refreshLayout));
        Activity circle = start(CircleOfFriendsActivity.class, new Intent());
        assertPages(circle.findViewById(R.id.recyclerView), circle.findViewById(R.id.refresh));

        TeamActivity team = start(TeamActivity.class, new Intent());
        // With 11 members, TeamActivity has two pages of ten.
        assertEquals("共11条", text(team, R.id.totalNumber));
        click(team.findViewById(R.id.previous_page_btn));
        assertEquals("已经是首页", toast());
        click(team.findViewById(R.id.page_down_btn));
        RecyclerView list = team.findViewById(R.id.recyclerView);
        // Page 2 starts at rank 11, so ranks run on from page 1 rather than restarting at 1.
        assertEquals("11", texts(list.getChildAt(0)).get(0));   // ranks go on from page 1
        click(team.findViewById(R.id.page_down_btn));
        assertEquals("已经是最后一页", toast());
        EditText page = team.findViewById(R.id.toPage);
        page.setText("5");
        // Typing a page past the last clamps the field to 2 and shows a toast.
        assertEquals("当前最大页数2", toast());
        assertEquals("2", page.getText().toString());
        page.setText("0");
        assertEquals("当前最小页数1", toast());
        // After the 0 is entered, Enter lands on page 1, so its first row has rank 1.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals("1", texts(list.getChildAt(0)).get(0));
        page.setText("");
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // An empty page field only shows a toast on Enter.
        assertEquals("请输入页数", toast());
    }

    // ---- helpers ----

    private static Intent next(Class<?> type) {
        Intent intent = nextStarted();
        // Takes the next started intent and checks that it targets the given class, so tests must
        // consume intents in the order they were fired.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Ten rows, one more on load-more, then no more. */
    private static void assertPages(RecyclerView list, SmartRefreshLayout refresh) {
        assertEquals(10, list.getAdapter().getItemCount());
        // The first load-more starts, and after settle() adds the one remaining row.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        // Once all 11 rows are in, a further load-more does not start.
        assertFalse(refresh.autoLoadMore());
    }

    /** MyTeamActivity as MemberFragment opens it, with the summary it fetched. */
    private static Activity myTeam() throws Exception {
        // A one-element array lets the anonymous callback store its result, since it may only
        // capture effectively final locals.
        final TeamSummaryInfo[] summary = new TeamSummaryInfo[1];
        ApiFacade.getInstance().fetchTeamSummary(new ResponseCallback<BasicResult<TeamSummaryInfo>>() {
            @Override public void onSuccess(BasicResult<TeamSummaryInfo> result) { summary[0] = result.results; }
            @Override public void onFailure(Call call, Throwable t) { }
        });
        // settle() runs before summary[0] is read; on failure the slot stays null and the activity
        // is started with null.
        settle();
        MyTeamActivity.start(host(), summary[0]);
        return follow(nextStarted());
    }

    /**
     * Opens the circle's filter popup, clicks the option at the given position and settles, so the
     * list is refiltered before the test counts it.
     */
    private static void filter(Activity circle, int position) {
        click(circle.findViewById(R.id.showTv));
        PopupWindow popup = ReflectionHelpers.getField(circle, "filterPopup");
        ((ListView) popup.getContentView().findViewById(R.id.listView)).performItemClick(null, position, position);
        settle();
    }

    /**
     * Runs a search and returns the result list, which is still returned when the no-data view is
     * shown.
     */
    private static ListView search(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_search)).setText(text);
        click(a.findViewById(R.id.tv_search));
        return a.findViewById(R.id.listView);
    }

    private static RecyclerView list(Activity seek, int position) {
        // Picks the page by the pager's child index, so position 0 is the direct-member tab and 1
        // is the rest of the team.
        return ((ViewPager) seek.findViewById(R.id.viewPager)).getChildAt(position).findViewById(R.id.recyclerView);
    }

    /** Registers a user and n fans with its invite code through the backend's registration; logs the user in; its code. */
    private static String newUserWithFans(int n) throws Exception {
        String answer = register("17700000100", "");
        // Each replaceAll keeps only the captured field of a one-line JSON answer; if a field is
        // missing, the whole answer comes back unchanged.
        String code = answer.replaceAll(".*\"yaoqingma\":\"([^\"]+)\".*", "$1");
        UserSession.saveUserSession("17700000100", answer.replaceAll(".*\"id\":\"(\\d+)\".*", "$1"),
                answer.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1"), RuntimeEnvironment.getApplication());
        // With n = 10, fans get the mobiles 17700000101 to 17700000110, each using the new user's
        // invite code.
        for (int i = 1; i <= n; i++) register(String.valueOf(17700000100L + i), code);
        return code;
    }

    private static String register(String mobile, String recommender) throws Exception {
        // Asks for a verification code first, then registers with the code the test server last
        // recorded for that mobile; an empty recommender registers a user with no referrer.
        post("sendVerifyCode", "type=108&mobile=" + mobile);
        return post("registerTjrByMobile", "mobile=" + mobile + "&code=" + server.lastSmsCode(mobile) + "&recommender=" + recommender);
    }
}
