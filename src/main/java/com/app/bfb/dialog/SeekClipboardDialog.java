/*
 * Popup that offers to search for a keyword on one of three targets, coded 100, 400 and 500.
 * setContent shows the keyword and, from URL checks in TextValidator, decides which target buttons
 * are visible and preselected. A target button selects itself and searches at once, while the
 * search button uses whichever target is selected. Both paths log analytics and go through
 * notifySearch. With saved credentials notifySearch runs saveKeyword and calls
 * SeekListener.onSearch; without them it opens login instead.
 */
package com.app.bfb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.R;

import java.util.HashMap;

import unnamed.ActivityStackManager;
import unnamed.AnalyticsTracker;
import unnamed.ApiFacade;
import unnamed.AppPreferences;
import unnamed.TextValidator;

public class SeekClipboardDialog extends Dialog {

    /**
     * Optional; it is set through setOnSeekListener, and every use checks it for null.
     */
    private SeekListener listener;
    /**
     * The current search text; setContent replaces it and notifySearch passes it to saveKeyword on
     * each search.
     */
    private String keyword;

    @BindView(R.id.tv_seek_content)
    TextView mTvSeekContent;
    @BindView(R.id.iv_seek_tb)
    ImageView mIvSeekTb;
    @BindView(R.id.iv_seek_pdd)
    ImageView mIvSeekPdd;
    @BindView(R.id.iv_seek_jd)
    ImageView mIvSeekJd;

    public SeekClipboardDialog(@NonNull Context context, String keyword) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.keyword = keyword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_seek_clipboard, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // setCancelable(false) is never called here, so the back key can close this dialog without
        // onCancel being called.
        window.setAttributes(lp);

        setContent(keyword);
    }

    @OnClick({R.id.iv_seek_tb, R.id.iv_seek_pdd, R.id.iv_seek_jd,
            R.id.ll_dialog, R.id.tv_cancel, R.id.tv_search})
    public void onViewClicked(View view) {

        HashMap<String, String> eventMap = new HashMap<>();
        switch (view.getId()) {
            case R.id.iv_seek_tb:
                // Selecting one target button clears the other two, so getSearchType sees at most
                // one selected.
                mIvSeekTb.setSelected(true);
                mIvSeekPdd.setSelected(false);
                mIvSeekJd.setSelected(false);

                AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "TaoBao");

                eventMap.put("Goods-Type", "TaoBao");
                eventMap.put("Search-Button", "TaoBao");
                AnalyticsTracker.trackEventMap("Smart-Search", eventMap);

                notifySearch(100);
                break;
            case R.id.iv_seek_pdd:
                mIvSeekTb.setSelected(false);
                mIvSeekPdd.setSelected(true);
                mIvSeekJd.setSelected(false);

                AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "PinDuoDuo");

                eventMap.put("Goods-Type", "PinDuoDuo");
                eventMap.put("Search-Button", "PinDuoDuo");
                AnalyticsTracker.trackEventMap("Smart-Search", eventMap);

                // This extra report is made only for the 500 button.
                AnalyticsTracker.reportType("2");

                notifySearch(500);
                break;
            case R.id.iv_seek_jd:
                mIvSeekTb.setSelected(false);
                mIvSeekPdd.setSelected(false);
                mIvSeekJd.setSelected(true);

                AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "JD");

                eventMap.put("Goods-Type", "JD");
                eventMap.put("Search-Button", "JD");
                AnalyticsTracker.trackEventMap("Smart-Search", eventMap);

                notifySearch(400);
                break;
            // Taps on the panel itself are consumed and ignored.
            case R.id.ll_dialog:
                break;
            case R.id.tv_cancel:
                // Cancel dismisses before notifying the listener.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_search:
                // Searches with the current selection; the same type is logged as Goods-Type
                // before the Search-Button entry is added.
                int type = getSearchType();

                if (type == 100) {
                    eventMap.put("Goods-Type", "TaoBao");
                    AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "TaoBao");
                } else if (type == 400) {
                    eventMap.put("Goods-Type", "JD");
                    AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "JD");
                } else if (type == 500) {
                    eventMap.put("Goods-Type", "PinDuoDuo");
                    AnalyticsTracker.trackEvent("Search-All", "Goods-Type", "PinDuoDuo");
                }

                eventMap.put("Search-Button", "Search");
                AnalyticsTracker.trackEventMap("Smart-Search", eventMap);

                notifySearch(type);
                break;
        }
    }

    // 400: JD, 500: PinDuoDuo, 100: TaoBao
    private int getSearchType() {
        // Checks 400 first, then 500, and falls back to 100 when neither is selected, so if
        // several are selected the 400 button wins.
        return mIvSeekJd.isSelected() ? 400
                : (mIvSeekPdd.isSelected() ? 500 :
                100);
    }

    private void notifySearch(int type) {
        // Without saved credentials the search is dropped: login opens, the dialog stays, and
        // neither saveKeyword nor onSearch runs.
        boolean login = AppPreferences.hasSavedCredentials();
        if (login) {
            saveKeyword(keyword);

            if (listener != null) {
                listener.onSearch(type);
            }
        } else {
            ActivityStackManager.toLogin(getContext());
        }
    }

    /**
     * Must run after ButterKnife.bind in onCreate, since it writes to the bound views. For
     * example, a keyword that passes isJdItemUrl leaves only the 400 button shown and selected, so
     * the search button then sends 400.
     */
    public void setContent(String keyword) {
        this.keyword = keyword;
        mTvSeekContent.setText(keyword);
        if (TextValidator.isJdItemUrl(keyword)) {
            mIvSeekTb.setVisibility(View.GONE);
            mIvSeekPdd.setVisibility(View.GONE);
            mIvSeekJd.setVisibility(View.VISIBLE);

            mIvSeekJd.setSelected(true);
        } else if (TextValidator.isPinduoduoUrl(keyword)) {
            mIvSeekTb.setVisibility(View.GONE);
            mIvSeekPdd.setVisibility(View.VISIBLE);
            mIvSeekJd.setVisibility(View.GONE);

            mIvSeekPdd.setSelected(true);
        } else {
            mIvSeekTb.setVisibility(View.VISIBLE);
            mIvSeekPdd.setVisibility(View.VISIBLE);
            mIvSeekJd.setVisibility(View.VISIBLE);

            mIvSeekTb.setSelected(true);
            mIvSeekPdd.setSelected(false);
            mIvSeekJd.setSelected(false);
        }
    }

    /**
     * 存储搜索关键词
     */
    public void saveKeyword(String keyword) {
        // keyword must be non-null because equals is called on it; empty keywords and ones that
        // keywordExists reports are skipped.
        if (!keyword.equals("") && !keywordExists(keyword)) {
            storeKeyword(keyword);
        }
    }

    private boolean keywordExists(String keyword) {
        // 检查该搜索关键词是否已经存在
        String strSQL = keyword.replace("'", "''");
        return ApiFacade.getInstance().containsKey(strSQL);
    }

    private void storeKeyword(String keyword) {
        // Emptiness is tested on the quote-doubled text, but removeKeyA receives the keyword as
        // given.
        if (!TextUtils.isEmpty(keyword.replace("'", "''"))) {
            ApiFacade.getInstance().removeKeyA(keyword);
        }
    }

    public void setOnSeekListener(SeekListener l) {
        listener = l;
    }

    /**
     * onSearch receives 100, 400 or 500; onCancel fires only from the cancel button.
     */
    public interface SeekListener {
        void onSearch(int type);

        void onCancel();
    }
}
