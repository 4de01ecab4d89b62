package app.toast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The toast that OverlayManager.setTitle pushes as a global "__toast__" overlay: the message in a
 * dark rounded box above the bottom edge. Same body as Preconditions.ToastMessage in the pending
 * R8 bag network/protocol/Preconditions.kt.
 */
@Composable
fun ToastMessage(msg: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(horizontal = 24.dp)
            .padding(bottom = 96.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Box(
            Modifier
                .widthIn(max = 400.dp)
                .background(Color.Black.copy(alpha = 0.82f), RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 10.dp),
        ) {
            // A polite live region lets accessibility services announce the message without
            // interrupting.
            Text(
                msg,
                modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                color = Color.White,
                fontSize = 14.sp,
            )
        }
    }
}
