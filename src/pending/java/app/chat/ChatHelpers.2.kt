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

fun ShowStatCard(
    value: Int,
    label: K1.h_2?,
    caption: String?,
    composer: O0.p_2,
    changed: Int,
    defaultMask: Int
) {
    composer.g0(-680005933)
    // Bits 16 and 32 record whether the label changed since the last composition; the unused low
    // bits of changed stay as passed in.
    val dirty = changed or (if (composer.g(label)) 32 else 16)
    // Bit 4 of defaultMask means the caller left caption at its default, so it is shown as null.
    val captionDefaulted = defaultMask and 4
    val flags: Int
    var shownCaption: String? = caption
    if (captionDefaulted != 0) {
        flags = dirty or 384
    } else {
        flags = dirty or (if (composer.g(caption)) 256 else 128)
    }
    // When the label and caption bits both report no change and the composer can skip, the whole
    // card is reused without building any content.
    if ((flags and 0x93) == 146 && composer.E()) {
        composer.Y()
    } else {
        if (captionDefaulted != 0) {
            shownCaption = null
        }
        val modifier = a1.o_2.a
        val fillWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
        val padding: Float = 14f
        val rowModifier = androidx.compose.foundation.layout.a_2.n(fillWidth, padding, padding)
        val rowPolicy = r0.k0_2.a(
            r0.i_2.i(12),
            if (shownCaption == null) a1.c_2.k else a1.c_2.j,
            composer,
            6
        )
        val rowKeyHash = composer.P
        val rowLocalMap = composer.m()
        val rowMaterialized = a1.a_2.c(composer, rowModifier)
        val nodeFactory = z1.j.b
        composer.i0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.s0()
        }
        val setMeasurePolicy = z1.j.f
        O0.b_2.H(composer, rowPolicy, setMeasurePolicy)
        val setLocalMap = z1.j.e
        O0.b_2.H(composer, rowLocalMap, setLocalMap)
        val setKeyHash = z1.j.g
        // The key hash is written on first insert, or again when the slot holds a different value.
        if (composer.O || composer.Q() != rowKeyHash) {
            androidx.lifecycle.d0_2.v(rowKeyHash, composer, rowKeyHash, setKeyHash)
        }
        val setModifier = z1.j.d
        O0.b_2.H(composer, rowMaterialized, setModifier)

        // Round badge holding the value
        val badgeModifier = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.d_2.l(modifier, 24),
            h1.t_2.b(0.16f, ThemeLocals.colors(composer).accent),
            y0.e_2.a
        )
        val badgePolicy = r0.o_2.d(a1.c_2.e, false)
        val badgeKeyHash = composer.P
        val badgeLocalMap = composer.m()
        val badgeMaterialized = a1.a_2.c(composer, badgeModifier)
        composer.i0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, badgePolicy, setMeasurePolicy)
        O0.b_2.H(composer, badgeLocalMap, setLocalMap)
        if (composer.O || composer.Q() != badgeKeyHash) {
            androidx.lifecycle.d0_2.v(badgeKeyHash, composer, badgeKeyHash, setKeyHash)
        }
        O0.b_2.H(composer, badgeMaterialized, setModifier)
        val valueText = value.toString()
        val badgeFontSize = app.sellerel.H_2.F(13)
        val semiBold = O1.t_2.g
        K0.V0_2.b(
            valueText, null, ThemeLocals.colors(composer).accent, badgeFontSize, null, semiBold, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026
        )
        composer.q(true)

        // The weight is the constant 1.0, so this check always passes.
        if (!(1.0f > 0.0)) {
            s0.a_2.a("invalid weight; must be greater than zero")
        }
        val element = LayoutWeightElement(1.0f, true)
        val columnPolicy = r0.u_2.a(r0.i_2.i(3), a1.c_2.m, composer, 6)
        val columnKeyHash = composer.P
        val columnLocalMap = composer.m()
        val columnMaterialized = a1.a_2.c(composer, element)
        composer.i0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, columnPolicy, setMeasurePolicy)
        O0.b_2.H(composer, columnLocalMap, setLocalMap)
        if (composer.O || composer.Q() != columnKeyHash) {
            androidx.lifecycle.d0_2.v(columnKeyHash, composer, columnKeyHash, setKeyHash)
        }
        O0.b_2.H(composer, columnMaterialized, setModifier)
        val labelFontSize = app.sellerel.H_2.F(15)
        val medium = O1.t_2.f
        composer.e0(1596063271)
        val labelColor = ThemeLocals.colors(composer).textPrimary
        composer.q(false)
        K0.V0_2.c(
            label, null, labelColor, labelFontSize, medium, null, 0L, null, 0L, 0, false, 0, 0, null, null, null,
            composer, ((flags shr 3) and 0xe) or 0x30c00, 0, 262098
        )
        composer.e0(-456041008)
        if (shownCaption != null) {
            val captionFontSize = app.sellerel.H_2.F(13)
            val captionLineHeight = app.sellerel.H_2.F(18)
            composer.e0(-1531395200)
            val captionColor = ThemeLocals.colors(composer).textSecondary
            composer.q(false)
            K0.V0_2.b(
                shownCaption, null, captionColor, captionFontSize, null, null, null, 0L, null, null,
                captionLineHeight, 0, false, 0, 0, null, null, composer, 3072, 6, 130034
            )
        }
        A1.a0_2.w(composer, false, true, true)
    }
    // The restart scope captures the resolved caption together with the original changed and
    // defaultMask, so a recomposition repeats the same default handling.
    val scope = composer.w()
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
    composer: O0.p_2,
    changed: Int
) {
    composer.g0(-175981592)
    // Each argument takes two bits in dirty: the higher one means it changed, the lower one means
    // it is unchanged.
    val dirty = changed or (if (composer.i(configuration)) 4 else 2) or (if (composer.g(text)) 32 else 16) or (if (composer.i(
            binding
        )
    ) 256 else 128) or (if (composer.h(enabled)) 2048 else 1024)

    // This branch is skipped only when all four arguments are unchanged and the composer allows
    // skipping.
    if ((dirty and 0x493) == 1170 && composer.E()) {
        composer.Y()
    } else {
        val bindingState = O0.b_2.G(binding, composer)
        // Changing the binding's editing state, the configuration, the text or enabled restarts
        // the effect.
        val keys = arrayOf<Any?>(binding?.editingState, configuration, text, enabled)

        composer.e0(1338390069)
        // The job is rebuilt when enabled, configuration, text or the remembered binding state
        // changes, so it never holds stale values.
        val invalid = ((dirty and 0x1c00) == 2048) or composer.i(configuration) or ((dirty and 0x70) == 32) or
            composer.g(bindingState)
        var cached = composer.Q()

        // The first composition sees the empty marker and always builds the job.
        if (invalid || cached == O0.k_2.a) {
            val job = BannerDismissJob(enabled, configuration, text, bindingState, null)
            composer.p0(job)
            cached = job
        }
        val effect = cached as jc.n_2<*, *, *>
        composer.q(false)
        O0.b_2.j(keys, effect, composer)
    }
    val scope = composer.w()

    if (scope != null) {
        scope.d=ComposeCallback(configuration, text, binding, enabled, changed, 10)
    }
}

fun mergeTranscript(base: String, transcript: String, selection: Long): String {
    // The selection start is clamped to the text, and the end to the range from start to length,
    // so a reversed or stale selection cannot make substring throw.
    val start = K1.Q_2.g(selection).coerceIn(0, base.length)
    val end = K1.Q_2.f(selection).coerceIn(start, base.length)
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
    catalog: jc.a_2<*>,
    eventHandler: HomeComposerEventHandler?,
    composer: O0.p_2,
    changed: Int
) {
    composer.g0(1647288347)
    val dirty = changed or (if (composer.g(entry)) 4 else 2) or (if (composer.h(enabled)) 32 else 16) or (if (composer.i(
            binding
        )
    ) 256 else 128) or (if (composer.i(
            catalog
        )
    ) 2048 else 1024) or (if (composer.i(eventHandler)) 16384 else 8192)
    // All five arguments have to be unchanged before skipping is allowed.
    if ((dirty and 0x2493) == 9362 && composer.E()) {
        composer.Y()
    } else {
        val bindingState = O0.b_2.G(binding, composer)
        val catalogState = O0.b_2.G(catalog, composer)
        val handlerState = O0.b_2.G(eventHandler, composer)
        val entryId = entry?.id
        composer.e0(349737902)
        // Only the enabled and entry bits of dirty force a rebuild here; the binding, catalog and
        // handler count through their remembered states.
        val invalid = ((dirty and 0x70) == 32) or ((dirty and 0xe) == 4) or composer.g(bindingState) or
            composer.g(catalogState) or composer.g(handlerState)
        var cached = composer.Q()

        if (invalid || cached == O0.k_2.a) {
            val job = CatalogEntryAction(enabled, entry, bindingState, catalogState, handlerState, null)
            composer.p0(job)
            cached = job
        }
        val effect = cached as jc.n_2<*, *, *>
        composer.q(false)
        // The effect is keyed on the entry id and enabled, so it restarts only when one of those
        // changes.
        O0.b_2.i(entryId, enabled, effect, composer)
    }

    val scope = composer.w()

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

fun ShowComposerVoiceButton(viewModel: ChatViewModel, content: W0.d_2, composer: O0.p_2, changed: Int) {
    composer.g0(1268776873)
    // Unlike the other functions this tests for the non-skip case first, and falls back to skip
    // only when the view model is unchanged and skipping is allowed.
    if ((((if (composer.i(viewModel)) 4 else 2) or changed) and 0x13) != 18 || !composer.E()) {
        val value = O0.b_2.o(viewModel.composerTextFlow, composer, 0).value as String
        composer.e0(-1974293783)
        // The holder is rebuilt whenever the composer text changes, even though the holder itself
        // takes only the view model.
        val invalid = composer.g(viewModel) or composer.g(value)
        var cached = composer.Q()

        if (invalid || cached == O0.k_2.a) {
            cached = StateHolder(viewModel::homeComposerVoiceIfCreated)
            composer.p0(cached)
        }
        val holder = cached as StateHolder
        composer.q(false)
        // 70 is turned into pixels with the current density and held as state, so the pointer
        // handler gets a new threshold when the density changes.
        val pxMinVoiceButton = O0.b_2.G(
            (composer.k(A1.N0_2.h) as W1.c_2).l0(70),
            composer
        )
        val modifier = a1.o_2.a
        val fillModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            .V(androidx.compose.foundation.layout.d_2.c(modifier, 1.0f))
        composer.e0(-1974282229)
        val handlerInvalid = composer.i(viewModel) or composer.g(pxMinVoiceButton)
        var cachedHandler = composer.Q()

        if (handlerInvalid || cachedHandler == O0.k_2.a) {
            cachedHandler = PointerInputHandlers(viewModel, 3, pxMinVoiceButton)
            composer.p0(cachedHandler)
        }
        val handler = cachedHandler as PointerInputEventHandler
        composer.q(false)
        // The view model is the key for the pointer input, so a new view model restarts the
        // gesture handling.
        val pointerModifier = t1.B_2.b(fillModifier, viewModel, handler)
        val columnPolicy = r0.o_2.d(a1.c_2.a, false)
        val compositeKeyHash = composer.P
        val localMap = composer.m()
        val materialized = a1.a_2.c(composer, pointerModifier)
        val nodeFactory = z1.j.b
        composer.i0()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, columnPolicy, z1.j.f)
        O0.b_2.H(composer, localMap, z1.j.e)
        val setKeyHash = z1.j.g
        if (composer.O || composer.Q() != compositeKeyHash) {
            androidx.lifecycle.d0_2.v(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
        }
        O0.b_2.H(composer, materialized, z1.j.d)
        O0.b_2.a(
            EntryUiKt.LocalEntryState.a(holder),
            W0.e_2.e(2020935587, composer, ContentLambda(content, 5)),
            composer,
            56
        )
        composer.q(true)
    } else {
        composer.Y()
    }

    val scope = composer.w()

    if (scope != null) {
        scope.d=ViewModelContentRestarter(viewModel, content, changed, 1)
    }
}

fun rememberProductLabel(source: String?, composer: O0.p_2): K1.h_2 {
    // Both localized strings are read inside this group, so the label follows a change of locale.
    composer.e0(-1863289602)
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
    composer.q(false)
    return label
}
