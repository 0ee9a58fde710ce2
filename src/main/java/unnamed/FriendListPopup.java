/*
 * Dropdown popup that lists a fixed string array with one row highlighted, shown at the top right
 * of an anchor while the activity window is dimmed. The constructor inflates and wires the views
 * and sets up the window. showAt dims the window and builds or repaints the list, and the dismiss
 * listener restores full brightness. Row clicks go to the listener passed in, and
 * highlightSelected records and paints the chosen row.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.bfb.R;

public class FriendListPopup extends PopupWindow {
    private View rootView;
    private ListView listView;
    private String[] items;
    private Activity activity;
    private AdapterView.OnItemClickListener itemListener;
    private FriendAdapter adapter = null;
    private LinearLayout listContainer;
    /**
     * Row painted with the highlight colour; starts at the first row and is kept across shows so
     * reopening restores it.
     */
    private int selectedIndex = 0;

    public FriendListPopup(Activity context, AdapterView.OnItemClickListener listener, String[] items) {
        rootView = LayoutInflater.from(context).inflate(R.layout.widespread_listview, null);
        this.activity = context;
        this.items = items;
        this.itemListener = listener;
        // Views are bound before setupWindow, which reads listContainer's layout params.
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
        // Focusable so the popup receives touches and the back key while shown.
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied in showAt, however the popup is closed.
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(layoutParams);
            }
        });
        // The root view is larger than the list; a finger lifted below the list container or to
        // either side of it closes the popup, and every touch on the root is consumed. Example:
        // with the container spanning x 40 to 430 and bottom 600, a release at (20, 300) or (200,
        // 650) dismisses.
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
        // Fixes the list width at 130dp whatever the item text.
        params.width = DensityUtil.dpToPx(activity, 130);
        listContainer.setLayoutParams(params);

    }

    /**
     * Dims the activity window to half alpha, then shows the popup at the top right, offset by the
     * anchor's end padding horizontally and by dropDown vertically. The adapter is created on the
     * first show; later shows repaint the stored selection on the existing rows instead.
     */
    public void showAt(View anchor, int dropDown) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
        if(adapter == null) {
            adapter = new FriendAdapter();
            listView.setAdapter(adapter);
        } else {
            highlightSelected(listView, selectedIndex);
        }
        showAtLocation(anchor, Gravity.RIGHT|Gravity.TOP, anchor.getPaddingEnd(), dropDown);
    }


    /**
     * Stores position and repaints every row: rows whose background is a GradientDrawable are
     * tinted, others get a plain colour. Adapter positions are used as child indexes, which match
     * only while all rows are laid out from the top.
     */
    public void highlightSelected(AdapterView<?> parent,int position) {
        selectedIndex = position;
        for(int i = 0,count = parent.getCount(); i < count; ++i) {
            GradientDrawable itemBg = null;
            if (parent.getChildAt(i).getBackground() instanceof GradientDrawable) {
                itemBg = (GradientDrawable) parent.getChildAt(i).getBackground();
            }
            if (itemBg != null) {
                if (position == i) {
                    itemBg.setColor(ContextCompat.getColor(activity, R.color.popup_pitch));
                } else {
                    itemBg.setColor(ContextCompat.getColor(activity, R.color.white));
                }
            } else if(position == i) {
                parent.getChildAt(i).setBackgroundColor(ContextCompat.getColor(activity, R.color.popup_pitch));
            } else {
                parent.getChildAt(i).setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            }
        }
    }

    class FriendAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public String getItemText(int index){
            return items[index];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.right_popup, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.content);
                holder.iconView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder)convertView.getTag();
            }
            if(position == 0) {
                convertView.setBackground(ContextCompat.getDrawable(activity, R.drawable.top_right_popup));
                holder.iconView.setVisibility(View.INVISIBLE);
            } else if(position == items.length -1) {
                convertView.setBackground(ContextCompat.getDrawable(activity, R.drawable.bottom_right_popup));
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_bfb_friend));
                holder.iconView.setVisibility(View.VISIBLE);
            } else {
                convertView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                holder.iconView.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_bfb_super_friend));
                holder.iconView.setVisibility(View.VISIBLE);
            }
            // The selected row is painted here too, so a row rebuilt by the list keeps its
            // highlight; position 1 is recoloured by replacing its background, other positions
            // tint the drawable set above.
            if(position == selectedIndex) {
                if(position != 1) {
                    ((GradientDrawable)convertView.getBackground()).setColor(ContextCompat.getColor(activity, R.color.popup_pitch));
                } else {
                    convertView.setBackgroundColor(ContextCompat.getColor(activity, R.color.popup_pitch));
                }
            }
            holder.titleView.setText(items[position]);
            return convertView;
        }

        class ItemViewHolder {
            TextView titleView;
            ImageView iconView;
        }
    }
}
