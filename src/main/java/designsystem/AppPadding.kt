package designsystem

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Written from conversation.stateContent, its one reader (no file held it): the padding a full screen's content keeps
// (16dp is a guess, the app's usual screen margin).
object AppPadding {
    val screen: Dp = 16.dp
}
