/*
 * An empty marker annotation with source retention, discarded at compile time.
 */
package dynamicresource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResourceMarker {
}
