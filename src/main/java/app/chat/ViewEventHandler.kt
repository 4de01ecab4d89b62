/*
 * Adapts four untyped arguments to one of two handlers, chosen by field. Field 0 wraps a text
 * selection callback: when the focusable state is true it requests focus and logs a refocus, then
 * forwards all four arguments to the delegate. Any other field sends a quick start guide event
 * through the session view model's telemetry, but only while the lifecycle is at least RESUMED.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

import androidx.compose.foundation.text.selection.SelectionAdjustment
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.lifecycle.Lifecycle
import app.voice4.trackEvent
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import java.util.Locale

internal class ViewEventHandler(
    private val first: Any?,
    private val second: Any?,
    private val switchTrigger: Any?,
    private val field: Int,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * Each argument and constructor value is cast without a check, so callers must pass exactly
     * the types each branch expects, or a ClassCastException follows.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (field) {
            0 -> {
                val focusable = first as State<*>
                val focusRequester = second as FocusRequester
                val delegate = switchTrigger as (Boolean, LayoutCoordinates, Offset, SelectionAdjustment) -> Unit
                val text = p1 as Boolean
                val visible = p2 as LayoutCoordinates
                val disabled = p3 as Offset
                val code = p4 as SelectionAdjustment
                if (focusable.value as Boolean) {
                    focusRequester.requestFocus()
                    AppLogger.log(LogLevel.INFO, "Alder.State", "markdown_selection phase=refocus scope=container")
                }
                // The delegate runs whether or not focus was requested.
                delegate.invoke(text, visible, disabled, code)
            }
            else -> {
                val lifecycleOwner = first as Lifecycle
                val eventName = second as SessionViewModel
                val availabilityMessage = switchTrigger as Locale?
                val locale = p1 as String
                val event = p2 as QuickStartGuideItem
                val updater = p3 as String
                val cancelLabel = p4 as Int
                // Events that arrive while the lifecycle is below RESUMED are dropped, not queued.
                if (lifecycleOwner.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    // A null locale only throws here, inside the resumed branch; outside it, null
                    // passes without effect.
                    val checkedLocale = availabilityMessage!!
                    val onUnavailable = eventName.telemetry
                    onUnavailable.track(
                        locale, mapOf(
                            "guide_id" to event.id,
                            "guide_title" to updater,
                            "guide_type" to event.type.value,
                            "locale" to checkedLocale.toLanguageTag(),
                            "position" to cancelLabel
                        )
                    );
                }
            }
        }
    }
}
