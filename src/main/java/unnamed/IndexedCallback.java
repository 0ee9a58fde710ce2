/*
 * Callback that delivers a typed result together with its integer position.
 */
package unnamed;

public interface IndexedCallback<T> {
    void onResult(int position, T result);
}
