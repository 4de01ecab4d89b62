package app.ui

import app.units.TextUnits
import app.widgets.IconButtons

@JvmField
val TopBarHeight: Float = 64f

@JvmField
val TopBarTopPadding: Float = 4f

@JvmField
val TopBarTitleFontSize: Long = TextUnits.sp(16)

@JvmField
val TopBarTitlePadding: Float = 8f

/**
 * The changed, changed1 and defaults masks hold per-parameter change bits and default flags; the
 * bit positions must follow the parameter order.
 */
fun TopBar(
    title: String,
    onNavigationClick: jc.a_2?,
    modifier: a1.r_2?,
    height: Float,
    topPadding: Float,
    variant: TopBarVariant?,
    titleAlignment: TitleAlignment?,
    titleColor: Long,
    titleFontSize: Long,
    actions: jc.o_2?,
    backgroundColor: Long,
    iconColor: Long,
    iconBackgroundColor: Long,
    navigationTag: String?,
    composer: O0.p_2,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    composer.g0(-289570350)
    var dirty = if ((changed and 6) == 0) {
        (if (composer.g(title)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.i(onNavigationClick)) 32 else 16)
    }
    // Modifier slot 0x180 is marked static, since the caller's modifier is never compared.
    var dirty1 = dirty or 0x180
    val heightDefault = defaults and 8
    if (heightDefault != 0) {
        dirty1 = dirty or 0xd80
    } else if ((changed and 0xc00) == 0) {
        dirty1 = dirty1 or (if (composer.d(height)) 2048 else 1024)
    }
    val topPaddingDefault = defaults and 0x10
    if (topPaddingDefault != 0) {
        dirty1 = dirty1 or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty1 = dirty1 or (if (composer.d(topPadding)) 16384 else 8192)
    }
    val variantDefault = defaults and 0x20
    var variantValue = variant
    if (variantDefault != 0) {
        dirty1 = dirty1 or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty1 = dirty1 or (if (composer.g(variant)) 131072 else 65536)
    }
    val alignmentDefault = defaults and 0x40
    var alignmentValue = titleAlignment
    if (alignmentDefault != 0) {
        dirty1 = dirty1 or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty1 = dirty1 or (if (composer.g(titleAlignment)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty1 = dirty1 or (if ((defaults and 0x80) == 0 && composer.f(titleColor)) 8388608 else 4194304)
    }
    // Slots 0x36000000 are marked static, so the skip check never compares those parameters.
    var dirty2 = dirty1 or 0x36000000
    val actionsDefault = defaults and 0x400
    var actionsValue = actions
    val dirty3 = if (actionsDefault != 0) {
        changed1 or 6
    } else if ((changed1 and 6) == 0) {
        changed1 or (if (composer.i(actions)) 4 else 2)
    } else {
        changed1
    }
    val backgroundDefault = defaults and 0x800
    // Icon and background colours are only compared when their default flag is off; a defaulted
    // value counts as unchanged.
    var dirty4 = (if (backgroundDefault != 0) dirty3 or 0x30 else dirty3 or (if (composer.f(backgroundColor)) 32 else 16)) or
        (if ((defaults and 0x1000) == 0 && composer.f(iconColor)) 256 else 128) or
        (if ((defaults and 0x2000) == 0 && composer.f(iconBackgroundColor)) 2048 else 1024)
    val tagDefault = defaults and 0x4000
    if (tagDefault != 0) {
        dirty4 = dirty4 or 0x6000
    } else if ((changed1 and 0x6000) == 0) {
        dirty4 = dirty4 or (if (!composer.g(navigationTag)) 8192 else 16384)
    }

    var heightValue = height
    var topPaddingValue = topPadding
    var titleColorValue = titleColor
    var fontSizeValue = titleFontSize
    var backgroundValue = backgroundColor
    var iconColorValue = iconColor
    var iconBackgroundValue = iconBackgroundColor
    val modifierValue: a1.r_2?
    val tagValue: String?

    if ((dirty2 and 0x12492493) == 306783378 && (dirty4 and 0x2493) == 9362 && composer.E()) {
        composer.Y()
        modifierValue = modifier
        tagValue = navigationTag
    } else {
        composer.a0()
        val companion = a1.o_2.a
        // A recomposition that keeps the stored defaults clears the colour bits, so defaults drawn
        // from the theme are not treated as stable.
        if ((changed and 1) != 0 && !composer.C()) {
            composer.Y()
            if ((defaults and 0x80) != 0) {
                dirty2 = dirty2 and 0x1c00000.inv()
            }
            if ((defaults and 0x1000) != 0) {
                dirty4 = dirty4 and 0x380.inv()
            }
            tagValue = navigationTag
            dirty4 = if ((defaults and 0x2000) != 0) dirty4 and 0x1c00.inv() else dirty4
            modifierValue = modifier
        } else {
            heightValue = if (heightDefault != 0) TopBarHeight else heightValue
            if (topPaddingDefault != 0) {
                topPaddingValue = TopBarTopPadding
            }
            if (variantDefault != 0) {
                variantValue = TopBarVariant.Compact
            }
            if (alignmentDefault != 0) {
                alignmentValue = TitleAlignment.Center
            }
            if ((defaults and 0x80) != 0) {
                titleColorValue = TopBarDefaults.titleColor(composer)
                dirty2 = dirty2 and 0x1c00000.inv()
            }
            if (actionsDefault != 0) {
                actionsValue = null
            }
            if (backgroundDefault != 0) {
                backgroundValue = h1.t_2.f
            }
            if ((defaults and 0x1000) != 0) {
                iconColorValue = AppTheme.colors(composer).iconColor
                dirty4 = dirty4 and 0x380.inv()
            }
            if ((defaults and 0x2000) != 0) {
                iconBackgroundValue = AppTheme.colors(composer).iconBackgroundColor
                dirty4 = dirty4 and 0x1c00.inv()
            }
            // The font size always becomes the default, whatever titleFontSize the caller passed.
            fontSizeValue = TopBarTitleFontSize
            // The modifier always becomes the plain companion, so a caller's modifier has no
            // effect here.
            modifierValue = companion
            tagValue = if (tagDefault != 0) null else navigationTag
        }
        composer.r()

        val rootModifier = androidx.compose.foundation.layout.a_2.o(
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.q(
                    androidx.compose.foundation.layout.d_2.g(
                        androidx.compose.foundation.layout.d_2.e(modifierValue, 1.0f),
                        heightValue,
                    ),
                    0.0f, topPaddingValue, 0.0f, 0.0f, 13,
                ),
                backgroundValue, h1.p_2.a,
            ),
            variantValue!!.horizontalPadding, 0.0f, 2,
        )

        // Outer box
        val boxPolicy: x1.K_2 = r0.o_2.d(a1.c_2.a, false)
        val boxHash = composer.P
        val boxLocals: O0.m0_2 = composer.m()
        val boxModifier = a1.a_2.c(composer, rootModifier)
        val nodeFactory: z1.i_2 = z1.j.b
        composer.i0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.s0()
        }
        val setMeasurePolicy: z1.h_2 = z1.j.f
        O0.b_2.H(composer, boxPolicy, setMeasurePolicy)
        val setLocals: z1.h_2 = z1.j.e
        O0.b_2.H(composer, boxLocals, setLocals)
        val setHash: z1.h_2 = z1.j.g
        // The composite hash is written again on first insertion or when it changed, so state
        // keyed on it stays correct.
        if (composer.O || composer.Q() != boxHash) {
            androidx.lifecycle.d0_2.v(boxHash, composer, boxHash, setHash)
        }
        val setModifier: z1.h_2 = z1.j.d
        O0.b_2.H(composer, boxModifier, setModifier)

        // Row holding navigation icon, title column and actions
        val rowModifier = androidx.compose.foundation.layout.d_2.c(companion, 1.0f)
        val centerVertically: a1.i_2 = a1.c_2.k
        val rowPolicy: r0.l0_2 = r0.k0_2.a(r0.i_2.a, centerVertically, composer, 48)
        val rowHash = composer.P
        val rowLocals: O0.m0_2 = composer.m()
        val rowMaterialized = a1.a_2.c(composer, rowModifier)
        composer.i0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, rowPolicy, setMeasurePolicy)
        O0.b_2.H(composer, rowLocals, setLocals)
        if (composer.O || composer.Q() != rowHash) {
            androidx.lifecycle.d0_2.v(rowHash, composer, rowHash, setHash)
        }
        O0.b_2.H(composer, rowMaterialized, setModifier)
        // Without a navigation action, a spacer of the icon slot size takes its place so the title
        // stays centred.
        if (onNavigationClick != null) {
            composer.e0(313985687)
            val iconModifier = androidx.compose.foundation.layout.a_2.k(companion, variantValue.iconPadding, 0.0f, 2)
            IconButtons.iconButton(
                onNavigationClick,
                if (tagValue != null) androidx.compose.ui.platform.a_2.a(iconModifier, tagValue) else iconModifier,
                iconColorValue,
                iconBackgroundValue,
                0L,
                if (variantValue == TopBarVariant.Home) 44 else 36,
                null,
                composer,
                ((dirty2 shr 3) and 0xe) or (dirty4 and 0x380) or (dirty4 and 0x1c00),
                80,
            )
            composer.q(false)
        } else {
            composer.e0(314642484)
            r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.p(companion, TopBarIcons.slotSize))
            composer.q(false)
        }

        // Title column
        val rowScope = r0.n0_2.a
        val columnModifier = androidx.compose.foundation.layout.a_2.o(rowScope.b(1.0f, true), TopBarTitlePadding, 0.0f, 2)
        val horizontalAlignment: a1.h_2 = when (alignmentValue!!) {
            TitleAlignment.Center -> a1.c_2.n
            TitleAlignment.Start -> a1.c_2.m
        }
        val columnPolicy: r0.v_2 = r0.u_2.a(r0.i_2.c, horizontalAlignment, composer, 0)
        val columnHash = composer.P
        val columnLocals: O0.m0_2 = composer.m()
        val columnMaterialized = a1.a_2.c(composer, columnModifier)
        composer.i0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, columnPolicy, setMeasurePolicy)
        O0.b_2.H(composer, columnLocals, setLocals)
        if (composer.O || composer.Q() != columnHash) {
            androidx.lifecycle.d0_2.v(columnHash, composer, columnHash, setHash)
        }
        O0.b_2.H(composer, columnMaterialized, setModifier)
        val fontWeight = O1.t_2.f
        val textAlign = when (alignmentValue) {
            // The text alignment codes follow the title alignment: 3 for Center, 5 for Start.
            TitleAlignment.Center -> 3
            TitleAlignment.Start -> 5
        }
        val textModifier = androidx.compose.foundation.layout.d_2.e(companion, 1.0f)
        val align = V1.k_2(textAlign)
        val shifted = dirty2 shr 15
        K0.V0_2.b(
            title, textModifier, titleColorValue, fontSizeValue, null, fontWeight, null, 0L, null, align, 0L, 2, false, 1, 0,
            null, null, composer,
            (dirty2 and 0xe) or 0x30030 or (shifted and 0x380) or (shifted and 0x1c00), 3120, 120272,
        )
        // An empty group is opened and closed at once so the group structure stays the same across
        // recompositions.
        composer.e0(744312684)
        composer.q(false)
        composer.q(true)

        val actionsContent = actionsValue
        if (actionsContent != null) {
            composer.e0(315965936)
            actionsContent.h(rowScope, composer, ((dirty4 shl 3) and 0x70) or 6)
            composer.q(false)
        } else {
            composer.e0(316014389)
            r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.l(companion, TopBarIcons.slotSize))
            composer.q(false)
        }
        composer.q(true)
        composer.q(true)
    }

    // The restart lambda captures the resolved values, so recomposition reruns with the same
    // defaults.
    val scope: O0.r0_2? = composer.w()
    if (scope != null) {
        scope.d = TopBarRestart(
            title, onNavigationClick, modifierValue, heightValue, topPaddingValue, variantValue, alignmentValue,
            titleColorValue, fontSizeValue, actionsValue, backgroundValue, iconColorValue, iconBackgroundValue, tagValue,
            changed, changed1, defaults,
        )
    }
}
