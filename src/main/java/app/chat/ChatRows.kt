@file:JvmName("ChatRowsKt")

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.Flow

/** A value row: the latest value of its flow (R8's Ed.j is Flow, names.tsv), a tap runs its action. Guess: no file shows the body (RecomposeLambda variant 9 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ValueRow(initial: Any?, values: Flow<*>, enabled: Boolean, onClick: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434073, changed, RecomposeLambda(initial, values, onClick, enabled, 0, 9)) {
        val value = values.collectAsState(initial)
        Text(value.value.toString(), Modifier.clickable(enabled = enabled) { onClick() })
    }

/** A labeled row: its label. Guess: no file shows the body (RecomposeLambda variant 10 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun LabeledRow(group: ChatOptionGroup, label: String, style: ChatOptionStyle, enabled: Boolean,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434074, changed, RecomposeLambda(group, label, style, enabled, 0, 10)) {
        Text(label)
    }
