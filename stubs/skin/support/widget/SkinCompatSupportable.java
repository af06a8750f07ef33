// Stand-in for skin-support (skin.support.widget.SkinCompatSupportable), which no registry serves: written from
// the app's calls only.
package skin.support.widget;

/** A view that re-applies its skinned resources itself when the skin changes. */
public interface SkinCompatSupportable {
    void applySkin();
}
