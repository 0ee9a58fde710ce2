package unnamed;

/**
 * A team-member search keyword for the result tab at the given position.
 */
public class KeywordEvent {
    private final int position;
    private final String keyword;

    public KeywordEvent(int position, String keyword) {
        this.position = position;
        this.keyword = keyword;
    }

    public int getPosition() {
        return position;
    }

    public String getKeyword() {
        return keyword;
    }
}
