@file:JvmName("CountBadgeKt")

package app.badges

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda


/** A count badge: the label and count, a tap runs its action. Guess: no file shows the body (RecomposeLambda variant 5 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun CountBadge(count: Int?, visible: Boolean, label: String, onClick: () -> Any?,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434069, changed, RecomposeLambda(count, label, onClick, visible, 0, 5)) {
        if (visible) TextButton(onClick = { onClick() }) { Text(if (count != null) "$label ($count)" else label) }
    }
