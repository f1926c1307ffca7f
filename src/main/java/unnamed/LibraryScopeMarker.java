/*
 * Empty package-private marker interface, restricted to use within the same library.
 */
package unnamed;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface LibraryScopeMarker {
}
