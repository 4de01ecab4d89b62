@file:JvmName("FeedbackControls")

package app.feedback2

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import com.alnevio.mobile.R

// The feedback screen's controls and a retry button, in the Java call form (a composer and changed flags) the
// Java lambdas that restart them call.

/** app.ui3.DispatchAction's kind 1, in the Java call form: a "Retry" text button that runs [onRetry]. (A guess: its one argument is a tap.) */
fun RetryTextButton(changed: Int, composer: Composer, onRetry: () -> Unit) = app.navigation.restartGroup(composer, 0x7f1a0101, changed, app.ui3.DispatchAction(changed, 1, onRetry)) {
    TextButton(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
}

// ---- The feedback pieces FlagLambda (kind 0) and LabeledLambda (kind 0) restart ----

/**
 * FlagLambda's kind 0, in the Java call form: an action button that shows progress while [loading] and is off unless
 * [enabled]; a tap runs [onClick]. (A guess from its siblings in FlagLambda, the load-more and clear-cache buttons.)
 */
fun FeedbackSendButton(loading: Boolean, enabled: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0001, changed, FlagLambda(loading, enabled, onClick, changed, 0)) {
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
fun FeedbackTextField(value: String, onValueChange: (String) -> Unit, maxLength: Int, enabled: Boolean, placeholder: String, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0002, changed, LabeledLambda(value, onValueChange, maxLength, enabled, placeholder, changed)) {
        androidx.compose.material3.OutlinedTextField(
            value = value,
            onValueChange = { if (maxLength <= 0 || it.length <= maxLength) onValueChange(it) },
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            enabled = enabled,
            placeholder = { Text(placeholder) },
        )
    }

// ---- ResumeContinuation's kind 0, in the Java call form ----
/**
 * A count badge: [count] in a small pill that runs [onClick] when tapped; nothing while [count] is 0. (A guess from its
 * arguments, an int and a tap, like its sibling ChatMessageUtilsKt.UnreadMessagesBanner in that frame.)
 */
fun CountBadgeButton(count: Int, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0010, changed, ResumeContinuation(count, onClick, changed, 0)) {
        if (count > 0) TextButton(onClick = onClick) { Text(count.toString()) }
    }

// ---- RequestDispatcher's kind 0, in the Java call form ----
/** A text button labelled [label] that runs [onClick]. (A guess from its two arguments.) */
fun LabeledTextButton(label: String, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0200, changed, RequestDispatcher(label, onClick, changed, 0)) {
        TextButton(onClick = onClick) { Text(label) }
    }
