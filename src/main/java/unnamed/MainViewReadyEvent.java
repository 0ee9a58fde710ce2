package unnamed;

/**
 * Posted once MainActivity's window is built. It is a ClipboardCheckEvent, so (with EventBus event
 * inheritance, on by default) ClipboardWatcher checks the clipboard at that point.
 */
public class MainViewReadyEvent extends ClipboardCheckEvent {
}
