@file:JvmName("MenuComponentsKt")

package app.chat

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/**
 * A menu's item (ActionRunner kind 1 restarts it, in the Java call form): [label], chosen to
 * [onClick].
 */
fun SelectableItem(label: String, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c02, changed, app.cytalio.ActionRunner(label, onClick, changed, 1, 0.toByte())) {
        DropdownMenuItem(text = { Text(label) }, onClick = onClick)
    }
