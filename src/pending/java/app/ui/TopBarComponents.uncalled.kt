// The decompiled top bar (TopBar with its Composer and change masks, over helpers no file holds: app.units.TextUnits,
// app.widgets.IconButtons, TopBarDefaults, TopBarIcons); its callers call TopBarComponents.TopBar by the source's
// parameter names, written in TopBarComponents.kt. Out of the build (listed in repeats.txt).
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui

import app.units.TextUnits
import app.widgets.IconButtons
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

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
    onNavigationClick: Function0<Any?>?,
    modifier: Modifier?,
    height: Float,
    topPadding: Float,
    variant: TopBarVariant?,
    titleAlignment: TitleAlignment?,
    titleColor: Long,
    titleFontSize: Long,
    actions: Function3<Any?, Any?, Any?, Any?>?,
    backgroundColor: Long,
    iconColor: Long,
    iconBackgroundColor: Long,
    navigationTag: String?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int,
) {
    composer.startRestartGroup(-289570350)
    var dirty = if ((changed and 6) == 0) {
        (if (composer.changed(title)) 4 else 2) or changed
    } else {
        changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.changedInstance(onNavigationClick)) 32 else 16)
    }
    // Modifier slot 0x180 is marked static, since the caller's modifier is never compared.
    var dirty1 = dirty or 0x180
    val heightDefault = defaults and 8
    if (heightDefault != 0) {
        dirty1 = dirty or 0xd80
    } else if ((changed and 0xc00) == 0) {
        dirty1 = dirty1 or (if (composer.changed(height)) 2048 else 1024)
    }
    val topPaddingDefault = defaults and 0x10
    if (topPaddingDefault != 0) {
        dirty1 = dirty1 or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(topPadding)) 16384 else 8192)
    }
    val variantDefault = defaults and 0x20
    var variantValue = variant
    if (variantDefault != 0) {
        dirty1 = dirty1 or 0x30000
    } else if ((changed and 0x30000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(variant)) 131072 else 65536)
    }
    val alignmentDefault = defaults and 0x40
    var alignmentValue = titleAlignment
    if (alignmentDefault != 0) {
        dirty1 = dirty1 or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty1 = dirty1 or (if (composer.changed(titleAlignment)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty1 = dirty1 or (if ((defaults and 0x80) == 0 && composer.changed(titleColor)) 8388608 else 4194304)
    }
    // Slots 0x36000000 are marked static, so the skip check never compares those parameters.
    var dirty2 = dirty1 or 0x36000000
    val actionsDefault = defaults and 0x400
    var actionsValue = actions
    val dirty3 = if (actionsDefault != 0) {
        changed1 or 6
    } else if ((changed1 and 6) == 0) {
        changed1 or (if (composer.changedInstance(actions)) 4 else 2)
    } else {
        changed1
    }
    val backgroundDefault = defaults and 0x800
    // Icon and background colours are only compared when their default flag is off; a defaulted
    // value counts as unchanged.
    var dirty4 = (if (backgroundDefault != 0) dirty3 or 0x30 else dirty3 or (if (composer.changed(backgroundColor)) 32 else 16)) or
        (if ((defaults and 0x1000) == 0 && composer.changed(iconColor)) 256 else 128) or
        (if ((defaults and 0x2000) == 0 && composer.changed(iconBackgroundColor)) 2048 else 1024)
    val tagDefault = defaults and 0x4000
    if (tagDefault != 0) {
        dirty4 = dirty4 or 0x6000
    } else if ((changed1 and 0x6000) == 0) {
        dirty4 = dirty4 or (if (!composer.changed(navigationTag)) 8192 else 16384)
    }

    var heightValue = height
    var topPaddingValue = topPadding
    var titleColorValue = titleColor
    var fontSizeValue = titleFontSize
    var backgroundValue = backgroundColor
    var iconColorValue = iconColor
    var iconBackgroundValue = iconBackgroundColor
    val modifierValue: Modifier?
    val tagValue: String?

    if ((dirty2 and 0x12492493) == 306783378 && (dirty4 and 0x2493) == 9362 && composer.skipping) {
        composer.skipToGroupEnd()
        modifierValue = modifier
        tagValue = navigationTag
    } else {
        composer.startDefaults()
        val companion = Modifier
        // A recomposition that keeps the stored defaults clears the colour bits, so defaults drawn
        // from the theme are not treated as stable.
        if ((changed and 1) != 0 && !composer.defaultsInvalid) {
            composer.skipToGroupEnd()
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
                backgroundValue = Color.Transparent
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
        composer.endDefaults()

        val rootModifier = androidx.compose.foundation.layout.a_2.o(
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.a_2.q(
                    androidx.compose.foundation.layout.d_2.g(
                        androidx.compose.foundation.layout.d_2.e(modifierValue, 1.0f),
                        heightValue,
                    ),
                    0.0f, topPaddingValue, 0.0f, 0.0f, 13,
                ),
                backgroundValue, RectangleShape,
            ),
            variantValue!!.horizontalPadding, 0.0f, 2,
        )

        // Outer box
        val boxPolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val boxHash = composer.compoundKeyHash
        val boxLocals: CompositionLocalMap = composer.currentCompositionLocalMap
        val boxModifier = composer.materializeModifier(rootModifier)
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<Nothing>(composer).set(boxPolicy, setMeasurePolicy)
        val setLocals = ComposeUiNode.SetResolvedCompositionLocals
        Updater<Nothing>(composer).set(boxLocals, setLocals)
        val setHash = ComposeUiNode.SetCompositeKeyHash
        // The composite hash is written again on first insertion or when it changed, so state
        // keyed on it stays correct.
        if (composer.inserting || composer.rememberedValue() != boxHash) {
            androidx.lifecycle.d0_2.v(boxHash, composer, boxHash, setHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<Nothing>(composer).set(boxModifier, setModifier)

        // Row holding navigation icon, title column and actions
        val rowModifier = androidx.compose.foundation.layout.d_2.c(companion, 1.0f)
        val centerVertically: Alignment.Vertical = Alignment.CenterVertically
        val rowPolicy: MeasurePolicy = rowMeasurePolicy(Arrangement.Start, centerVertically, composer, 48)
        val rowHash = composer.compoundKeyHash
        val rowLocals: CompositionLocalMap = composer.currentCompositionLocalMap
        val rowMaterialized = composer.materializeModifier(rowModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
        Updater<Nothing>(composer).set(rowLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != rowHash) {
            androidx.lifecycle.d0_2.v(rowHash, composer, rowHash, setHash)
        }
        Updater<Nothing>(composer).set(rowMaterialized, setModifier)
        // Without a navigation action, a spacer of the icon slot size takes its place so the title
        // stays centred.
        if (onNavigationClick != null) {
            composer.startReplaceGroup(313985687)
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
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(314642484)
            Spacer(androidx.compose.foundation.layout.d_2.p(companion, TopBarIcons.slotSize))
            composer.endReplaceGroup()
        }

        // Title column
        val rowScope = r0.n0_2.a
        val columnModifier = androidx.compose.foundation.layout.a_2.o(rowScope.b(1.0f, true), TopBarTitlePadding, 0.0f, 2)
        val horizontalAlignment: Alignment.Horizontal = when (alignmentValue!!) {
            TitleAlignment.Center -> Alignment.CenterHorizontally
            TitleAlignment.Start -> Alignment.Start
        }
        val columnPolicy: MeasurePolicy = columnMeasurePolicy(Arrangement.Top, horizontalAlignment, composer, 0)
        val columnHash = composer.compoundKeyHash
        val columnLocals: CompositionLocalMap = composer.currentCompositionLocalMap
        val columnMaterialized = composer.materializeModifier(columnModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(columnPolicy, setMeasurePolicy)
        Updater<Nothing>(composer).set(columnLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != columnHash) {
            androidx.lifecycle.d0_2.v(columnHash, composer, columnHash, setHash)
        }
        Updater<Nothing>(composer).set(columnMaterialized, setModifier)
        val fontWeight = FontWeight.Medium
        val textAlign = when (alignmentValue) {
            // The text alignment codes follow the title alignment: 3 for Center, 5 for Start.
            TitleAlignment.Center -> 3
            TitleAlignment.Start -> 5
        }
        val textModifier = androidx.compose.foundation.layout.d_2.e(companion, 1.0f)
        val align = TextAlign(textAlign)
        val shifted = dirty2 shr 15
        K0.V0_2.b(
            title, textModifier, titleColorValue, fontSizeValue, null, fontWeight, null, 0L, null, align, 0L, 2, false, 1, 0,
            null, null, composer,
            (dirty2 and 0xe) or 0x30030 or (shifted and 0x380) or (shifted and 0x1c00), 3120, 120272,
        )
        // An empty group is opened and closed at once so the group structure stays the same across
        // recompositions.
        composer.startReplaceGroup(744312684)
        composer.endReplaceGroup()
        composer.endNode()

        val actionsContent = actionsValue
        if (actionsContent != null) {
            composer.startReplaceGroup(315965936)
            actionsContent.h(rowScope, composer, ((dirty4 shl 3) and 0x70) or 6)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(316014389)
            Spacer(androidx.compose.foundation.layout.d_2.l(companion, TopBarIcons.slotSize))
            composer.endReplaceGroup()
        }
        composer.endNode()
        composer.endNode()
    }

    // The restart lambda captures the resolved values, so recomposition reruns with the same
    // defaults.
    val scope: ScopeUpdateScope? = composer.endRestartGroup()
    if (scope != null) {
        scope.updateScope(TopBarRestart(
            title, onNavigationClick, modifierValue, heightValue, topPaddingValue, variantValue, alignmentValue,
            titleColorValue, fontSizeValue, actionsValue, backgroundValue, iconColorValue, iconBackgroundValue, tagValue,
            changed, changed1, defaults,
        ))
    }
}
