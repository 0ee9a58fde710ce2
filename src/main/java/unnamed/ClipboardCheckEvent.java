package unnamed;

/**
 * Asks ClipboardWatcher to check the clipboard now.
 */
public class ClipboardCheckEvent {
}
