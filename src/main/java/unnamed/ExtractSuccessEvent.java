package unnamed;

/**
 * Posted after the user's data changed on the server (withdrawal, nickname, mobile, referrer), so
 * screens showing it reload.
 */
public class ExtractSuccessEvent {
}
