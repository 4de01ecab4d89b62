/*
 * Builds the body of one conversation's dropdown menu inside a ColumnScope, in a fixed order: pin
 * or unpin, mark unread, rename, archive, delete. Each entry other than the mark entry is drawn
 * only when its callback is non-null, and isLocked turns those entries off. Every entry wraps its
 * callback in a remembered DismissAction that also holds the shared showMenu state, then hands the
 * wrapper to dropdownItem as the click callback. isPinned picks both the wording and the glyph of
 * the first entry.
 */
package app.chat

import app.auth2.DismissAction
import app.diagnostics.localizedString
import app.ui.IconGlyph
import app.ui.dropdownItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope

/**
 * An instance is itself the ColumnScope content lambda, so it can be passed wherever a composable
 * column body is expected; the callbacks and flags of one conversation are fixed for that
 * instance.
 */
class ConversationMenuContent(
    @JvmField val onPin: Function0<Any?>?,
    @JvmField val isPinned: Boolean,
    @JvmField val isLocked: Boolean,
    @JvmField val onMarkRead: Function0<Any?>,
    @JvmField val onEdit: Function0<Any?>?,
    @JvmField val onArchive: Function0<Any?>?,
    @JvmField val onDelete: Function0<Any?>?,
    @JvmField val showMenu: MutableState<Any?>,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(a: ColumnScope) {
        run {
            if (onPin != null) {
                // Label and icon follow isPinned together: with isPinned true the entry reads as
                // unpin with the Unpin glyph, and with false as pin with the Pin glyph.
                val pinLabel = localizedString(
                    if (isPinned) R.string.action_unpin else R.string.action_pin,
                    emptyArray<Any?>(),
                )
                val pinIcon = if (isPinned) IconGlyph.Unpin else IconGlyph.Pin
                val pinEnabled = !isLocked
                // Keyed only on onPin, so the same wrapper survives recompositions until a
                // different pin callback arrives; each entry builds its DismissAction with its own
                // integer, from 11 for pin to 15 for delete.
                val pinAction = remember(onPin) {
                    DismissAction(onPin, showMenu, 11)
                }
                val pinCallback = pinAction as Function0<Any?>
                // The eighth argument carries the enabled flag, which is false here whenever the
                // conversation is locked.
                dropdownItem(
                    pinLabel,
                    pinIcon,
                    false,
                    pinCallback,
                    null,
                    0,
                    false,
                    pinEnabled,
                    false,
                    false,
                    null,
                    null,
                )
            }

            // The label says mark unread although the callback is onMarkRead. It is enabled even
            // when the conversation is locked, unlike the isLocked-driven entries.
            val markReadLabel = localizedString(R.string.conversation_menu_mark_unread, emptyArray<Any?>())
            // Always built, because onMarkRead is non-nullable, and remembered on that callback
            // alone, like the other entries.
            val markReadAction = remember(onMarkRead) {
                DismissAction(onMarkRead, showMenu, 12)
            }
            val markReadCallback = markReadAction as Function0<Any?>
            dropdownItem(
                markReadLabel,
                IconGlyph.MailLine,
                false,
                markReadCallback,
                null,
                0,
                false,
                true,
                false,
                false,
                null,
                null,
            )

            if (onEdit != null) {
                val editLabel = localizedString(R.string.action_rename, emptyArray<Any?>())
                val editEnabled = !isLocked
                val editAction = remember(onEdit) {
                    DismissAction(onEdit, showMenu, 13)
                }
                val editCallback = editAction as Function0<Any?>
                dropdownItem(
                    editLabel,
                    IconGlyph.EditLine,
                    false,
                    editCallback,
                    null,
                    0,
                    false,
                    editEnabled,
                    false,
                    false,
                    null,
                    null,
                )
            }

            if (onArchive != null) {
                val archiveLabel = localizedString(R.string.action_archive, emptyArray<Any?>())
                val archiveEnabled = !isLocked
                val archiveAction = remember(onArchive) {
                    DismissAction(onArchive, showMenu, 14)
                }
                val archiveCallback = archiveAction as Function0<Any?>
                dropdownItem(
                    archiveLabel,
                    IconGlyph.ArchiveLine,
                    false,
                    archiveCallback,
                    null,
                    0,
                    false,
                    archiveEnabled,
                    false,
                    false,
                    null,
                    null,
                )
            }

            if (onDelete != null) {
                val deleteLabel = localizedString(R.string.action_delete, emptyArray<Any?>())
                val deleteEnabled = !isLocked
                val deleteAction = remember(onDelete) {
                    DismissAction(onDelete, showMenu, 15)
                }
                val deleteCallback = deleteAction as Function0<Any?>
                // Delete is the only entry that passes true as the ninth argument; every other
                // entry passes false there.
                dropdownItem(
                    deleteLabel,
                    IconGlyph.DeleteBin7Line,
                    false,
                    deleteCallback,
                    null,
                    0,
                    false,
                    deleteEnabled,
                    true,
                    false,
                    null,
                    null,
                )
            }
        }
    }
}
