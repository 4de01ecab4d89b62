package header

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics

/** A list screen's collapsing header: whether it is shown, and how far it is pushed up (px, 0 when shown in full). */
class HeaderState(visible: Boolean = true) {
    var isVisible by mutableStateOf(visible)
    val offset: MutableState<Float> = mutableStateOf(0f)
}

/** The header and the list under it read as one group by accessibility services. */
@Composable
fun rememberHeaderModifier(): Modifier = remember { Modifier.semantics { isTraversalGroup = true } }
