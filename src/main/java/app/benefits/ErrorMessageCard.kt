package app.benefits

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/*
 * The card that BenefitsSlotContent (kind 1) shows while the benefits page cannot load:
 * the message on the error container, in its plainest form.
 */
@Composable
internal fun ErrorMessageCard(message: String, modifier: Modifier = Modifier) {
    val colors = MaterialTheme.colorScheme
    Box(
        modifier = modifier.fillMaxWidth()
            .background(colors.errorContainer, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        Text(text = message, color = colors.onErrorContainer, style = MaterialTheme.typography.bodyMedium)
    }
}
