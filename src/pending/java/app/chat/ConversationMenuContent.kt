package app.chat

import app.auth2.DismissAction
import app.diagnostics.LocalizedStrings
import app.ui.IconGlyph
import app.ui.UiComponents
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.ColumnScope

/**
 * These are the entries of the conversation overflow menu. Pin, rename, archive and delete appear
 * only when their callback is non-null; mark-unread is always shown.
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
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(a: Any?, b: Any?, c: Any?): Any? {
        a as ColumnScope
        val composer = b as Composer
        val i2 = (c as Number).toInt()
        // The body is skipped only when the flags masked with 0x11 equal 16 and the composer check
        // passes.
        if ((i2 and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The pin group is opened even when onPin is null and closed after the if, so the
            // group structure stays the same whichever way the branch goes.
            composer.startReplaceGroup(-1494914709)
            val empty: Any = Composer.Empty
            if (onPin != null) {
                val pinLabel = LocalizedStrings.localizedString(
                    if (isPinned) R.string.action_unpin else R.string.action_pin,
                    emptyArray(),
                    composer,
                )
                val pinIcon = if (isPinned) IconGlyph.Unpin else IconGlyph.Pin
                // A locked conversation still shows pin, rename, archive and delete, but disabled.
                // Mark-unread has no such check.
                val pinEnabled = !isLocked
                composer.startReplaceGroup(-1494901916)
                val pinChanged = composer.changed(onPin)
                var pinAction = composer.rememberedValue()
                if (pinChanged || pinAction === empty) {
                    // Each entry wraps its callback together with showMenu, so choosing an entry
                    // also closes the menu. The number passed in tells the entries apart.
                    pinAction = DismissAction(onPin, showMenu, 11)
                    composer.updateRememberedValue(pinAction)
                }
                val pinCallback = pinAction as Function0<Any?>
                composer.endReplaceGroup()
                UiComponents.dropdownItem(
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
                    composer,
                    384,
                    0,
                    7920,
                )
            }
            composer.endReplaceGroup()

            // The label says mark unread although the callback is onMarkRead. Its enabled argument
            // is passed as false, unlike the isLocked-driven entries.
            val markReadLabel = LocalizedStrings.localizedString(R.string.conversation_menu_mark_unread, emptyArray(), composer)
            composer.startReplaceGroup(-1494889578)
            val markReadChanged = composer.changed(onMarkRead)
            var markReadAction = composer.rememberedValue()
            if (markReadChanged || markReadAction === empty) {
                markReadAction = DismissAction(onMarkRead, showMenu, 12)
                composer.updateRememberedValue(markReadAction)
            }
            val markReadCallback = markReadAction as Function0<Any?>
            composer.endReplaceGroup()
            UiComponents.dropdownItem(
                markReadLabel,
                IconGlyph.MailLine,
                false,
                markReadCallback,
                null,
                0,
                false,
                false,
                false,
                false,
                null,
                null,
                composer,
                432,
                0,
                8176,
            )

            composer.startReplaceGroup(-1494884801)
            if (onEdit != null) {
                val editLabel = LocalizedStrings.localizedString(R.string.action_rename, emptyArray(), composer)
                val editEnabled = !isLocked
                composer.startReplaceGroup(-1494874457)
                val editChanged = composer.changed(onEdit)
                var editAction = composer.rememberedValue()
                if (editChanged || editAction === empty) {
                    editAction = DismissAction(onEdit, showMenu, 13)
                    composer.updateRememberedValue(editAction)
                }
                val editCallback = editAction as Function0<Any?>
                composer.endReplaceGroup()
                UiComponents.dropdownItem(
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
                    composer,
                    432,
                    0,
                    7920,
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(-1494868440)
            if (onArchive != null) {
                val archiveLabel = LocalizedStrings.localizedString(R.string.action_archive, emptyArray(), composer)
                val archiveEnabled = !isLocked
                composer.startReplaceGroup(-1494857848)
                val archiveChanged = composer.changed(onArchive)
                var archiveAction = composer.rememberedValue()
                if (archiveChanged || archiveAction === empty) {
                    archiveAction = DismissAction(onArchive, showMenu, 14)
                    composer.updateRememberedValue(archiveAction)
                }
                val archiveCallback = archiveAction as Function0<Any?>
                composer.endReplaceGroup()
                UiComponents.dropdownItem(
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
                    composer,
                    432,
                    0,
                    7920,
                )
            }
            composer.endReplaceGroup()

            // Unlike the other optional entries, delete has no outer group of its own around the
            // null check.
            if (onDelete != null) {
                val deleteLabel = LocalizedStrings.localizedString(R.string.action_delete, emptyArray(), composer)
                val deleteEnabled = !isLocked
                composer.startReplaceGroup(-1494839769)
                val deleteChanged = composer.changed(onDelete)
                var deleteAction = composer.rememberedValue()
                if (deleteChanged || deleteAction === empty) {
                    deleteAction = DismissAction(onDelete, showMenu, 15)
                    composer.updateRememberedValue(deleteAction)
                }
                val deleteCallback = deleteAction as Function0<Any?>
                composer.endReplaceGroup()
                UiComponents.dropdownItem(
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
                    composer,
                    805306800,
                    0,
                    7408,
                )
            }
        }
        return Unit
    }
}
