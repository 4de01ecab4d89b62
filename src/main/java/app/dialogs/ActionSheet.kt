@file:JvmName("ActionSheetKt")

package app.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda


/** An action sheet: OK and Cancel while visible. Guess: no file shows the body (RecomposeLambda variant 15 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ActionSheet(visible: Boolean, onConfirm: () -> Any?, onDismiss: () -> Any?, state: ActionSheetState,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434079, changed, RecomposeLambda(onConfirm, onDismiss, state, visible, 0, 15)) {
        if (visible) Column {
            TextButton(onClick = { onConfirm() }) { Text("OK") }
            TextButton(onClick = { onDismiss() }) { Text("Cancel") }
        }
    }
