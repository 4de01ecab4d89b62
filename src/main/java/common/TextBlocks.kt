@file:JvmName("TextBlocksKt")

package common

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.ThemedLambda


/** A titled text block: title, subtitle and body. Guess: no file shows the body (ThemedLambda kind 19 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun TitledText(title: String, subtitle: String, body: String, modifier: Modifier,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434051, changed, ThemedLambda(changed, 19, title, subtitle, body, modifier)) {
        Column(modifier) {
            Text(title)
            Text(subtitle)
            Text(body)
        }
    }
