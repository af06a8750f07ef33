package tabview;

/**
 * The name TFSlidingTabLayout gives a {@link TabTitleListener}.
 */
public interface TabTitle extends TabTitleListener {
}
