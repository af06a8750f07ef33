package theme;

/**
 * The source that tells {@link SkinObserver}s the skin mode (2 is the night skin).
 */
public interface SkinType {
}
