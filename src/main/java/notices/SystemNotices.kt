package notices

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.voice4.SystemNotice

/**
 * The system notices shown in a conversation (ListPatchAction's last kind is its restart): one line per notice, a
 * `SystemNotice` by its message, anything else by its text.
 */
@Composable
fun SystemNotices(notices: List<*>) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        notices.forEach { notice ->
            Text((notice as? SystemNotice)?.message ?: notice.toString(), Modifier.padding(vertical = 2.dp))
        }
    }
}
