/*
 * Holds several comparators in one class, chosen by mode. compareValues on Booleans orders false
 * before true, so each role mode moves the matching actions to the end, or to the start when the
 * test is negated. A mode used with the wrong element type fails with ClassCastException.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotEnvironment
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import java.io.File

class QbotComparators(val mode: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when (mode) {
            // Oldest file first, by lastModified.
            0 -> compareValues((a as File).lastModified(), (b as File).lastModified())

            // Primary actions sort first, since their key is false.
            3 -> compareValues((a as QbotAction).role != "primary", (b as QbotAction).role != "primary")

            // Primary actions sort last.
            2 -> compareValues((a as QbotAction).role == "primary", (b as QbotAction).role == "primary")

            // Compares IndexedValue-wrapped actions; secondary or default roles sort last.
            5 -> compareValues(
                ((a as IndexedValue<*>).value as QbotAction).role == "secondary" ||
                    (a.value as QbotAction).role == "default",
                ((b as IndexedValue<*>).value as QbotAction).role == "secondary" ||
                    (b.value as QbotAction).role == "default"
            )

            // Pinned profiles first.
            1 -> compareValues((b as QbotProfileResponse).pinned == true, (a as QbotProfileResponse).pinned == true)

            // Compares IndexedValue-wrapped actions; primary or danger roles sort last.
            4 -> compareValues(
                ((a as IndexedValue<*>).value as QbotAction).role == "primary" ||
                    (a.value as QbotAction).role == "danger",
                ((b as IndexedValue<*>).value as QbotAction).role == "primary" ||
                    (b.value as QbotAction).role == "danger"
            )

            else -> compareValues(
                (fun(environment: QbotEnvironment): Int {
                    // Ranks enabled and available as 0, enabled only as 1 and all others as 2, so
                    // usable environments come first.
                    return if (environment.enabled && environment.available) 0
                    else if (environment.enabled) 1 else 2
                })(a as QbotEnvironment), (fun(environment: QbotEnvironment): Int {
                    return if (environment.enabled && environment.available) 0
                    else if (environment.enabled) 1 else 2
                })(b as QbotEnvironment)
            )
        }
    }
}
