@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.chat

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.navigation.ContentLambda
import app.diagnostics.LocalizedStrings
import app.input.PointerInputHandlers
import app.ui.ListLambda
import app.ui.ThemeLocals
import app.ui3.ComposeCallback
import app.auth2.LoginContentDispatcher
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.runtime.internal.rememberComposableLambda

fun ShowStatCard(
    value: Int,
    label: AnnotatedString?,
    caption: String?,
    composer: Composer,
    changed: Int,
    defaultMask: Int
) {
    composer.startRestartGroup(-680005933)
    // Bits 16 and 32 record whether the label changed since the last composition; the unused low
    // bits of changed stay as passed in.
    val dirty = changed or (if (composer.changed(label)) 32 else 16)
    // Bit 4 of defaultMask means the caller left caption at its default, so it is shown as null.
    val captionDefaulted = defaultMask and 4
    val flags: Int
    var shownCaption: String? = caption
    if (captionDefaulted != 0) {
        flags = dirty or 384
    } else {
        flags = dirty or (if (composer.changed(caption)) 256 else 128)
    }
    // When the label and caption bits both report no change and the composer can skip, the whole
    // card is reused without building any content.
    if ((flags and 0x93) == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (captionDefaulted != 0) {
            shownCaption = null
        }
        val modifier = Modifier
        val fillWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
        val padding: Float = 14f
        val rowModifier = androidx.compose.foundation.layout.a_2.n(fillWidth, padding, padding)
        val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy((12).dp), if (shownCaption == null) Alignment.CenterVertically else Alignment.Top, composer, 6)
        val rowKeyHash = composer.compoundKeyHash
        val rowLocalMap = composer.currentCompositionLocalMap
        val rowMaterialized = composer.materializeModifier(rowModifier)
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
        val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
        Updater<Nothing>(composer).set(rowLocalMap, setLocalMap)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written on first insert, or again when the slot holds a different value.
        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
            androidx.lifecycle.d0_2.v(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        val setModifier = ComposeUiNode.SetModifier
        Updater<Nothing>(composer).set(rowMaterialized, setModifier)

        // Round badge holding the value
        val badgeModifier = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.d_2.l(modifier, 24),
            ThemeLocals.colors(composer).accent.copy(alpha = 0.16f),
            CircleShape
        )
        val badgePolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
        val badgeKeyHash = composer.compoundKeyHash
        val badgeLocalMap = composer.currentCompositionLocalMap
        val badgeMaterialized = composer.materializeModifier(badgeModifier)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(badgePolicy, setMeasurePolicy)
        Updater<Nothing>(composer).set(badgeLocalMap, setLocalMap)
        if (composer.inserting || composer.rememberedValue() != badgeKeyHash) {
            androidx.lifecycle.d0_2.v(badgeKeyHash, composer, badgeKeyHash, setKeyHash)
        }
        Updater<Nothing>(composer).set(badgeMaterialized, setModifier)
        val valueText = value.toString()
        val badgeFontSize = app.sellerel.H_2.F(13)
        val semiBold = FontWeight.SemiBold
        K0.V0_2.b(
            valueText, null, ThemeLocals.colors(composer).accent, badgeFontSize, null, semiBold, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026
        )
        composer.endNode()

        // The weight is the constant 1.0, so this check always passes.
        if (!(1.0f > 0.0)) {
            throw IllegalArgumentException("invalid weight; must be greater than zero")
        }
        val element = LayoutWeightElement(1.0f, true)
        val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy((3).dp), Alignment.Start, composer, 6)
        val columnKeyHash = composer.compoundKeyHash
        val columnLocalMap = composer.currentCompositionLocalMap
        val columnMaterialized = composer.materializeModifier(element)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(columnPolicy, setMeasurePolicy)
        Updater<Nothing>(composer).set(columnLocalMap, setLocalMap)
        if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
            androidx.lifecycle.d0_2.v(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        Updater<Nothing>(composer).set(columnMaterialized, setModifier)
        val labelFontSize = app.sellerel.H_2.F(15)
        val medium = FontWeight.Medium
        composer.startReplaceGroup(1596063271)
        val labelColor = ThemeLocals.colors(composer).textPrimary
        composer.endReplaceGroup()
        K0.V0_2.c(
            label, null, labelColor, labelFontSize, medium, null, 0L, null, 0L, 0, false, 0, 0, null, null, null,
            composer, ((flags shr 3) and 0xe) or 0x30c00, 0, 262098
        )
        composer.startReplaceGroup(-456041008)
        if (shownCaption != null) {
            val captionFontSize = app.sellerel.H_2.F(13)
            val captionLineHeight = app.sellerel.H_2.F(18)
            composer.startReplaceGroup(-1531395200)
            val captionColor = ThemeLocals.colors(composer).textSecondary
            composer.endReplaceGroup()
            K0.V0_2.b(
                shownCaption, null, captionColor, captionFontSize, null, null, null, 0L, null, null,
                captionLineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 130034
            )
        }
        A1.a0_2.w(composer, false, true, true)
    }
    // The restart scope captures the resolved caption together with the original changed and
    // defaultMask, so a recomposition repeats the same default handling.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        scope.d = ListLambda(value, label, shownCaption, changed, defaultMask)
    }
}

/** Parse a table's header + delimiter lines; returns column count if they form a table. */
fun matchTableColumns(header: String, separator: String): Int? {
    var headerEnd = header.length
    var headerPos = 0
    while (headerPos < headerEnd && header[headerPos].isWhitespace()) headerPos++
    while (headerEnd > headerPos && header[headerEnd - 1].isWhitespace()) headerEnd--
    var headerHasPipe = false
    if (headerPos < headerEnd && header[headerPos] == '|') {
        headerPos++
        headerHasPipe = true
    }
    // CommonMark: a pipe preceded by an odd number of backslashes is escaped
    if (headerEnd > headerPos && header[headerEnd - 1] == '|') {
        val last = headerEnd - 2
        var k = last
        while (k >= headerPos && header[k] == '\\') k--
        if ((last - k) % 2 == 0) {
            headerEnd--
            headerHasPipe = true
        }
    }
    var cols = 0
    if (headerPos <= headerEnd) {
        var esc = false
        var cellStart = headerPos
        while (true) {
            // A cell ends at the line end or at an unescaped pipe; with borders trimmed, "| a | b
            // |" gives two cells.
            if (headerPos == headerEnd || header[headerPos] == '|' && !esc) {
                // Only a pipe found inside the line marks it as a table; reaching the line end
                // does not.
                if (headerPos < headerEnd) headerHasPipe = true
                while (cellStart < headerPos && header[cellStart].isWhitespace()) cellStart++
                var cellEnd = headerPos
                while (cellEnd > cellStart && header[cellEnd - 1].isWhitespace()) cellEnd--
                cols++
                cellStart = headerPos + 1
            }
            // A backslash escapes the character after it
            if (headerPos < headerEnd) esc = header[headerPos] == '\\' && !esc
            // The loop runs once more with the position at the line end to close the last cell, so
            // an empty header still counts one cell.
            if (headerPos == headerEnd) break
            headerPos++
        }
    }
    // A header with no pipe at all, as a border or inside, is plain text and not a table row.
    if (!headerHasPipe) return null

    // Accepts an optional colon, at least one dash, then an optional colon: "---", ":--", "--:",
    // ":-:" pass; "", ":", "::" and "-:-" fail.
    fun isDelimiterCell(s: String): Boolean {
        if (s.isEmpty()) return false
        var i = 0
        if (i < s.length && s[i] == ':') i++
        var seenDash = false
        while (i < s.length && s[i] == '-') { i++; seenDash = true }
        if (!seenDash) return false
        if (i < s.length && s[i] == ':') i++
        return i == s.length
    }

    var sepEnd = separator.length
    var sepPos = 0
    while (sepPos < sepEnd && separator[sepPos].isWhitespace()) sepPos++
    while (sepEnd > sepPos && separator[sepEnd - 1].isWhitespace()) sepEnd--
    var sepHasPipe = false
    if (sepPos < sepEnd && separator[sepPos] == '|') {
        sepPos++
        sepHasPipe = true
    }
    if (sepEnd > sepPos && separator[sepEnd - 1] == '|') {
        val last = sepEnd - 2
        var k = last
        while (k >= sepPos && separator[k] == '\\') k--
        if ((last - k) % 2 == 0) {
            sepEnd--
            sepHasPipe = true
        }
    }
    var sepCols = 0
    if (sepPos <= sepEnd) {
        var esc = false
        var cellStart = sepPos
        while (true) {
            if (sepPos == sepEnd || separator[sepPos] == '|' && !esc) {
                if (sepPos < sepEnd) sepHasPipe = true
                while (cellStart < sepPos && separator[cellStart].isWhitespace()) cellStart++
                var cellEnd = sepPos
                while (cellEnd > cellStart && separator[cellEnd - 1].isWhitespace()) cellEnd--
                // Validate separator line: each cell must be `:?-+:?`
                if (!isDelimiterCell(separator.substring(cellStart, cellEnd))) return null
                sepCols++
                cellStart = sepPos + 1
            }
            if (sepPos < sepEnd) esc = separator[sepPos] == '\\' && !esc
            if (sepPos == sepEnd) break
            sepPos++
        }
    }
    // Both lines need a pipe and the same cell count; a two-cell header over a three-cell
    // delimiter line is not a table.
    if (!sepHasPipe || sepCols != cols) return null
    return cols
}

fun RunEffectOnChange(
    configuration: NewTaskComposerConfiguration?,
    text: String?,
    binding: HomeComposerBinding?,
    enabled: Boolean,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-175981592)
    // Each argument takes two bits in dirty: the higher one means it changed, the lower one means
    // it is unchanged.
    val dirty = changed or (if (composer.changedInstance(configuration)) 4 else 2) or (if (composer.changed(text)) 32 else 16) or (if (composer.changedInstance(binding)
    ) 256 else 128) or (if (composer.changed(enabled)) 2048 else 1024)

    // This branch is skipped only when all four arguments are unchanged and the composer allows
    // skipping.
    if ((dirty and 0x493) == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val bindingState = rememberUpdatedState(binding, composer, 0)
        // Changing the binding's editing state, the configuration, the text or enabled restarts
        // the effect.
        val keys = arrayOf<Any?>(binding?.editingState, configuration, text, enabled)

        composer.startReplaceGroup(1338390069)
        // The job is rebuilt when enabled, configuration, text or the remembered binding state
        // changes, so it never holds stale values.
        val invalid = ((dirty and 0x1c00) == 2048) or composer.changedInstance(configuration) or ((dirty and 0x70) == 32) or
            composer.changed(bindingState)
        var cached = composer.rememberedValue()

        // The first composition sees the empty marker and always builds the job.
        if (invalid || cached == Composer.Empty) {
            val job = BannerDismissJob(enabled, configuration, text, bindingState, null)
            composer.updateRememberedValue(job)
            cached = job
        }
        val effect = cached as Function2<*, *, *>
        composer.endReplaceGroup()
        LaunchedEffect(keys, effect, composer, 0)
    }
    val scope = composer.endRestartGroup()

    if (scope != null) {
        scope.d=ComposeCallback(configuration, text, binding, enabled, changed, 10)
    }
}

fun mergeTranscript(base: String, transcript: String, selection: Long): String {
    // The selection start is clamped to the text, and the end to the range from start to length,
    // so a reversed or stale selection cannot make substring throw.
    val start = minOf((selection shr 32).toInt(), (selection).toInt()).coerceIn(0, base.length)
    val end = maxOf((selection shr 32).toInt(), (selection).toInt()).coerceIn(start, base.length)
    val head =
        ComposeRenderers.appendTranscript(zd.j.W0(start, base), transcript)
    // A selection that reaches the end of the text leaves no tail; otherwise the text after the
    // selection is joined back on after one space.
    return if (end == base.length) {
        head
    } else {
        "$head ${base.substring(end)}"
    }
}

fun ShowCatalogEntry(
    entry: HomeComposerEntryAction?,
    enabled: Boolean,
    binding: HomeComposerBinding?,
    catalog: Function0<*>,
    eventHandler: HomeComposerEventHandler?,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(1647288347)
    val dirty = changed or (if (composer.changed(entry)) 4 else 2) or (if (composer.changed(enabled)) 32 else 16) or (if (composer.changedInstance(binding)
    ) 256 else 128) or (if (composer.changedInstance(catalog)
    ) 2048 else 1024) or (if (composer.changedInstance(eventHandler)) 16384 else 8192)
    // All five arguments have to be unchanged before skipping is allowed.
    if ((dirty and 0x2493) == 9362 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val bindingState = rememberUpdatedState(binding, composer, 0)
        val catalogState = rememberUpdatedState(catalog, composer, 0)
        val handlerState = rememberUpdatedState(eventHandler, composer, 0)
        val entryId = entry?.id
        composer.startReplaceGroup(349737902)
        // Only the enabled and entry bits of dirty force a rebuild here; the binding, catalog and
        // handler count through their remembered states.
        val invalid = ((dirty and 0x70) == 32) or ((dirty and 0xe) == 4) or composer.changed(bindingState) or
            composer.changed(catalogState) or composer.changed(handlerState)
        var cached = composer.rememberedValue()

        if (invalid || cached == Composer.Empty) {
            val job = CatalogEntryAction(enabled, entry, bindingState, catalogState, handlerState, null)
            composer.updateRememberedValue(job)
            cached = job
        }
        val effect = cached as Function2<*, *, *>
        composer.endReplaceGroup()
        // The effect is keyed on the entry id and enabled, so it restarts only when one of those
        // changes.
        LaunchedEffect(entryId, enabled, effect, composer, 0)
    }

    val scope = composer.endRestartGroup()

    if (scope != null) {
        scope.d=LoginContentDispatcher(entry, enabled, binding, catalog, eventHandler, changed)
    }
}

// Returns the trimmed title, or null when it is empty, longer than 300 chars,
// contains angle brackets or line breaks, or starts with '{' or '['.
fun sanitizeTitle(title: String?): String? {
    if (title == null) return null
    val trimmed = title.trim()
    // The length limit applies after trimming, so padding around a 300-char title does not reject
    // it.
    if (trimmed.isEmpty() || trimmed.length > 300) return null
    if (trimmed.indexOf('<') >= 0 || trimmed.indexOf('>') >= 0) return null
    if (trimmed.indexOf('\n') >= 0 || trimmed.indexOf('\r') >= 0) return null
    // Only a leading brace or bracket rejects the title; one later in the text is allowed.
    if (trimmed.indexOf('{') == 0 || trimmed.indexOf('[') == 0) return null
    return trimmed
}

fun ShowComposerVoiceButton(viewModel: ChatViewModel, content: ComposableLambdaImpl, composer: Composer, changed: Int) {
    composer.startRestartGroup(1268776873)
    // Unlike the other functions this tests for the non-skip case first, and falls back to skip
    // only when the view model is unchanged and skipping is allowed.
    if ((((if (composer.changedInstance(viewModel)) 4 else 2) or changed) and 0x13) != 18 || !composer.skipping) {
        val value = viewModel.composerTextFlow.collectAsState(null, composer, 0, 1).value as String
        composer.startReplaceGroup(-1974293783)
        // The holder is rebuilt whenever the composer text changes, even though the holder itself
        // takes only the view model.
        val invalid = composer.changed(viewModel) or composer.changed(value)
        var cached = composer.rememberedValue()

        if (invalid || cached == Composer.Empty) {
            cached = StateHolder(viewModel::homeComposerVoiceIfCreated)
            composer.updateRememberedValue(cached)
        }
        val holder = cached as StateHolder
        composer.endReplaceGroup()
        // 70 is turned into pixels with the current density and held as state, so the pointer
        // handler gets a new threshold when the density changes.
        val pxMinVoiceButton = rememberUpdatedState(((70) * ((composer.consume(LocalDensity) as Density)).density), composer, 0)
        val modifier = Modifier
        val fillModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            .V(androidx.compose.foundation.layout.d_2.c(modifier, 1.0f))
        composer.startReplaceGroup(-1974282229)
        val handlerInvalid = composer.changedInstance(viewModel) or composer.changed(pxMinVoiceButton)
        var cachedHandler = composer.rememberedValue()

        if (handlerInvalid || cachedHandler == Composer.Empty) {
            cachedHandler = PointerInputHandlers(viewModel, 3, pxMinVoiceButton)
            composer.updateRememberedValue(cachedHandler)
        }
        val handler = cachedHandler as PointerInputEventHandler
        composer.endReplaceGroup()
        // The view model is the key for the pointer input, so a new view model restarts the
        // gesture handling.
        val pointerModifier = fillModifier.pointerInput(viewModel, handler)
        val columnPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(pointerModifier)
        val nodeFactory = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
        }
        Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
        CompositionLocalProvider(EntryUiKt.LocalEntryState.provides(holder), rememberComposableLambda(2020935587, true, ContentLambda(content, 5)), composer, 56)
        composer.endNode()
    } else {
        composer.skipToGroupEnd()
    }

    val scope = composer.endRestartGroup()

    if (scope != null) {
        scope.d=ViewModelContentRestarter(viewModel, content, changed, 1)
    }
}

fun rememberProductLabel(source: String?, composer: Composer): AnnotatedString {
    // Both localized strings are read inside this group, so the label follows a change of locale.
    composer.startReplaceGroup(-1863289602)
    val label = createProductLink(
        LocalizedStrings.getLocalizedString(
            2131887987,
            arrayOf<Any>(),
            composer
        ),
        LocalizedStrings.getLocalizedString(
            2131887988,
            arrayOf<Any>(),
            composer
        ),
        source,
        null,
        composer,
        384,
        24
    )
    composer.endReplaceGroup()
    return label
}
