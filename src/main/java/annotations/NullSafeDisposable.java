/*
 * Single dispose() contract, checked under Infer's strict Nullsafe mode.
 */
package annotations;

import com.facebook.infer.annotation.Nullsafe;

@Nullsafe(Nullsafe.Mode.STRICT)
public interface NullSafeDisposable {
    void dispose();
}
