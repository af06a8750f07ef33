// Stand-in for skin-support (skin.support.app.SkinLayoutInflater), which no registry serves: written from the
// app's calls only.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Makes the view for a layout tag, or returns null to leave it to the next inflater. */
public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
