/*
 * Holds one mutable static int that any code can read or write.
 */
package unnamed;

public class SharedState {
    public static int value;
}
