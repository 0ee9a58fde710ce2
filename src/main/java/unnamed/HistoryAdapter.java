package unnamed;

import android.content.Context;

import java.util.List;

/**
 * The TagAdapter under the names the order-search screen uses.
 */
public class HistoryAdapter extends TagAdapter {

    public HistoryAdapter(Context context) {
        super(context);
    }

    public void setItems(List<String> items) {
        setData(items);
    }

    public void clearItems() {
        clearData();
    }
}
