/*
 * Searches team members for one tab, where `position` is both the member type sent to the server
 * and the filter for incoming keyword events. Nothing loads when the page becomes visible. A
 * search runs only when a main-thread `KeywordEvent` for this position carries a non-empty
 * keyword. Each search clears the shared `members` list, queries the server and refills it.
 * `updateContent` then swaps the refresh layout's content between the list and a "not found" view.
 * The event bus subscription follows the view's lifecycle: it is registered in `onCreate` and
 * again when the view is recreated, and removed in `onDestroyView`.
 */
package com.app.bfb.fragment.newFragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.activity.SubTeamListActivity;
import com.app.bfb.activity.TeamMemberDetailActivity;
import com.app.bfb.entites.BasicResult;
import com.app.bfb.entites.TeamMemberInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.KeywordEvent;
import unnamed.IndexedCallback;
import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.ApiFacade;
import unnamed.ResponseCallback;

public class SeekTeamMemberFragment extends LazyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    Unbinder binder;
    private int position;
    private String keyword;
    private SubTeamListActivity.SubTeamAdapter adapter;
    private int page = 1;
    /**
     * The adapter is given this same list instance, so clearing or filling it followed by a notify
     * updates the screen.
     */
    private List<TeamMemberInfo> members = new ArrayList<>();
    // 1 = refresh, 2 = load more
    private int refreshType = 1;
    private View emptyView;
    private View rootView;
    private boolean viewCreated;

    public static SeekTeamMemberFragment newInstance(int position, String keyword) {
        SeekTeamMemberFragment fragment = new SeekTeamMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
        keyword = getArguments().getString("keyword");
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // `onDestroyView` unregisters, so a recreated view must register again. The check is
        // needed because EventBus throws when an object is registered twice, as happens on the
        // first creation after `onCreate`.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cached root view is detached from its old parent and rebound rather than inflated
        // again. Setup runs only on the first inflation.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
            binder = ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_seek_teammember, container, false);
            binder = ButterKnife.bind(this, rootView);
            initViews(rootView);
            viewCreated = true;
            lazyLoad();
        }

        return rootView;
    }

    private void initViews(View view) {


        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = 2;
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 1;
            }
        });
        // The refresh layout is passed only for layout parameters; the view is not attached until
        // `updateContent` swaps it in.
        emptyView = LayoutInflater.from(context).inflate(R.layout.layout_no_contact, mRefreshLayout, false);
        TextView mTextView = emptyView.findViewById(R.id.textView);
        mTextView.setTextColor(getResources().getColor(R.color.mSignificant_text));
        mTextView.setCompoundDrawablePadding(DensityUtil.dp2px(36.0F));
        mTextView.setText("未查询到此会员");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 12dp of bottom space under the last row only. `members.size()` is read at
                // layout time, so the space follows the current last row.
                if (parent.getChildLayoutPosition(view) == members.size() - 1) outRect.bottom = DensityUtil.dp2px(12.0F);
            }
        });
        adapter = new SubTeamListActivity.SubTeamAdapter(members, new IndexedCallback<TeamMemberInfo>() {
            @Override
            public void onResult(int index, TeamMemberInfo value) {
                // A tap opens the member detail screen with the tapped member's uid, role and
                // type.
                TeamMemberDetailActivity.start(context, value.uid, value.role_type, value.type);
            }
        });
        adapter.setViewMode(1);
        mRecyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getKeyword(KeywordEvent event) {
        // Each tab's fragment receives every keyword event. Only the one whose `position` matches
        // acts on it, and empty keywords are ignored.
        if (!TextUtils.isEmpty(event.getKeyword()) && event.getPosition() == position) {
            keyword = event.getKeyword();
            searchMembers();
        }
    }

    private void searchMembers() {
        progressDialog.show();
        // Old results are removed before the request, so a failed or empty search leaves the list
        // empty and shows the empty view.
        members.clear();
        adapter.notifyDataSetChanged();
        Map<String, String> query = new TreeMap<>();
        query.put("seek_content", keyword);
        query.put("type", String.valueOf(position));
        ApiFacade.getInstance().fetchTeamSublist(query, new ResponseCallback<BasicResult<List<TeamMemberInfo>>>() {
            @Override
            public void onSuccess(BasicResult<List<TeamMemberInfo>> listBasicResult) {
                progressDialog.dismiss();
                // The view was destroyed while the request was in flight, so nothing is applied.
                if (mRefreshLayout == null) return;
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                if (listBasicResult.meta.code == 200) {
                    if (refreshType == 1) {
                        members.clear();
                    }
                    members.addAll(listBasicResult.results);
                    adapter.notifyDataSetChanged();
                    // The server's `has_next` flag decides whether load-more reports that no more
                    // data exists.
                    mRefreshLayout.setNoMoreData(!listBasicResult.meta.has_next);
                } else {
                    ToastUtil.showToast(listBasicResult.meta.msg);
                    if (refreshType == 2) {
                        page--;
                    }
                }
                updateContent();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                if (mRefreshLayout == null) return;
                mRefreshLayout.finishRefresh(0);
                mRefreshLayout.finishLoadMore(0);
                // `getString` needs an attached fragment. It runs only after the view-alive check
                // above.
                ToastUtil.showToast(getString(R.string.connected_error));
                if (refreshType == 2) {
                    page--;
                }
                updateContent();
            }
        });
    }

    private void updateContent() {
        // Replaces the refresh layout's content instead of toggling visibility, so exactly one of
        // the two views is shown.
        if (members.isEmpty()) mRefreshLayout.setRefreshContent(emptyView);
        else mRefreshLayout.setRefreshContent(mRecyclerView);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls `mRefreshLayout` and `mRecyclerView`, which pending request callbacks
        // check for. Unregistering stops keyword events from reaching a fragment without views.
        binder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
