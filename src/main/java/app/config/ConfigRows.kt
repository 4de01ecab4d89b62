@file:JvmName("ConfigRowsKt")

package app.config

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda
import app.remote.ConfigEntry

/** A config entry's row (R8's v1_2.n, names.tsv): its value, a tap hands the entry on. Guess: no file shows the body (RecomposeLambda variant 11 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ConfigValueRow(entry: ConfigEntry, value: ConfigValue, enabled: Boolean, onChange: (Any?) -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434075, changed, RecomposeLambda(entry, onChange, value, enabled, 0, 11)) {
        Text(entry.value.toString(), Modifier.clickable(enabled = enabled) { onChange(entry) })
    }

/** A config entry's handled row (R8's v1_2.m, names.tsv): its value. Guess: no file shows the body (RecomposeLambda variant 12 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ConfigHandlerRow(entry: ConfigEntry, value: ConfigValue, handler: ConfigHandler, enabled: Boolean,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434076, changed, RecomposeLambda(entry, value, handler, enabled, 0, 12)) {
        Text(entry.value.toString())
    }
