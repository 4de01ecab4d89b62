@file:JvmName("TextRowKt")

package app.fields

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda


/** A text row: label and value, a tap hands the value on while enabled. Guess: no file shows the body (RecomposeLambda variant 2 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun TextRow(label: String, enabled: Boolean, value: String, onChange: (Any?) -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434066, changed, RecomposeLambda(label, onChange, value, enabled, 0, 2)) {
        Text("$label: $value", Modifier.clickable(enabled = enabled) { onChange(value) })
    }
