package app.chat

import app.auth2.DismissAction
import app.diagnostics.LocalizedStrings
import app.ui.IconGlyph
import app.ui.UiComponents

/**
 * These are the entries of the conversation overflow menu. Pin, rename, archive and delete appear
 * only when their callback is non-null; mark-unread is always shown.
 */
class ConversationMenuContent(
    @JvmField val onPin: jc.a_2?,
    @JvmField val isPinned: Boolean,
    @JvmField val isLocked: Boolean,
    @JvmField val onMarkRead: jc.a_2,
    @JvmField val onEdit: jc.a_2?,
    @JvmField val onArchive: jc.a_2?,
    @JvmField val onDelete: jc.a_2?,
    @JvmField val showMenu: O0.a0_2,
) : jc.o_2 {
    override fun h(a: Any?, b: Any?, c: Any?): Any? {
        a as r0.w_2
        val composer = b as O0.p_2
        val i2 = (c as Number).toInt()
        // The body is skipped only when the flags masked with 0x11 equal 16 and the composer check
        // passes.
        if ((i2 and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            // The pin group is opened even when onPin is null and closed after the if, so the
            // group structure stays the same whichever way the branch goes.
            composer.e0(-1494914709)
            val empty: O0.U_2 = O0.k_2.a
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
                composer.e0(-1494901916)
                val pinChanged = composer.g(onPin)
                var pinAction = composer.Q()
                if (pinChanged || pinAction === empty) {
                    // Each entry wraps its callback together with showMenu, so choosing an entry
                    // also closes the menu. The number passed in tells the entries apart.
                    pinAction = DismissAction(onPin, showMenu, 11)
                    composer.p0(pinAction)
                }
                val pinCallback = pinAction as jc.a_2
                composer.q(false)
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
            composer.q(false)

            // The label says mark unread although the callback is onMarkRead. Its enabled argument
            // is passed as false, unlike the isLocked-driven entries.
            val markReadLabel = LocalizedStrings.localizedString(R.string.conversation_menu_mark_unread, emptyArray(), composer)
            composer.e0(-1494889578)
            val markReadChanged = composer.g(onMarkRead)
            var markReadAction = composer.Q()
            if (markReadChanged || markReadAction === empty) {
                markReadAction = DismissAction(onMarkRead, showMenu, 12)
                composer.p0(markReadAction)
            }
            val markReadCallback = markReadAction as jc.a_2
            composer.q(false)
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

            composer.e0(-1494884801)
            if (onEdit != null) {
                val editLabel = LocalizedStrings.localizedString(R.string.action_rename, emptyArray(), composer)
                val editEnabled = !isLocked
                composer.e0(-1494874457)
                val editChanged = composer.g(onEdit)
                var editAction = composer.Q()
                if (editChanged || editAction === empty) {
                    editAction = DismissAction(onEdit, showMenu, 13)
                    composer.p0(editAction)
                }
                val editCallback = editAction as jc.a_2
                composer.q(false)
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
            composer.q(false)

            composer.e0(-1494868440)
            if (onArchive != null) {
                val archiveLabel = LocalizedStrings.localizedString(R.string.action_archive, emptyArray(), composer)
                val archiveEnabled = !isLocked
                composer.e0(-1494857848)
                val archiveChanged = composer.g(onArchive)
                var archiveAction = composer.Q()
                if (archiveChanged || archiveAction === empty) {
                    archiveAction = DismissAction(onArchive, showMenu, 14)
                    composer.p0(archiveAction)
                }
                val archiveCallback = archiveAction as jc.a_2
                composer.q(false)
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
            composer.q(false)

            // Unlike the other optional entries, delete has no outer group of its own around the
            // null check.
            if (onDelete != null) {
                val deleteLabel = LocalizedStrings.localizedString(R.string.action_delete, emptyArray(), composer)
                val deleteEnabled = !isLocked
                composer.e0(-1494839769)
                val deleteChanged = composer.g(onDelete)
                var deleteAction = composer.Q()
                if (deleteChanged || deleteAction === empty) {
                    deleteAction = DismissAction(onDelete, showMenu, 15)
                    composer.p0(deleteAction)
                }
                val deleteCallback = deleteAction as jc.a_2
                composer.q(false)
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
