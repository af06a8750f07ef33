package statusbar;

/**
 * The source of the main screen's status bar mode (2 is the night style).
 */
public interface StatusBarModeSubject {
}
