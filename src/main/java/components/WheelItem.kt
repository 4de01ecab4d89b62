// One item of the avatar wheel (app.cytalio.SliderTicks): [content] centred in a box of [size]
// that [modifier] places, scales and makes selectable; [description] is what the item reads as. No file holds it.
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp

@Composable
fun WheelItem(size: Dp, modifier: Modifier, description: String, content: @Composable () -> Unit) {
    Box(modifier.size(size).semantics { stateDescription = description }, contentAlignment = Alignment.Center) { content() }
}
