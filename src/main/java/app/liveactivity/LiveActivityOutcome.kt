package app.liveactivity

/** What processing one live-activity event led to. */
sealed interface LiveActivityOutcome

/** The event was accepted but nothing was shown, for [reason]. */
data class NotRenderedOutcome(val reason: NotRenderedReason) : LiveActivityOutcome

/** The event was shown by [provider]. */
data class RenderedOutcome(val provider: NotificationProvider) : LiveActivityOutcome

/** The state machine dropped the event, for [reason]. */
data class IgnoredOutcome(val reason: IgnoredReason) : LiveActivityOutcome

/** An END was applied: the activity was cleared and a tombstone stored. */
object EndAppliedOutcome : LiveActivityOutcome

/** There is no activity to show, or the local one was cleared to match the server. */
object NoActivityOutcome : LiveActivityOutcome
