/*
 * Pairs an edited text field value with the flow-control action chosen alongside it.
 */
package app.chat

import androidx.compose.ui.text.input.TextFieldValue

data class OrderedListEditResult(
    val value: TextFieldValue,
    val action: FlowControl,
)
