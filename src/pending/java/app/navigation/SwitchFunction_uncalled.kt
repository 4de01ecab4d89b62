// Opcodes of SwitchFunction (app/navigation/SwitchFunction.kt) that no file constructs: the restart lambdas of
// composables that no file holds (only opcode 10, DeviceScreens.TaskDetailsCard's, is constructed) and the schedule and
// cache-entry updates, over types no file declares; moved here line for line, out of the build (listed in repeats.txt).
// Opcode 3 went back (it compiles).
package app.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import app.chat.CacheStore
import app.chat.CachedEntry
import app.chat.EntryUpdate
import app.chat.PreviewHeader
import app.chat.bodyText
import app.chat.bulletItem
import app.chat.chatBubble
import app.chat.chipText
import app.chat.detailText
import app.chat.errorState
import app.chat.hintText
import app.chat.labelText
import app.chat.mermaidRenderLoadingIndicator
import app.chat.messageText
import app.chat.noteText
import app.chat.primaryText
import app.chat.renderRow
import app.chat.renderStatusLabel
import app.chat.roundedCornerClickableBodyText
import app.chat.secondaryText
import app.chat.titleText
import app.cytalio.FilterMode
import app.settings.semanticText
import app.update.footerText
import app.update.showCaption
import app.update.showErrorNotice
import app.voice.showSectionLabel
import app.widgets.valueText
import com.alnevio.mobile.features.qbot.QbotSchedulePage

internal class SwitchFunctionUncalled : (Any?, Any?) -> Any? {
    val opcode: Int
    val scheduleId: String

    /**
     * This form always uses opcode 3, the schedule-removal case.
     */
    constructor(scheduleId: String) {
        opcode = 3
        this.scheduleId = scheduleId
    }

    /**
     * owner is not stored. Opcodes 18 and 19 call CacheStore through its companion rather than
     * this instance.
     */
    constructor(owner: CacheStore, scheduleId: String, opcode: Int) {
        this.opcode = opcode
        this.scheduleId = scheduleId
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer cases re-run their content with updated changed flags
        return when (opcode) {
            // Composable cases ignore the incoming changed value and pass updateChangedFlags(1),
            // which forces the first parameter to be treated as changed on the restarted call.
            0 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                semanticText(updateChangedFlags(1), composer, scheduleId)
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                showErrorNotice(updateChangedFlags(1), composer, scheduleId)
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                showCaption(updateChangedFlags(1), composer, scheduleId)
            }
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                renderStatusLabel(updateChangedFlags(1), composer, scheduleId)
            }
            5 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                renderStatusLabel(updateChangedFlags(1), composer, scheduleId)
            }
            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                bulletItem(updateChangedFlags(1), composer, scheduleId)
            }
            7 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                secondaryText(updateChangedFlags(1), composer, scheduleId)
            }
            8 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                primaryText(updateChangedFlags(1), composer, scheduleId)
            }
            9 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                chatBubble(updateChangedFlags(1), composer, scheduleId)
            }
            11 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                labelText(updateChangedFlags(1), composer, scheduleId)
            }
            12 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                titleText(updateChangedFlags(1), composer, scheduleId)
            }
            13 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                errorState(updateChangedFlags(1), composer, scheduleId)
            }
            14 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                errorState(updateChangedFlags(1), composer, scheduleId)
            }
            15 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                chipText(updateChangedFlags(1), composer, scheduleId)
            }
            16 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                roundedCornerClickableBodyText(updateChangedFlags(1), composer, scheduleId)
            }
            17 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                hintText(updateChangedFlags(1), composer, scheduleId)
            }
            18 -> {
                // pair is only cast and never read, so it must still be a Vb.j.
                val pair = p1 as Vb.j
                val value = p2 as CachedEntry
                // Opcodes 18 and 19 differ only in the number, 14 or 13, passed in EntryUpdate.
                CacheStore.updateEntry(value, EntryUpdate(scheduleId, 14))
            }
            19 -> {
                val pair = p1 as Vb.j
                val cached = p2 as CachedEntry
                CacheStore.updateEntry(cached, EntryUpdate(scheduleId, 13))
            }
            20 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                mermaidRenderLoadingIndicator(updateChangedFlags(1), composer, scheduleId)
            }
            21 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                renderRow(updateChangedFlags(1), composer, scheduleId)
            }
            22 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                renderRow(updateChangedFlags(1), composer, scheduleId)
            }
            23 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                messageText(updateChangedFlags(1), composer, scheduleId)
            }
            24 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                detailText(updateChangedFlags(1), composer, scheduleId)
            }
            25 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                noteText(updateChangedFlags(1), composer, scheduleId)
            }
            26 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                PreviewHeader(updateChangedFlags(1), composer, scheduleId)
            }
            27 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // This case passes 7 rather than 1 to updateChangedFlags.
                showSectionLabel(updateChangedFlags(7), composer, scheduleId)
            }
            28 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                valueText(updateChangedFlags(1), composer, scheduleId)
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                footerText(updateChangedFlags(1), composer, scheduleId)
            }
        }
    }
}
