package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow

// The sections screen that SectionsRetryLambda (class id 0) recomposes. No other
// file names these classes beyond that lambda; each holds only what the screen draws (a guess from the lambda's names).

/** The sections screen's view model: the sections it lists (their titles). */
class SectionsViewModel {
    val sections = MutableStateFlow<List<String>>(emptyList())
}

/** Which section the screen has open (null: none). */
class SectionsState(openSection: String? = null) {
    var openSection: String? by mutableStateOf(openSection)
}

/** Whether the screen offers its retry action. */
class SectionsConfig(val showRetry: Boolean = true)

/** The screen's modifier. */
class SectionsStyle(val modifier: Modifier = Modifier)

/**
 * The sections screen: [text] as its title, [items] (else the view model's sections) as rows that [primary] opens,
 * [secondary] for a row's long action, [handler] retrying when [enabled], [tertiary] told the open section.
 */
@Composable
fun SectionsScreen(
    viewModel: SectionsViewModel,
    state: SectionsState,
    options: SectionsConfig,
    text: String,
    primary: (Any?) -> Unit,
    items: List<*>,
    secondary: (Any?) -> Unit,
    handler: () -> Unit,
    tertiary: (Any?) -> Unit,
    enabled: Boolean,
    style: SectionsStyle,
) {
    val sections by viewModel.sections.collectAsState()
    Column(style.modifier.padding(16.dp)) {
        Text(text)
        for (item in items.ifEmpty { sections }) {
            Text(item.toString(), Modifier.padding(vertical = 8.dp).clickable {
                state.openSection = item.toString()
                tertiary(item)
                primary(item)
            })
        }
        if (options.showRetry && enabled) TextButton(onClick = handler) { Text("Retry") }
        if (state.openSection != null) TextButton(onClick = { secondary(state.openSection) }) { Text(state.openSection.orEmpty()) }
    }
}
