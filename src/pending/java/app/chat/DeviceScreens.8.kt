@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.api.AppApi
import app.applist.AppListScreenViewModel
import app.cache3.QbotHelpers
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.messages.ChatMessageDao
import app.model.ArtifactListItem
import app.navigation.NavigationController
import app.navigation.OverlayUpdate
import app.ui3.RouteContentLambda
import app.navigation.SwitchFunction
import app.cytalio.ActionInvoker
import app.cytalio.IconTintLambda
import app.cytalio.SemanticsDispatcher
import app.startup2.AppComponent
import app.ui.DispatchFunction2
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.IndexedCallbackLambda
import app.ui.SettingsTheme
import app.ui.ThemeLocals
import app.ui.ThemeTokens2
import app.ui.scrimClickableWith
import app.ui3.ArtifactLabelLambda
import java.util.Locale
import dagger.hilt.android.EntryPointAccessors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.ColorScheme
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Box

/**
 * Holds the composables that draw tagged icon buttons, coloured labels,
 * resource text, async image loading, task detail cards and link list items,
 * together with the helpers that remember the injected stores they read from.
 */

public object DeviceScreens {
    @JvmStatic
    public fun TaggedIconButton(
        glyph: IconGlyph,
        description: String,
        testTag: String,
        onClick: Function0<Unit>,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(-1774572706)
        // Each parameter takes a 3-bit slot in the changed mask, starting at bit 1: 4 in the slot
        // means changed and 2 means unchanged. Only the glyph slot honours a value the caller
        // already supplied. The other three are always compared against the composer's stored
        // values.
        val dirty = (if (changed and 6 == 0) changed or (if (composer.changed(glyph)) 4 else 2) else changed) or
            (if (composer.changed(description)) 32 else 16) or (if (composer.changed(testTag)) 256 else 128) or
            (if (composer.changedInstance(onClick)) 16384 else 8192)
        // The 0x2493 mask keeps bit 0 plus the low bit of each of the four slots. A result of
        // 0x2492 means every slot reported unchanged and no forced recompose was requested, so the
        // body is skipped only when the composer also allows skipping.
        if (dirty and 0x2493 == 9362 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val size = 44f
            val modifier = TestTagModifiers.testTagged(
                androidx.compose.foundation.layout.d_2.l(Modifier, size),
                testTag
            )
            composer.startReplaceGroup(-614476252)
            // 0x70 isolates the description slot, and 32 there means the description changed. The
            // semantics lambda is rebuilt only in that case or on first composition, when the slot
            // is still empty.
            val descriptionChanged = dirty and 0x70 == 32
            var semantics = composer.rememberedValue()
            if (descriptionChanged || semantics === Composer.Empty) {
                semantics = SemanticsDispatcher(description, 19)
                composer.updateRememberedValue(semantics)
            }
            val properties = semantics as Function1<Any?, Unit>
            composer.endReplaceGroup()
            K0.B0_2.d(
                onClick,
                modifier.semantics(false, properties),
                true,
                null,
                rememberComposableLambda(321006843, true, IconTintLambda(glyph, 1)),
                composer,
                dirty shr 12 and 0xe or 0x30180,
                24
            )
        }
        // The restart action calls this function again with the same arguments and the original
        // changed value. All of them must be captured here, or a recomposition would draw with
        // stale inputs.
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.d =
                ContentAction(glyph, description, testTag, onClick, changed, 0)
        }
    }

    @JvmStatic
    public fun rememberSettingsStore(composer: Composer): ChatMessageDao {
        composer.startReplaceGroup(482928298)
        // The cached store is keyed on the application context rather than the Activity context.
        // Recreating an Activity therefore keeps the same store instead of repeating the entry
        // point lookup.
        val applicationContext = (composer.consume(AndroidCompositionLocals_androidKt.b) as Context).applicationContext
        composer.startReplaceGroup(2061796593)
        val key = composer.changed(applicationContext)
        var result = composer.rememberedValue()
        if (key || result === Composer.Empty) {
            val component = EntryPointAccessors.fromApplication(
                applicationContext,
                DeviceScreensEntryPoint::class.java
            ) as AppComponent
            result = component.chatMessageDaoProvider.get() as ChatMessageDao
            composer.updateRememberedValue(result)
        }
        val store = result as ChatMessageDao
        // The two group ends close the two groups opened above, innermost first. Removing either
        // one unbalances the composer's group stack.
        composer.endReplaceGroup()
        composer.endReplaceGroup()
        return store
    }

    @JvmStatic
    public fun ColoredLabel(
        highlighted: Boolean,
        enabled: Boolean,
        outlined: Boolean,
        testTag: String,
        onClick: Function0<Unit>,
        content: ComposableLambdaImpl,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(486593331)
        var dirty: Int
        if (changed and 6 == 0) {
            dirty = (if (composer.changed(highlighted)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(enabled)) 32 else 16
        }
        if (changed and 0x180 == 0) {
            dirty = dirty or if (composer.changed(outlined)) 256 else 128
        }
        if (changed and 0xc00 == 0) {
            dirty = dirty or if (composer.changed(testTag)) 2048 else 1024
        }
        if (changed and 0x6000 == 0) {
            dirty = dirty or if (composer.changedInstance(onClick)) 16384 else 8192
        }
        // The content slot (0x30000) only takes part in this skip check. The 0x12493 mask tests
        // all six slots plus bit 0, and 74898 is the all-unchanged pattern.
        if (((if (0x30000 and changed == 0) dirty or (if (composer.changedInstance(content)) 131072 else 65536) else dirty) and
                0x12493) == 74898 && composer.skipping
        ) {
            composer.skipToGroupEnd()
        } else {
            val container: Long
            // A highlighted label reads its container colour from the K0.t_2.a local. Otherwise it
            // uses the theme's label background, and the text colour is switched the same way so
            // it contrasts with the container.
            if (highlighted) {
                // The two branches open groups with different keys, so the composer can tell which
                // branch ran. The single group end below closes whichever one was opened.
                composer.startReplaceGroup(-1683691776)
                container = (composer.consume(LocalColorScheme) as ColorScheme).u
            } else {
                composer.startReplaceGroup(-1683690818)
                container = ThemeLocals.getThemeLocals(composer).labelBackground
            }
            composer.endReplaceGroup()
            val fabText: Long
            if (highlighted) {
                composer.startReplaceGroup(-1683685987)
                fabText = ThemeLocals.getThemeLocals(composer).onAccent
            } else {
                composer.startReplaceGroup(-1683685130)
                fabText = ThemeLocals.getThemeLocals(composer).textPrimary
            }
            composer.endReplaceGroup()
            val modifier = androidx.compose.foundation.layout.d_2.g(Modifier, 32f)
            val shape = CircleShape
            K0.L0_2.a(
                androidx.compose.ui.platform.a_2.a(
                    androidx.compose.foundation.a_2.g(
                        QbotHelpers.withGraphicsLayer(modifier, shape),
                        enabled,
                        null,
                        null,
                        onClick,
                        6
                    ),
                    testTag
                ),
                shape,
                container,
                fabText,
                0.0f,
                if (outlined) 8 else 0,
                rememberComposableLambda(-273090226, true, RouteContentLambda(content, 3)),
                composer,
                12582912,
                80
            )
        }
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.d =
                ComposerRecomposeAction(highlighted, enabled, outlined, testTag, onClick, content, changed)
        }
    }

    @JvmStatic
    public fun ResourceText(resId: Int, changed: Int, composer: Composer) {
        composer.startRestartGroup(-1164912800)
        // Only resId is tracked, so the mask is just bits 0–1. A value of 2 means unchanged and
        // not forced.
        if ((((if (composer.changed(resId)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val text = LocalizedStrings.getLocalizedString(resId, arrayOf<Any>(), composer)
            val fontSize = AgentUiUtils.packIntSize(17)
            K0.V0_2.b(
                text,
                null,
                SettingsTheme.secondaryText(composer),
                fontSize,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                131058
            )
        }
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            // The restart action carries resId and the original flags so the text can be
            // recomposed alone.
            endRestartGroup.d = ActionInvoker(resId, changed, 2)
        }
    }

    @JvmStatic
    public fun rememberRepository(composer: Composer): AppApi {
        composer.startReplaceGroup(1309613316)
        val applicationContext = (composer.consume(AndroidCompositionLocals_androidKt.b) as Context).applicationContext
        composer.startReplaceGroup(1829479897)
        val key = composer.changed(applicationContext)
        var result = composer.rememberedValue()
        if (key || result === Composer.Empty) {
            val component = EntryPointAccessors.fromApplication(
                applicationContext,
                DeviceScreensEntryPoint::class.java
            ) as AppComponent
            result = component.appApiProvider.get() as AppApi
            composer.updateRememberedValue(result)
        }
        val repository = result as AppApi
        composer.endReplaceGroup()
        composer.endReplaceGroup()
        return repository
    }

    @JvmStatic
    public fun AsyncImageWithDecoder(
        data: Any,
        artifact: ArtifactListItem,
        overlayLabel: String,
        onRetry: Function0<Unit>,
        onOpen: Function0<Unit>,
        onClick: Function0<Unit>,
        modifier: Modifier,
        fitContent: Boolean,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(-992687720)
        var dirty: Int
        if (changed and 6 == 0) {
            dirty = (if (composer.changedInstance(data)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(artifact)) 32 else 16
        }
        if (changed and 0x180 == 0) {
            dirty = dirty or if (composer.changed(overlayLabel)) 256 else 128
        }
        if (changed and 0xc00 == 0) {
            dirty = dirty or if (composer.changedInstance(onRetry)) 2048 else 1024
        }
        if (changed and 0x6000 == 0) {
            dirty = dirty or if (composer.changedInstance(onOpen)) 16384 else 8192
        }
        if (0x30000 and changed == 0) {
            dirty = dirty or if (composer.changedInstance(onClick)) 131072 else 65536
        }
        if (0x180000 and changed == 0) {
            dirty = dirty or if (composer.changed(modifier)) 1048576 else 524288
        }
        if (0xc00000 and changed == 0) {
            dirty = dirty or if (composer.changed(fitContent)) 8388608 else 4194304
        }
        if (0x492493 and dirty == 4793490 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val context = composer.consume(AndroidCompositionLocals_androidKt.b) as Context
            val displayName = artifact.displayName
            composer.startReplaceGroup(1997654827)
            // The image request is rebuilt only when the context, the data or the artifact's
            // display name changes. The name matters because it selects the decoder. Changes to
            // the labels or callbacks reuse the cached request.
            val key = composer.changed(context) or composer.changed(data) or composer.changed(displayName)
            var result = composer.rememberedValue()
            val empty = Composer.Empty
            if (key || result === empty) {
                val builder = V4.h_2(context)
                builder.c = data
                // The decoder is picked from the file extension of the artifact's name.
                val extension = zd.j.S0(displayName, '.', "").lowercase(Locale.ROOT)
                // Extensions other than svg and gif leave the decoder unset, so the builder's
                // default decoding applies. The comparison runs on the lowercased extension, so a
                // name ending in ".SVG" also matches.
                if (extension == "svg") {
                    builder.h = coil.decode.SvgDecoder.Factory()
                } else if (extension == "gif") {
                    builder.h = coil.decode.ImageDecoderDecoder.Factory()
                }
                result = builder.a()
                composer.updateRememberedValue(result)
            }
            val request = result as V4.j
            composer.endReplaceGroup()
            // When zd.j.w0 holds for overlayLabel, the display name is used as the content
            // description instead.
            val contentDescription = if (zd.j.w0(overlayLabel)) displayName else overlayLabel
            // fitContent chooses between the two x1.i_2 scaling modes passed to the image.
            val contentScale = if (fitContent) x1.i_2.a else x1.i_2.b
            val imageModifier = androidx.compose.foundation.a_2.g(
                QbotHelpers.withGraphicsLayer(
                    androidx.compose.foundation.layout.d_2.i(modifier, 0.0f, 240f, 1),
                    RoundedCornerShape((12).dp)
                ),
                false,
                null,
                null,
                onClick,
                7
            )
            val placeholder = CatalogStore.imagePlaceholder
            val labelContent = rememberComposableLambda(-1713052203, true, ArtifactLabelLambda(overlayLabel, 8, artifact))
            composer.startReplaceGroup(1997687507)
            // 0x1c00 is the onRetry slot, and 2048 there means changed. The retry wrapper is
            // recreated only then or on first composition.
            val retryChanged = dirty and 0x1c00 == 2048
            var retryResult = composer.rememberedValue()
            if (retryChanged || retryResult === empty) {
                retryResult = IndexedCallbackLambda(6, onRetry)
                composer.updateRememberedValue(retryResult)
            }
            val retryCallback = retryResult as Function1<Any?, Unit>
            composer.endReplaceGroup()
            composer.startReplaceGroup(1997689111)
            // The open wrapper captures both artifact and onOpen, so a change in either slot (0x70
            // == 32 or 0xe000 == 16384) rebuilds it.
            val openChanged = (dirty and 0x70 == 32) or (0xe000 and dirty == 16384)
            var openResult = composer.rememberedValue()
            if (openChanged || openResult === empty) {
                openResult = ArtifactOpenLambda(artifact, 11, onOpen)
                composer.updateRememberedValue(openResult)
            }
            val openCallback = openResult as Function1<Any?, Unit>
            composer.endReplaceGroup()
            L4.o_2.f(
                request,
                contentDescription,
                imageModifier,
                placeholder,
                labelContent,
                null,
                retryCallback,
                openCallback,
                contentScale,
                composer,
                1597440,
                128168
            )
        }
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.d =
                AsyncImageRecomposeAction(data, artifact, overlayLabel, onRetry, onOpen, onClick, modifier, fitContent, changed)
        }
    }

    @JvmStatic
    public fun TaskDetailsCard(changed: Int, composer: Composer, taskId: String) {
        composer.startRestartGroup(-207272807)
        // Only taskId is a tracked parameter, so a dirty value of 2 in bits 0–1 lets the card
        // skip.
        val dirty = changed or (if (composer.changed(taskId)) 4 else 2)
        if (dirty and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val clipboard = composer.consume(LocalClipboardManager) as ClipboardManager
            val navigationController = composer.consume(OverlayUpdate.LocalController) as NavigationController
            val handleCopy = LocalizedStrings.getLocalizedString(2131887804, arrayOf<Any>(), composer)
            val contentDesc = LocalizedStrings.getLocalizedString(2131887801, arrayOf<Any>(taskId), composer)
            val modifier = androidx.compose.foundation.layout.d_2.g(
                androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f),
                58f
            )
            val background = ThemeTokens2.cardBackground(composer)
            val spacing = 12f
            val tagged = TestTagModifiers.testTagged(
                androidx.compose.foundation.a_2.b(modifier, background, RoundedCornerShape((spacing).dp)),
                "taskDetail.detailsCopyIDButton"
            )
            composer.startReplaceGroup(-437397154)
            val descriptionChanged = composer.changed(contentDesc)
            var semantics = composer.rememberedValue()
            val empty = Composer.Empty
            if (descriptionChanged || semantics === empty) {
                semantics = SemanticsDispatcher(contentDesc, 25)
                composer.updateRememberedValue(semantics)
            }
            val properties = semantics as Function1<Any?, Unit>
            composer.endReplaceGroup()
            val withSemantics = tagged.semantics(false, properties)
            val role = Role(0)
            composer.startReplaceGroup(-437394242)
            // The copy action captures the clipboard, the task id, the navigation controller and
            // the copy label. A change in any of them must rebuild it, or it would copy an old id
            // or show an old message.
            val actionChanged = (dirty and 0xe == 4) or composer.changedInstance(clipboard) or
                composer.changedInstance(navigationController) or composer.changed(handleCopy)
            var copyResult = composer.rememberedValue()
            if (actionChanged || copyResult === empty) {
                val copyAction = CopyToClipboardAction(clipboard, taskId, navigationController, handleCopy, 0)
                composer.updateRememberedValue(copyAction)
                copyResult = copyAction
            }
            val onCopy = copyResult as Function0<Unit>
            composer.endReplaceGroup()
            val rowModifier = androidx.compose.foundation.layout.a_2.o(
                androidx.compose.foundation.a_2.g(withSemantics, false, null, role, onCopy, 3),
                14f,
                0.0f,
                2
            )
            val centerVertically = Alignment.CenterVertically
            val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy((spacing).dp), centerVertically, composer, 54)
            // Emits the row node: measure policy, composition locals, key hash and modifier.
            val rowHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materializeModifier(rowModifier)
            val constructor = ComposeUiNode.Constructor
            composer.startReusableNode()
            // While inserting, a new layout node is created with the constructor. Otherwise the
            // existing node at this position is reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<Nothing>(composer).set(rowLocals, setLocals)
            val setHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insert or when the stored value differs, which
            // avoids a redundant update on every recomposition.
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                androidx.lifecycle.d0_2.v(rowHash, composer, rowHash, setHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<Nothing>(composer).set(rowMaterialized, setModifier)
            // The weight is the constant 1.0, so this guard never fires. It does keep the rule
            // that a weight must be positive if the value is ever changed.
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            // The second argument fills the row's leftover width, which pushes the copy icon to
            // the trailing edge.
            val element = LayoutWeightElement(1.0f, true)
            val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy((4f).dp), Alignment.Start, composer, 6)
            val columnHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materializeModifier(element)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(columnPolicy, setMeasurePolicy)
            Updater<Nothing>(composer).set(columnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                androidx.lifecycle.d0_2.v(columnHash, composer, columnHash, setHash)
            }
            Updater<Nothing>(composer).set(columnMaterialized, setModifier)
            val string = LocalizedStrings.getLocalizedString(2131887810, arrayOf<Any>(), composer)
            val labelSize = AgentUiUtils.packIntSize(12)
            K0.V0_2.b(
                string,
                null,
                SettingsTheme.secondaryText(composer),
                labelSize,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                3072,
                0,
                131058
            )
            // Long ids are shortened to their first and last 17 characters.
            val shownId = if (taskId.length <= 36) {
                taskId
            } else {
                A1.a0_2.m(zd.j.W0(17, taskId), "\u2026", zd.j.X0(17, taskId))
            }
            val idSize = AgentUiUtils.packIntSize(14)
            composer.startReplaceGroup(-1587326257)
            val idColor = ThemeLocals.getThemeLocals(composer).textPrimary
            composer.endReplaceGroup()
            K0.V0_2.b(
                shownId,
                null,
                idColor,
                idSize,
                null,
                null,
                O1.j.d,
                0L,
                null,
                null,
                0L,
                2,
                false,
                1,
                0,
                null,
                null,
                composer,
                3072,
                3120,
                120754
            )
            // This closes the text column node. The icon that follows is emitted as a sibling
            // inside the row.
            composer.endNode()
            drawGlyph(
                IconGlyph.FileCopyLine,
                AgentUiUtils.packIntSize(20),
                SettingsTheme.secondaryText(composer),
                null,
                composer,
                54,
                8
            )
            // This closes the row node opened for the card.
            composer.endNode()
        }
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.d = SwitchFunction(taskId, changed, 10)
        }
    }

    @JvmStatic
    public fun rememberPreferences2(composer: Composer): AppListScreenViewModel {
        composer.startReplaceGroup(1894660166)
        // This group is opened and closed immediately, but it still occupies a slot. Removing it
        // would shift the positions of the groups that follow.
        composer.startReplaceGroup(-176457094)
        composer.endReplaceGroup()
        val applicationContext = (composer.consume(AndroidCompositionLocals_androidKt.b) as Context).applicationContext
        composer.startReplaceGroup(-176450452)
        val key = composer.changed(applicationContext)
        var result = composer.rememberedValue()
        if (key || result === Composer.Empty) {
            val component = EntryPointAccessors.fromApplication(
                applicationContext,
                DeviceScreensEntryPoint::class.java
            ) as AppComponent
            // Unlike the other helpers, this one builds the view model through a component method
            // rather than a provider. The result is cached in the same way under the application
            // context.
            result = component.appListScreenViewModel()
            composer.updateRememberedValue(result)
        }
        val viewModel = result as AppListScreenViewModel
        composer.endReplaceGroup()
        composer.endReplaceGroup()
        return viewModel
    }

    @JvmStatic
    public fun LinkListItem(
        source: ConversationCitationSource,
        onClick: Function0<Unit>,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(-516383448)
        if (((changed or (if (composer.changed(source)) 4 else 2) or (if (composer.changedInstance(onClick)) 32 else 16)) and 0x13) == 18 &&
            composer.skipping
        ) {
            composer.skipToGroupEnd()
        } else {
            val domain = source.domain
            val title = source.title
            // A title that is empty after trimming falls back to the domain, both in the
            // accessibility description and in the visible title further down. The two
            // computations must stay identical.
            val trimmedTitle = zd.j.Z0(title).toString()
            val description = LocalizedStrings.getLocalizedString(
                2131886875,
                arrayOf<Any>(domain, if (trimmedTitle.length == 0) source.domain else trimmedTitle),
                composer
            )
            val base = Modifier
            val fillWidth = androidx.compose.foundation.layout.d_2.e(base, 1.0f)
            val spacing = 12f
            val clipped = QbotHelpers.withGraphicsLayer(fillWidth, RoundedCornerShape((spacing).dp))
            composer.startReplaceGroup(1044919199)
            val descriptionChanged = composer.changed(description)
            var semantics = composer.rememberedValue()
            if (descriptionChanged || semantics === Composer.Empty) {
                semantics = SemanticsDispatcher(description, 18)
                composer.updateRememberedValue(semantics)
            }
            val properties = semantics as Function1<Any?, Unit>
            composer.endReplaceGroup()
            // The clickable layer is applied after clipping, so the pressed scrim (alpha 0.64)
            // stays inside the rounded 12 dp shape.
            val clickable = scrimClickableWith(clipped.semantics(false, properties), 0.64f, onClick)
            val top = Arrangement.Top
            val start = Alignment.Start
            val columnPolicy = columnMeasurePolicy(top, start, composer, 0)
            // Emits the outer column node: measure policy, composition locals, key hash and modifier.
            val columnHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnMaterialized = composer.materializeModifier(clickable)
            val constructor = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<Nothing>(composer).set(columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<Nothing>(composer).set(columnLocals, setLocals)
            val setHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                androidx.lifecycle.d0_2.v(columnHash, composer, columnHash, setHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            Updater<Nothing>(composer).set(columnMaterialized, setModifier)
            val rowModifier = androidx.compose.foundation.layout.a_2.o(
                androidx.compose.foundation.layout.d_2.e(base, 1.0f),
                0.0f,
                16f,
                1
            )
            val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy((spacing).dp), Alignment.Top, composer, 54)
            val rowHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materializeModifier(rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
            Updater<Nothing>(composer).set(rowLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != rowHash) {
                androidx.lifecycle.d0_2.v(rowHash, composer, rowHash, setHash)
            }
            Updater<Nothing>(composer).set(rowMaterialized, setModifier)
            val iconShape = QbotHelpers.withGraphicsLayer(
                androidx.compose.foundation.layout.d_2.l(base, 28f),
                CircleShape
            )
            composer.startReplaceGroup(-192595110)
            val iconBackground = ThemeLocals.getThemeLocals(composer).iconBackground
            composer.endReplaceGroup()
            val rectangle = RectangleShape
            val boxModifier = androidx.compose.foundation.a_2.b(iconShape, iconBackground, rectangle)
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
            val boxHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxMaterialized = composer.materializeModifier(boxModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(boxPolicy, setMeasurePolicy)
            Updater<Nothing>(composer).set(boxLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != boxHash) {
                androidx.lifecycle.d0_2.v(boxHash, composer, boxHash, setHash)
            }
            Updater<Nothing>(composer).set(boxMaterialized, setModifier)
            drawGlyph(
                IconGlyph.Global2Line,
                AgentUiUtils.packIntSize(15),
                ThemeLocals.getThemeLocals(composer).textSecondary,
                null,
                composer,
                54,
                8
            )
            // This closes the icon box. The text column that follows becomes the box's next
            // sibling in the row.
            composer.endNode()
            if (!(1.0f > 0.0)) {
                throw IllegalArgumentException("invalid weight; must be greater than zero")
            }
            val element = LayoutWeightElement(1.0f, true)
            val textColumnPolicy = columnMeasurePolicy(Arrangement.spacedBy((4f).dp), start, composer, 6)
            val textColumnHash = composer.compoundKeyHash
            val textColumnLocals = composer.currentCompositionLocalMap
            val textColumnMaterialized = composer.materializeModifier(element)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(textColumnPolicy, setMeasurePolicy)
            Updater<Nothing>(composer).set(textColumnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != textColumnHash) {
                androidx.lifecycle.d0_2.v(textColumnHash, composer, textColumnHash, setHash)
            }
            Updater<Nothing>(composer).set(textColumnMaterialized, setModifier)
            val domainText = source.domain
            val domainSize = AgentUiUtils.packIntSize(13)
            K0.V0_2.b(
                domainText,
                null,
                ThemeLocals.getThemeLocals(composer).textSecondary,
                domainSize,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                2,
                false,
                1,
                0,
                null,
                null,
                composer,
                3072,
                3120,
                120818
            )
            val shownTrimmed = zd.j.Z0(title).toString()
            // This repeats the fallback used for the description, so an empty title shows the
            // domain in place of a blank line.
            val shownTitle = if (shownTrimmed.length == 0) source.domain else shownTrimmed
            val titleSize = AgentUiUtils.packIntSize(16)
            val lineHeight = AgentUiUtils.packIntSize(21)
            val fontWeight = FontWeight.Medium
            // The title is limited to two lines and uses a 21 sp line height with the f font
            // weight. The domain above it is limited to a single line.
            K0.V0_2.b(
                shownTitle,
                null,
                ThemeLocals.getThemeLocals(composer).textPrimary,
                titleSize,
                null,
                fontWeight,
                null,
                0L,
                null,
                null,
                lineHeight,
                2,
                false,
                3,
                0,
                null,
                null,
                composer,
                199680,
                3126,
                119762
            )
            // This closes the text column, so the external-link icon lands at the row's end.
            composer.endNode()
            drawGlyph(
                IconGlyph.ExternalLinkLine,
                AgentUiUtils.packIntSize(16),
                ThemeLocals.getThemeLocals(composer).textSecondary,
                null,
                composer,
                54,
                8
            )
            // This closes the row. The divider below is then drawn full-width under it, inside the
            // outer column.
            composer.endNode()
            Box(androidx.compose.foundation.a_2.b(
                    androidx.compose.foundation.layout.d_2.g(
                        androidx.compose.foundation.layout.d_2.e(base, 1.0f),
                        0.5f
                    ),
                    ThemeLocals.getThemeLocals(composer).divider,
                    rectangle
                ), composer, 0)
            // This closes the outer column opened for the whole item.
            composer.endNode()
        }
        val endRestartGroup = composer.endRestartGroup()
        if (endRestartGroup != null) {
            endRestartGroup.d = DispatchFunction2(source, onClick, changed, 27)
        }
    }
}
