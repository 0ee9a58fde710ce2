/*
 * Runs keyword searches through fetchFriendsCircleSubordinates and shows matching users in a list
 * whose section headers are the String markers "1", "2" and "3", mixed into items among the user
 * beans. With queryType 0, fillList cuts a reply into up to three previews. A chosen type, or a
 * tap on a header's "more", lists a whole group, and later pages then go through refillList.
 * loadPage makes every search request and stores lastResult, which getView reads for header text
 * and totals. updateListState picks between the list and the empty view and gates load more.
 */
package com.app.bfb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.entites.CircleOfFriendsInfoV2;
import com.app.bfb.entites.MemberUserInfo;
import com.app.bfb.entites.SeekXiaJiInfo;
import com.app.bfb.view.ClearEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.QiniuUploader;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

@NBSInstrumented
public class SeekXiaJiUser extends BaseActivity {
    @BindView(R.id.back_btn)
    ImageButton backBtn;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.typeLayout)
    LinearLayout typeLayout;
    @BindView(R.id.typeUserName)
    TextView typeUserName;
    @BindView(R.id.typeNickName)
    TextView typeNickName;
    @BindView(R.id.typeInvitationCode)
    TextView typeInvitationCode;
    /**
     * Assigned in initViews from R.id.refresh; updateListState swaps its content between listView
     * and noDataView.
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Empty-state view, inflated once in initViews and shown in place of the list when a search
     * leaves items empty.
     */
    View noDataView;
    TextView noDataText;
    private DisplayImageOptions avatarOptions;
    Adapter adapter;
    /**
     * Last page number requested. loadPage resets it to 0 on a refresh and pre-increments it, so
     * the first request asks for page 1; a failed or rejected load more steps it back.
     */
    private int pageIndex = 0;
    /**
     * 0 means no type is chosen and the combined preview is shown; 1, 2 and 3 are the user-name,
     * nickname and invitation-code choices, and getView picks the header text from this value.
     */
    private int selectedType = 0;//选中的类型
    /**
     * Unlike selectedType, this is reset to 0 after a "more" tap, so later pages send the combined
     * q parameter while the headers keep showing the expanded group.
     */
    private int queryType = 0;//正在搜索的类型

    /**
     * Static, so these values outlive this screen. fillList clears webNameStart for each combined
     * search and writes uidCodeStart only when its group is non-empty.
     */
    public static int webNameStart;
    public static int uidCodeStart;

    /**
     * Backs the adapter: String markers "1", "2" and "3" are header rows and user beans are user
     * rows; getItemViewType tells them apart by type alone.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Latest reply with code 200; getView and the "more" handler read group lists and totals from
     * it, so it has to be set before notifyDataSetChanged runs.
     */
    SeekXiaJiInfo lastResult;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // startTracing here pairs with exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_xia_ji_user);
        // Must follow setContentView, since the @BindView fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Built before initViews sets the adapter, because every user row passes these options to
        // ImageLoader.
        avatarOptions = MainApplication.getImageOptions(R.mipmap.ic_bfb_member);
        initViews();
        // Hides the keyboard if it is showing.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
            }
        }, 500);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Puts the screen in its starting state, with the search box and type chooser visible and the
     * list hidden until a search returns rows. The listeners set here drive all later state
     * changes.
     */
    private void initViews() {
        tvTitle.setVisibility(View.GONE);
        etSearch.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.VISIBLE);
        typeLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        etSearch.setHint(getString(R.string.search_default_hint));
        etSearch.setCompoundDrawables(null, null, null, null);
        // Inflated without being attached; it enters the hierarchy only when updateListState hands
        // it to refreshLayout as content.
        noDataView = LayoutInflater.from(this).inflate(R.layout.inform_no_data, refreshLayout, false);
        noDataView.setVisibility(View.GONE);
        noDataText = (TextView) noDataView.findViewById(R.id.textView);
        noDataText.setText(getString(R.string.not_user));
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.img_no_user);
        // A compound drawable needs bounds before setCompoundDrawables can draw it; here the
        // bounds are its own minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noDataText.setCompoundDrawables(null, drawable, null, null);
        // Drops all rows. If a group was expanded, it also restores queryType and the hint from
        // selectedType, so the next search asks for that one type again instead of the combined q
        // search.
        etSearch.setOnOperateListener(new ClearEditText.OperateListener() {
            @Override
            public void onOperate() {
                items.clear();
                if (adapter.expanded) {
                    switch (selectedType) {
                        case 0:
                            selectedType = 0;
                            queryType = 0;
                            etSearch.setHint(getString(R.string.search_default_hint));
                            break;
                        case 1:
                            selectedType = 1;
                            queryType = 1;
                            etSearch.setHint(getString(R.string.search_user_name));
                            break;
                        case 2:
                            selectedType = 2;
                            queryType = 2;
                            etSearch.setHint(getString(R.string.search_nick_name));
                            break;
                        case 3:
                            selectedType = 3;
                            queryType = 3;
                            etSearch.setHint(getString(R.string.search_invitation_code));
                            break;
                    }
                }
                // Collapsing here makes the next refresh take the fillList path in loadPage rather
                // than refillList.
                adapter.expanded = false;
                listView.setVisibility(View.GONE);
                // Scrolls back to the top so the next result set starts at its first row.
                listView.setSelection(0);
                hideKeyboard();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or space-only text leaves the chooser as it is; any other text hides it,
                // and nothing in this listener shows it again.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    typeLayout.setVisibility(View.GONE);
                }
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        // A pull to refresh reloads from page 1 (mode 2), and load more fetches the next page
        // (mode 1).
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadPage(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadPage(1);
            }
        });
        // Stays off until updateListState sees a full page of 10 for a non-zero type.
        refreshLayout.setEnableLoadMore(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Header rows are Strings, so only user rows open a profile.
                if (items.get(position) instanceof CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean) {
                    CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean bean =
                            (CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean) items.get(position);
                    openUserInfo(bean.uid, bean.daishu);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        adapter = new Adapter();
        listView.setAdapter(adapter);
    }

    /**
     * The three type buttons set both selectedType and queryType before any search, so the next
     * loadPage sends that type's field. Search rejects text that is empty once spaces are removed;
     * otherwise it reloads from page 1.
     */
    @OnClick({R.id.back_btn, R.id.typeUserName, R.id.typeNickName, R.id.typeInvitationCode, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.typeUserName:
                selectedType = 1;
                queryType = 1;
                etSearch.setHint(getString(R.string.search_user_name));
                typeLayout.setVisibility(View.GONE);
                break;
            case R.id.typeNickName:
                selectedType = 2;
                queryType = 2;
                etSearch.setHint(getString(R.string.search_nick_name));
                typeLayout.setVisibility(View.GONE);
                break;
            case R.id.typeInvitationCode:
                selectedType = 3;
                queryType = 3;
                etSearch.setHint(getString(R.string.search_invitation_code));
                typeLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                if (TextUtils.isEmpty(etSearch.getText().toString().replace(" ", ""))) {
                    hideKeyboard();
                    ToastUtil.showToast("请输入关键字");
                    return;
                }
                // Mode 2 resets paging; the keyboard is hidden after the request has been started.
                loadPage(2);
                hideKeyboard();
                break;
        }
    }

    /**
     * Renders items as two view types, user rows and header rows. expanded becomes true after a
     * header's "more" tap and false after onOperate; loadPage uses it to choose refillList over
     * fillList on a refresh.
     */
    class Adapter extends BaseAdapter {
        final int itemTypeUser = 0;
        final int itemTypeHead = 1;
        final int itemTypeExtra = 2;
        Boolean expanded = false;

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a user bean, which here means the String markers, is rendered
            // as a header.
            return items.get(position) instanceof CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean ? itemTypeUser : itemTypeHead;
        }

        @Override
        public int getViewTypeCount() {
            // itemTypeExtra is 2, the number of view types in use (0 and 1).
            return itemTypeExtra;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int itemType = getItemViewType(position);
            ViewHolder holder;
            HeadViewHolder headHolder;
            switch (itemType) {
                case itemTypeUser:
                    // The holder is kept in the view's tag, so a recycled convertView of the same
                    // type skips inflation and binding.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(SeekXiaJiUser.this).inflate(R.layout.seek_xia_ji_user_item, parent, false);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean bean =
                            (CircleOfFriendsInfoV2.DataBeanX.HaoyouBean.DataBean) items.get(position);
                    // The path is built from hmacSha1Sign of d_id. The random v parameter, from 0
                    // to 88887, makes the URL differ between binds in most cases.
                    String url = "http://avatar.cdn.example/" + QiniuUploader.hmacSha1Sign(bean.d_id)
                            + "?imageView2/1/w/200/h/200/format/jpg/q/100&v=" + new Random().nextInt(88888);
                    ImageLoader.getInstance().displayImage(url, holder.img, avatarOptions);
                    // Colors the search text in the first of ddusername, webname and uidcode that
                    // contains it, checked in that order, by wrapping every occurrence in a font
                    // tag, then adds another name in brackets. For the search "ab", ddusername
                    // "xaby" and webname "Bob", the row reads xaby(Bob) with "ab" colored.
                    String userName = etSearch.getText().toString();
                    if (!TextUtils.isEmpty(bean.ddusername) && bean.ddusername.contains(userName)) {
                        userName = bean.ddusername.replace(userName, "<font color=\"#FF2261\">" + userName + "</font>");
                        if (!TextUtils.isEmpty(bean.webname)) {
                            userName += "(" + bean.webname + ")";
                        }
                    } else if (!TextUtils.isEmpty(bean.webname) && bean.webname.contains(userName)) {
                        userName = bean.webname.replace(userName, "<font color=\"#FF2261\">" + userName + "</font>");
                        if (!TextUtils.isEmpty(bean.ddusername)) {
                            userName += "(" + bean.ddusername + ")";
                        }
                    } else if (!TextUtils.isEmpty(bean.uidcode) && bean.uidcode.contains(userName)) {
                        userName = bean.uidcode.replace(userName, "<font color=\"#FF2261\">" + userName + "</font>");
                        if (!TextUtils.isEmpty(bean.ddusername)) {
                            userName += "(" + bean.ddusername + ")";
                        }
                    } else {
                        userName = bean.ddusername;
                        if (!TextUtils.isEmpty(bean.webname)) {
                            userName += "(" + bean.webname + ")";
                        }
                    }
                    // Html.fromHtml turns the font tags built above into colored spans.
                    holder.userName.setText(Html.fromHtml(userName));
                    holder.registerTime.setText(bean.regtime);
                    break;
                case itemTypeHead:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(SeekXiaJiUser.this).inflate(R.layout.seek_xia_ji_user_item_head, parent, false);
                        headHolder = new HeadViewHolder(convertView);
                        convertView.setTag(headHolder);
                    } else {
                        headHolder = (HeadViewHolder) convertView.getTag();
                    }
                    // With no type chosen, the header at position 0 names the first non-empty
                    // group, and positions webNameStart and uidCodeStart name the later ones.
                    // Example: groups of 2, 5 and 1 rows put the headers at 0, 3 and 7.
                    switch (selectedType) {
                        case 0:
                            if (position == 0) {
                                // The preview shows at most 3 rows, so "more" appears when a group
                                // holds exactly 3 or more; the group is the first non-empty one.
                                if ((!lastResult.data.ddusername.data.isEmpty() ? lastResult.data.ddusername.data
                                        : !lastResult.data.webname.data.isEmpty() ? lastResult.data.webname.data : lastResult.data.uidcode.data).size() >= 3) {
                                    headHolder.moreTv.setVisibility(View.VISIBLE);
                                } else {
                                    headHolder.moreTv.setVisibility(View.GONE);
                                }
                                if (!lastResult.data.ddusername.data.isEmpty()) {
                                    headHolder.textView.setText(getString(R.string.user_name));
                                } else if (!lastResult.data.webname.data.isEmpty()) {
                                    headHolder.textView.setText(getString(R.string.nickname));
                                } else {
                                    headHolder.textView.setText(getString(R.string.Invitation_code));
                                }
                            } else if (position == webNameStart) {
                                if (lastResult.data.webname.data.size() >= 3) {
                                    headHolder.moreTv.setVisibility(View.VISIBLE);
                                } else {
                                    headHolder.moreTv.setVisibility(View.GONE);
                                }
                                headHolder.textView.setText(getString(R.string.nickname));
                            } else if (position == uidCodeStart) {
                                if (lastResult.data.uidcode.data.size() >= 3) {
                                    headHolder.moreTv.setVisibility(View.VISIBLE);
                                } else {
                                    headHolder.moreTv.setVisibility(View.GONE);
                                }
                                headHolder.textView.setText(getString(R.string.Invitation_code));
                            }
                            break;
                        // In a typed view the header shows a count: the expanded group's own
                        // total, or otherwise haoyou.total from the single-type reply. moreTv is
                        // hidden because the whole group is already listed.
                        case 1:
                            headHolder.textView.setText(getString(R.string.user_name));
                            headHolder.moreTv.setVisibility(View.GONE);
                            headHolder.totalTv.setVisibility(View.VISIBLE);
                            if (expanded) {
                                headHolder.totalTv.setText("(" + lastResult.data.ddusername.total + ")");
                            } else {
                                headHolder.totalTv.setText("(" + lastResult.data.haoyou.total + ")");
                            }
                            break;
                        case 2:
                            headHolder.textView.setText(getString(R.string.nickname));
                            headHolder.moreTv.setVisibility(View.GONE);
                            headHolder.totalTv.setVisibility(View.VISIBLE);
                            if (expanded) {
                                headHolder.totalTv.setText("(" + lastResult.data.webname.total + ")");
                            } else {
                                headHolder.totalTv.setText("(" + lastResult.data.haoyou.total + ")");
                            }
                            break;
                        case 3:
                            headHolder.textView.setText(getString(R.string.Invitation_code));
                            headHolder.moreTv.setVisibility(View.GONE);
                            headHolder.totalTv.setVisibility(View.VISIBLE);
                            if (expanded) {
                                headHolder.totalTv.setText("(" + lastResult.data.uidcode.total + ")");
                            } else {
                                headHolder.totalTv.setText("(" + lastResult.data.haoyou.total + ")");
                            }
                            break;
                    }
                    // Reattached on every bind so that it captures the current position; the
                    // String at that position names the group to expand.
                    headHolder.moreTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            String temp = (String) items.get(position);
                            items.clear();
                            switch (temp) {
                                case "1":
                                    selectedType = 1;
                                    queryType = 1;
                                    // selectedType is non-zero here, so load more stays on only if
                                    // this group already holds at least 10 rows.
                                    updateListState(lastResult.data.ddusername.data.size(), selectedType);
                                    items.add("1");
                                    items.addAll(lastResult.data.ddusername.data);
                                    break;
                                case "2":
                                    selectedType = 2;
                                    queryType = 2;
                                    updateListState(lastResult.data.webname.data.size(), selectedType);
                                    items.add("2");
                                    items.addAll(lastResult.data.webname.data);
                                    break;
                                case "3":
                                    selectedType = 3;
                                    queryType = 3;
                                    updateListState(lastResult.data.uidcode.data.size(), selectedType);
                                    items.add("3");
                                    items.addAll(lastResult.data.uidcode.data);
                                    break;
                            }
                            adapter.notifyDataSetChanged();
                            // Reset to 0 so that later pages use the combined q search, from which
                            // refillList keeps only the expanded group's list.
                            queryType = 0;
                            expanded = true;
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    break;
            }
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.userName)
            TextView userName;
            @BindView(R.id.registerTime)
            TextView registerTime;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class HeadViewHolder {
            @BindView(R.id.textView)
            TextView textView;
            @BindView(R.id.moreTv)
            TextView moreTv;
            @BindView(R.id.totalTv)
            TextView totalTv;

            HeadViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Appends a reply to items, which loadPage has just emptied. For a typed search it adds one
     * "1" header, whatever the type, followed by all four lists including haoyou. For the combined
     * search it adds, for each non-empty group, its marker and at most 3 rows, and records where
     * the later headers landed.
     */
    private void fillList(SeekXiaJiInfo result) {
        if (queryType != 0) {
            items.add("1");
            items.addAll(result.data.ddusername.data);
            items.addAll(result.data.webname.data);
            items.addAll(result.data.uidcode.data);
            items.addAll(result.data.haoyou.data);
        } else {
            // -1 means there is no nickname header, so no position in getView matches it.
            webNameStart = -1;
            if (!result.data.ddusername.data.isEmpty()) {
                items.add("1");
                items.addAll(result.data.ddusername.data.size() >= 3 ?
                        result.data.ddusername.data.subList(0, 3) : result.data.ddusername.data);
            }
            if (!result.data.webname.data.isEmpty()) {
                items.add("2");
                items.addAll(result.data.webname.data.size() >= 3 ?
                        result.data.webname.data.subList(0, 3) : result.data.webname.data);
                // The "2" header follows the "1" header and its shown rows: with 5 user-name rows
                // only 3 are shown, so it lands at 4; with 2 rows it lands at 3.
                webNameStart = result.data.ddusername.data.size() >= 3 ?
                        4 : result.data.ddusername.data.size() + 1;
            }
            if (!result.data.uidcode.data.isEmpty()) {
                items.add("3");
                items.addAll(result.data.uidcode.data.size() >= 3 ?
                        result.data.uidcode.data.subList(0, 3) : result.data.uidcode.data);
                // Position of the "3" header: the number of rows added before it.
                uidCodeStart = items.size() - 1 - (result.data.uidcode.data.size() >= 3 ?
                        3 : result.data.uidcode.data.size());
            }
        }

    }

    /**
     * Adds a reply to the current list for load more (mode 1), or rebuilds the list on a refresh
     * (mode 2) while a group is expanded. With queryType 0 the group is identified by the marker
     * at items' first position, and only that group's list is taken from the reply.
     */
    private void refillList(SeekXiaJiInfo result, int loadMode) {
        if (queryType != 0) {
            updateListState(result.data.ddusername.data.size() + result.data.webname.data.size() +
                    result.data.uidcode.data.size() + result.data.haoyou.data.size(), selectedType);
            items.addAll(result.data.ddusername.data);
            items.addAll(result.data.webname.data);
            items.addAll(result.data.uidcode.data);
            items.addAll(result.data.haoyou.data);
        } else {
            // Read before any clearing, because clear would drop the marker; items must be
            // non-empty here and start with a header, as left by fillList or the "more" handler.
            String number = (String) items.get(0);
            if (loadMode == 2) {//刷新
                items.clear();
            }
            switch (number) {
                case "1":
                    if (loadMode == 2) {
                        items.add("1");
                    }
                    // Type 1 is passed for every group so that load more stays possible whenever a
                    // full page of 10 came back.
                    updateListState(result.data.ddusername.data.size(), 1);
                    items.addAll(result.data.ddusername.data);
                    break;
                case "2":
                    if (loadMode == 2) {
                        items.add("2");
                    }
                    updateListState(result.data.webname.data.size(), 1);
                    items.addAll(result.data.webname.data);
                    break;
                case "3":
                    if (loadMode == 2) {
                        items.add("3");
                    }
                    updateListState(result.data.uidcode.data.size(), 1);
                    items.addAll(result.data.uidcode.data);
                    break;
            }
        }

    }

    /**
     * Uses etSearch's window token; if the system service is null, nothing happens.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    /**
     * Mode 2 is a refresh starting from page 1, and mode 1 fetches the next page. Exactly one
     * search field is sent, chosen by queryType (q for 0), and the text is sent untrimmed.
     */
    private void loadPage(final int loadMode) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        if (loadMode == 2) {
            pageIndex = 0;
        }
        // Pre-increment: after a refresh this asks for page 1, and after three pages a load more
        // asks for page 4.
        params.put("page", String.valueOf(++pageIndex));
        // The page size of 10 matches the size below 10 check in updateListState that ends paging.
        params.put("limit", "10");
        switch (queryType) {
            case 0:
                params.put("q", !TextUtils.isEmpty(etSearch.getText().toString()) ? etSearch.getText().toString() : "");
                break;
            case 1:
                params.put("ddusername", !TextUtils.isEmpty(etSearch.getText().toString()) ? etSearch.getText().toString() : "");
                break;
            case 2:
                params.put("webname", !TextUtils.isEmpty(etSearch.getText().toString()) ? etSearch.getText().toString() : "");
                break;
            case 3:
                params.put("uidcode", !TextUtils.isEmpty(etSearch.getText().toString()) ? etSearch.getText().toString() : "");
                break;
        }
        ApiFacade.getInstance().fetchFriendsCircleSubordinates(params, new ResponseCallback<SeekXiaJiInfo>() {
            @Override
            public void onSuccess(SeekXiaJiInfo result) {
                loadingDialog.dismiss();
                // Both are finished with no delay, whichever gesture started the request.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                if (result.code == 200) {
                    // Stored before the list is filled, because getView reads headers and totals
                    // from it during notifyDataSetChanged.
                    lastResult = result;
                    if (loadMode == 2) {
                        if (adapter.expanded == true) {
                            refillList(result, loadMode);
                        } else {
                            // Cleared before updateListState, so a reply with no rows finds items
                            // empty and shows the empty view instead of a toast.
                            items.clear();
                            updateListState(result.data.ddusername.data.size() + result.data.webname.data.size() +
                                    result.data.uidcode.data.size() + result.data.haoyou.data.size(), selectedType);
                            fillList(result);
                        }
                    } else if (loadMode == 1) {
                        refillList(result, loadMode);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(result.msg);
                    updateListState(0, selectedType);
                    if (loadMode == 1) {
                        // Steps the page back so the next load more asks for the same page again.
                        pageIndex -= 1;
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
                // When rows are already shown, a failure keeps them and only stops paging; when
                // there are none, the empty view appears.
                if (items.isEmpty()) {
                    updateListState(0, selectedType);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
                // The same page rollback as for a rejected reply.
                if (loadMode == 1) {
                    pageIndex -= 1;
                }
            }
        });
    }

    /**
     * Fetches the member record for uid and, on code 200, opens UserInfoV2 with daishu and that
     * record; any other outcome only shows a toast.
     */
    private void openUserInfo(String uid, final String daishu) {
        loadingDialog.show();
        Map<String, String> params = new TreeMap<>();
        params.put("uid", uid);
        ApiFacade.getInstance().fetchTeamMember(params, new ResponseCallback<MemberUserInfo>() {
            @Override
            public void onSuccess(MemberUserInfo result) {
                loadingDialog.dismiss();
                if (result.code == 200) {
                    UserInfoV2.start(SeekXiaJiUser.this, daishu, result.data);
                } else {
                    ToastUtil.showToast(result.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtil.showToast(MainApplication.appContext.getString(R.string.connected_error));
            }
        });
    }

    /**
     * Switches between the list and the empty view based on a row count and gates load more. Zero
     * rows with items present shows a toast and keeps the list; zero rows with items empty shows
     * noDataView. Load more stays on only for a size of at least 10 and a non-zero type, so a
     * combined preview (type 0) never pages and a typed reply of 7 rows marks the end.
     */
    private void updateListState(int size, int type) {
        if (size == 0) {
            if (!items.isEmpty()) {
                ToastUtil.showToast(getString(R.string.not_data));
                refreshLayout.setRefreshContent(listView);
            } else {
                typeLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshContent(noDataView);
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshContent(listView);
            refreshLayout.setEnableLoadMore(true);
        }
        if (size < 10 || type == 0) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * This and the lifecycle overrides below only report to the instrumentation agent around the
     * super call; none of them changes screen state.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
