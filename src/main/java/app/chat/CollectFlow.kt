/*
 * Collects combinedState with a ResettingCollector that shares the job reference; the Nothing
 * return type means it never completes normally.
 */
package app.chat

import app.auth3.AuthSessionManager
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

internal suspend fun AuthSessionManager.collectFlow(ref: Ref.ObjectRef<Job?>, holder: ChatViewModel): Nothing {
    @Suppress("UNCHECKED_CAST")
    combinedState.collect(ResettingCollector(ref as Ref.ObjectRef<Any?>, holder, 1))
}
