@file:JvmName("FileItemKt")

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda
import java.io.File

/** A file row: the file's name, a tap opens it while enabled. Guess: no file shows the body (RecomposeLambda variant 7 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun FileItem(file: File, enabled: Boolean, onClick: () -> Any?, modifier: Modifier,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434071, changed, RecomposeLambda(file, onClick, modifier, enabled, 0, 7)) {
        Text(file.name, modifier.clickable(enabled = enabled) { onClick() })
    }
