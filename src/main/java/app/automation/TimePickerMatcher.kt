/*
 * A predicate that is true only for an Android TimePicker view.
 */
package app.automation

import android.widget.TimePicker

internal object TimePickerMatcher : (Any?) -> Boolean {
    override fun invoke(view: Any?): Boolean = view is TimePicker
}
