/*
 * List adapter for award records that shows amount, order number, source, settlement status and
 * time per row, with at most one row expanded to reveal an extra area. Data enters through
 * setItems, addItems or replaceItems, each of which calls notifyDataSetChanged so the list
 * rebinds. getView recycles row views through a ViewHolder and re-attaches listeners on every
 * bind. A tap on a row's visible area toggles selectedPosition, which the next bind reads to show
 * or hide the hidden area, and a long press on that area copies the order number.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.entites.ShareAwardInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ShareAwardAdapter extends BaseAdapter{
    private Context context;
    /**
     * Index of the expanded row, or -1 when none is expanded.
     */
    private int selectedPosition = -1;
    private List<ShareAwardInfo.DataBeanX.DataBean> items;

    public ShareAwardAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later addItems and
     * replaceItems mutate that same list; the expansion is reset because old positions no longer
     * apply.
     */
    public void setItems(List<ShareAwardInfo.DataBeanX.DataBean> items){
        this.items = items;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends without resetting the selection, since existing positions stay valid; setItems must
     * have supplied a list first.
     */
    public void addItems(List<ShareAwardInfo.DataBeanX.DataBean> items){
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties and refills the held list in place and collapses any expanded row.
     */
    public void replaceItems(List<ShareAwardInfo.DataBeanX.DataBean> items){
        selectedPosition = -1;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items==null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items==null ? 0 : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates and caches child views only when no recycled view is given; otherwise it reuses the
     * holder stored in the view's tag, so every field below must be rebound on each call.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.share_award_style, parent, false);
            holder = new ViewHolder();
            holder.time = convertView.findViewById(R.id.time);
            holder.incomeType = convertView.findViewById(R.id.income_type);
            holder.moneyText = convertView.findViewById(R.id.money_text);
            holder.statusText = convertView.findViewById(R.id.is_succeed);
            holder.orderNumber = convertView.findViewById(R.id.indent);
            holder.showArea = convertView.findViewById(R.id.layout_showArea);
            holder.hideArea = convertView.findViewById(R.id.layout_hideArea);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.moneyText.setText(String.format(
                context.getResources().getString(R.string.plus_element_symbol), items.get(position).promotion_amount));
        holder.orderNumber.setText(items.get(position).order_sn);
        holder.incomeType.setText(items.get(position).source);

        // Storing the position on the view lets the listener below find which row was tapped even
        // after the view has been recycled for another position.
        holder.showArea.setTag(position);

        // Status 1 is shown as settled with the verification time; any other value is shown as
        // unsettled with the payment time.
        if (items.get(position).order_status==1){
            holder.statusText.setText("已结算");
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.money));
            holder.time.setText(context.getString(R.string.close_an_account_time) + " " +
                    items.get(position).order_verify_time);
        }else {
            holder.statusText.setText("未结算");
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.time.setText(context.getString(R.string.place_an_order_time) + " " +
                    items.get(position).order_pay_time);
        }

        if (selectedPosition == position){
            holder.hideArea.setVisibility(View.VISIBLE);
        }else {
            holder.hideArea.setVisibility(View.GONE);
        }

        // Listeners are reassigned on every bind so they capture this row's holder, not one left
        // from an earlier position.
        holder.hideArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardHelper.copyText(context,holder.orderNumber.getText().toString());
                ToastUtil.showToast("已复制");
                return true;
            }
        });

        holder.showArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Tapping the expanded row collapses it back to -1; tapping another row moves the
                // expansion there, e.g. expanded 2, tap 5 gives 5.
                int tag = (int) view.getTag();
                if (tag == selectedPosition){
                    selectedPosition = -1;
                }else {
                    selectedPosition = tag;
                }
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }


    class ViewHolder {
        private TextView time;
        private TextView incomeType;
        private TextView moneyText;
        private TextView statusText;
        private TextView orderNumber;
        private RelativeLayout showArea;
        private LinearLayout hideArea;

    }
}
