package tabview;

/**
 * The name TFSlidingTabLayout gives a {@link TabIndicator}.
 */
public interface PageIndicator extends TabIndicator {
}
