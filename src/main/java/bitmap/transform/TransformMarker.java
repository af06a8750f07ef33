/*
 * An empty marker interface that Nullsafe checks in local mode.
 */
package bitmap.transform;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.LOCAL)
public interface TransformMarker {
}
