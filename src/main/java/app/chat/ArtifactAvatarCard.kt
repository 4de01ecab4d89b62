@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale

// The avatar that app.ui.SwitchLambda (kind 16) restarts, written (no file holds it) from
// its three arguments: the image cropped to a circle in [modifier]'s place; a tap runs [onClick]. Its restart group
// recomposes through that frame. A guess from its arguments.
@Composable
@androidx.compose.runtime.NonRestartableComposable
fun AvatarCard(image: ImageBitmap, onClick: () -> Unit, modifier: Modifier) {
    app.navigation.restartGroup(androidx.compose.runtime.currentComposer, 0x7f0b0d2d, 0,
        app.ui.SwitchLambda(image, modifier, onClick, 0, 16)) {
        Image(image, null, modifier.clip(CircleShape).clickable(onClick = onClick), contentScale = ContentScale.Crop)
    }
}
