/*
 * Exposes a read-only boolean flag through isEnabled.
 */
package unnamed;

public class ToggleState {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
