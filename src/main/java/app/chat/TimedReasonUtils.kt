/*
 * Keeps a deadline per ResumeReason in an AskUserInputGuardState, picks the active reason at a
 * given time, and declares two static composition locals.
 */
package app.chat

import androidx.compose.runtime.staticCompositionLocalOf
import app.cytalio.DefaultValueSupplier

internal fun AskUserInputGuardState.selectActiveReason(nowMs: Long): AskUserInputGuardDecision {
        // A pending question page wins over every deadline.
        if (waitingForQuestionPage != null) {
                return AskUserInputGuardDecision(
                        true,
                        ResumeReason.QUESTION_TRANSITION
                )
        }
        val activeReasons = deadlinesByReason
                .filterValues { it > nowMs }
        // Only deadlines strictly after nowMs count, and the latest wins: with {A:1000, B:2000},
        // 1500 gives B and 2000 gives none.
        val activeReason = activeReasons.maxByOrNull { it.value }
        return AskUserInputGuardDecision(
            activeReason != null,
            activeReason?.key
        )
}

internal fun AskUserInputGuardState.extendReason(
        reason: ResumeReason,
        nowMs: Long,
        durationMs: Long
): AskUserInputGuardState {
        val safeDurationMs = durationMs.coerceAtLeast(0L)
        // Negative durations become zero, and the sum is capped at Long.MAX_VALUE.
        val newDeadlineMs = if (Long.MAX_VALUE - nowMs < safeDurationMs) {
                Long.MAX_VALUE
        } else {
                nowMs + safeDurationMs
        }
        val currentDeadlineMs = deadlinesByReason[reason] ?: Long.MIN_VALUE
        // Deadlines only move later; an earlier or equal one returns the same instance.
        if (newDeadlineMs <= currentDeadlineMs) return this
        return copy(
            deadlinesByReason = deadlinesByReason + (reason to newDeadlineMs)
        )
}

/**
 * A static local recomposes everything below its provider when its value changes.
 */
val shortTransitionState = staticCompositionLocalOf(DefaultValueSupplier(10))

val longTransitionState = staticCompositionLocalOf(DefaultValueSupplier(11))
