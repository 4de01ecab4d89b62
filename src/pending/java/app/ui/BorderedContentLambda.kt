package app.ui

import activity.BackgroundDrawer
import androidx.compose.foundation.Backgrounds
import androidx.compose.foundation.layout.LayoutModifiers
import androidx.compose.foundation.layout.SizeModifiers
import androidx.lifecycle.LifecycleSupport
import app.chat.ByteImageComposable
import border.BorderModifiers
import androidx.compose.runtime.internal.ComposableLambda
import graphics.BorderStrokeFactory
import graphics.ColorValues
import layout.ArrangementFactory
import layout.CircularProgressStyle
import layout.ColumnLayoutFactory
import androidx.compose.foundation.layout.IntrinsicSize
import node.ComposeNodeSetters
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import shape.ShapeDefaults
import shape.ShapeValue
import ui.Alignment
import ui.ComposedLayout
import androidx.compose.ui.Modifier
import ui.ModifierCompanion
import androidx.compose.ui.unit.Dp
import util.LayoutUtils
import androidx.compose.runtime.Updater

class BorderedContentLambda(
    @JvmField val showBorder: Boolean,
    @JvmField val content: () -> Unit,
    @JvmField val modifier: Modifier,
    @JvmField val fillWidth: Boolean,
    @JvmField val maxWidth: Float,
    @JvmField val useFixedWidth: Boolean,
    @JvmField val fixedWidth: Float,
    @JvmField val horizontalPadding: Float,
    @JvmField val footerSlot: ComposableLambda,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The low two bits of changed equal 2 when no parameter changed; if the composer can also
        // skip, the whole group is skipped and nothing below runs.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        BackgroundDrawer.draw(
            showBorder,
            content,
            composer,
            0,
            0,
        )

        val contentModifier = modifier.then(
            when {
                // The width cap subtracts the edge inset on both sides and is clamped at zero, so
                // a maxWidth smaller than twice the inset yields a zero cap instead of a negative
                // one.
                fillWidth -> SizeModifiers.widthIn(
                    ModifierCompanion.empty,
                    max = LayoutUtils.coerceAtLeast(
                        Dp(maxWidth - ComposeDimens.edgeInset * 2),
                        Dp(0f)
                    ).value,
                )

                else -> ModifierCompanion.empty
            }
        ).then(
            if (useFixedWidth) {
                // With a fixed width the card sizes to its widest child's intrinsic width but
                // never narrower than fixedWidth; otherwise horizontalPadding is used as an exact
                // width.
                SizeModifiers.defaultMinSize(
                    LayoutModifiers.width(
                        ModifierCompanion.empty,
                        IntrinsicSize.Max
                    ),
                    fixedWidth
                )
            } else {
                SizeModifiers.width(
                    ModifierCompanion.empty,
                    horizontalPadding
                )
            }
        )

        // The same shape drives the stroke, the clip and the dark-theme border so their corners
        // line up.
        val cardShape: ShapeValue = ShapeDefaults.rounded(ComposeDimens.cornerRadius)
        val border = Backgrounds.background(
            LayoutUtils.clip(
                ByteImageComposable.decorate(
                    contentModifier,
                    cardShape,
                    BorderStrokeFactory.create(
                        0.1f,
                        ColorValues.fromArgb(4278979597L)
                    ),
                    16,
                    4,
                    -2,
                    ComposeDimens.cornerRadius,
                ),
                cardShape
            ),
            BrushFactory.create(composer),
            ColorValues.defaultShape
        )

        // The dark-theme check reads composition state, so it sits in its own group that is always
        // opened here and closed after the branch, keeping group structure identical whichever
        // branch runs.
        composer.startReplaceGroup(311887992)
        val themeModifier = when {
            ThemeSetup.isDarkTheme(composer) -> BorderModifiers.border(
                ModifierCompanion.empty,
                0.5f,
                LayoutHost.current(composer).borderColor,
                cardShape
            )

            else -> ModifierCompanion.empty
        }
        composer.endReplaceGroup()

        val contentContainer = LayoutModifiers.padding(
            border.then(themeModifier),
            vertical = ComposeDimens.verticalPadding,
        )

        val measurePolicy = ColumnLayoutFactory.measurePolicy(
            ArrangementFactory.vertical,
            Alignment.horizontal,
            composer,
            0
        )

        // Emits the column node that hosts the footer slot.
        val compositeHash = composer.compoundKeyHash
        val applyScope = composer.currentCompositionLocalMap
        val layoutModifier = ComposedLayout.materialize(
            composer,
            contentContainer
        )

        val constructor = ComposeNodeSetters.nodeFactory
        composer.startReusableNode()

        // A new node is created only while inserting; otherwise the existing node is reused and
        // only changed setters reapply.
        when {
            composer.inserting -> composer.createNode(constructor)
            else -> composer.useNode()
        }

        Updater<Nothing>(composer).set(measurePolicy, ComposeNodeSetters.setMeasurePolicy)
        Updater<Nothing>(composer).set(applyScope, ComposeNodeSetters.setLocals)

        val update = ComposeNodeSetters.setCompositeHash
        // The composite hash is rewritten only when the node is new or the remembered hash
        // differs, so recomposition with an unchanged hash skips the update.
        if (composer.inserting || composer.rememberedValue() != compositeHash) {
            LifecycleSupport.applyCompositeHash(compositeHash, composer, compositeHash, update)
        }

        Updater<Nothing>(composer).set(layoutModifier, ComposeNodeSetters.setModifier)

        footerSlot.render(
            CircularProgressStyle.instance,
            composer,
            6
        )

        // Closes the reusable node opened above; the footer slot must render before this so its
        // content becomes children of the column.
        composer.endNode()
    }
}
