/*
 * Wraps one boolean in a public, mutable field set by the constructor.
 */
package unnamed;

public class BoolHolder {
    public boolean value;

    public BoolHolder(boolean value) {
        this.value = value;
    }
}
