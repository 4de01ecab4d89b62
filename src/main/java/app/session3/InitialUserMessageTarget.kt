package app.session3

import app.feedback.PreferencesInitializer
import java.util.ArrayList

/**
 * Holds the request ID, message IDs, callbacks and the retained tail-space and viewport heights in
 * dp; [onPresentationChanged] saves new tail-space and viewport heights.
 */
data class InitialUserMessageTarget(
    val requestId: String,
    val messageIds: ArrayList<String>,
    val onConsumed: PreferencesInitializer<Unit>,
    val consumed: Boolean,
    val retainedTailSpaceDp: Float,
    val retainedViewportHeightDp: Float,
    val onPresentationChanged: (Float, Float) -> Unit,
)
