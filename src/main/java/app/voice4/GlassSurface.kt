package app.voice4

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The touch target of a page icon button, whatever size its drawn surface has. */
val IconButtonTouchTarget: Dp = 44.dp

/** Glass surfaces rely on the platform's render effects, which Android 12 (API 31) brings. */
fun glassEffectsEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

/** A frosted circle of [size]: a translucent light fill inside a thin light rim. */
fun glassCircleModifier(size: Dp): Modifier =
    Modifier.size(size)
        .clip(CircleShape)
        .background(Color.White.copy(alpha = 0.72f), CircleShape)
        .border(0.5.dp, Color.White.copy(alpha = 0.9f), CircleShape)
