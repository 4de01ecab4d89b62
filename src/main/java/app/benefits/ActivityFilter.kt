/*
 * Predicate that returns true only for Activity instances; null and every other value yield false.
 */
package app.benefits

import android.app.Activity

internal object ActivityFilter : (Any?) -> Boolean {
    override fun invoke(o: Any?): Boolean = o is Activity
}
