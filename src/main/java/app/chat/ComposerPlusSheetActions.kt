/*
 * Groups six no-argument callbacks so they can be passed as one value.
 */
package app.chat

data class ComposerPlusSheetActions(
    val onDismissRequest: () -> Unit,
    val onPickCamera: () -> Unit,
    val onPickPhoto: () -> Unit,
    val onOpenFiles: () -> Unit,
    val onOpenActions: () -> Unit,
    val onOpenMode: () -> Unit,
)
