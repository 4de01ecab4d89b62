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
import app.ui.GlyphIcons
import app.ui.IconGlyph
import app.ui.MultiContentLambda
import app.ui.SwitchLambda
import app.ui.ThemeLocals
import app.ui.VerificationLambda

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
    onLike: jc.a_2,
    onDislike: jc.a_2,
    onCopy: jc.a_2?,
    sources: List<Any?>,
    onSources: jc.a_2,
    copyEnabled: Boolean,
    composer: O0.p_2,
    changed: Int,
    extra: Int,
  ) {
    var sources = sources
    var onSources2 = onSources
    var copyEnabled2 = copyEnabled
    composer.g0(528718665)
    // Bits in i record which arguments changed since the last composition.
    var i = changed
    if (changed and 6 == 0) {
      i = i or if (composer.h(liked)) 4 else 2
    }
    if (changed and 0x30 == 0) {
      i = i or if (composer.h(disliked)) 32 else 16
    }
    if (changed and 0x180 == 0) {
      i = i or if (composer.i(onLike)) 256 else 128
    }
    if (changed and 0xc00 == 0) {
      i = i or if (composer.i(onDislike)) 2048 else 1024
    }
    if (changed and 0x6000 == 0) {
      i = i or if (composer.i(onCopy)) 16384 else 8192
    }
    // A set bit in extra means sources was left at its default. Its field is then forced to both
    // bits set, so it is never compared.
    val i4 = extra and 0x20
    if (i4 != 0) {
      i = i or 196608
    } else if (changed and 196608 == 0) {
      i = i or if (composer.i(sources)) 131072 else 65536
    }
    val i5 = extra and 64
    if (i5 != 0) {
      i = i or 1572864
    } else if (changed and 1572864 == 0) {
      i = i or if (composer.i(onSources)) 1048576 else 524288
    }
    // This slot still holds a constant false argument, so its field stays filled and the bit
    // layout used in the later shifts does not move.
    if (changed and 12582912 == 0) {
      i = i or if (composer.h(false)) 8388608 else 4194304
    }
    val i6 = extra and 256
    if (i6 != 0) {
      i = i or 100663296
    } else if (changed and 100663296 == 0) {
      i = i or if (composer.h(copyEnabled)) 67108864 else 33554432
    }
    // Skips the body only when every field checked by this mask reads "same" and the composer
    // allows skipping. The stored restart lambda then redraws the row later.
    if (i and 38347923 == 38347922 && composer.E()) {
      composer.Y()
    } else {
      // Bits in extra mark arguments left at their defaults.
      if (i4 != 0) {
        // The defaults are applied only on this path. When the body is skipped, sources keeps the
        // value passed in.
        sources = emptyList<Any?>()
      }
      if (i5 != 0) {
        composer.e0(1920633467)
        // Remembers the default callback in a slot. A new one is built only when the slot still
        // holds the empty marker, so recompositions reuse the same instance.
        var defaultOnSources = composer.Q()
        if (defaultOnSources === O0.k_2.a) {
          defaultOnSources = DefaultValueSupplier(26)
          composer.p0(defaultOnSources)
        }
        onSources2 = defaultOnSources as jc.a_2
        composer.q(false)
      }
      if (i6 != 0) {
        copyEnabled2 = false
      }
      val rowModifier = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.d_2.e(a1.o_2.a, 1.0f), -7f, 0.0f, 2)
      var measure = r0.i_2.i(12f)
      var squeezedBox = a1.c_2.k
      var rowMeasure = r0.k0_2.a(measure, squeezedBox, composer, 54)
      var localCount = composer.P
      var compositionScope = composer.m()
      var sizeMod = a1.a_2.c(composer, rowModifier)
      var node = z1.j.b
      // Starts a layout node. It is created on first composition and reused afterwards. The
      // measure policy and modifier are then written into it.
      composer.i0()
      if (composer.O) {
        composer.l(node)
      }
      else {
        composer.s0()
      }
      var set = z1.j.f
      O0.b_2.H(composer, rowMeasure, set)
      var set2 = z1.j.e
      O0.b_2.H(composer, compositionScope, set2)
      var set3 = z1.j.g
      // The composite key is rewritten only when the node is new or the stored key differs.
      if (composer.O || composer.Q() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set3
        )
      }
      var set4 = z1.j.d
      O0.b_2.H(composer, sizeMod, set4)
      var rowMeasure2 = r0.k0_2.a(r0.i_2.i(4f), squeezedBox, composer, 54)
      var localCount2 = composer.P
      var compositionScope2 = composer.m()
      var sizeMod2 = a1.a_2.c(composer, a1.o_2.a)
      composer.i0()
      if (composer.O) {
        composer.l(node)
      }
      else {
        composer.s0()
      }
      O0.b_2.H(composer, rowMeasure2, set)
      O0.b_2.H(composer, compositionScope2, set2)
      if (composer.O || composer.Q() != localCount2) {
        androidx.lifecycle.d0_2.v(
          localCount2,
          composer,
          localCount2,
          set3
        )
      }
      O0.b_2.H(composer, sizeMod2, set4)
      composer.e0(1862437537)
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
      composer.q(false)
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
      composer.q(true)
      composer.e0(-898232297)
      // Without sources, no button and no count label are composed. The empty group still opens
      // and closes so the group structure stays the same.
      if (!sources.isEmpty()) {
        // The source count is the only format argument. For example, 3 sources are passed as 3.
        val localizedString = LocalizedStrings.getLocalizedString(2131886874, arrayOf<Any>(sources.size), composer)
        val tagged = ChatModifiers.withTestTag(
          QbotHelpers.withGraphicsLayer(
            androidx.compose.foundation.layout.d_2.g(
              a1.o_2.a,
              32f
            ),
            y0.e_2.a
          ),
          "taskDetail.sourcesButton"
        )
        composer.e0(-898219871)
        // The semantics lambda is rebuilt only when the label text differs from the remembered
        // one.
        val labelChanged = composer.g(localizedString)
        var semantics = composer.Q()
        if (labelChanged || semantics === O0.k_2.a) {
          semantics = SemanticsDispatcher(localizedString, 21)
          composer.p0(semantics)
        }
        composer.q(false)
        val withSemantics = H1.n_2.b(tagged, false, semantics as jc.k_2)
        val clickable = DrawerModifiersKt.clickableWithAlpha(withSemantics, 0.55f, onSources2)
        val padded = androidx.compose.foundation.layout.a_2.o(clickable, 6f, 0.0f, 2)
        var spacing2 = r0.i_2.i(5f)
        var squeezedBox2 = a1.c_2.k
        var rowMeasure3 = r0.k0_2.a(spacing2, squeezedBox2, composer, 54)
        var localCount3 = composer.P
        var compositionScope3 = composer.m()
        var sizeMod3 = a1.a_2.c(composer, padded)
        composer.i0()
        if (composer.O) {
          composer.l(node)
        }
        else {
          composer.s0()
        }
        O0.b_2.H(composer, rowMeasure3, set)
        O0.b_2.H(composer, compositionScope3, set2)
        if (composer.O || composer.Q() != localCount3) {
          androidx.lifecycle.d0_2.v(
            localCount3,
            composer,
            localCount3,
            set3
          )
        }
        O0.b_2.H(composer, sizeMod3, set4)
        val iconSize = AgentUiUtils.packIntSize(14)
        composer.e0(1108883905)
        val iconColor = ThemeLocals.getThemeLocals(composer).n
        composer.q(false)
        GlyphIcons.drawGlyph(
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
        composer.e0(1108883905)
        val textColor = ThemeLocals.getThemeLocals(composer).n
        composer.q(false)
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
        composer.q(true)
      }
      composer.q(false)
      composer.e0(-898191712)
      composer.q(false)
      composer.q(true)
    }
    // The restart lambda captures the values after defaults were applied, together with the
    // original changed and extra flags, so a later recomposition repeats this call.
    var endRestartGroup = composer.w()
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
    composer: O0.p_2,
    text: String,
    onClick: jc.a_2,
    enabled: Boolean,
    enabled2: Boolean,
  ) {
    var enabled = enabled
    var enabled2 = enabled2
    composer.g0(-29686567)
    var i = changed
    if (changed and 6 == 0) {
      i = i or if (composer.g(glyph)) 4 else 2
    }
    if (changed and 0x30 == 0) {
      i = i or if (composer.g(text)) 32 else 16
    }
    val i2 = changed2 and 4
    if (i2 != 0) {
      i = i or 384
    } else if (changed and 384 == 0) {
      i = i or if (composer.h(enabled)) 256 else 128
    }
    if (changed and 3072 == 0) {
      i = i or if (composer.i(onClick)) 2048 else 1024
    }
    val i3 = changed2 and 16
    if (i3 != 0) {
      i = i or 24576
    } else if (changed and 24576 == 0) {
      i = i or if (composer.h(enabled2)) 16384 else 8192
    }
    if (i and 9363 == 9362 && composer.E()) {
      composer.Y()
    } else {
      if (i2 != 0) {
        enabled = false
      }
      if (i3 != 0) {
        enabled2 = false
      }
      var sized = androidx.compose.foundation.layout.d_2.l(a1.o_2.a, 32f)
      val clipped = QbotHelpers.withGraphicsLayer(sized, y0.e_2.a)
      composer.e0(-1760738793)
      // Rebuilds the semantics when the text field reads "changed" (32) or the enabled2 field
      // reads "changed" (16384). Otherwise the remembered one is reused.
      val semanticsChanged = (i and 112 == 32) || (i and 57344 == 16384)
      var semantics = composer.Q()
      if (semanticsChanged || semantics === O0.k_2.a) {
        semantics = GetDeviceSettingsRequest(text, 0, enabled2)
        composer.p0(semantics)
      }
      composer.q(false)
      val withSemantics = H1.n_2.b(clipped, false, semantics as jc.k_2)
      composer.e0(-1760734295)
      // The click wrapper depends on enabled2 and onClick, so either one changing replaces it.
      val clickChanged = (i and 57344 == 16384) || (i and 7168 == 2048)
      var clickAction = composer.Q()
      if (clickChanged || clickAction === O0.k_2.a) {
        clickAction = VerificationLambda(enabled2, onClick, 1)
        composer.p0(clickAction)
      }
      composer.q(false)
      val clickable = DrawerModifiersKt.clickableWithAlpha(withSemantics, 0.55f, clickAction as jc.a_2)
      val measure = r0.o_2.d(a1.c_2.e, false)
      val localCount = composer.P
      val compositionScope = composer.m()
      val sizeMod = a1.a_2.c(composer, clickable)
      val node = z1.j.b
      composer.i0()
      if (composer.O) {
        composer.l(node)
      } else {
        composer.s0()
      }
      O0.b_2.H(composer, measure, z1.j.f)
      O0.b_2.H(composer, compositionScope, z1.j.e)
      val set = z1.j.g
      if (composer.O || composer.Q() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set
        )
      }
      val set2 = z1.j.d
      O0.b_2.H(composer, sizeMod, set2)
      // enabled2 shows a progress spinner in place of the icon.
      if (enabled2) {
        composer.e0(524808620)
        var spinnerModifier = androidx.compose.ui.platform.a_2.a(
          androidx.compose.foundation.layout.d_2.l(
            a1.o_2.a,
            18f
          ),
          "conversation.turnCopyLoading"
        )
        composer.e0(1108883905)
        val spinnerColor = ThemeLocals.getThemeLocals(composer).n
        composer.q(false)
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
        composer.q(false)
      } else {
        composer.e0(524814245)
        val iconSize = AgentUiUtils.packIntSize(18)
        val tint: Long
        // The two branches read theme values under different group keys. Each branch closes its
        // own group before the outer group closes.
        if (enabled) {
          tint = ThemeGroups.readThemeInGroups(composer, 524817761, 1081261294, composer).f
          composer.q(false)
        } else {
          tint = ThemeGroups.readThemeInGroups(composer, 524819194, 1108883905, composer).n
          composer.q(false)
        }
        composer.q(false)
        GlyphIcons.drawGlyph(
          glyph,
          iconSize,
          tint,
          null,
          composer,
          i and 14 or 48,
          8
        )
        composer.q(false)
      }
      composer.q(true)
    }
    var endRestartGroup = composer.w()
    if (endRestartGroup != null) {
      endRestartGroup.d = OptionalActionRunner(changed, changed2, glyph, text, onClick, enabled, enabled2)
    }
  }

  @JvmStatic
  fun renderEmptyState(changed: Int, composer: O0.p_2) {
    // Shows the interruption notice: an icon and a localized line in one colour, 15 in size with a
    // 22 line height.
    composer.g0(2615682)
    // The only input is changed, so zero means nothing forces a redraw and the body may be
    // skipped.
    if (changed == 0 && composer.E()) {
      composer.Y()
    } else {
      val measure = r0.i_2.i(4f)
      val wrapContentHeight = a1.c_2.k
      val padded = androidx.compose.foundation.layout.a_2.q(
        androidx.compose.foundation.layout.d_2.e(a1.o_2.a, 1.0f),
        0.0f,
        8f,
        0.0f,
        0.0f,
        13
      )
      val rowMeasure = r0.k0_2.a(measure, wrapContentHeight, composer, 54)
      val localCount = composer.P
      val compositionScope = composer.m()
      val sizeMod = a1.a_2.c(composer, padded)
      val node = z1.j.b
      composer.i0()
      if (composer.O) {
        composer.l(node)
      } else {
        composer.s0()
      }
      O0.b_2.H(composer, rowMeasure, z1.j.f)
      O0.b_2.H(composer, compositionScope, z1.j.e)
      val set = z1.j.g
      if (composer.O || composer.Q() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set
        )
      }
      O0.b_2.H(composer, sizeMod, z1.j.d)
      GlyphIcons.drawGlyph(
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
      composer.q(true)
    }
    var endRestartGroup = composer.w()
    if (endRestartGroup != null) {
      // Re-runs this call with the same changed flags when recomposition is requested.
      endRestartGroup.d = ActionDispatch(changed, 13)
    }
  }

  @JvmStatic
  fun renderSourceLink(glyph: IconGlyph, tag: String, onClick: jc.a_2, composer: O0.p_2, changed: Int) {
    composer.g0(842227354)
    var i = changed
    if (changed and 0x180 == 0) {
      i = i or if (composer.i(onClick)) 256 else 128
    }
    // Mask 147 covers the glyph field, the tag field and the onClick field. Equal to 146 means
    // none of them changed.
    if (i and 147 == 146 && composer.E()) {
      composer.Y()
    } else {
      composer.e0(-1405019574)
      val cached = composer.Q()
      // One interaction source feeds both the outer click handling and the inner ripple, so
      // pressing the 28 by 36 area shows the ripple on the circle.
      val interactionSource = (if (cached === O0.k_2.a) HashCombiner.createInteractionSource(composer) else cached) as p0.l_2
      composer.q(false)
      composer.e0(-1587326257)
      val color = ThemeLocals.getThemeLocals(composer).k
      composer.q(false)
      // 28 is used for both the outer width and the inner circle's size. The outer height is 36.
      val f2 = 28.0f
      val tagged = ChatModifiers.withTestTag(
        androidx.compose.foundation.layout.d_2.m(
          a1.o_2.a,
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
        H1.i_2(0),
        onClick,
        12
      )
      val e = a1.c_2.e
      val measure = r0.o_2.d(e, false)
      val localCount = composer.P
      val compositionScope = composer.m()
      val sizeMod = a1.a_2.c(composer, clickable)
      val node = z1.j.b
      composer.i0()
      if (composer.O) {
        composer.l(node)
      }
      else {
        composer.s0()
      }
      val set = z1.j.f
      O0.b_2.H(composer, measure, set)
      val set2 = z1.j.e
      O0.b_2.H(composer, compositionScope, set2)
      val set3 = z1.j.g
      if (composer.O || composer.Q() != localCount) {
        androidx.lifecycle.d0_2.v(
          localCount,
          composer,
          localCount,
          set3
        )
      }
      val set4 = z1.j.d
      O0.b_2.H(composer, sizeMod, set4)
      // Inner circle shows the press ripple from the shared interaction source.
      val clippedBox = androidx.compose.foundation.d_2.a(
        QbotHelpers.withGraphicsLayer(
          androidx.compose.foundation.layout.d_2.l(
            a1.o_2.a,
            f2
          ),
          y0.e_2.a
        ),
        interactionSource,
        K0.C0_2.a(false, 14f, color)
      )
      val boxMeasure = r0.o_2.d(e, false)
      val localCount2 = composer.P
      val compositionScope2 = composer.m()
      val sizeMod2 = a1.a_2.c(composer, clippedBox)
      composer.i0()
      if (composer.O) {
        composer.l(node)
      }
      else {
        composer.s0()
      }
      O0.b_2.H(composer, boxMeasure, set)
      O0.b_2.H(composer, compositionScope2, set2)
      if (composer.O || composer.Q() != localCount2) {
        androidx.lifecycle.d0_2.v(
          localCount2,
          composer,
          localCount2,
          set3
        )
      }
      O0.b_2.H(composer, sizeMod2, set4)
      GlyphIcons.drawGlyph(glyph, AgentUiUtils.packIntSize(20), color, null, composer, 54, 8)
      // Closes the inner box and then the outer box, in the reverse of the order they were opened.
      composer.q(true)
      composer.q(true)
    }
    var endRestartGroup = composer.w()
    if (endRestartGroup != null) {
      endRestartGroup.d = SwitchLambda(glyph, tag, onClick, changed, 12)
    }
  }
}
