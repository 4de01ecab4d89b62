@file:JvmName("ApprovalComposablesKt")

package app.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The approval card's own composables that the Java restart lambdas of app.chat call (ApprovalComposablesKt).

/**
 * One option of an approval ([label]) as a button in [color] with its text in [contentColor]; the chosen option
 * ([selected]) is outlined in its text colour and drawn bold. It runs [onClick] while [enabled].
 */
@Composable
@JvmName("renderOptionButton")
fun renderOptionButton(
    label: String,
    color: Color,
    contentColor: Color,
    enabled: Boolean,
    selected: Boolean,
    onClick: ActionCallback,
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp,
) {
    Button(
        onClick = { onClick() },
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = color,
            contentColor = contentColor,
            disabledContainerColor = color.copy(alpha = 0.5f),
            disabledContentColor = contentColor.copy(alpha = 0.5f),
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = elevation),
        border = if (selected) BorderStroke(1.5.dp, contentColor) else null,
    ) {
        Text(label, fontSize = 14.sp, fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium)
    }
}
