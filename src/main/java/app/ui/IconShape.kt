package app.ui

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The outline of the sign-in hero's icon button (LoginHeroLogo.LoginHeroButton): round, or a rounded square. */
enum class IconShape(val shape: Shape) {
    CIRCLE(CircleShape),
    ROUNDED(RoundedCornerShape(12.dp)),
}
