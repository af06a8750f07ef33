package tabview;

/**
 * The name SlidingTabLayout gives a {@link ContentPositionProvider}.
 */
public interface ContentTabView extends ContentPositionProvider {
}
