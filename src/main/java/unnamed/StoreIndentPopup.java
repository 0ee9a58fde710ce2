/*
 * Dropdown popup that lists the titles of a list of mall teams under an anchor view while the
 * activity window is dimmed. Construction binds views and then configures the window. showAt dims
 * the window, creates the adapter once and shows the list at an offset computed from the list
 * width. The dismiss listener restores brightness, and row clicks go to the listener passed in.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.entites.StoreIndentInfo;

import java.util.List;

public class StoreIndentPopup extends PopupWindow {
    private View rootView;
    private ListView listView;
    private Activity activity;
    private AdapterView.OnItemClickListener itemListener;
    private LinearLayout listContainer;
    private MallTeamAdapter adapter = null;
    /**
     * Read directly by the adapter: its size gives the row count and each entry's title the row
     * text.
     */
    private List<StoreIndentInfo.data.mallteam> teams;


    public StoreIndentPopup(Activity context, AdapterView.OnItemClickListener listener, List<StoreIndentInfo.data.mallteam> teams) {
        rootView = LayoutInflater.from(context).inflate(R.layout.widespread_listview, null);
        this.activity = context;
        this.teams = teams;
        this.itemListener = listener;
        // bindViews runs first because setupWindow needs listContainer.
        bindViews();
        setupWindow();
    }

    private void bindViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
        listContainer = (LinearLayout) rootView.findViewById(R.id.liner);
        rootView.findViewById(R.id.all_title).setVisibility(View.GONE);
        ((TextView)rootView.findViewById(R.id.title_text)).setText(activity.getString(R.string.store_indent));
        listView.setOnItemClickListener(itemListener);
        listView.setDivider(null);
    }

    private void setupWindow() {
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the brightness lowered in showAt on every dismissal.
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(layoutParams);
            }
        });
        // Closes the popup when a touch is released below the list container or to either side of
        // it; all touches on the root are consumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = listContainer.getBottom();
                int left = listContainer.getLeft();
                int right = listContainer.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height || x < left || x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listContainer.getLayoutParams();
        // List width fixed at 123dp; showAt falls back to the same value before the container has
        // been measured.
        params.width = DensityUtil.dpToPx(activity, 123);
        listContainer.setLayoutParams(params);

    }

    /**
     * Shifts the popup left of the anchor's left edge by half of (width minus moveX). Example: a
     * measured width of 369px with moveX 100 gives -269/2 = -134px, since Java integer division
     * drops the half. Before the first layout getWidth() returns 0, so 123dp is used instead.
     */
    public void showAt(View anchor, int moveX) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
        if(adapter == null) {
            adapter = new MallTeamAdapter();
            listView.setAdapter(adapter);
        }
        int width = listContainer.getWidth() != 0 ? listContainer.getWidth() : DensityUtil.dpToPx(activity, 123);
        showAsDropDown(anchor, -(width - moveX)/2, 0);
    }

    class MallTeamAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return teams.size();
        }

        @Override
        public Object getItem(int position) {
            return getTitle(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public String getTitle(int index){
            return teams.get(index).title;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.store_indent_popup, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // The first row gets the top rounded background, the last the bottom one, others plain
            // white; a one-item list uses the top style. The background is set on the title view,
            // not the row.
            if(position == 0) {
                holder.titleView.setBackground(ContextCompat.getDrawable(activity, R.drawable.top_middle_popup));
            } else if(position == teams.size() -1) {
                holder.titleView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bottom_middle_popup));
            } else {
                holder.titleView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            }

            holder.titleView.setText(teams.get(position).title);
            return convertView;
        }


        class ItemViewHolder {
            TextView titleView;
        }
    }
}
