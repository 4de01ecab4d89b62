@file:JvmName("PanelContainerKt")

package app.panels

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda


/** A panel (R8's v1_2.q, names.tsv): its content while expanded. Guess: no file shows the body (RecomposeLambda variant 3 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun PanelContainer(modifier: Modifier, expanded: Boolean, state: PanelState, content: Function2<*, *, *>,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434067, changed, RecomposeLambda(state, content, modifier, expanded, 0, 3)) {
        Column(modifier) { if (expanded) (content as @Composable () -> Unit)() }
    }
