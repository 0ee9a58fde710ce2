package unnamed;

/**
 * The styleable attribute arrays custom views read (declared in res/values/attrs.xml). Views read
 * them by index, so each array's order is fixed:
 * TabTitle: 0 ttBackIcon, 1 ttBackShow, 2 ttSeekIcon, 3 ttSeekShow;
 * SpannableTextView: 0 stvIcon, 1 stvShopType, 2 stvText, 3 stvTextColor, 4 stvTextSize.
 */
public class ResourceStyles {

    public static final class Styleable {
        public static final int[] TabTitle = com.app.bfb.R.styleable.TabTitle;
        public static final int[] SpannableTextView = com.app.bfb.R.styleable.SpannableTextView;
    }
}
