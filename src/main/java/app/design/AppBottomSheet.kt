package app.design

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

/** The app's bottom sheet with a [title] line above its content; dismissing it calls [onDismiss]. */
@Composable
fun AppBottomSheet(title: String, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    app.ui.AppBottomSheet(onDismiss) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            color = getThemeLocals().textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
        )
        content()
    }
}
