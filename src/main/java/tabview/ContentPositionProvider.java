package tabview;

/**
 * A tab view that tells where its text lies, so the indicator can match the text's width.
 */
public interface ContentPositionProvider {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
