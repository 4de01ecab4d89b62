@file:JvmName("ModelOptionRowKt")

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda
import app.models.ModelInfo
import app.models.ModelOption

/** A model option row: the model, marked when selected; a tap chooses it. Guess: no file shows the body (RecomposeLambda variant 8 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ModelOptionRow(model: ModelInfo, option: ModelOption, onClick: () -> Any?, selected: Boolean,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434072, changed, RecomposeLambda(model, option, onClick, selected, 0, 8)) {
        TextButton(onClick = { onClick() }) { Text((if (selected) "\u2713 " else "") + model.toString()) }
    }
