package app.chat

import app.model.DeliveredArtifactFile

// Written from MultiStateAction's calls (kinds 1 and 2); no file holds them (guesses).

/** A draft after a send: the draft the composer keeps, the environment it was sent with, and whether it was live. */
class ResolvedDraft(val draft: ComposerDraft, val environment: NewTaskEnvironmentSelection, val active: Boolean)

/**
 * The live draft (the current key's, holding anything) drops the files that went out with the send; any other
 * draft is kept as it is. [enabled] marks a send that may reuse the draft.
 */
fun resolveDraft(
    draft: ComposerDraft,
    outgoingFiles: List<*>,
    environment: NewTaskEnvironmentSelection,
    enabled: Boolean,
    isActive: Boolean
): ResolvedDraft {
    val kept = if (isActive) draft.copy(fileDrafts = draft.fileDrafts.filterNot { it in outgoingFiles }) else draft
    return ResolvedDraft(kept, environment, enabled && isActive)
}

/** A file tile's tap: in selection mode it toggles the file in the selection, else it opens the file. */
fun dispatchClick(
    file: DeliveredArtifactFile,
    items: List<*>,
    selected: List<*>,
    onSelect: (Any?) -> Any?,
    onAction: (Any?) -> Any?,
    selecting: Boolean
) {
    if (selecting) onSelect(if (file in selected) selected - file else selected + file)
    else if (file in items) onAction(file)
}
