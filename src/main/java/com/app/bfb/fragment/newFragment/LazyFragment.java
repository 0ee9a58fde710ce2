/*
 * Tracks whether the fragment is visible to the user and calls lazyLoad each time it becomes
 * visible, leaving subclasses to decide whether a load is due.
 */
package com.app.bfb.fragment.newFragment;

import android.util.Log;

import com.app.bfb.base.BaseFragment;

public abstract class LazyFragment extends BaseFragment {
    protected boolean visibleToUser;

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it and copies it into visibleToUser, which
        // subclasses check inside lazyLoad.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("", "onDestroy = mActivity =" + mActivity);
        mActivity=null;
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }


    protected void onVisible() {
        lazyLoad();
    }


    protected void onInvisible() {

    }

}
