package unnamed;

/**
 * Whether new promoted goods wait in the community tab (true when a push announces them, false
 * once the tab has been seen).
 */
public class NewPromotionEvent {
    private final boolean show;

    public NewPromotionEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public boolean hasNew() {
        return isShow();
    }
}
