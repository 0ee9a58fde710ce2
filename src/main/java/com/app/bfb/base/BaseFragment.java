package com.app.bfb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.bfb.R;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import unnamed.ToastUtil;

/**
 * Base of the app's fragments: the host activity and context and a loading dialog, all set in
 * onAttach, the earliest point an activity exists. Each is reached under several names that
 * share one object.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected Activity activity;
    protected Activity hostActivity;
    protected Context mContext;
    protected Context context;

    protected KProgressHUD loadingDialog;
    protected KProgressHUD progressDialog;
    protected KProgressHUD progressHud;
    protected KProgressHUD mLoadingDialog;

    /**
     * A visible hint that arrived before attach, held back until onResume.
     */
    private boolean pendingVisibleHint;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mActivity = getActivity();
        activity = mActivity;
        hostActivity = mActivity;
        mContext = ctx;
        context = ctx;
        loadingDialog = KProgressHUD.create(ctx);
        progressDialog = loadingDialog;
        progressHud = loadingDialog;
        mLoadingDialog = loadingDialog;
    }

    /**
     * A pager marks its current page visible before the page is attached, when neither the
     * activity nor the loading dialog exist, and LazyFragment would load at once. Such a hint is
     * held back (the fragment counts as not visible) and applied again in onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && loadingDialog == null) {
            pendingVisibleHint = true;
            super.setUserVisibleHint(false);
            return;
        }
        pendingVisibleHint = false;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingVisibleHint) {
            setUserVisibleHint(true);
        }
    }

    /**
     * Starts the given screen with a plain intent.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Applies one loaded page to a paged list. pageSize is the number of items the new page
     * brought; fewer than 10 (the page limit the lists request) means it was the last page, so
     * load-more is switched off. On a first load (mode 0) or a refresh (mode 2) an empty page
     * shows the empty view instead of the list; on load-more a short page only shows a toast.
     */
    public void updateListState(int pageSize, int mode, SmartRefreshLayout refreshLayout,
                                RecyclerView recyclerView, View emptyView) {
        if (pageSize < 10) {
            if (mode == 0 || mode == 2) {
                if (pageSize == 0) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(getString(R.string.not_data));
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    public void handleResult(int pageSize, int mode, SmartRefreshLayout refreshLayout,
                             RecyclerView recyclerView, View emptyView) {
        updateListState(pageSize, mode, refreshLayout, recyclerView, emptyView);
    }

    public void updateList(int pageSize, int mode, SmartRefreshLayout refreshLayout,
                           RecyclerView recyclerView, View emptyView) {
        updateListState(pageSize, mode, refreshLayout, recyclerView, emptyView);
    }

    public void handleLoadResult(int pageSize, int mode, SmartRefreshLayout refreshLayout,
                                 RecyclerView recyclerView, View emptyView) {
        updateListState(pageSize, mode, refreshLayout, recyclerView, emptyView);
    }
}
