package tab;

/**
 * Where a tab lies in its layout (left/top/right/bottom) and where its text lies
 * (content*); the indicators move between two of them.
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int getWidth() {
        return width();
    }

    public int getCenterX() {
        return left + width() / 2;
    }
}
