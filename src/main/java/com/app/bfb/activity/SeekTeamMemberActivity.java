/*
 * Keeps one search keyword for the whole screen and a per-tab record of the keyword each tab last
 * received, so switching tabs re-posts only when a tab is behind. Input comes from the search
 * button or the keyboard's search action, and both go through search, which checks the text and
 * posts to the current tab. Delivery is by EventBus KeywordEvent: the fragments start with an
 * empty keyword and get every later one that way.
 */
package com.app.bfb.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.fragment.newFragment.SeekTeamMemberFragment;

import org.greenrobot.eventbus.EventBus;

import unnamed.KeywordEvent;
import unnamed.ToastUtil;

/**
 * Searches the team for a keyword. Each tab is a SeekTeamMemberFragment for one member type (its
 * position: 0 members, 1 teams). A search posts the keyword to the tab shown; a tab shown later
 * gets it when it is selected.
 */
public class SeekTeamMemberActivity extends BaseActivity {

    /**
     * Its length sets both the tab count and the size of searched; index i is the position each
     * fragment is created with.
     */
    private static final String[] TITLES = {"会员", "团队"};

    private EditText etSearch;
    private ViewPager viewPager;
    /**
     * Stays empty until the first valid search, and while it is empty, selecting a tab posts
     * nothing.
     */
    private String keyword = "";
    /**
     * The keyword each tab was last given.
     */
    private String[] searched = new String[TITLES.length];

    public static void start(Context context) {
        context.startActivity(new Intent(context, SeekTeamMemberActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_team_member);
        etSearch = findViewById(R.id.et_search);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every tab starts with an empty keyword; its results come from the KeywordEvents
                // that searchTab posts.
                return SeekTeamMemberFragment.newInstance(position, "");
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, a search for abc on tab 0 sets searched[0]. Swiping to tab 1 finds
                // null there and posts abc, and swiping back to tab 0 posts nothing because that
                // tab already holds abc.
                if (!keyword.isEmpty() && !keyword.equals(searched[position])) {
                    searchTab(position);
                }
            }
        });
    }

    private void search() {
        String text = etSearch.getText().toString().trim();
        // Input made only of spaces is rejected here too, and the previous keyword stays in
        // effect.
        if (text.isEmpty()) {
            ToastUtil.showToast("请输入搜索内容");
            return;
        }
        keyword = text;
        // Only the visible tab is searched now; the other tab catches up in onPageSelected when it
        // is shown.
        searchTab(viewPager.getCurrentItem());
    }

    private void searchTab(int position) {
        searched[position] = keyword;
        // The keyword is recorded before posting, and the event carries the position so the
        // receiving side can tell which tab it is meant for.
        EventBus.getDefault().post(new KeywordEvent(position, keyword));
    }
}
