/*
 * Shows one tab of paged notification messages in a pull-to-refresh list, lets the user mark rows
 * and delete them on the server, and opens a message's target on tap. The tab index passed to
 * newInstance picks the request type from type[] and the clear-all key from deleteType[]. loadList
 * fetches pages into items, and the inner InformAdapter draws them. checkedMap, keyed by row
 * position, holds the marks shared by the adapter's click handlers, the list's item click and the
 * host activity, which uses setAllChecked, setEditMode, setCheckVisible and getCheckedMap.
 * onActivityCreated takes the host activity's compile text and check-all box, and this class
 * updates them.
 */
package com.app.bfb.fragment.newFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.activity.CommodityDetail;
import com.app.bfb.activity.JDCommodityDetail;
import com.app.bfb.activity.PTCommodityDetail;
import com.app.bfb.activity.fragmentActivity.InformFragmentActivity;
import com.app.bfb.entites.InformInfo;
import com.app.bfb.entites.PtGoodsInfo;
import com.app.bfb.x5.X5WebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ClipboardHelper;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

public class NewInformFragment extends LazyFragment {

    private View rootView;
    private int position;
    private CheckBox checkAllBox;
    /**
     * Rows currently shown, in list order; the adapter and checkedMap both index into it by
     * position.
     */
    private List<InformInfo.data.items> items = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private TextView compileText;
    private ConstraintLayout noDataLayout;
    /**
     * Last page number requested; loadList pre-increments it, so a request made right after a
     * reset to 0 sends page 1.
     */
    private int page = 0;
    private InformAdapter adapter;
    /**
     * Set when the view is first inflated and cleared by the first successful load; lazyLoad
     * fetches only while it is set, and onVisible touches the compile text only after it is
     * cleared.
     */
    private boolean isLoading;
    private InformFragmentActivity activity;
    /**
     * Mark state per row position. getView creates a false entry the first time it draws a
     * position, and the counting code treats a missing entry as unmarked.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    /**
     * Comma-joined msgid list built by deleteSelected and sent by deleteItems, which strips the
     * trailing comma.
     */
    private String deleteIds = "";
    private Boolean editMode = false;
    private Boolean checkVisible = false;
    private String targetMsgId;

    /**
     * Both arrays are indexed by the tab position from the arguments, so position must be 0 or 1.
     * Tab 0 requests type 2 and clears with del_2; tab 1 requests type 0 and clears with del_0.
     */
    private int type[] = {2, 0};
    private String deleteType[] = {"del_2", "del_0"};
    /**
     * Total reported by the server on the last successful load, exposed through getTotal.
     */
    private int total = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // The host is cast to InformFragmentActivity, so this fragment must live in that
            // activity. The compile text and the check-all box belong to the activity's layout,
            // not to this fragment's.
            activity = (InformFragmentActivity) hostActivity;
            compileText = activity.findViewById(R.id.compile);
            checkAllBox = activity.findViewById(R.id.check_all_cb);
        }
    }

    @Override
    protected void lazyLoad() {
        // Fetches only while the first load has not yet succeeded and the tab is visible.
        // Resetting page makes loadList(0) ask for page 1.
        if (isLoading && visibleToUser) {
            page = 0;
            loadList(0);
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Until the first load succeeds, items is empty, so the compile text is left as it is
        // rather than hidden.
        if (!isLoading) {
            if (compileText != null)
                compileText.setVisibility(items.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * pos selects the tab (see type[]). id is a message id that the first load scrolls to if it
     * appears on that page.
     */
    public static NewInformFragment newInstance(int pos, String id) {
        NewInformFragment fragment = new NewInformFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("positions", pos);
        bundle.putString("DATA", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            position = bundle.getInt("positions");
            targetMsgId = bundle.getString("DATA");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation: a cached root is detached from its old
        // parent and reused. initViews and the first load therefore run once per fragment
        // instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.extract_record_listview, null);
            // Must be set before lazyLoad, which fetches only while it is true.
            isLoading = true;
            initViews(rootView);
            lazyLoad();
        }
        return rootView;
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.listView);
        view.findViewById(R.id.all_title).setVisibility(View.GONE);
        noDataLayout = view.findViewById(R.id.inform_no_data);
        adapter = new InformAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // In edit mode a tap flips the row's mark in both checkedMap and the row's
                // checkbox, then refreshes the check-all box. The lookup expects an entry for this
                // position, which getView creates when it draws the row.
                if (editMode) {
                    InformAdapter.ViewHolder holder = (InformAdapter.ViewHolder) view.getTag();
                    if (checkedMap.get(position)) {
                        checkedMap.put(position, false);
                        holder.checkBox.setChecked(false);
                    } else {
                        checkedMap.put(position, true);
                        holder.checkBox.setChecked(true);
                    }

                    adapter.updateCheckAll();
                } else {
                    // Operation 1 opens a product: laiyuan_type 1 and 2 open their detail screens,
                    // and any other type is first fetched by data_id through showPtDetail.
                    // Operation 2 opens url in the web view; other operations do nothing.
                    if (items.get(position).operation == 1) {
                        switch (items.get(position).laiyuan_type) {
                            case 1:
                                CommodityDetail.startFromInform(context, items.get(position), false);
                                break;
                            case 2:
                                JDCommodityDetail.startFromInform(context, items.get(position), false);
                                break;
                            default:
                                showPtDetail(items.get(position).data_id, items.get(position).img);
                        }
                    } else if(items.get(position).operation == 2){
                        X5WebViewActivity.launchWithUrl(hostActivity, items.get(position).url);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        refreshLayout = view.findViewById(R.id.refresh);
        // Pull-down reloads from page 1 (type 2); pull-up appends the next page (type 1).
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadList(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadList(1);
            }
        });
    }

    /**
     * Rebuilds the map with one entry per current row, so positions beyond items.size() are
     * dropped as well. The rows are not redrawn here; callers use notifyDataChanged.
     */
    public void setAllChecked(boolean checked) {
        checkedMap.clear();
        for (int i = 0; i < items.size(); i++) {
            checkedMap.put(i, checked);
        }
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    public void setCheckVisible(Boolean checkVisible) {
        this.checkVisible = checkVisible;
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes marked rows locally and asks the server to delete them by msgid. The loop walks the
     * original positions, and length - items.size() counts rows already removed. Example: with 4
     * rows and positions 1 and 2 marked, position 1 removes index 1, then position 2 maps to 2 - 1
     * = 1.
     */
    public void deleteSelected() {
        deleteIds = "";
        int length = items.size();
        for (int i = 0; i < length; i++) {
            // index into the list shifted by the items already removed
            int index = i - (length - items.size());
            if (checkedMap.get(i) != null && checkedMap.get(i)) {
                checkedMap.remove(i);
                deleteIds = deleteIds + items.get(index).msgid + ",";
                items.remove(index);
            }
        }

        // The adapter is redrawn only when deleteItems gets a successful reply; the empty state is
        // shown here only when no rows remain.
        deleteItems(false);
        if (items.isEmpty()) {
            updateEmptyState(items.size());
        }
    }

    /**
     * Asks the server to delete every message of this tab through its deleteType key, and empties
     * the list without waiting for the reply.
     */
    public void clearAll() {
        deleteItems(true);
        items.clear();
        updateEmptyState(items.size());
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        return items.size();
    }

    public int getTotal(){
        return total;
    }

    public Map<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * size is the number of rows just received, not items.size(). With zero new rows and earlier
     * rows still shown, as on a load-more past the end, only a toast appears. With no rows at all,
     * the list is swapped for the no-data layout and the compile text hidden. Load-more is turned
     * off in both cases, and any non-empty result turns it back on.
     */
    private void updateEmptyState(int size) {
        if (size == 0) {
            if (!items.isEmpty()) {
                ToastUtil.showToast(getString(R.string.not_data));
            } else {
                refreshLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                if (compileText != null)
                    compileText.setVisibility(View.INVISIBLE);
            }
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setEnableLoadMore(true);
            if (compileText != null)
                compileText.setVisibility(View.VISIBLE);
        }
    }

    class InformAdapter extends BaseAdapter {

        /**
         * Every row present when the adapter is created starts unmarked.
         */
        public InformAdapter() {
            setAllChecked(false);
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

        @SuppressLint("DefaultLocale")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            final ViewHolder finalHolder;
            if (view == null) {
                view = LayoutInflater.from(hostActivity).inflate(R.layout.inform_style, null);
                holder = new ViewHolder();
                holder.titleView = view.findViewById(R.id.title_text);
                holder.timeView = view.findViewById(R.id.time);
                holder.contentView = view.findViewById(R.id.content);
                holder.imageView = view.findViewById(R.id.img);
                holder.checkBox = view.findViewById(R.id.delete_select);
                holder.itemLayout = view.findViewById(R.id.linearLayout);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            finalHolder = holder;

            // Rows with see 0 are drawn fully opaque; any other value gets half alpha.
            if (items.get(position).see == 0) {
                holder.itemLayout.setAlpha(1);
            } else {
                holder.itemLayout.setAlpha(0.5f);
            }

            holder.titleView.setText(items.get(position).title);

            holder.timeView.setText(items.get(position).addtime);

            holder.contentView.setText(items.get(position).content);

            holder.imageView.setImageResource(getIconRes(position));
            // In edit mode a long press toggles the mark just as a tap does. Otherwise, for rows
            // whose title equals the user_take or predict_income string, it copies ddusername to
            // the clipboard and shows a toast. Returning true consumes the long press in every
            // case.
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (editMode) {
                        if (finalHolder.checkBox.isChecked()) {
                            checkedMap.put(position, false);
                            finalHolder.checkBox.setChecked(false);
                        } else {
                            checkedMap.put(position, true);
                            finalHolder.checkBox.setChecked(true);
                        }

                        updateCheckAll();
                    } else {
                        if (items.get(position).title.equals(getString(R.string.user_take)) ||
                                items.get(position).title.equals(getString(R.string.predict_income))) {
                            ClipboardHelper.copyText(context, items.get(position).ddusername);
                            ToastUtil.showToast("会员名已复制");
                        }
                    }
                    return true;
                }
            });

            // Outside edit mode a tap opens the message, as a tap elsewhere on the row does; in
            // edit mode it toggles the row's check.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (!editMode) {
                        listView.performItemClick(view, position, position);
                    } else if (finalHolder.checkBox.isChecked()) {
                        checkedMap.put(position, false);
                        finalHolder.checkBox.setChecked(false);
                    } else {
                        checkedMap.put(position, true);
                        finalHolder.checkBox.setChecked(true);
                    }

                    updateCheckAll();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Fades the icon in over 700 ms each time the row is bound.
            FadeInBitmapDisplayer.animate(holder.imageView, 700);

            // The checkbox has already toggled itself when this runs, so its new state is copied
            // into checkedMap. Calling setChecked with the same value leaves the box as it is.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    if (finalHolder.checkBox.isChecked()) {
                        checkedMap.put(position, true);
                        finalHolder.checkBox.setChecked(true);
                    } else {
                        checkedMap.put(position, false);
                        finalHolder.checkBox.setChecked(false);
                    }

                    updateCheckAll();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // The first draw of a position creates its false entry, which the list's item-click
            // handler relies on.
            if (checkedMap.get(position) == null)
                checkedMap.put(position, false);
            // Checkbox visibility follows setCheckVisible, separately from editMode. A recycled
            // view takes this row's mark.
            if (checkVisible) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedMap.get(position));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Counts marked positions among the current rows. Only when the activity's allChecked flag
         * is set does it update the check-all box, ticking it when every row is marked. With 3
         * rows and 3 marks it is ticked; with 0 rows, a count of 0 equals the size 0, so it is
         * ticked too.
         */
        private void updateCheckAll() {
            int count = 0;
            for (int j = 0; j < items.size(); j++) {
                if (checkedMap.get(j) != null && checkedMap.get(j)) {
                    count++;
                }
            }
            // 设置全选按钮
            if (activity.allChecked) {
                checkAllBox.setChecked(count == items.size());
            }
        }

        class ViewHolder {
            TextView titleView;
            TextView timeView;
            TextView contentView;
            ImageView imageView;
            CheckBox checkBox;
            LinearLayout itemLayout;
        }
    }

    /**
     * Picks the row icon by comparing the title with eight string resources in order; a title that
     * matches none gets img_inform_9. The comparison calls title.equals, so each row needs a
     * non-null title.
     */
    private int getIconRes(int position) {
        if (items.get(position).title.equals(getString(R.string.versions_update))) {
            return R.mipmap.img_inform_1;
        } else if (items.get(position).title.equals(getString(R.string.system_recover))) {
            return R.mipmap.img_inform_2;
        } else if (items.get(position).title.equals(getString(R.string.system_error))) {
            return R.mipmap.img_inform_3;
        } else if (items.get(position).title.equals(getString(R.string.withdraw_Introductions))) {
            return R.mipmap.img_inform_4;
        } else if (items.get(position).title.equals(getString(R.string.extract_detail))) {
            return R.mipmap.img_inform_5;
        } else if (items.get(position).title.equals(getString(R.string.user_take))) {
            return R.mipmap.img_inform_6;
        } else if (items.get(position).title.equals(getString(R.string.predict_income))) {
            return R.mipmap.img_inform_7;
        } else if (items.get(position).title.equals(getString(R.string.shopping_income))) {
            return R.mipmap.img_inform_8;
        } else {
            return R.mipmap.img_inform_9;
        }
    }

    /**
     * type 2 is a refresh that restarts at page 1 and replaces rows and marks. type 1 is a
     * load-more that appends the next page. type 0 is the first load, which also scrolls to
     * targetMsgId. Example: after two pages page is 2, so load-more sends 3, while refresh resets
     * to 0 and sends 1.
     */
    private void loadList(final int type) {
        Map<String, String> map = new TreeMap<>();
        if (type == 2) {
            page = 0;
        }
        map.put("page", String.valueOf(++page));
        map.put("pageSize", "10");
        map.put("type", String.valueOf(this.type[position]));

        ApiFacade.getInstance().fetchInforms(map, new ResponseCallback<InformInfo>() {
            @Override
            public void onSuccess(InformInfo data) {
                // A reply counts only when code is 200 and both data and its items list are
                // present; anything else is handled as an empty result with the server's message.
                if ((data.data != null && data.data.items != null) && data.code == 200) {
                    MainApplication.app.setFanliEnabled(data.data.tao_fanli == 1);
                    // A refresh drops the old rows first. Otherwise this sees the rows shown
                    // before this page.
                    if (type == 2) {
                        items.clear();
                    }
                    updateEmptyState(data.data.items.size());
                    total = data.data.total;
                    isLoading = false;
                    // Marks are cleared only on refresh, when positions start again from 0;
                    // appending keeps the existing positions valid.
                    if (type == 2) {
                        checkedMap.clear();
                        items.addAll(data.data.items);
                    } else if (type == 1) {
                        items.addAll(data.data.items);
                    } else {
                        items.addAll(data.data.items);
                    }
                    notifyDataChanged();
                    // An index i in this page equals its list position only when the page was
                    // added to an empty list, as on the first load. Clearing the id once it is
                    // found keeps later loads from scrolling again.
                    if (type == 0 && !TextUtils.isEmpty(targetMsgId)) {
                        for (int i = 0; i < data.data.items.size(); i++) {
                            if (TextUtils.equals(data.data.items.get(i).msgid, targetMsgId)) {
                                listView.setSelection(i);
                                targetMsgId = null;
                                break;
                            }
                        }
                    }
                } else {
                    MainApplication.app.setFanliEnabled(false);
                    updateEmptyState(0);
                    ToastUtil.showToast(data.msg);
                }
                // Both indicators are stopped after every reply, because this one callback serves
                // both the refresh and the load-more gesture.
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // Failure goes through the empty-state path with size 0: rows already shown stay
                // with a toast, and otherwise the no-data layout appears.
                updateEmptyState(0);
                MainApplication.app.setFanliEnabled(false);
                ToastUtil.showToast(MainApplication.app.getString(R.string.connected_error));
                refreshLayout.finishRefresh(0);
                refreshLayout.finishLoadMore(0);
            }
        });
    }

    /**
     * Sends a type 4 request. With all set, delId is this tab's deleteType key; otherwise it is
     * the msgid list from deleteSelected without its trailing comma, so "12,15," becomes "12,15".
     */
    private void deleteItems(Boolean all) {
        if (!all && !TextUtils.isEmpty(deleteIds)) {
            deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
        }

        Map<String, String> map = new TreeMap<>();
        map.put("type", "4");
        map.put("delId", all ? deleteType[position] : deleteIds);

        ApiFacade.getInstance().fetchInforms(map, new ResponseCallback<InformInfo>() {
            @Override
            public void onSuccess(InformInfo data) {
                if (data.data != null && data.code == 200) {
                    MainApplication.app.setFanliEnabled(data.data.tao_fanli == 1);
                    // The server's del text is shown and the list redrawn, which is when the local
                    // removals made by deleteSelected appear.
                    ToastUtil.showToast(data.data.del);
                    notifyDataChanged();
                } else {
                    MainApplication.app.setFanliEnabled(false);
                    ToastUtil.showToast(data.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                MainApplication.app.setFanliEnabled(false);
                ToastUtil.showToast(MainApplication.app.getString(R.string.connected_error));

            }
        });
    }

    /**
     * Shows the progress dialog, fetches the product by item id with type 3, and opens
     * PTCommodityDetail with the reply and the image, passing an empty string when image is empty.
     * The dialog is dismissed on both success and failure.
     */
    public void showPtDetail(final String itemId, final String image) {
        progressDialog.show();
        Map<String, String> map = new TreeMap<>();
        map.put("type", String.valueOf(3));
        map.put("item_id", itemId);
        ApiFacade.getInstance().fetchPtGoodsInfo(map, new ResponseCallback<PtGoodsInfo>() {
            @Override
            public void onSuccess(PtGoodsInfo data) {
                progressDialog.dismiss();
                if (data.meta.code == 200) {
                    PTCommodityDetail.launch(context, itemId, TextUtils.isEmpty(image) ? "" : image, data, false);
                } else {
                    ToastUtil.showToast(data.meta.msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                progressDialog.dismiss();
                ToastUtil.showToast(MainApplication.app.getString(R.string.connected_error));
            }
        });
    }
}
