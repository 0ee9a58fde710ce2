package unnamed;

import android.view.View;

import com.app.bfb.view.flow.FlowTagLayout;

/**
 * A tap on the tag at the given adapter position of a FlowTagLayout.
 */
public interface OnTagClickListener {
    void onTagClick(FlowTagLayout parent, View view, int position);
}
