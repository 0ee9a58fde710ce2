/*
 * Shows a list of strings as styled TextView chips inside an adapter-driven layout. setData and
 * clearData replace the internal list and call notifyDataSetChanged, so the host asks getCount and
 * getView again. getView reuses a recycled TextView when it is given one and otherwise builds a
 * grey chip with rounded corners through createTagView. It then sets the string both as the shown
 * text and as the view tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text tags for a FlowTagLayout (search history, hot searches). Each view shows its string and
 * carries it as its tag, which click handlers read back.
 */
public class TagAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter owns this list and only changes it through setData and clearData, so a caller's
     * list can change later without touching what is shown.
     */
    private final List<String> items = new ArrayList<>();

    public TagAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the tags with a copy of the list and redraws them.
     */
    public void setData(List<String> data) {
        // Clearing before adding makes setData a full replace, and a null argument leaves the
        // adapter empty rather than failing.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Without this call the host keeps showing the old chips and the old count.
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Same effect as clearData.
     */
    public void clear() {
        clearData();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow a string when the list is replaced with a
        // different order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is ignored, because setText and setTag below need a
        // TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : createTagView();
        String text = items.get(position);
        view.setText(text);
        view.setTag(text);
        return view;
    }

    private TextView createTagView() {
        TextView view = new TextView(context);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.parseColor("#333333"));
        // The dp sizes are converted to pixels for the current screen density, giving 12 dp left
        // and right padding and 5 dp top and bottom.
        int h = DensityUtil.dp2px(context, 12);
        int v = DensityUtil.dp2px(context, 5);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F5F5F5"));
        background.setCornerRadius(DensityUtil.dp2px(context, 14));
        view.setBackground(background);
        return view;
    }
}
