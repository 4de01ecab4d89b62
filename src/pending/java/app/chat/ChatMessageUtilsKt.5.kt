@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import app.cache3.QbotHelpers
import app.core2.HashCombiner
import app.diagnostics.LocalizedStrings
import app.sellerel.AgentUiUtils
import app.cytalio.DefaultValueSupplier
import app.cytalio.OptionalActionRunner
import app.cytalio.SemanticsDispatcher
import app.theming.ThemeGroups
import app.ui.DrawerModifiersKt
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.MultiContentLambda
import app.ui.SwitchLambda
import app.ui.ThemeLocals
import app.ui.VerificationLambda
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.semantics.semantics
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role

// Composable helpers for chat message rows: source link icon, interruption notice,
// feedback bar and its action buttons.
object ChatMessageUtilsKt {

  /**
   * Draws the feedback row: an optional copy button, like and dislike buttons, and a sources
   * button shown only when sources is non-empty. Each call must open and close its groups in
   * matching order, or the slot table loses alignment.
   */
  @JvmStatic
  fun renderFeedbackBar(
    liked: Boolean,
    disliked: Boolean,
    onLike: Function0<Any?>,
    onDislike: Function0<Any?>,
    onCopy: Function0<Any?>?,
    sources: List<Any?>,
    onSources: Function0<Any?>,
    copyEnabled: Boolean,
    composer: Composer,
    changed: Int,
    extra: Int,
  ) {
    var sources = sources
    var onSources2 = onSources
    var copyEnabled2 = copyEnabled
    composer.startRestartGroup(528718665)
    // Bits in i record which arguments changed since the last composition.
    var i = changed
    if (changed and 6 == 0) {
      i = i or if (composer.changed(liked)) 4 else 2
    }
    if (changed and 0x30 == 0) {
      i = i or if (composer.changed(disliked)) 32 else 16
    }
    if (changed and 0x180 == 0) {
      i = i or if (composer.changedInstance(onLike)) 256 else 128
    }
    if (changed and 0xc00 == 0) {
      i = i or if (composer.changedInstance(onDislike)) 2048 else 1024
    }
    if (changed and 0x6000 == 0) {
      i = i or if (composer.changedInstance(onCopy)) 16384 else 8192
    }
    // A set bit in extra means sources was left at its default. Its field is then forced to both
    // bits set, so it is never compared.
    val i4 = extra and 0x20
    if (i4 != 0) {
      i = i or 196608
    } else if (changed and 196608 == 0) {
      i = i or if (composer.changedInstance(sources)) 131072 else 65536
    }
    val i5 = extra and 64
    if (i5 != 0) {
      i = i or 1572864
    } else if (changed and 1572864 == 0) {
      i = i or if (composer.changedInstance(onSources)) 1048576 else 524288
    }
    // This slot still holds a constant false argument, so its field stays filled and the bit
    // layout used in the later shifts does not move.
    if (changed and 12582912 == 0) {
      i = i or if (composer.changed(false)) 8388608 else 4194304
    }
    val i6 = extra and 256
    if (i6 != 0) {
      i = i or 100663296
    } else if (changed and 100663296 == 0) {
      i = i or if (composer.changed(copyEnabled)) 67108864 else 33554432
    }
    // Skips the body only when every field checked by this mask reads "same" and the composer
    // allows skipping. The stored restart lambda then redraws the row later.
    if (i and 38347923 == 38347922 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Bits in extra mark arguments left at their defaults.
      if (i4 != 0) {
        // The defaults are applied only on this path. When the body is skipped, sources keeps the
        // value passed in.
        sources = emptyList<Any?>()
      }
      if (i5 != 0) {
        composer.startReplaceGroup(1920633467)
        // Remembers the default callback in a slot. A new one is built only when the slot still
        // holds the empty marker, so recompositions reuse the same instance.
        var defaultOnSources = composer.rememberedValue()
        if (defaultOnSources === Composer.Empty) {
          defaultOnSources = DefaultValueSupplier(26)
          composer.updateRememberedValue(defaultOnSources)
        }
        onSources2 = defaultOnSources as Function0<Any?>
        composer.endReplaceGroup()
      }
      if (i6 != 0) {
        copyEnabled2 = false
      }
      val rowModifier = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f), -7f, 0.0f, 2)
      var measure = Arrangement.spacedBy((12f).dp)
      var squeezedBox = Alignment.CenterVertically
      var rowMeasure = rowMeasurePolicy(measure, squeezedBox, composer, 54)
      var localCount = composer.compoundKeyHash
      var compositionScope = composer.currentCompositionLocalMap
      var sizeMod = composer.materializeModifier(rowModifier)
      var node = ComposeUiNode.Constructor
      // Starts a layout node. It is created on first composition and reused afterwards. The
      // measure policy and modifier are then written into it.
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      }
      else {
        composer.useNode()
      }
      var set = ComposeUiNode.SetMeasurePolicy
      Updater<Nothing>(composer).set(rowMeasure, set)
      var set2 = ComposeUiNode.SetResolvedCompositionLocals
      Updater<Nothing>(composer).set(compositionScope, set2)
      var set3 = ComposeUiNode.SetCompositeKeyHash
      // The composite key is rewritten only when the node is new or the stored key differs.
      if (composer.inserting || composer.rememberedValue() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set3
        )
      }
      var set4 = ComposeUiNode.SetModifier
      Updater<Nothing>(composer).set(sizeMod, set4)
      var rowMeasure2 = rowMeasurePolicy(Arrangement.spacedBy((4f).dp), squeezedBox, composer, 54)
      var localCount2 = composer.compoundKeyHash
      var compositionScope2 = composer.currentCompositionLocalMap
      var sizeMod2 = composer.materializeModifier(Modifier)
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      }
      else {
        composer.useNode()
      }
      Updater<Nothing>(composer).set(rowMeasure2, set)
      Updater<Nothing>(composer).set(compositionScope2, set2)
      if (composer.inserting || composer.rememberedValue() != localCount2) {
        androidx.lifecycle.d0_2.v(
          localCount2,
          composer,
          localCount2,
          set3
        )
      }
      Updater<Nothing>(composer).set(sizeMod2, set4)
      composer.startReplaceGroup(1862437537)
      if (onCopy != null) {
        renderActionButton(
          ((i shr 3) and 7168) or 6 or ((i shr 12) and 57344),
          4,
          IconGlyph.FileCopyLine,
          composer,
          LocalizedStrings.getLocalizedString(2131886538, arrayOf<Any>(), composer),
          onCopy,
          false,
          copyEnabled2
        )
      }
      composer.endReplaceGroup()
      // Shifts the liked and onLike fields into the child's enabled and onClick positions. The
      // value 16 in changed2 makes enabled2 default to false, so no spinner shows.
      renderActionButton(
        ((i shl 6) and 0x380) or 6 or ((i shl 3) and 7168),
        16,
        IconGlyph.ThumbUpLine,
        composer,
        LocalizedStrings.getLocalizedString(2131886540, arrayOf<Any>(), composer),
        onLike,
        liked,
        false
      )
      renderActionButton(
        ((i shl 3) and 0x380) or 6 or (i and 7168),
        16,
        IconGlyph.ThumbDownLine,
        composer,
        LocalizedStrings.getLocalizedString(2131886539, arrayOf<Any>(), composer),
        onDislike,
        disliked,
        false
      )
      composer.endNode()
      composer.startReplaceGroup(-898232297)
      // Without sources, no button and no count label are composed. The empty group still opens
      // and closes so the group structure stays the same.
      if (!sources.isEmpty()) {
        // The source count is the only format argument. For example, 3 sources are passed as 3.
        val localizedString = LocalizedStrings.getLocalizedString(2131886874, arrayOf<Any>(sources.size), composer)
        val tagged = ChatModifiers.withTestTag(
          QbotHelpers.withGraphicsLayer(
            androidx.compose.foundation.layout.d_2.g(
              Modifier,
              32f
            ),
            CircleShape
          ),
          "taskDetail.sourcesButton"
        )
        composer.startReplaceGroup(-898219871)
        // The semantics lambda is rebuilt only when the label text differs from the remembered
        // one.
        val labelChanged = composer.changed(localizedString)
        var semantics = composer.rememberedValue()
        if (labelChanged || semantics === Composer.Empty) {
          semantics = SemanticsDispatcher(localizedString, 21)
          composer.updateRememberedValue(semantics)
        }
        composer.endReplaceGroup()
        val withSemantics = tagged.semantics(false, semantics as Function1<Any?)
        val clickable = DrawerModifiersKt.clickableWithAlpha(withSemantics, 0.55f, onSources2)
        val padded = androidx.compose.foundation.layout.a_2.o(clickable, 6f, 0.0f, 2)
        var spacing2 = Arrangement.spacedBy((5f).dp)
        var squeezedBox2 = Alignment.CenterVertically
        var rowMeasure3 = rowMeasurePolicy(spacing2, squeezedBox2, composer, 54)
        var localCount3 = composer.compoundKeyHash
        var compositionScope3 = composer.currentCompositionLocalMap
        var sizeMod3 = composer.materializeModifier(padded)
        composer.startReusableNode()
        if (composer.inserting) {
          composer.createNode(node)
        }
        else {
          composer.useNode()
        }
        Updater<Nothing>(composer).set(rowMeasure3, set)
        Updater<Nothing>(composer).set(compositionScope3, set2)
        if (composer.inserting || composer.rememberedValue() != localCount3) {
          androidx.lifecycle.d0_2.v(
            localCount3,
            composer,
            localCount3,
            set3
          )
        }
        Updater<Nothing>(composer).set(sizeMod3, set4)
        val iconSize = AgentUiUtils.packIntSize(14)
        composer.startReplaceGroup(1108883905)
        val iconColor = ThemeLocals.getThemeLocals(composer).n
        composer.endReplaceGroup()
        drawGlyph(
          IconGlyph.Global2Line,
          iconSize,
          iconColor,
          null,
          composer,
          54,
          8
        )
        val fontSize = AgentUiUtils.packIntSize(12)
        val lineHeight = AgentUiUtils.packIntSize(18)
        composer.startReplaceGroup(1108883905)
        val textColor = ThemeLocals.getThemeLocals(composer).n
        composer.endReplaceGroup()
        K0.V0_2.b(
          localizedString,
          null,
          textColor,
          fontSize,
          null,
          null,
          null,
          0L,
          null,
          null,
          lineHeight,
          0,
          false,
          0,
          0,
          null,
          null,
          composer,
          3072,
          6,
          130034
        )
        composer.endNode()
      }
      composer.endReplaceGroup()
      composer.startReplaceGroup(-898191712)
      composer.endReplaceGroup()
      composer.endNode()
    }
    // The restart lambda captures the values after defaults were applied, together with the
    // original changed and extra flags, so a later recomposition repeats this call.
    var endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
      endRestartGroup.d = MultiContentLambda(
        liked,
        disliked,
        onLike,
        onDislike,
        onCopy,
        sources,
        onSources2,
        copyEnabled2,
        changed,
        extra
      )
    }
  }

  /**
   * A 32-unit action button. enabled picks the highlight tint and enabled2 swaps the icon for a
   * spinner. Bit 4 of changed2 defaults enabled to false and bit 16 defaults enabled2 to false.
   */
  @JvmStatic
  fun renderActionButton(
    changed: Int,
    changed2: Int,
    glyph: IconGlyph,
    composer: Composer,
    text: String,
    onClick: Function0<Any?>,
    enabled: Boolean,
    enabled2: Boolean,
  ) {
    var enabled = enabled
    var enabled2 = enabled2
    composer.startRestartGroup(-29686567)
    var i = changed
    if (changed and 6 == 0) {
      i = i or if (composer.changed(glyph)) 4 else 2
    }
    if (changed and 0x30 == 0) {
      i = i or if (composer.changed(text)) 32 else 16
    }
    val i2 = changed2 and 4
    if (i2 != 0) {
      i = i or 384
    } else if (changed and 384 == 0) {
      i = i or if (composer.changed(enabled)) 256 else 128
    }
    if (changed and 3072 == 0) {
      i = i or if (composer.changedInstance(onClick)) 2048 else 1024
    }
    val i3 = changed2 and 16
    if (i3 != 0) {
      i = i or 24576
    } else if (changed and 24576 == 0) {
      i = i or if (composer.changed(enabled2)) 16384 else 8192
    }
    if (i and 9363 == 9362 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (i2 != 0) {
        enabled = false
      }
      if (i3 != 0) {
        enabled2 = false
      }
      var sized = androidx.compose.foundation.layout.d_2.l(Modifier, 32f)
      val clipped = QbotHelpers.withGraphicsLayer(sized, CircleShape)
      composer.startReplaceGroup(-1760738793)
      // Rebuilds the semantics when the text field reads "changed" (32) or the enabled2 field
      // reads "changed" (16384). Otherwise the remembered one is reused.
      val semanticsChanged = (i and 112 == 32) || (i and 57344 == 16384)
      var semantics = composer.rememberedValue()
      if (semanticsChanged || semantics === Composer.Empty) {
        semantics = GetDeviceSettingsRequest(text, 0, enabled2)
        composer.updateRememberedValue(semantics)
      }
      composer.endReplaceGroup()
      val withSemantics = clipped.semantics(false, semantics as Function1<Any?)
      composer.startReplaceGroup(-1760734295)
      // The click wrapper depends on enabled2 and onClick, so either one changing replaces it.
      val clickChanged = (i and 57344 == 16384) || (i and 7168 == 2048)
      var clickAction = composer.rememberedValue()
      if (clickChanged || clickAction === Composer.Empty) {
        clickAction = VerificationLambda(enabled2, onClick, 1)
        composer.updateRememberedValue(clickAction)
      }
      composer.endReplaceGroup()
      val clickable = DrawerModifiersKt.clickableWithAlpha(withSemantics, 0.55f, clickAction as Function0<Any?>)
      val measure = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
      val localCount = composer.compoundKeyHash
      val compositionScope = composer.currentCompositionLocalMap
      val sizeMod = composer.materializeModifier(clickable)
      val node = ComposeUiNode.Constructor
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      } else {
        composer.useNode()
      }
      Updater<Nothing>(composer).set(measure, ComposeUiNode.SetMeasurePolicy)
      Updater<Nothing>(composer).set(compositionScope, ComposeUiNode.SetResolvedCompositionLocals)
      val set = ComposeUiNode.SetCompositeKeyHash
      if (composer.inserting || composer.rememberedValue() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set
        )
      }
      val set2 = ComposeUiNode.SetModifier
      Updater<Nothing>(composer).set(sizeMod, set2)
      // enabled2 shows a progress spinner in place of the icon.
      if (enabled2) {
        composer.startReplaceGroup(524808620)
        var spinnerModifier = androidx.compose.ui.platform.a_2.a(
          androidx.compose.foundation.layout.d_2.l(
            Modifier,
            18f
          ),
          "conversation.turnCopyLoading"
        )
        composer.startReplaceGroup(1108883905)
        val spinnerColor = ThemeLocals.getThemeLocals(composer).n
        composer.endReplaceGroup()
        K0.z0_2.b(
          spinnerModifier,
          spinnerColor,
          2f,
          0L,
          0,
          composer,
          390,
          24
        )
        composer.endReplaceGroup()
      } else {
        composer.startReplaceGroup(524814245)
        val iconSize = AgentUiUtils.packIntSize(18)
        val tint: Long
        // The two branches read theme values under different group keys. Each branch closes its
        // own group before the outer group closes.
        if (enabled) {
          tint = ThemeGroups.readThemeInGroups(composer, 524817761, 1081261294, composer).f
          composer.endReplaceGroup()
        } else {
          tint = ThemeGroups.readThemeInGroups(composer, 524819194, 1108883905, composer).n
          composer.endReplaceGroup()
        }
        composer.endReplaceGroup()
        drawGlyph(
          glyph,
          iconSize,
          tint,
          null,
          composer,
          i and 14 or 48,
          8
        )
        composer.endReplaceGroup()
      }
      composer.endNode()
    }
    var endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
      endRestartGroup.d = OptionalActionRunner(changed, changed2, glyph, text, onClick, enabled, enabled2)
    }
  }

  @JvmStatic
  fun renderEmptyState(changed: Int, composer: Composer) {
    // Shows the interruption notice: an icon and a localized line in one colour, 15 in size with a
    // 22 line height.
    composer.startRestartGroup(2615682)
    // The only input is changed, so zero means nothing forces a redraw and the body may be
    // skipped.
    if (changed == 0 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      val measure = Arrangement.spacedBy((4f).dp)
      val wrapContentHeight = Alignment.CenterVertically
      val padded = androidx.compose.foundation.layout.a_2.q(
        androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f),
        0.0f,
        8f,
        0.0f,
        0.0f,
        13
      )
      val rowMeasure = rowMeasurePolicy(measure, wrapContentHeight, composer, 54)
      val localCount = composer.compoundKeyHash
      val compositionScope = composer.currentCompositionLocalMap
      val sizeMod = composer.materializeModifier(padded)
      val node = ComposeUiNode.Constructor
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      } else {
        composer.useNode()
      }
      Updater<Nothing>(composer).set(rowMeasure, ComposeUiNode.SetMeasurePolicy)
      Updater<Nothing>(composer).set(compositionScope, ComposeUiNode.SetResolvedCompositionLocals)
      val set = ComposeUiNode.SetCompositeKeyHash
      if (composer.inserting || composer.rememberedValue() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set
        )
      }
      Updater<Nothing>(composer).set(sizeMod, ComposeUiNode.SetModifier)
      drawGlyph(
        IconGlyph.InterruptedLine,
        AgentUiUtils.packIntSize(16),
        ThemeLocals.getThemeLocals(composer).b0,
        null,
        composer,
        54,
        8
      )
      K0.V0_2.b(
        LocalizedStrings.getLocalizedString(2131886848, arrayOf<Any>(), composer),
        null,
        ThemeLocals.getThemeLocals(composer).b0,
        AgentUiUtils.packFloatBits(15.0f, 4294967296L),
        null,
        null,
        null,
        0L,
        null,
        null,
        AgentUiUtils.packFloatBits(22.0f, 4294967296L),
        0,
        false,
        0,
        0,
        null,
        null,
        composer,
        3072,
        6,
        130034
      )
      composer.endNode()
    }
    var endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
      // Re-runs this call with the same changed flags when recomposition is requested.
      endRestartGroup.d = ActionDispatch(changed, 13)
    }
  }

  @JvmStatic
  fun renderSourceLink(glyph: IconGlyph, tag: String, onClick: Function0<Any?>, composer: Composer, changed: Int) {
    composer.startRestartGroup(842227354)
    var i = changed
    if (changed and 0x180 == 0) {
      i = i or if (composer.changedInstance(onClick)) 256 else 128
    }
    // Mask 147 covers the glyph field, the tag field and the onClick field. Equal to 146 means
    // none of them changed.
    if (i and 147 == 146 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      composer.startReplaceGroup(-1405019574)
      val cached = composer.rememberedValue()
      // One interaction source feeds both the outer click handling and the inner ripple, so
      // pressing the 28 by 36 area shows the ripple on the circle.
      val interactionSource = (if (cached === Composer.Empty) HashCombiner.createInteractionSource(composer) else cached) as MutableInteractionSource
      composer.endReplaceGroup()
      composer.startReplaceGroup(-1587326257)
      val color = ThemeLocals.getThemeLocals(composer).k
      composer.endReplaceGroup()
      // 28 is used for both the outer width and the inner circle's size. The outer height is 36.
      val f2 = 28.0f
      val tagged = ChatModifiers.withTestTag(
        androidx.compose.foundation.layout.d_2.m(
          Modifier,
          f2,
          36f
        ),
        tag
      )
      // Passes null for the indication, so the inner circle's ripple is the only press feedback.
      val clickable = androidx.compose.foundation.a_2.e(
        tagged,
        interactionSource,
        null,
        false,
        Role(0),
        onClick,
        12
      )
      val e = Alignment.Center
      val measure = maybeCachedBoxMeasurePolicy(e, false)
      val localCount = composer.compoundKeyHash
      val compositionScope = composer.currentCompositionLocalMap
      val sizeMod = composer.materializeModifier(clickable)
      val node = ComposeUiNode.Constructor
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      }
      else {
        composer.useNode()
      }
      val set = ComposeUiNode.SetMeasurePolicy
      Updater<Nothing>(composer).set(measure, set)
      val set2 = ComposeUiNode.SetResolvedCompositionLocals
      Updater<Nothing>(composer).set(compositionScope, set2)
      val set3 = ComposeUiNode.SetCompositeKeyHash
      if (composer.inserting || composer.rememberedValue() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set3
        )
      }
      val set4 = ComposeUiNode.SetModifier
      Updater<Nothing>(composer).set(sizeMod, set4)
      // Inner circle shows the press ripple from the shared interaction source.
      val clippedBox = androidx.compose.foundation.d_2.a(
        QbotHelpers.withGraphicsLayer(
          androidx.compose.foundation.layout.d_2.l(
            Modifier,
            f2
          ),
          CircleShape
        ),
        interactionSource,
        K0.C0_2.a(false, 14f, color)
      )
      val boxMeasure = maybeCachedBoxMeasurePolicy(e, false)
      val localCount2 = composer.compoundKeyHash
      val compositionScope2 = composer.currentCompositionLocalMap
      val sizeMod2 = composer.materializeModifier(clippedBox)
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(node)
      }
      else {
        composer.useNode()
      }
      Updater<Nothing>(composer).set(boxMeasure, set)
      Updater<Nothing>(composer).set(compositionScope2, set2)
      if (composer.inserting || composer.rememberedValue() != localCount2) {
        androidx.lifecycle.d0_2.v(
          localCount2,
          composer,
          localCount2,
          set3
        )
      }
      Updater<Nothing>(composer).set(sizeMod2, set4)
      drawGlyph(glyph, AgentUiUtils.packIntSize(20), color, null, composer, 54, 8)
      // Closes the inner box and then the outer box, in the reverse of the order they were opened.
      composer.endNode()
      composer.endNode()
    }
    var endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
      endRestartGroup.d = SwitchLambda(glyph, tag, onClick, changed, 12)
    }
  }
}
