package theme;

/**
 * A view that recolours itself when the skin mode changes (2 is the night skin).
 */
public interface SkinObserver {
    void onSkinTypeChanged(SkinType skinType, int mode);
}
