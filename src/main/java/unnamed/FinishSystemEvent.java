package unnamed;

/**
 * Posted when the user declines a forced update; MainActivity then ends the app.
 */
public class FinishSystemEvent {
}
