/*
 * Discards every message passed to log and always returns 0.
 */
package unnamed;

/**
 * 用于调试log，当前不输出任何内容
 */
public class DebugLog {

    public static int log(Object msg) {
        return 0;
    }
}
