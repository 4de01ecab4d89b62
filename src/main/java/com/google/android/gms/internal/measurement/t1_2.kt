@file:JvmName("t1_2")

package com.google.android.gms.internal.measurement

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R

// The R8 bag under this library name that the Java lambdas call for some of the app's own composables
// (no file holds it; writes only the members its brought-in callers use).

/** app.ui3.DispatchAction's kind 1, in the Java call form: a "Retry" text button that runs [onRetry]. (A guess: its one argument is a tap.) */
fun m(changed: Int, composer: Composer, onRetry: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a0101, changed, app.ui3.DispatchAction(changed, 1, onRetry)) {
    TextButton(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
}

// ---- The feedback pieces app.feedback2.FlagLambda (kind 0) and LabeledLambda (kind 0) restart ----

/**
 * FlagLambda's kind 0, in the Java call form: an action button that shows progress while [loading] and is off unless
 * [enabled]; a tap runs [onClick]. (A guess from its siblings in FlagLambda, the load-more and clear-cache buttons.)
 */
fun v(loading: Boolean, enabled: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0001, changed, app.feedback2.FlagLambda(loading, enabled, onClick, changed, 0)) {
        TextButton(onClick = onClick, enabled = enabled && !loading) {
            if (loading) androidx.compose.material3.CircularProgressIndicator(androidx.compose.ui.Modifier.size(16.dp))
            else Text(stringResource(R.string.feedback_send))
        }
    }

/**
 * LabeledLambda's kind 0, in the Java call form: a text field over [value] (changes to [onValueChange]) that takes at
 * most [maxLength] characters, off unless [enabled], with [placeholder] while empty. (A guess from its arguments and
 * its sibling, AppUtils.LabeledTextInput.)
 */
fun w(value: String, onValueChange: (String) -> Unit, maxLength: Int, enabled: Boolean, placeholder: String, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0002, changed, app.feedback2.LabeledLambda(value, onValueChange, maxLength, enabled, placeholder, changed)) {
        androidx.compose.material3.OutlinedTextField(
            value = value,
            onValueChange = { if (maxLength <= 0 || it.length <= maxLength) onValueChange(it) },
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            enabled = enabled,
            placeholder = { Text(placeholder) },
        )
    }

// ---- app.feedback2.ResumeContinuation's kind 0, in the Java call form ----
/**
 * A count badge: [count] in a small pill that runs [onClick] when tapped; nothing while [count] is 0. (A guess from its
 * arguments, an int and a tap, like its sibling ChatMessageUtilsKt.UnreadMessagesBanner in that frame.)
 */
fun a(count: Int, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0010, changed, app.feedback2.ResumeContinuation(count, onClick, changed, 0)) {
        if (count > 0) TextButton(onClick = onClick) { Text(count.toString()) }
    }

// ---- app.feedback2.RequestDispatcher's kind 0, in the Java call form ----
/** A text button labelled [label] that runs [onClick]. (A guess from its two arguments.) */
fun t(label: String, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0200, changed, app.feedback2.RequestDispatcher(label, onClick, changed, 0)) {
        TextButton(onClick = onClick) { Text(label) }
    }
