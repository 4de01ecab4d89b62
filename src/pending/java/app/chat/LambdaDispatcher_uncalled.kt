@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

// No file constructs this class (NavRoutes and the others name app.auth3's and app.voice4's
// LambdaDispatcher); its kinds call settings and voice composables no file holds. Moved out of
// the build as a whole (renamed line for line).

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.automation.AutomationRun
import app.automation.EmptyHistoryState
import app.model.ConversationThread
import app.settings.Divider
import app.settings.EmptyState
import app.settings.NavigationDrawerContent
import app.settings.SettingsDivider
import app.settings.SettingsDivider2
import app.settings.SettingsDivider3
import app.settings.UsageQuotaDivider
import app.settings.showSuccessCheck
import app.voice5.divider
import app.voice5.recordingPulse
import app.voice6.renderLoader
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Picks behaviour by kind. Most kinds call a composable with a Composer. Kinds 1 and 2 return an
 * item key, and any other kind builds a log exporter.
 */
class LambdaDispatcher(
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    // The first argument is ignored.
    constructor(ignored: Int, kind: Int) : this(kind)

    override fun invoke(first: Any?, second: Any?): Any {
        return when (kind) {
            12 -> {
                val composer = first as Composer
                // The cast only checks the second argument's type. Its value goes unused because
                // the changed flags are fixed at 1.
                second as Int
                SettingsDivider(updateChangedFlags(1), composer)
                return Unit
            }

            4 -> {
                var composer = first as Composer
                second as Int
                divider(updateChangedFlags(1), composer)
                return Unit
            }

            14 -> {
                val composer = first as Composer
                second as Int
                EmptyState(updateChangedFlags(1), composer)
                return Unit
            }

            10 -> {
                val composer = first as Composer
                second as Int
                NavigationDrawerContent.DrawerDivider(updateChangedFlags(1), composer)
                return Unit
            }

            9 -> {
                val composer = first as Composer
                second as Int
                restart(composer, updateChangedFlags(1)) { showSuccessCheck() }
                return Unit
            }

            13 -> {
                val composer = first as Composer
                second as Int
                SettingsDivider3(updateChangedFlags(1), composer)
                return Unit
            }

            8 -> {
                val composer = first as Composer
                second as Int
                SettingsDivider2(updateChangedFlags(1), composer)
                return Unit
            }

            7 -> {
                val composer = first as Composer
                second as Int
                Divider(updateChangedFlags(1), composer)
                return Unit
            }

            // Item key for a thread list. The index is ignored and the key is threadId.
            1 -> {
                val index = first as Int
                var session = second as ConversationThread
                return session.threadId
            }

            // Item key for automation runs, which is runId.
            2 -> {
                val index = first as Int
                var run = second as AutomationRun
                return run.runId
            }

            5 -> {
                val composer = first as Composer
                second as Int
                recordingPulse(updateChangedFlags(1), composer)
                return Unit
            }

            3 -> {
                var composer = first as Composer
                second as Int
                EmptyHistoryState(updateChangedFlags(1), composer)
                return Unit
            }

            11 -> {
                var composer = first as Composer
                second as Int
                NavigationDrawerContent.ProfileAvatar(updateChangedFlags(1), composer)
                return Unit
            }

            6 -> {
                var composer = first as Composer
                second as Int
                restart(composer, updateChangedFlags(1)) { renderLoader() }
                return Unit
            }

            15 -> {
                var composer = first as Composer
                second as Int
                UsageQuotaDivider(updateChangedFlags(1), composer)
                return Unit
            }

            0 -> {
                var composer = first as Composer
                second as Int
                showLoadingIndicator(updateChangedFlags(1), composer)
                return Unit
            }

            else -> {
                var endpoint = first as String
                var headers = second as Function0<*>
                val builder = fb.c_2()
                // Trailing slashes are trimmed first so that "host/" and "host" both end in
                // "/v1/logs".
                val logsEndpoint = zd.j.c1(endpoint, '/') +
                    "/v1/logs"
                Objects.requireNonNull(logsEndpoint, "endpoint")
                builder.a.b(logsEndpoint)
                builder.a.f = Ya.d_2(2, headers)
                // Timeout of 10 seconds, stored in nanoseconds (10,000,000,000).
                builder.a.c = TimeUnit.SECONDS.toNanos(10)
                builder.a.h = null
                return fb.b_2(builder.a, builder.a.a(), builder.b)
            }
        }
    }
}

/**
 * Runs [content] as the composable lambda that a restart scope calls with its Composer and changed
 * flags: a composable function type is, on the JVM, that Function2.
 */
@Suppress("UNCHECKED_CAST")
private fun restart(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
