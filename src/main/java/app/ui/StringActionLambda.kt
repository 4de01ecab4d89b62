/*
 * Binds one string to a callback whose action is chosen by kind. Most kinds write it into
 * accessibility semantics as a content or state description, sometimes with a role or a heading.
 * Other kinds compare it against an entry's name, a thread id or the argument itself, or add it to
 * telemetry attributes. One kind builds a navigation deep-link pattern, and one logs a workspace
 * mount and returns a cleanup object.
 */
package app.ui

import app.bridge.CleanupTask
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsScope
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import app.model.ConversationThread
import app.navigation.QOverlayEntry
import app.telemetry.TechnicalAttributes
import app.telemetry.attachmentKind
import com.alnevio.mobile.data.repositories.ConversationSupport
import com.alnevio.mobile.data.repositories.SessionEventDTO
import androidx.navigation.NavDeepLinkDslBuilder as DeepLinkBuilder

class StringActionLambda(@JvmField val value: String?, @JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * The dto is ignored. This form always uses kind 11, which tests whether the argument string
     * equals the value.
     */
    constructor(dto: SessionEventDTO?, value: String?) : this(value, 11)

    /**
     * Semantics kinds use value!!, so a null value throws. The exceptions are kinds 26 and 3: kind
     * 26 checks for null first, and kind 3 checks for an empty value.
     */
    override fun invoke(scope: Any?): Any? = when (kind) {
        0 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        1 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        2 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        // An empty value leaves the content description unset, so no blank label is announced.
        3 -> { val semantics = scope as SemanticsScope; if (value!!.isNotEmpty()) semantics.contentDescription = value; Unit }
        // Kinds 5, 6, 8 and 11 return a Boolean match result instead of Unit, which suits them for
        // use as filters.
        5 -> (scope as QOverlayEntry).name == value
        6 -> (scope as QOverlayEntry).name == value
        7 -> { (scope as SemanticsScope).let { it.contentDescription = value!!; it.role = Role.Image }; Unit }
        8 -> (scope as ConversationThread).threadId == value
        // putAttribute takes the key first, unlike putValue. The value may be null here because it
        // is passed without !!.
        9 -> { with(scope as TechnicalAttributes) { putAttribute("load_type", value); putAttribute("group_mode", "directory") }; Unit }
        12 -> { (scope as TechnicalAttributes).putAttribute("turn_id", value); Unit }
        15 -> { (scope as SemanticsScope).let { it.role = Role.Button; it.contentDescription = value!! }; Unit }
        16 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        17 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        18 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        19 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        20 -> { (scope as SemanticsScope).stateDescription = value!!; Unit }
        21 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        22 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        23 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        24 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        25 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        // A null value leaves the state description untouched instead of throwing.
        26 -> { (scope as SemanticsScope).also { if (value != null) it.stateDescription = value }; Unit }
        27 -> { (scope as SemanticsScope).apply { contentDescription = value!!; heading() }; Unit }
        28 -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
        4 -> {
            val builder = scope as DeepLinkBuilder
            val route = value!!
            // Adds the transition placeholder unless the route already carries it.
            builder.uriPattern = "android-app://androidx.navigation/" + if ("{qTransition}" !in route) "$route${if ('?' in route) '&' else '?'}qTransition={qTransition}" else route
            Unit
        }
        10 -> {
            with(scope as TechnicalAttributes) {
                putValue("stream_to_file", "download_stage")
                putValue("unknown", "download_source")
                // If kindOf finds no kind, attachmentKind receives an empty string instead of
                // null.
                val artifactKind = ConversationSupport.kindOf(null, value)
                putValue(attachmentKind(artifactKind ?: ""), "artifact_kind")
            }
            Unit
        }
        11 -> (scope as String) == value
        13 -> { (scope as TechnicalAttributes).putAttribute("control_request_id", value); Unit }
        // The argument is only cast. The returned CleanupTask, built with 6 and the value, is what
        // the effect gets back as its result.
        14 -> { (scope as DisposableEffectScope); AppLogger.write(LogLevel.INFO, "Relay.Nav", "workspace presentation event=mounted workspace=${value!!}", null); CleanupTask(6, value) }
        else -> { (scope as SemanticsScope).contentDescription = value!!; Unit }
    }
}
