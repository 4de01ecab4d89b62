package app.chat
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.TextColors
import app.ui.ThemeProvider
import app.ui.ThemeSetup
import app.sellerel.AgentUiUtils
import app.diagnostics.LocalizedStrings
import app.ui.qbot.QbotUiKt
import app.voice.text.TextComposable
// ComposeLambdas' kinds that no file constructs (2-7, 9, 10, 12, 13: no LAMBDA_n of theirs is read), moved line for line out of its when.
            2 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ComposeRenderers.Render(0, composer)
            }
            3 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ComposeRenderers.Render(0, composer)
            }
            4 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ComposeRenderers.RenderIcon(
                    SsoRequestMode(IconGlyph.FolderStackLine),
                    null,
                    composer,
                    0
                )
            }
            5 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ChatComposables.RenderPrimary(0, composer)
            }
            6 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ChatComposables.RenderSecondary(0, composer)
            }
            7 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ChatComposables.RenderPrimary(0, composer)
            }
            9 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                drawGlyph(
                    IconGlyph.RefreshLine,
                    AgentUiUtils.sp(20), // 0x00000014
                    ThemeProvider.localThemeLocals(composer).primaryIconColor,
                    null,
                    composer,
                    54,
                    8
                )
            }
            10 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                drawGlyph(
                    IconGlyph.EditLine,
                    AgentUiUtils.sp(16), // 0x00000010
                    ThemeProvider.localThemeLocals(composer).secondaryIconColor,
                    null,
                    composer,
                    54,
                    8
                )
            }
            12 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Row node: measure policy, locals, key hash, modifier
                val rowModifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 4.dp)
                // Row children are spaced 12 dp apart and centred vertically; the row spans full
                // width with 4 dp side padding.
                val measurePolicy = rowMeasurePolicy(Arrangement.spacedBy(12.dp), Alignment.CenterVertically, composer, 54)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(rowModifier)
                val factory = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    composer.updateRememberedValue(keyHash)
                    composer.apply(keyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                drawGlyph(
                    IconGlyph.EditLine,
                    AgentUiUtils.sp(20), // 0x00000014
                    ThemeProvider.localThemeLocals(composer).primaryIconColor,
                    null,
                    composer,
                    54,
                    8
                )
                TextComposable.Text(
                    LocalizedStrings.getString(R.string.conversation_header_new, arrayOf<Any>(), composer),
                    null, 0L, AgentUiUtils.sp(16), null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131062
                )
                // Closes the row node; without it later content would attach as children of this
                // row.
                composer.endNode()
            }
            13 -> if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                TextComposable.Text(
                    LocalizedStrings.getString(R.string.conversation_list_empty, arrayOf<Any>(), composer),
                    null, Color.Gray, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066
                )
            }
        val LAMBDA_2 = ComposeLambdas(2)
        val LAMBDA_3 = ComposeLambdas(3)
        val LAMBDA_4 = ComposeLambdas(4)
        val LAMBDA_5 = ComposeLambdas(5)
        val LAMBDA_6 = ComposeLambdas(6)
        val LAMBDA_7 = ComposeLambdas(7)
        val LAMBDA_9 = ComposeLambdas(9)
        val LAMBDA_10 = ComposeLambdas(10)
        val LAMBDA_12 = ComposeLambdas(12)
        val LAMBDA_13 = ComposeLambdas(13)
