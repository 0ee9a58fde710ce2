package unnamed;

/**
 * Posted when the message badge may have changed (messages read, a push arrived).
 */
public class BackPressedEvent {
}
