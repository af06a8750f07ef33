package tab;

/**
 * The name SlidingTabLayout gives a tab's {@link PositionData}.
 */
public class TabRect extends PositionData {
}
