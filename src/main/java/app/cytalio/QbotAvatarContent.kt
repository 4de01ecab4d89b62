/*
 * Supplies two composable bodies for avatar lists, chosen by kind and called with a first
 * argument, the composer and change flags. Kind 0 returns a label for the avatar at an index. Any
 * other kind emits a horizontally scrollable column node and lays out each avatar through
 * AvatarRows, using the width from the enclosing BoxWithConstraints. Both bodies cast entries of
 * items to QbotAvatar, so the list must hold only QbotAvatar values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.cytalio

import app.diagnostics.LocalizedStrings
import app.ui.AvatarRows
import com.alnevio.mobile.features.qbot.QbotAvatar
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.node.ComposeUiNode

/**
 * Composable content selected by [kind]: the label of an avatar at an index, or a scrollable
 * column of avatar rows sized to the available width.
 */
class QbotAvatarContent(
    private val kind: Int,
    private val items: List<*>,
) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (kind) {
            0 -> {
                // The index is zero-based, but the fallback label counts from one: a blank name at
                // index 2 is formatted with 3.
                val index = (arg1 as Number).toInt()
                val composer = arg2 as Composer
                (arg3 as Number).toInt()
                // The replace group around the string lookup must be closed before the label is
                // returned.
                composer.startReplaceGroup(-566563995)
                // Blank names fall back to a numbered label.
                val label = (items[index] as QbotAvatar).displayName.takeIf(String::isNotBlank)
                    ?: LocalizedStrings.getLocalizedString(R.string.qbot_avatar_said, arrayOf<Any?>(index + 1), composer)
                composer.endReplaceGroup()
                return label
            }

            else -> {
                val row = arg1 as androidx.compose.foundation.layout.BoxWithConstraintsScope
                val composer = arg2 as Composer
                val changed = (arg3 as Number).toInt()
                // When the caller leaves the row bits (mask 6) unset, the composer fills them in:
                // 4 if row changed, 2 if not.
                val flags = if ((changed and 6) == 0) changed or (if (composer.changed(row)) 4 else 2) else changed
                // This skips only when the masked flags equal 18. For example, changed 16 with an
                // unchanged row gives 18 and skips while the composer is skipping. Changed 0 gives
                // 2, so the body always runs.
                if ((flags and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else app.navigation.restart(composer, 0) {
                    val maxWidth = row.maxWidth
                    val columnModifier = Modifier.fillMaxWidth(1.0f)
                        .horizontalScroll(rememberScrollState(), enabled = true, reverseScrolling = false)
                        .padding(vertical = 8.dp)
                    // Column layout node
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalMap
                    val modifier = composer.materialize(columnModifier)
                    val factory = ComposeUiNode.Constructor
                    // The node opened here is closed by endNode below. A new node is created while
                    // inserting, and the existing node is reused otherwise.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is applied only on insert or when it differs from the
                    // remembered value, which avoids a redundant apply on each recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        composer.updateRememberedValue(keyHash)
                        composer.apply(keyHash, setKeyHash)
                    }
                    Updater<Nothing>(composer).set(modifier, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(587121047)
                    // Each avatar is emitted as a child of this column and gets the same maxWidth.
                    for (item in items) {
                        AvatarRows.item(item as QbotAvatar, maxWidth)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                }
                return Unit
            }
        }
    }
}
