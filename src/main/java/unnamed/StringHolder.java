/*
 * Holds a String fixed at construction and exposes it through getText.
 */
package unnamed;

public class StringHolder {
    private String text;

    public StringHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
