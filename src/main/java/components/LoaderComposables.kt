package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.diagnostics.localizedString
import com.alnevio.mobile.R

/**
 * A loading slot (ButtonRenderer's last kind is its restart): a spinner while
 * [loading], else the [message] (when given) over a retry button that runs [onRetry]. Guess: the two leading
 * arguments, which its one caller leaves to their defaults, are a title and a message.
 */
object LoaderComposables {
    @JvmStatic
    @Composable
    fun LoaderContent(
        title: Any? = null,
        message: Any? = null,
        modifier: Modifier = Modifier,
        loading: Boolean,
        onRetry: () -> Unit,
    ) {
        Column(
            modifier.fillMaxWidth().padding(vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            if (loading) {
                CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
            } else {
                title?.let { Text(it.toString()) }
                message?.let { Text(it.toString()) }
                TextButton(onClick = onRetry) { Text(localizedString(R.string.retry)) }
            }
        }
    }
}
