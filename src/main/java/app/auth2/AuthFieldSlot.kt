/*
 * Renders the decoration boxes that wrap the auth text fields, choosing one of five layouts by
 * kind; any kind other than 0 to 3 takes the last branch. Each call receives the inner field
 * content, a composer and change flags. It uses the flags to decide whether it can skip, and
 * otherwise emits layout nodes directly through the composer. Inside each layout, a replace group
 * draws the placeholder only while text is empty, and the inner content is invoked after it. Kind
 * 2 adds an accent underline below the field, and kind 3 emits no node of its own.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.auth2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.AskUserComposables

/** Decoration boxes for the auth text fields; the placeholder is drawn while [text] is empty. */
class AuthFieldSlot(val text: String, val placeholder: String, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    /**
     * Every branch returns Unit and casts p1 to the content lambda, p2 to Composer and p3 to the
     * Int change flags, so arguments of other types throw ClassCastException.
     */
    public override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val content = p1 as Function2<Composer, Int, Unit>
            val composer = p2 as Composer
            val changedFlags = p3 as Int
            var dirty = changedFlags
            // When the caller left the content's change bits (mask 6) unset, this asks the
            // composer whether content differs: 4 marks it as changed, 2 as unchanged.
            if (changedFlags and 6 == 0) {
                dirty = dirty or (if (composer.changed(content)) 4 else 2)
            }
            // The body runs unless the flags say the content is unchanged and not forced, and the
            // composer allows skipping. Example: flags 16 with unchanged content give dirty 16 or
            // 2 = 18, and 18 and 19 is 18, so the group is skipped when composer.skipping is true.
            if (dirty and 19 != 18 || !(composer.skipping)) {
                val modifier = Modifier.fillMaxSize(1.0f).padding(horizontal = 15.dp)
                val measurePolicy = RowColumnPolicy.rowOrColumnPolicy(Alignment.CenterStart, false)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                // Resolves composed modifier elements into a plain modifier before it is set on
                // the node.
                val materialized = ComposedLayout.materializeModifier(composer, modifier)
                val factory = ComposeNodeConstructor
                composer.startNode()
                // A new layout node is created on first composition; on recomposition the existing
                // node is reused and only updated by the setters below.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeNodeSetters.SetMeasurePolicy
                ComposeNodeSetters.set(composer, measurePolicy, setMeasurePolicy)
                val setLocals = ComposeNodeSetters.SetResolvedCompositionLocals
                ComposeNodeSetters.set(composer, localMap, setLocals)
                val setKeyHash = ComposeNodeSetters.SetCompositeKeyHash
                // The key hash is written only when inserting or when the remembered value
                // differs, so an unchanged node is left alone.
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    composer.updateCompositeKeyHash(keyHash, setKeyHash)
                }
                val setModifier = ComposeNodeSetters.SetModifier
                ComposeNodeSetters.set(composer, materialized, setModifier)
                // The fixed-key replace group lets the placeholder appear and disappear without
                // shifting the slots of the content that follows.
                composer.startReplaceGroup(698002041)
                // Uses length, so any typed character, even a space, hides the placeholder.
                if (text.length == 0) {
                    val placeholderSize = HeroDefaults.logoFrameSize
                    val placeholderColor = HeroDefaults.getBorderColor(composer)
                    // Unlike the other kinds, this sizes the placeholder with
                    // HeroDefaults.logoFrameSize and colors it with the hero border color.
                    TextComposable.Text(placeholder, null, placeholderColor, placeholderSize, null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, null, composer, 0, 0, 131058)
                }
                composer.endReplaceGroup()
                // Passes only the content's own change bits, dirty and 14. Example: dirty 18 gives
                // 2, telling the content it is unchanged.
                content.invoke(composer, dirty and 14)
                // Closes the node opened above; every startNode needs its matching endNode.
                composer.endNode()
            } else {
                // Nothing changed, so the previous output is kept by skipping to the group end.
                composer.skipToGroupEnd()
            }
            return Unit
            }
            1 -> {
                val content = p1 as Function2<Composer, Int, Unit>
            val composer = p2 as Composer
            val changedFlags = p3 as Int
            var dirty = changedFlags
            if (changedFlags and 6 == 0) {
                dirty = dirty or (if (composer.changed(content)) 4 else 2)
            }
            if (dirty and 19 != 18 || !(composer.skipping)) {
                // Only a 24dp minimum height is set, with no fill or padding, so the slot
                // otherwise sizes to its content.
                val modifier = Modifier.heightIn(min = 24.dp)
                val measurePolicy = RowColumnPolicy.rowOrColumnPolicy(Alignment.CenterStart, false)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = ComposedLayout.materializeModifier(composer, modifier)
                val factory = ComposeNodeConstructor
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeNodeSetters.SetMeasurePolicy
                ComposeNodeSetters.set(composer, measurePolicy, setMeasurePolicy)
                val setLocals = ComposeNodeSetters.SetResolvedCompositionLocals
                ComposeNodeSetters.set(composer, localMap, setLocals)
                val setKeyHash = ComposeNodeSetters.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    composer.updateCompositeKeyHash(keyHash, setKeyHash)
                }
                val setModifier = ComposeNodeSetters.SetModifier
                ComposeNodeSetters.set(composer, materialized, setModifier)
                composer.startReplaceGroup(1270804731)
                if (text.length == 0) {
                    // The placeholder uses the hintText color at 16sp with a 22sp line height.
                    val placeholderColor = AppColors.current(composer).hintText
                    val fontSize = 16.sp
                    val lineHeight = 22.sp
                    TextComposable.Text(placeholder, null, placeholderColor, fontSize, null, null, null, 0.toLong(), null, null, lineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 130034)
                }
                composer.endReplaceGroup()
                content.invoke(composer, dirty and 14)
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
            }
            2 -> {
                val content = p1 as Function2<Composer, Int, Unit>
            val composer = p2 as Composer
            val changedFlags = p3 as Int
            var dirty = changedFlags
            if (changedFlags and 6 == 0) {
                dirty = dirty or (if (composer.changed(content)) 4 else 2)
            }
            if (dirty and 19 != 18 || !(composer.skipping)) {
                // The outer column stacks the field box above the underline, aligned to the top
                // and start.
                val columnPolicy = RowColumnPolicy.measure(Arrangement.Top, Alignment.Start, composer, 0)
                val columnKeyHash = composer.compoundKeyHash
                val columnLocals = composer.currentCompositionLocalMap
                val columnModifier = ComposedLayout.materializeModifier(composer, Modifier)
                val factory = ComposeNodeConstructor
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeNodeSetters.SetMeasurePolicy
                ComposeNodeSetters.set(composer, columnPolicy, setMeasurePolicy)
                val setLocals = ComposeNodeSetters.SetResolvedCompositionLocals
                ComposeNodeSetters.set(composer, columnLocals, setLocals)
                val setKeyHash = ComposeNodeSetters.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                    composer.updateCompositeKeyHash(columnKeyHash, setKeyHash)
                }
                val setModifier = ComposeNodeSetters.SetModifier
                ComposeNodeSetters.set(composer, columnModifier, setModifier)
                // The inner box spans the full width, is at least 31dp tall and has 4dp vertical
                // padding. It reuses the factory and setters fetched for the column.
                val boxModifier = Modifier.fillMaxWidth(1.0f).heightIn(min = 31.dp).padding(vertical = 4.dp)
                val boxPolicy = RowColumnPolicy.rowOrColumnPolicy(Alignment.CenterStart, false)
                val boxKeyHash = composer.compoundKeyHash
                val boxLocals = composer.currentCompositionLocalMap
                val boxMaterialized = ComposedLayout.materializeModifier(composer, boxModifier)
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                ComposeNodeSetters.set(composer, boxPolicy, setMeasurePolicy)
                ComposeNodeSetters.set(composer, boxLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                    composer.updateCompositeKeyHash(boxKeyHash, setKeyHash)
                }
                ComposeNodeSetters.set(composer, boxMaterialized, setModifier)
                composer.startReplaceGroup(131549392)
                if (text.length == 0) {
                    // The placeholder uses the mutedText color at 15sp.
                    val placeholderColor = AppColors.current(composer).mutedText
                    val fontSize = 15.sp
                    val lineHeight = 22.sp
                    TextComposable.Text(placeholder, null, placeholderColor, fontSize, null, null, null, 0.toLong(), null, null, lineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 130034)
                }
                composer.endReplaceGroup()
                content.invoke(composer, dirty and 14)
                // Closes the inner box, so the underline below becomes the column's second child.
                composer.endNode()
                composer.startReplaceGroup(-63817606)
                // Underline is shown once something has been typed.
                if (!text.isBlank()) {
                    // isBlank differs from the length check above: text made only of spaces hides
                    // the placeholder but shows no underline.
                    SpacerComposable.Spacer(composer, Modifier.fillMaxWidth(1.0f).height(1.dp).background(CardComponentsKt.accentColor(composer), RectangleShape))
                }
                composer.endReplaceGroup()
                // Closes the outer column.
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
            }
            3 -> {
                val content = p1 as Function2<Composer, Int, Unit>
                val composer = p2 as Composer
                val changedFlags = p3 as Int
                var dirty = changedFlags
                if (changedFlags and 6 == 0) {
                    dirty = dirty or (if (composer.changed(content)) 4 else 2)
                }
                if (dirty and 19 != 18 || !(composer.skipping)) {
                    // No node is emitted here, so the placeholder and the content are placed by
                    // the caller's layout.
                    composer.startReplaceGroup(673409454)
                    if (text.length == 0) {
                        val bodyStyle = AskUserComposables.bodyTextStyle
                        val spacing = AuthDimens.spacing
                        composer.startReplaceGroup(127693467)
                        // The hint color is read in its own replace group and copied into the body
                        // text style, which then gives the placeholder its color.
                        val placeholderColor = AppColors.current(composer).hintText
                        composer.endReplaceGroup()
                        TextComposable.Text(placeholder, null, 0.toLong(), 0.toLong(), null, null, null, 0.toLong(), null, null, 0.toLong(), 0, false, 0, 0, null, TextEmphasis.copy(bodyStyle, placeholderColor, 0.toLong(), null, null, null, 0.toLong(), 0, 0.toLong(), null, null, 16777214), composer, 0, 0, 65534)
                    }
                    composer.endReplaceGroup()
                    content.invoke(composer, dirty and 14)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val content = p1 as Function2<Composer, Int, Unit>
            val composer = p2 as Composer
            val changedFlags = p3 as Int
            var dirty = changedFlags
            if (changedFlags and 6 == 0) {
                dirty = dirty or (if (composer.changed(content)) 4 else 2)
            }
            if (dirty and 19 != 18 || !(composer.skipping)) {
                // Fills the available space with 16dp padding on every side and aligns content to
                // the top start.
                val modifier = Modifier.fillMaxSize(1.0f).padding(16.dp)
                val measurePolicy = RowColumnPolicy.rowOrColumnPolicy(Alignment.TopStart, false)
                val keyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = ComposedLayout.materializeModifier(composer, modifier)
                val factory = ComposeNodeConstructor
                composer.startNode()
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeNodeSetters.SetMeasurePolicy
                ComposeNodeSetters.set(composer, measurePolicy, setMeasurePolicy)
                val setLocals = ComposeNodeSetters.SetResolvedCompositionLocals
                ComposeNodeSetters.set(composer, localMap, setLocals)
                val setKeyHash = ComposeNodeSetters.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != keyHash) {
                    composer.updateCompositeKeyHash(keyHash, setKeyHash)
                }
                val setModifier = ComposeNodeSetters.SetModifier
                ComposeNodeSetters.set(composer, materialized, setModifier)
                composer.startReplaceGroup(-1184087729)
                if (text.length == 0) {
                    val placeholderText = this.placeholder
                    if (placeholderText != null) {
                        val placeholderColor = AppColors.current(composer).hintText
                        // Uses the same 16sp size, 22sp line height and hintText color as kind 1.
                        TextComposable.Text(placeholderText, null, placeholderColor, 16.sp, null, null, null, 0.toLong(), null, null, 22.sp, 0, false, 0, 0, null, null, composer, 3072, 6, 130034)
                    }
                }
                composer.endReplaceGroup()
                content.invoke(composer, dirty and 14)
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
            }
        }
    }
}
