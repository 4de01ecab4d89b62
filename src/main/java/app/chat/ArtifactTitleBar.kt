@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An artifact screen's title (ActionRunner kind 4 restarts it, in the Java call form): [label] in
 * the title style, tapped to [onClick].
 */
fun TitleBar(label: String, onClick: () -> Unit, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c05, changed, app.cytalio.ActionRunner(label, onClick, changed, 4, 0.toByte())) {
        Text(label, style = MaterialTheme.typography.titleMedium, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp))
    }
