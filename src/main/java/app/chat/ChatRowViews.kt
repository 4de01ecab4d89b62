package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.AnsweredState
import app.model.AskUserPrompt
import app.model.RequestStatusIdle

// The row composables whose restart is DelegatingInvoker (kinds 1 to 4), in their plainest
// form: no body of them stands in any file; their shapes are DelegatingInvoker's calls.

/** One choice of a selection list, shown by its [label]. */
class SelectionItem(val label: String)

object TextRows {
    /** [label] in the label style over [text]; the text can be selected and copied while [selectable]. */
    @JvmStatic
    @Composable
    fun LabeledText(text: String, selectable: Boolean, modifier: Modifier = Modifier, label: String? = null) {
        Column(modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
            if (label != null) Text(label, style = MaterialTheme.typography.labelMedium)
            if (selectable) SelectionContainer { Text(text) } else Text(text)
        }
    }
}

object PromptCards {
    /**
     * The agent's question card ([AskUserCard]) in [modifier]; [sending] while its answers go out. [onSubmit] takes
     * the prompt, the answers by question id and whether the prompt was skipped (then with no answers).
     */
    @JvmStatic
    @Composable
    fun PromptCard(
        prompt: AskUserPrompt,
        modifier: Modifier = Modifier,
        sending: Boolean = false,
        onSubmit: (AskUserPrompt, Map<String, String>, Boolean) -> Unit,
    ) {
        Box(modifier) {
            AskUserCard(
                prompt,
                if (sending) AnsweredState else RequestStatusIdle,
                onSubmit = { answered, answers -> onSubmit(answered, answers, false) },
                onDismiss = { onSubmit(prompt, emptyMap(), true) },
            )
        }
    }
}

object SelectionRows {
    /** A radio row of [item]: marked while [selected]; a tap hands the item to [onSelect] unless [enabled] is false. */
    @JvmStatic
    @Composable
    fun SelectionRow(item: SelectionItem, onSelect: (SelectionItem) -> Unit, selected: Boolean, enabled: State<Boolean>? = null) {
        val canSelect = enabled?.value ?: true
        Row(
            Modifier.fillMaxWidth().clickable(enabled = canSelect) { onSelect(item) }.padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = selected, onClick = { onSelect(item) }, enabled = canSelect)
            Text(item.label)
        }
    }
}

object InputFields {
    /** A text field over [text], edited through [onChange] while [enabled], with an OK button that runs [onClick]. */
    @JvmStatic
    @Composable
    fun EditableField(text: String, onClick: () -> Unit, enabled: Boolean, onChange: (String) -> Unit = {}) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(value = text, onValueChange = onChange, enabled = enabled, modifier = Modifier.weight(1f))
            TextButton(onClick = onClick, enabled = enabled) { Text("OK") }
        }
    }
}
