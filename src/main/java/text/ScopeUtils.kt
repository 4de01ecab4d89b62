package text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The styled-text composable the Java restart lambda (app.cytalio.StyledTextComposable) re-runs under
 * the short package its import names. Its layout is a guess from the argument names.
 */
object ScopeUtils {
    /**
     * [label] at [size] sp after its [icon] (the caller's remembered composable lambda), [spacing] dp between them, moved [offset] dp in from the start; dimmed
     * unless [enabled].
     */
    @JvmStatic
    @Composable
    fun StyledText(
        size: Float,
        modifier: Modifier = Modifier,
        label: String,
        offset: Float,
        spacing: Float,
        enabled: Boolean,
        icon: androidx.compose.runtime.internal.ComposableLambda,
    ) {
        Row(
            modifier.padding(start = offset.dp).alpha(if (enabled) 1f else 0.38f),
            horizontalArrangement = Arrangement.spacedBy(spacing.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon.invoke(androidx.compose.runtime.currentComposer, 0)
            Text(text = label, fontSize = size.sp, color = LocalContentColor.current)
        }
    }
}
