@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// ---- The list app.cytalio.ForwardingTask (kind 2) restarts, in the Java call form ----
/**
 * A list of [options] with [selected] marked: a tap on an option hands it to [onSelect], then to [onChoose], while
 * [enabled]; [onMore] (load more) under the list. A guess from the arguments: [verbose] and [strict] are kept by its frame, and no
 * file shows their place in it.
 */
fun SelectionList(
    options: List<*>,
    selected: String?,
    onSelect: (Any?) -> Unit,
    onChoose: (Any?) -> Unit,
    enabled: Boolean,
    verbose: Boolean,
    strict: Boolean,
    onMore: () -> Unit,
    modifier: Modifier,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) = app.navigation.restartGroup(
    composer, 0x7f1a0b42, changed,
    app.cytalio.ForwardingTask(options, selected, onSelect, onChoose, enabled, verbose, strict, onMore, modifier, changed),
) {
    Column(modifier.fillMaxWidth()) {
        options.forEachIndexed { index, option ->
            val label = option.toString()
            Text(
                label,
                Modifier.fillMaxWidth().testTag("selection.option.$index")
                    .clickable(enabled = enabled) { onSelect(option); onChoose(option) }.padding(8.dp),
                fontWeight = if (label == selected) FontWeight.Bold else FontWeight.Normal,
            )
        }
        TextButton(onClick = onMore, enabled = enabled) { Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.common_load_more)) }
    }
}
