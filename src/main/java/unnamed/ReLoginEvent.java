package unnamed;

/**
 * Posted when the server reports that the login has expired; ClipboardWatcher then logs out and
 * opens the login screen.
 */
public class ReLoginEvent {
}
