// Stand-in for the host's API: marks a type as internal to the host.
package com.inet.annotations;

import java.lang.annotation.Documented;

/**
 * Marker for types that are not part of the host's public API.
 */
@Documented
public @interface InternalApi
{
}
