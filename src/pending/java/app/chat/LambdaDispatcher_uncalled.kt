/*
 * Maps an integer kind to one action behind a two-argument function. Twelve kinds treat the first
 * argument as a Composer, cast the second to Int without using it, and call one composable with
 * changed flags from updateChangedFlags(1). Every other kind builds a log exporter from an
 * endpoint string and a headers function. The suppression lets the file reference members outside
 * its usual visibility.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chat

// The kinds of app/chat/LambdaDispatcher.kt that call settings and voice composables no file holds, and the default's
// log exporter over R8 letters (fb, zd, Ya); no file constructs the class (NavRoutes and the others name app.auth3's
// and app.voice4's LambdaDispatcher). Kinds 1, 2, 6 and 9 are back in the class; these stay out, line for line.

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.automation.EmptyHistoryState
import app.settings.Divider
import app.settings.EmptyState
import app.settings.NavigationDrawerContent
import app.settings.SettingsDivider
import app.settings.SettingsDivider2
import app.settings.SettingsDivider3
import app.settings.UsageQuotaDivider
import app.voice5.divider
import app.voice5.recordingPulse
import java.util.Objects
import java.util.concurrent.TimeUnit

class LambdaDispatcherUncalledKinds(
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    // The first argument is ignored.
    constructor(ignored: Int, kind: Int) : this(kind)

    /**
     * Composable kinds return Unit. An argument of the wrong type fails with ClassCastException at
     * its cast.
     */
    override fun invoke(first: Any?, second: Any?): Any {
        return when (kind) {
            // Every composable branch has this shape; only the composable called differs.
            12 -> {
                val composer = first as Composer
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
                // Any kind not matched above, including 1, 2, 6 and 9, lands here and needs a
                // String and a Function0 as its arguments.
                var endpoint = first as String
                var headers = second as Function0<*>
                val builder = fb.c_2()
                // The endpoint and '/' go through zd.j.c1, and /v1/logs is appended to the result.
                val logsEndpoint = zd.j.c1(endpoint, '/') +
                    "/v1/logs"
                Objects.requireNonNull(logsEndpoint, "endpoint")
                builder.a.b(logsEndpoint)
                builder.a.f = Ya.d_2(2, headers)
                // The timeout is stored in nanoseconds, so 10 seconds is 10,000,000,000.
                builder.a.c = TimeUnit.SECONDS.toNanos(10)
                builder.a.h = null
                return fb.b_2(builder.a, builder.a.a(), builder.b)
            }
        }
    }
}

