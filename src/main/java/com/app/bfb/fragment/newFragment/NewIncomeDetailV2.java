/*
 * Shows one tab of paged income records in a pull-to-refresh list, with the tab index and a date
 * filter taken from the fragment arguments. The root view is inflated once and cached. On first
 * creation it sets up the refresh listeners, adapter, header and spacing, then fetches when the
 * tab is visible. loadData builds the page request, and its callback uses the load type to set,
 * append or refresh the adapter's rows and the dividend text. The nested adapter lays out each
 * record by its type, and its holder copies a record's source value to the clipboard.
 */
package com.app.bfb.fragment.newFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.entites.IncomeDetailsInfoV2;
import com.gcssloop.widget.RCRelativeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Call;

import unnamed.ApiFacade;
import unnamed.ClipboardHelper;
import unnamed.DensityUtil;
import unnamed.QiniuUploader;
import unnamed.ResponseCallback;
import unnamed.SharedState;
import unnamed.ToastUtil;

public class NewIncomeDetailV2 extends LazyFragment {
    private Unbinder binder;
    /**
     * True from first inflation until a request returns code 200, so lazyLoad keeps fetching on
     * each call until one load succeeds.
     */
    private boolean isFirstLoad;
    /**
     * Number of the last page requested. loadData pre-increments it, so 0 means the next request
     * asks for page 1.
     */
    private int page = 0;
    /**
     * Tab index from the arguments. It is sent to the server as type position + 1 and decides
     * whether the header is added and whether the adapter is filled.
     */
    private int position;
    /**
     * Date filter sent with every request. It starts from the "data" argument and is replaced by
     * filterByDate.
     */
    private String date = "";


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    View mNoData;

    /**
     * Text view inside the dividend header. It is written on first load and refresh whenever the
     * response has a dividend, even if the header was never added to the list.
     */
    private TextView dividendText;

    private NewIncomeDetailAdapter adapter;

    /**
     * Cached across view re-creation so the list and its rows survive when the fragment's view is
     * destroyed and rebuilt.
     */
    private View rootView;


    @Override
    protected void lazyLoad() {
        // visibleToUser comes from the base class; both conditions must hold, so an invisible tab
        // defers its first fetch until a later call.
        if (isFirstLoad && visibleToUser) {
            loadingDialog.show();
            // Resetting page makes loadData request page 1.
            page = 0;
            loadData(0);
        }
    }

    /**
     * The values are read back in onCreate; the "data" key carries the date filter.
     */
    public static com.app.bfb.fragment.newFragment.NewIncomeDetailV2 newInstance(int position, String data) {
        com.app.bfb.fragment.newFragment.NewIncomeDetailV2 fragment = new com.app.bfb.fragment.newFragment.NewIncomeDetailV2();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        position = getArguments().getInt("position");
        date = getArguments().getString("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view may still be attached to the previous container. A view can have only
        // one parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            // Bound again because onDestroyView unbinds, which nulls the bound fields.
            binder = ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_income, container, false);
            binder = ButterKnife.bind(this, rootView);
            setupViews();
            // Set before lazyLoad so the first creation can issue the initial fetch if the tab is
            // visible.
            isFirstLoad = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    private void setupViews() {
        // Pull-down refresh restarts from page 1 with load type 2. Pull-up asks for the next page
        // with load type 1.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 0;
                loadData(2);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(1);
            }
        });

        // Inflated with no parent so the adapter can use it as its header row. Its text view is
        // kept whether or not the header is added.
        View abonusIncomeView = View.inflate(getActivity(), R.layout.item_abonus_income, null);
        dividendText = abonusIncomeView.findViewById(R.id.tv_abonus_income);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new NewIncomeDetailAdapter(context);
        // The adapter's holders need the tab index to map a clicked row back to its item when a
        // header occupies position 0.
        adapter.setTabType(position);
        // The dividend header is only shown for store type 3 on the first and fourth tabs
        if (SharedState.value == 3) {
            if (position == 0 || position == 3) {
                adapter.addHeaderView(abonusIncomeView);
            }
        }

        recyclerView.setAdapter(adapter);


        // Every row gets 10dp left, right and top, and the last row also gets 17dp below it. The
        // last-row test uses the layout manager's count, so a header counts as a row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = DensityUtil.dpToPx(10);
                outRect.right = DensityUtil.dpToPx(10);
                outRect.top = DensityUtil.dpToPx(10);
                if (parent.getChildLayoutPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
                    outRect.bottom = DensityUtil.dpToPx(17);
                }
            }
        });
    }

    /**
     * Replaces the filter and reloads from page 1 as a refresh, so on success the adapter's rows
     * are replaced. The dialog is shown here because loadData shows it only for first loads.
     */
    public void filterByDate(String date) {
        this.date = date;
        page = 0;
        loadingDialog.show();
        loadData(2);
    }

    // loadType: 0 = first load, 1 = load more, 2 = refresh
    private void loadData(int loadType) {
        // Refresh and load-more show no dialog here.
        if (loadType == 0) {
            loadingDialog.show();
        }

        // TreeMap keeps the parameters ordered by key.
        Map<String, String> params = new TreeMap<>();
        // With page 0 this sends "1" and leaves page at 1, so the next load-more asks for page 2.
        params.put("page", String.valueOf(++page));
        params.put("pageSize", "10");
        params.put("date", date);
        // Tabs are zero-based and the server type is one-based: tab 0 sends type 1.
        params.put("type", String.valueOf(position + 1));

        ApiFacade.getInstance().fetchIncomeDetails(params, new ResponseCallback<IncomeDetailsInfoV2>() {
            @Override
            public void onSuccess(IncomeDetailsInfoV2 response) {
                // Both finish calls run whatever the load type, so whichever indicator is active
                // stops. The null check covers a response that arrives after the view was unbound.
                loadingDialog.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(0);
                }

                if (response.code == 200) {
                    isFirstLoad = false;
                    // updateList from the base class gets the size of the returned page, the load
                    // type and the list views. It is skipped when SharedState.value is 3.
                    if (SharedState.value != 3 && refreshLayout != null) {
                        updateList(response.data.details.size(), loadType, refreshLayout, recyclerView, mNoData);
                    }

                    // Tab 3 never fills the adapter, so on that tab only the header can appear in
                    // the list.
                    if (loadType == 0) {
                        if (response.data.dividend != null) {
                            dividendText.setText(formatDividend(response.data.dividend.achievements_dividend));
                        }
                        if (position != 3) {
                            // setItems keeps the response's list itself, so later appendItems
                            // calls add to that same list.
                            adapter.setItems(response.data.details);
                        }
                    } else if (loadType == 1) {
                        if (position != 3) {
                            adapter.appendItems(response.data.details);
                        }
                    } else if (loadType == 2) {
                        if (response.data.dividend != null) {
                            dividendText.setText(formatDividend(response.data.dividend.achievements_dividend));
                        }
                        if (position != 3) {
                            // The list is cleared and refilled in place; the notify inside
                            // appendItems covers both changes.
                            adapter.clearItems();
                            adapter.appendItems(response.data.details);
                        }
                    }

                } else {
                    ToastUtil.showToast(response.msg);
                    // Undo the pre-increment so the next load-more asks for the same page again. A
                    // failed refresh has no rollback, since refresh resets page first.
                    if (loadType == 1) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                loadingDialog.dismiss();
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(0);
                    refreshLayout.finishLoadMore(0);
                }
                ToastUtil.showToast(MainApplication.app.getString(R.string.connected_error));
                // Same rollback as for an error code.
                if (loadType == 1) {
                    page--;
                }
            }
        });

    }

    /**
     * Rounds to two decimals, then drops trailing zeros: "3" gives "3.00" then "3", "12.5" gives
     * "12.50" then "12.5", and "0.456" gives "0.46". The exact string "0" is returned as is. A
     * non-numeric string makes parseDouble throw NumberFormatException, and null throws as well.
     */
    private String formatDividend(String str) {
        Double money = Double.parseDouble(str);
        String dividend = new DecimalFormat("0.00").format(money);
        if (str.equals("0")) {
            dividend = str;
        } else if (dividend.endsWith("00")) {
            dividend = dividend.substring(0, dividend.length() - 3);
        } else if (dividend.endsWith("0")) {
            dividend = dividend.substring(0, dividend.length() - 1);
        }
        return dividend;
    }

    /**
     * Holds the rows of one tab. When a header view is set, it takes adapter position 0 and every
     * record shifts down by one.
     */
    public static class NewIncomeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<IncomeDetailsInfoV2.DataBean.DetailsBean> items;
        private DisplayImageOptions imageOptions;
        private View headerView;
        private int tabType;

        public NewIncomeDetailAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
            imageOptions = MainApplication.displayOptions(R.mipmap.ic_faddish_goods_title);
        }

        /**
         * Replaces the list reference rather than copying, then redraws everything.
         */
        public void setItems(List<IncomeDetailsInfoV2.DataBean.DetailsBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Adds to the current list, which after setItems is the list from the response.
         */
        public void appendItems(List<IncomeDetailsInfoV2.DataBean.DetailsBean> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Empties the list without notifying. The fragment always follows it with appendItems,
         * whose notification redraws the rows.
         */
        public void clearItems() {
            this.items.clear();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is returned only for position 0 and only when a header is set; every other
            // position is a record row of type 1.
            if (headerView == null) {
                return 1;
            }
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The cached header view is returned inside a holder; it is the same instance each
            // time.
            if (headerView != null && viewType == 0) {
                return new ViewHolder(headerView);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.income_detail_style_v2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Header rows have no record to bind.
            if (getItemViewType(position) == 0) return;
            IncomeDetailsInfoV2.DataBean.DetailsBean item;
            // With a header, adapter position 3 reads items index 2.
            if (headerView != null) {
                item = items.get(position - 1);
            } else {
                item = items.get(position);
            }
            ((ViewHolder) holder).bindItem(position, item);
        }

        @Override
        public int getItemCount() {
            int count;
            // The header adds one row even when items is empty, so a header-only list has count 1.
            if (headerView != null) {
                count = items.size() + 1;
            } else {
                count = items == null ? 0 : items.size();
            }
            return count;
        }

        /**
         * The fragment calls this before attaching the adapter, so the header is in place before
         * any records arrive.
         */
        void addHeaderView(View headerView) {
            this.headerView = headerView;
            notifyItemInserted(0);
        }

        public void setTabType(int tabType) {
            this.tabType = tabType;
        }

        /**
         * shopType "1" picks one of two icons by isTmall (1 selects the first), and "2" has its
         * own icon. Any other value falls to the default icon, and a null shopType throws in the
         * string switch.
         */
        private Drawable getShopIcon(String shopType, int isTmall) {
            Drawable drawable;
            switch (shopType) {
                case "1":
                    drawable = isTmall == 1 ? ContextCompat.getDrawable(context, R.mipmap.ic_shop_tmall_size_3) :
                            ContextCompat.getDrawable(context, R.mipmap.ic_shop_tb_size_3);
                    break;
                case "2":
                    drawable = ContextCompat.getDrawable(context, R.mipmap.ic_shop_jd_size_3);
                    break;
                default:
                    drawable = ContextCompat.getDrawable(context, R.mipmap.ic_shop_pdd_size_3);
            }
            return drawable;
        }

        @SuppressLint("SetTextI18n")
        private void setMoneyText(String money, TextView lable, TextView moneyView) {
            if (money.startsWith("-") || money.startsWith("+")) {
                if (money.startsWith("-")) {
                    lable.setText("- ¥ ");
                    lable.setTextColor(Color.parseColor("#2EBB07"));
                    moneyView.setTextColor(Color.parseColor("#2EBB07"));
                } else {
                    lable.setText("+ ¥ ");
                    lable.setTextColor(Color.parseColor("#FF4D4F"));
                    moneyView.setTextColor(Color.parseColor("#FF4D4F"));
                }
                moneyView.setText(money.substring(1, money.length()));
            } else {
                moneyView.setText(money);
            }
        }

        /**
         * An inner class, so it can read the adapter's headerView, items, tabType and context.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.headImg)
            RCRelativeLayout headImg;
            @BindView(R.id.img)
            ImageView img;
            @BindView(R.id.titleTv)
            TextView titleTv;
            @BindView(R.id.division)
            View division;
            @BindView(R.id.contentOneText)
            TextView contentOneText;
            @BindView(R.id.symbol)
            TextView symbol;
            @BindView(R.id.contentOne)
            TextView contentOne;
            @BindView(R.id.contentTwoText)
            TextView contentTwoText;
            @BindView(R.id.contentTwo)
            TextView contentTwo;
            @BindView(R.id.copyIndent)
            TextView copyIndent;
            @BindView(R.id.threeText)
            TextView threeText;
            @BindView(R.id.three)
            TextView three;
            @BindView(R.id.fourText)
            TextView fourText;
            @BindView(R.id.four)
            TextView four;
            @BindView(R.id.tv_date)
            TextView tv_date;
            @BindView(R.id.linear)
            LinearLayout mLinearLayout;

            /**
             * Adapter position of the bound row, including any header offset. onViewClicked maps
             * it back to an items index.
             */
            private int position;

            public ViewHolder(View view) {
                super(view);
                // The header view is not bound, so its fields stay null; onBindViewHolder never
                // calls bindItem for type 0, so they are never read.
                if (view == headerView) {
                    return;
                }

                ButterKnife.bind(this, view);
            }

            public void bindItem(int position, IncomeDetailsInfoV2.DataBean.DetailsBean item) {
                this.position = position;
                // The month label appears only on rows whose record carries a non-empty month.
                if (!TextUtils.isEmpty(item.month)) {
                    tv_date.setVisibility(View.VISIBLE);
                    tv_date.setText(item.month);
                } else {
                    tv_date.setVisibility(View.GONE);
                }
                // Holders are recycled across record types, so each case sets visibility for every
                // view it uses. Types 1 and 2 show the full card. Types 3 and 4 hide the order
                // number and copy view, and type 3 also hides the image and title. Any other type
                // leaves the views as the previous row set them.
                switch (item.type) {
                    case 1:
                        // Type 1 shows a 16dp square shop icon, while types 2 and 4 turn the same
                        // view into a 40dp circle, so margin, size and rounding are reset on every
                        // bind.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headImg.getLayoutParams();
                        layoutParams.setMarginStart(DensityUtil.dpToPx(10));
                        layoutParams.width = DensityUtil.dpToPx(16);
                        layoutParams.height = DensityUtil.dpToPx(16);
                        headImg.setLayoutParams(layoutParams);
                        headImg.setRoundAsCircle(false);

                        mLinearLayout.setVisibility(View.VISIBLE);
                        headImg.setVisibility(View.VISIBLE);
                        titleTv.setVisibility(View.VISIBLE);
                        division.setVisibility(View.VISIBLE);

                        contentOneText.setVisibility(View.VISIBLE);
                        symbol.setVisibility(View.VISIBLE);
                        contentOne.setVisibility(View.VISIBLE);
                        contentTwoText.setVisibility(View.VISIBLE);
                        contentTwo.setVisibility(View.VISIBLE);
                        copyIndent.setVisibility(View.VISIBLE);
                        threeText.setVisibility(View.VISIBLE);
                        three.setVisibility(View.VISIBLE);
                        fourText.setVisibility(View.VISIBLE);
                        four.setVisibility(View.VISIBLE);

                        // The icon comes from the record's shop_type and is_tmall through
                        // getShopIcon.
                        img.setImageDrawable(getShopIcon(item.shop_type, item.is_tmall));

                        titleTv.setText(item.title);

                        contentOneText.setText(item.shop_income_type);
                        // The sign of money sets the symbol text and the color of both views.
                        setMoneyText(item.money, symbol, contentOne);
                        contentTwoText.setText("订单编号");
                        contentTwo.setText(item.source);

                        threeText.setText("下单日");
                        three.setText(item.create_time);

                        fourText.setText("结算日");
                        four.setText(item.addtime);
                        break;
                    case 2:
                        layoutParams = (LinearLayout.LayoutParams) headImg.getLayoutParams();
                        layoutParams.setMarginStart(DensityUtil.dpToPx(15));
                        layoutParams.width = DensityUtil.dpToPx(40);
                        layoutParams.height = DensityUtil.dpToPx(40);
                        headImg.setLayoutParams(layoutParams);
                        headImg.setRoundAsCircle(true);

                        mLinearLayout.setVisibility(View.VISIBLE);
                        headImg.setVisibility(View.VISIBLE);
                        titleTv.setVisibility(View.VISIBLE);
                        division.setVisibility(View.VISIBLE);

                        contentOneText.setVisibility(View.VISIBLE);
                        symbol.setVisibility(View.VISIBLE);
                        contentOne.setVisibility(View.VISIBLE);
                        contentTwoText.setVisibility(View.VISIBLE);
                        contentTwo.setVisibility(View.VISIBLE);
                        copyIndent.setVisibility(View.VISIBLE);

                        threeText.setVisibility(View.VISIBLE);
                        three.setVisibility(View.VISIBLE);

                        fourText.setVisibility(View.VISIBLE);
                        four.setVisibility(View.VISIBLE);

                        // Types 2 and 4 load an avatar from a URL built from friend_id into the
                        // same image view, with the adapter's shared imageOptions.
                        ImageLoader.getInstance().displayImage(QiniuUploader.buildAvatarUrl(item.friend_id), img, imageOptions);

                        titleTv.setText(item.friend);

                        contentOneText.setText(item.shop_income_type);
                        setMoneyText(item.money, symbol, contentOne);

                        contentTwoText.setText("订单编号");
                        contentTwo.setText(item.source);

                        threeText.setText("下单日");
                        three.setText(item.create_time);

                        fourText.setText("结算日");
                        four.setText(item.addtime);
                        break;
                    case 3:
                        headImg.setVisibility(View.GONE);
                        titleTv.setVisibility(View.GONE);
                        division.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.GONE);

                        contentOneText.setVisibility(View.VISIBLE);
                        symbol.setVisibility(View.VISIBLE);
                        contentOne.setVisibility(View.VISIBLE);
                        contentTwoText.setVisibility(View.GONE);
                        contentTwo.setVisibility(View.GONE);
                        copyIndent.setVisibility(View.GONE);

                        threeText.setVisibility(View.VISIBLE);
                        three.setVisibility(View.GONE);

                        fourText.setVisibility(View.GONE);
                        four.setVisibility(View.VISIBLE);

                        contentOneText.setText(item.shop_income_type);
                        setMoneyText(item.money, symbol, contentOne);

                        // For types 3 and 4 the settlement-date label goes into threeText and the
                        // date into four, while three and fourText are hidden.
                        threeText.setText("结算日");
                        four.setText(item.addtime);
                        break;
                    case 4:
                        layoutParams = (LinearLayout.LayoutParams) headImg.getLayoutParams();
                        layoutParams.setMarginStart(DensityUtil.dpToPx(15));
                        layoutParams.width = DensityUtil.dpToPx(40);
                        layoutParams.height = DensityUtil.dpToPx(40);
                        headImg.setLayoutParams(layoutParams);
                        headImg.setRoundAsCircle(true);

                        mLinearLayout.setVisibility(View.VISIBLE);
                        headImg.setVisibility(View.VISIBLE);
                        titleTv.setVisibility(View.VISIBLE);
                        division.setVisibility(View.VISIBLE);

                        contentOneText.setVisibility(View.VISIBLE);
                        symbol.setVisibility(View.VISIBLE);
                        contentOne.setVisibility(View.VISIBLE);
                        contentTwoText.setVisibility(View.GONE);
                        contentTwo.setVisibility(View.GONE);
                        copyIndent.setVisibility(View.GONE);

                        threeText.setVisibility(View.VISIBLE);
                        three.setVisibility(View.GONE);

                        fourText.setVisibility(View.GONE);
                        four.setVisibility(View.VISIBLE);

                        ImageLoader.getInstance().displayImage(QiniuUploader.buildAvatarUrl(item.friend_id), img, imageOptions);

                        titleTv.setText(item.friend);

                        contentOneText.setText(item.shop_income_type);
                        setMoneyText(item.money, symbol, contentOne);

                        threeText.setText("结算日");
                        four.setText(item.addtime);
                        break;
                }
            }

            /**
             * The toast appears before the copy. The holder's position includes the header, and
             * the condition below matches the one under which setupViews adds the header, so the
             * offset is removed exactly when a header exists.
             */
            @OnClick(R.id.copyIndent)
            public void onViewClicked() {
                ToastUtil.showToast("复制成功");
                List<IncomeDetailsInfoV2.DataBean.DetailsBean> list;
                int index;
                // Skip the header row when it is present
                if (SharedState.value == 3 && (tabType == 0 || tabType == 3)) {
                    list = items;
                    index = position - 1;
                } else {
                    list = items;
                    index = position;
                }
                // Copies the source field, which types 1 and 2 show under the order-number label;
                // types 3 and 4 hide the copy view.
                ClipboardHelper.copyToClipboard(context, list.get(index).source);
            }
        }
    }
}
