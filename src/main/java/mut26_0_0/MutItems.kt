/*
 * Holds three namespace URI strings as compile-time constants for use across the package.
 */
package mut26_0_0

const val SC_NS = "http://www.utc.fr/ics/scenari/v3/core"
const val SP_NS = "http://www.utc.fr/ics/scenari/v3/primitive"
const val DK_NS = "kelis.fr:dokiel"
