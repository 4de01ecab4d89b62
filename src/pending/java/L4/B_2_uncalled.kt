// Kinds of the bag L4.B_2 that wait on classes or members no built file holds (the built class keeps kind 1, a
// route content lambda handed its back stack entry and close callback). Out of the build; moved verbatim.
package L4

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.material3.LocalColorScheme
import C8.B2_2
import C8.l3
import C8.o2_2
import C8.r2_2
import G0.W0_2
import K0.B0_2
import K0.L0_2
import K0.V0_2
import K0.z0_2
import M8.I0
import U8.I2_2
import U8.h0_2
import U8.w2_2
import app.ui3.v1_2
import androidx.lifecycle.d0_2
import app.auth2.X0_2
import app.auth2.Z0_2
import com.google.android.gms.internal.measurement.B1
import com.google.android.gms.internal.measurement.t1_2
import app.benefits.M0_2
import app.benefits.N0_2
import app.benefits.O0_2
import app.benefits.P0_2
import app.benefits.a1_2
import app.benefits.c0_2
import app.cytalio.Bf
import app.cytalio.F3_2
import app.cytalio.I3_2
import app.cytalio.Lg
import app.cytalio.Qa_2
import app.cytalio.Qf
import app.cytalio.S3_2
import app.cytalio.W6_2
import app.cytalio.Y0_2
import app.cytalio.c8_2
import app.cytalio.k6
import app.cytalio.lg
import app.cytalio.o9_2
import app.cytalio.t3_2
import app.chat.Al
import app.chat.Az
import app.chat.D2_2
import app.chat.Fm
import app.chat.Gm
import app.chat.Lm
import app.chat.Mf
import app.chat.P3_2
import app.chat.T7
import app.chat.Tr
import app.chat.U2_2
import app.chat.Wb_2
import app.chat.di
import app.chat.gy
import app.chat.hh
import app.chat.ig
import app.chat.ii
import app.chat.mA
import app.chat.mj
import app.chat.mo
import app.chat.tv
import app.chat.uv
import app.chat.z3_2
import app.chat.zk
import app.automation.E2
import app.automation.a3_2
import app.automation.n3_2
import app.automation.s2_2
import app.automation.t0_2
import app.session3.W1_2
import app.voice4.M2_2
import app.cytalio.support.H_2
import androidx.compose.ui.materializeModifier

    /**
     * Kind 11. Boxes the profile error content with 20 of horizontal padding. Retry is passed on
     * only when error.e is true and error.c is null; otherwise the flag handed to H_2.c is false.
     */
    private fun profileErrorItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as LazyItemScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // When changed masked with 0x11 equals 16 and composer.skipping is true, composer.skipToGroupEnd() runs
        // instead of emitting anything. Every branch below uses this same guard, so nothing under
        // the else runs on that path.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val padding = 20f
            val contentModifier = androidx.compose.foundation.layout.a_2.o(Modifier, padding, 0.0f, 2)
            val error = first as Lg
            val onRetry = second as Function0<Any?>
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(contentModifier)
            val createNode = ComposeUiNode.Constructor
            // Node emission follows a fixed order: start the node, create or reuse it, set the
            // measure policy, local map, key hash and modifier, then close it with
            // composer.endNode(). Reordering these or dropping the closing call leaves the group
            // unbalanced.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(createNode)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only for a new node or when the stored value differs from
            // composer.compoundKeyHash. This avoids rewriting it on every pass.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
            H_2.c(error.k, error.e && error.c == null, "qbot.settings.profile.retry", onRetry, composer, 384)
            composer.endNode()
        }
        return Unit
    }

    /**
     * Kind 12. Every column gets the same share of the spare width, so the relative gaps between
     * columns stay as in widths.
     */
    private fun columnWidthsContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = receiver as androidx.compose.foundation.layout.c_2
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val layout = second as Al
        val widths = first as IntArray
        // The scope bits are filled in only when changed has none in its low 0x6 mask.
        // composer.changed(scope) chooses 4 over 2, and the 0x13 == 18 test below reads the result.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Spreads the width left over by the columns evenly across them.
            var extra = (scope.c() - widths.sum()) / layout.b
            // Clamped so columns never shrink below their given widths when the content is wider
            // than scope.c(). Example: 300 - 240 over layout.b = 3 gives 20 extra each, but 200 -
            // 240 gives -13.33, which becomes 0.
            if (extra < 0.0f) {
                extra = 0.0f
            }
            val columnWidths = ArrayList<Dp>(widths.size)
            for (width in widths) {
                columnWidths.add(Dp(width + extra))
            }
            // The whole box is scrollable, so widths that exceed the space still stay reachable
            // after the clamp.
            val scrollModifier = androidx.compose.foundation.a_2.o(androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f).horizontalScroll(rememberScrollState(), true, reverseScrolling = false))
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(scrollModifier)
            val createNode = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(createNode)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
            z3_2.n0(layout, columnWidths, composer, 0)
            composer.endNode()
        }
        return Unit
    }

    /**
     * Kind 14. Adds a spacer whose height is first converted from second's d() through X. The tag
     * keeps it findable in tests.
     */
    private fun initialMessageTailSpace(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as LazyItemScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val height = (((second as W1_2).d()) / ((first as Density)).density)
            Spacer(androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.d_2.g(Modifier, height),
                    "conversation.initialMessageTailSpace"))
        }
        return Unit
    }

    /**
     * Kind 15. Full-width column tagged "taskDetail.detailsSheet" that holds the details for first
     * and second.
     */
    private fun taskDetailsSheetContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as ColumnScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val sheetModifier = androidx.compose.foundation.layout.d_2.e(z3_2.x0(Modifier, "taskDetail.detailsSheet"), 1.0f)
            val task = first as w2_2
            val detail = second as h0_2
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materializeModifier(sheetModifier)
            val createNode = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(createNode)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
            T7.j(task, detail, composer, 0)
            composer.endNode()
        }
        return Unit
    }

    /**
     * Kind 16. Wraps first and second into a lambda group keyed -638080576 and hands it to v0_2.a.
     * The String receiver is cast but not read.
     */
    private fun labelContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as String
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            DisableSelection(rememberComposableLambda(-638080576, true, N8.e_2(first as U2_2, 12, second as Function1<Any?, Any?>)), composer, 6)
        }
        return Unit
    }

    /**
     * Kind 17. Emits one clickable, tagged row per agent in first, in list order.
     */
    private fun turnActivityPanelContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as ColumnScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val agents = first as ArrayList<I2_2>
            val onAgentClick = second as Function1<Any?, Any?>
            for (agent in agents) {
                val root = Modifier
                val rowModifier = androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(root, 1.0f),
                        hh.a)
                // The click lambda is rebuilt only when onAgentClick or this agent changed, or
                // nothing is stored yet. Otherwise the stored one is reused, so row clicks keep
                // identity across passes.
                composer.startReplaceGroup(1585450172)
                val invalid = composer.changed(onAgentClick) or composer.changedInstance(agent)
                var click = composer.rememberedValue()
                if (invalid || click === Composer.Empty) {
                    click = D2_2(onAgentClick, 29, agent)
                    composer.updateRememberedValue(click)
                }
                val onClick = click as Function0<Any?>
                composer.endReplaceGroup()
                val paddedModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.g(rowModifier, false, null,
                        null, onClick, 7), 13f, 0.0f, 2)
                val info = agent.a
                val count = agent.c
                // The tag ends with info.a, so two agents with equal info.a get equal tags.
                val taggedModifier = androidx.compose.ui.platform.a_2.a(paddedModifier, "taskDetail.turnActivity.agent." + info.a)
                val centerVertically = Alignment.CenterVertically
                val indicatorSize = 8f
                val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy((indicatorSize).dp), centerVertically, composer, 54)
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materializeModifier(taggedModifier)
                val createNode = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(createNode)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
                val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
                Updater<Nothing>(composer).set(localMap, setLocalMap)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                Updater<Nothing>(composer).set(materialized, setModifier)
                // A count badge is shown only when agent.b is true and count is non-null.
                // Otherwise an 8-wide indicator dot takes its place.
                if (agent.b && count != null) {
                    composer.startReplaceGroup(1983278537)
                    T7.M(count, 0, composer)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(1983385208)
                    val dotModifier = androidx.compose.foundation.layout.d_2.l(root, indicatorSize)
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocalMap = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materializeModifier(dotModifier)
                    composer.startReusableNode()
                    // Reuses the row's createNode for the nested dot box; it follows the same
                    // emission order as the row.
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(boxPolicy, setMeasurePolicy)
                    Updater<Nothing>(composer).set(boxLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        d0_2.v(boxKeyHash, composer, boxKeyHash, setCompositeKeyHash)
                    }
                    Updater<Nothing>(composer).set(boxMaterialized, setModifier)
                    L0_2.a(androidx.compose.foundation.layout.d_2.l(root, indicatorSize), CircleShape, (composer.consume(LocalColorScheme) as ColorScheme).a, 0L,
                            0.0f, 0.0f, P3_2.a, composer, 12582918, 120)
                    composer.endNode()
                    composer.endReplaceGroup()
                }
                // Label fallback order: U8.d_2.c, then U8.d_2.d, then a string resource. The row
                // therefore never shows a null label.
                var label: String? = U8.d_2.c(info)
                if (label == null) {
                    label = U8.d_2.d(info)
                }
                composer.startReplaceGroup(-2014216408)
                if (label == null) {
                    label = stringResource(2131888106, *arrayOf<Any>())
                }
                composer.endReplaceGroup()
                // Inlined weight check; the weight is constant here.
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                // The label takes the remaining width, up to 2 lines, so the trailing arrow keeps
                // its place.
                V0_2.b(label, LayoutWeightElement(1.0f, true), 0L, app.sellerel.H_2.F(13), null, FontWeight.Medium, null, 0L, null, null,
                        0L, 2, false, 1, 0, null, null, composer, 199680, 3120, 120788)
                r2_2.a(o2_2.ArrowRightSLine, app.sellerel.H_2.F(16), (composer.consume(LocalColorScheme) as ColorScheme).s, null, composer, 54, 8)
                composer.endNode()
            }
        }
        return Unit
    }

    /**
     * Kind 18. Maps every model to a Gm of (a, b) and keeps source order. The control is enabled
     * only while state's e is null.
     */
    private fun managementRowContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as r0.m0_2
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val state = second as MutableState<Any?>
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val currentId = (first as Fm).b
            val models = (state.value as mo).a
            val options = ArrayList<Gm>(((models) as? Collection<*>)?.size ?: 10)
            for (model in models as Iterable<Fm>) {
                options.add(Gm(model.a, model.b))
            }
            val selected = (state.value as mo).b
            val enabled = (state.value as mo).e == null
            composer.startReplaceGroup(1433123117)
            var select = composer.rememberedValue()
            // The select lambda is keyed on nothing, so it is created once and kept for the life
            // of this slot. It reads state when invoked.
            if (select === Composer.Empty) {
                select = Mf(state, 16)
                composer.updateRememberedValue(select)
            }
            val onSelect = select as Function1<Any?, Any?>
            composer.endReplaceGroup()
            mj.o(currentId, options, selected, enabled, true, onSelect, composer, 221184, 0)
        }
        return Unit
    }

    /**
     * Kind 19. Centres the label in a box and overlays an 18-wide progress indicator while state's
     * e is non-null.
     */
    private fun buttonLabelContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as r0.m0_2
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val center = Alignment.Center
            val label = first as String
            val state = second as MutableState<Any?>
            val boxPolicy = maybeCachedBoxMeasurePolicy(center, false)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val root = Modifier
            val materialized = composer.materializeModifier(root)
            val createNode = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(createNode)
            } else {
                composer.useNode()
            }
            Updater<Nothing>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
            val fontSize = app.sellerel.H_2.F(16)
            val fontWeight = FontWeight.Medium
            composer.startReplaceGroup(1433271853)
            val textModifier: Modifier
            // While busy the label stays in place but is hidden behind the progress indicator.
            if ((state.value as mo).e != null) {
                val hidden = G.g_2.l(root, 0.0f)
                composer.startReplaceGroup(1433273947)
                var semantics = composer.rememberedValue()
                if (semantics === Composer.Empty) {
                    semantics = zk(13)
                    composer.updateRememberedValue(semantics)
                }
                val properties = semantics as Function1<Any?, Any?>
                composer.endReplaceGroup()
                textModifier = hidden.clearAndSetSemantics(properties)
            } else {
                textModifier = root
            }
            composer.endReplaceGroup()
            V0_2.b(label, textModifier, 0L, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0,
                    131028)
            composer.startReplaceGroup(1433275201)
            // The same condition as above is read again, so the indicator and the hidden label
            // appear together.
            if ((state.value as mo).e != null) {
                z0_2.b(androidx.compose.foundation.layout.d_2.l(root, 18f), C8.H_2.a(composer).o, 2f, 0L, 0, composer, 390, 24)
            }
            composer.endReplaceGroup()
            composer.endNode()
        }
        return Unit
    }

    /**
     * Kind 20. The receiver is an offset value; its bit in changed is set from composer.changed(offset)
     * when not supplied.
     */
    private fun offsetContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val offset = ((receiver as Dp)).value
        val composer = composerArg as Composer
        var changed = (changedArg as Number).toInt()
        val controller = second as M2_2
        val sheet = first as Qf
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.changed(offset)) 4 else 2)
        }
        if ((changed and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(-2024169006)
            val invalid = composer.changed(sheet) or composer.changedInstance(controller)
            var dismiss = composer.rememberedValue()
            // The dismiss lambda is rebuilt when sheet or controller changes.
            if (invalid || dismiss === Composer.Empty) {
                dismiss = Wb_2(sheet, controller, 1)
                composer.updateRememberedValue(dismiss)
            }
            val onDismiss = dismiss as Function0<Any?>
            composer.endReplaceGroup()
            app.voice4.H_2.i(sheet, onDismiss, Modifier.zIndex(20.0f), offset, app.voice4.H_2.l(composer), 0.0f, null, null, composer,
                    changed shl 9 and 0x1c00 or 0x180, 480)
        }
        return Unit
    }

    /**
     * Kind 21. It has no skip check, so the banner is rebuilt on every call. The width is capped
     * at 342 and a 5% shadow is added.
     */
    private fun warningBanner(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as h0.z
        val composer = composerArg as Composer
        (changedArg as Number).toInt()
        val shadowModifier = z3_2.y0(androidx.compose.foundation.layout.d_2.r(Modifier, 0.0f, 342f, 1), null,
                Color(4278979597L).copy(alpha = 0.05f), 3f, 2f, 0f, 12f, null, 65)
        val shape = first as RoundedCornerShape
        // The shape is used both to clip and as the background, so the fill matches the shadowed
        // outline.
        val bannerModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.a_2.b(shadowModifier.clip(shape),
                C8.H_2.a(composer).v, shape), 8f, 6f)
        val spacing = Arrangement.spacedBy((4f).dp)
        val centerVertically = Alignment.CenterVertically
        val message = second as String
        val rowPolicy = rowMeasurePolicy(spacing, centerVertically, composer, 54)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(bannerModifier)
        val createNode = ComposeUiNode.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(createNode)
        } else {
            composer.useNode()
        }
        Updater<Nothing>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
        r2_2.a(o2_2.ErrorWarningLine, app.sellerel.H_2.F(16), C8.H_2.a(composer).u0, null, composer, 54, 8)
        // The message is capped at 2 lines.
        V0_2.b(message, null, C8.H_2.a(composer).k, app.sellerel.H_2.F(14), null, null, null, 0L, null, null, app.sellerel.H_2.F(20), 2, false, 1, 0,
                null, null, composer, 3072, 3126, 119794)
        composer.endNode()
        return Unit
    }

    /**
     * Kind 22. The hint shows only while the query text is empty. The inner field is always
     * invoked after it, so it draws on top.
     */
    private fun placeholderDecoration(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val innerTextField = receiver as Function2<Any?, Any?, Any?>
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changedInstance(innerTextField)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(313894520)
            val queryState = second as MutableState<Any?>
            if ((queryState.value as String).length == 0) {
                val hint = stringResource((first as Tr).b, *arrayOf<Any>())
                val fontSize = app.sellerel.H_2.F(14)
                V0_2.b(hint, null, C8.f_2.k(composer), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3072, 0, 131058)
            }
            composer.endReplaceGroup()
            // Only the inner field's own bits (mask 0xe) are passed on.
            innerTextField.invoke(composer, dirty and 0xe)
        }
        return Unit
    }

    /**
     * Kind 23. The toggle lambda is rebuilt when onToggle or section changes; it is shown expanded
     * according to section.g.
     */
    private fun listToggleItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as LazyItemScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val onToggle = second as Function1<Any?, Any?>
        val section = first as tv
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val expanded = section.g
            composer.startReplaceGroup(-1828559894)
            val invalid = composer.changed(onToggle) or composer.changedInstance(section)
            var toggle = composer.rememberedValue()
            if (invalid || toggle === Composer.Empty) {
                toggle = ii(onToggle, 26, section)
                composer.updateRememberedValue(toggle)
            }
            val onClick = toggle as Function0<Any?>
            composer.endReplaceGroup()
            mA.f(expanded, onClick, null, composer, 0, 4)
        }
        return Unit
    }

    /**
     * Kind 24. Same pattern as kind 23, but the state comes from section.e and the lambda is keyed
     * on model and section.
     */
    private fun sectionToggleItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as LazyItemScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val model = second as gy
        val section = first as uv
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val expanded = section.e
            composer.startReplaceGroup(13844842)
            val invalid = composer.changed(model) or composer.changedInstance(section)
            var toggle = composer.rememberedValue()
            if (invalid || toggle === Composer.Empty) {
                toggle = Az(model, section, 1)
                composer.updateRememberedValue(toggle)
            }
            val onClick = toggle as Function0<Any?>
            composer.endReplaceGroup()
            mA.f(expanded, onClick, null, composer, 0, 4)
        }
        return Unit
    }

    /**
     * Kind 25. Passes first's h and second's l straight through with a fixed test tag.
     */
    private fun homeShowMoreItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as LazyItemScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            mA.f((first as n3_2).h, (second as k9.B1).l, androidx.compose.ui.platform.a_2.a(Modifier, "automation.home.showMore"),
                    composer, 384, 0)
        }
        return Unit
    }

    /**
     * Kind 26. A full-width button whose click lambda is keyed only on expandedState.
     */
    private fun aggregationMoreItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as LazyItemScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val expandedState = first as MutableIntState
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(1904008355)
            val invalid = composer.changed(expandedState)
            var expand = composer.rememberedValue()
            if (invalid || expand === Composer.Empty) {
                expand = B2_2(expandedState, 9)
                composer.updateRememberedValue(expand)
            }
            val onClick = expand as Function0<Any?>
            composer.endReplaceGroup()
            B0_2.e(onClick,
                    androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f),
                    "automation.aggregation.more"), false, null, null, null,
                    rememberComposableLambda(1897861172, true, l9.n_2(second as s2_2, 0)), composer, 805306416, 508)
        }
        return Unit
    }

    /**
     * Kind 27. The tag uses the lower-case section name under Locale.ROOT, so tags do not change
     * with the device locale.
     */
    private fun loadMoreItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as LazyItemScope
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val loader = first as a3_2
        val section = second as s2_2
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(1593121051)
            val invalid = composer.changedInstance(loader) or composer.changed(section)
            var load = composer.rememberedValue()
            if (invalid || load === Composer.Empty) {
                load = t0_2(loader, section, 1)
                composer.updateRememberedValue(load)
            }
            val onClick = load as Function0<Any?>
            composer.endReplaceGroup()
            val fillWidth = androidx.compose.foundation.layout.d_2.e(Modifier, 1.0f)
            val sectionKey = section.name.lowercase(Locale.ROOT)
            B0_2.e(onClick, androidx.compose.ui.platform.a_2.a(fillWidth, "automation.loadMore." + sectionKey), false, null, null,
                    null, l9.z3_2.b, composer, 805306368, 508)
        }
        return Unit
    }

    /**
     * Picks the body by kind. Kinds 0 to 10, 13 and anything above 27 are inline; 11, 12 and 14 to
     * 27 delegate to the helpers above.
     */
            // Kind 2. A row with a weighted box holding the hint and the inner field, followed by
            // a clear button.
            2 -> {
                val innerTextField = receiver as Function2<Any?, Any?, Any?>
                val composer = composerArg as Composer
                var changed = (changedArg as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changedInstance(innerTextField)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fieldRoot = Modifier
                    val rowModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.layout.d_2.c(fieldRoot,
                            1.0f), 12f, 0.0f, 2)
                    val centerVertically = Alignment.CenterVertically
                    val fieldValue = first as MutableState<Any?>
                    val onClear = second as Function0<Any?>
                    val arrangementStart = Arrangement.Start
                    val rowPolicy = rowMeasurePolicy(arrangementStart, centerVertically, composer, 48)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(rowModifier)
                    val createNode = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<Nothing>(composer).set(rowPolicy, setMeasurePolicy)
                    val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<Nothing>(composer).set(localMap, setLocalMap)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<Nothing>(composer).set(materialized, setModifier)
                    // Inlined weight check; the weight is constant here.
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val element = LayoutWeightElement(1.0f, true)
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocalMap = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materializeModifier(element)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(boxPolicy, setMeasurePolicy)
                    Updater<Nothing>(composer).set(boxLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        d0_2.v(boxKeyHash, composer, boxKeyHash, setCompositeKeyHash)
                    }
                    Updater<Nothing>(composer).set(boxMaterialized, setModifier)
                    composer.startReplaceGroup(997463902)
                    // The hint is shown only for empty text, and the clear button only for
                    // non-empty text, so exactly one of them is shown.
                    if ((fieldValue.value as TextFieldValue).a.b.length == 0) {
                        val hintModifier = androidx.compose.foundation.layout.a_2.q(fieldRoot, 3f, 0.0f, 0.0f, 0.0f, 14)
                        val hintPolicy = rowMeasurePolicy(arrangementStart, centerVertically, composer, 48)
                        val hintKeyHash = composer.compoundKeyHash
                        val hintLocalMap = composer.currentCompositionLocalMap
                        val hintMaterialized = composer.materializeModifier(hintModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(createNode)
                        } else {
                            composer.useNode()
                        }
                        Updater<Nothing>(composer).set(hintPolicy, setMeasurePolicy)
                        Updater<Nothing>(composer).set(hintLocalMap, setLocalMap)
                        if (composer.inserting || composer.rememberedValue() != hintKeyHash) {
                            d0_2.v(hintKeyHash, composer, hintKeyHash, setCompositeKeyHash)
                        }
                        Updater<Nothing>(composer).set(hintMaterialized, setModifier)
                        val icon = o2_2.MailLine
                        val iconSize = app.sellerel.H_2.K(C8.q_2.h, 4294967296L)
                        composer.startReplaceGroup(-1131457917)
                        val iconColor = C8.H_2.a(composer).n
                        composer.endReplaceGroup()
                        r2_2.a(icon, iconSize, iconColor, null, composer, 6, 8)
                        Spacer(androidx.compose.foundation.layout.d_2.p(fieldRoot, 8f))
                        val hint = stringResource(2131886240, *arrayOf<Any>())
                        val hintFontSize = C8.q_2.g
                        val hintWeight = FontWeight.Normal
                        val hintLineHeight = app.sellerel.H_2.F(24)
                        composer.startReplaceGroup(-1131457917)
                        val hintColor = C8.H_2.a(composer).n
                        composer.endReplaceGroup()
                        V0_2.b(hint, null, hintColor, hintFontSize, null, hintWeight, null, 0L, null, null, hintLineHeight, 0, false, 0, 0, null, null, composer,
                                196608, 6, 130002)
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    innerTextField.invoke(composer, changed and 0xe)
                    composer.endNode()
                    composer.startReplaceGroup(747208329)
                    if ((fieldValue.value as TextFieldValue).a.b.length > 0) {
                        Spacer(androidx.compose.foundation.layout.d_2.p(fieldRoot, 8f))
                        composer.startReplaceGroup(747214596)
                        // The clear lambda is rebuilt when fieldValue or onClear changes.
                        val invalid = composer.changed(fieldValue) or composer.changed(onClear)
                        var clear = composer.rememberedValue()
                        if (invalid || clear === emptyMarker) {
                            clear = X0_2(onClear, fieldValue, 0)
                            composer.updateRememberedValue(clear)
                        }
                        val onClick = clear as Function0<Any?>
                        composer.endReplaceGroup()
                        Z0_2.e(0, composer, null, onClick)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                }
                unit
            }
            // Kind 3. Builds the sheet that takes the invitation code input.
            3 -> {
                val scope = receiver as ColumnScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val sheetState = second as MutableState<Any?>
                val viewModel = first as a1_2
                val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(533897537)
                    val startChanged = composer.changedInstance(viewModel)
                    var startEffect = composer.rememberedValue()
                    if (startChanged || startEffect === emptyMarker) {
                        startEffect = e9.L0_2(viewModel, null)
                        composer.updateRememberedValue(startEffect)
                    }
                    val onStart = startEffect as Function2<Any?, Any?, Any?>
                    composer.endReplaceGroup()
                    // These effects are keyed on unit, so they run once per entry. The status
                    // effect reruns whenever the status changes.
                    LaunchedEffect(unit, onStart, composer, 0)
                    val status = (sheetState.value as c0_2).d
                    composer.startReplaceGroup(533899686)
                    val statusChanged = composer.changedInstance(viewModel)
                    var statusEffect = composer.rememberedValue()
                    if (statusChanged || statusEffect === emptyMarker) {
                        statusEffect = M0_2(viewModel, null)
                        composer.updateRememberedValue(statusEffect)
                    }
                    val onStatus = statusEffect as Function2<Any?, Any?, Any?>
                    composer.endReplaceGroup()
                    LaunchedEffect(status, onStatus, composer, 0)
                    val code = (sheetState.value as c0_2).b
                    val length = code.length
                    // The cursor starts at the end of the stored code. Example: for a 5-character
                    // code the selection is (5, 5).
                    val selection = t1_2.y(length, length)
                    val inputs = arrayOf<Any>()
                    val saver = B0.c_2.d
                    val codeChanged = composer.changed(code) or composer.changed(selection)
                    var initialState = composer.rememberedValue()
                    if (codeChanged || initialState === emptyMarker) {
                        initialState = B0.l_2(code, selection, 0)
                        composer.updateRememberedValue(initialState)
                    }
                    // The field state is restored through the saver. The initial lambda is rebuilt
                    // when the code or selection changes.
                    val fieldState = r1.c_2.G(inputs, saver, initialState as Function0<Any?>, composer, 48, 4) as B0.k_2
                    val text = fieldState.b().b.toString()
                    composer.startReplaceGroup(533905849)
                    val textChanged = composer.changed(fieldState) or composer.changedInstance(viewModel)
                    var textEffect = composer.rememberedValue()
                    if (textChanged || textEffect === emptyMarker) {
                        textEffect = N0_2(fieldState, viewModel, null)
                        composer.updateRememberedValue(textEffect)
                    }
                    val onText = textEffect as Function2<Any?, Any?, Any?>
                    composer.endReplaceGroup()
                    // Pushes edits to the view model whenever fieldState changes.
                    LaunchedEffect(fieldState, onText, composer, 0)
                    composer.startReplaceGroup(533912298)
                    var focused = composer.rememberedValue()
                    if (focused === emptyMarker) {
                        focused = mutableStateOf(false)
                        composer.updateRememberedValue(focused)
                    }
                    val focusedState = focused as MutableState<Any?>
                    // The focus requester is created once. The focus effect reruns only when the
                    // keyboard value changes.
                    var requester = i.p_2.h(533914213, composer, false)
                    if (requester === emptyMarker) {
                        requester = FocusRequester()
                        composer.updateRememberedValue(requester)
                    }
                    val focusRequester = requester as FocusRequester
                    composer.endReplaceGroup()
                    val keyboard = composer.consume(LocalSoftwareKeyboardController) as SoftwareKeyboardController
                    composer.startReplaceGroup(533918293)
                    val keyboardChanged = composer.changed(keyboard)
                    var focusEffect = composer.rememberedValue()
                    if (keyboardChanged || focusEffect === emptyMarker) {
                        focusEffect = O0_2(focusRequester, keyboard, null)
                        composer.updateRememberedValue(focusEffect)
                    }
                    val onFocus = focusEffect as Function2<Any?, Any?, Any?>
                    composer.endReplaceGroup()
                    LaunchedEffect(unit, onFocus, composer, 0)
                    val scrollModifier = (androidx.compose.foundation.layout.d_2.e(scope.a(root, false), 1.0f)).verticalScroll(rememberScrollState())
                    val horizontalPadding = 20f
                    val sheetModifier = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.a_2.q(androidx.compose.foundation.layout.a_2.o(scrollModifier,
                            horizontalPadding, 0.0f, 2), 0.0f, 0f, 0.0f, 24f, 5), "auth.invitationCodeSheet")
                    val centerHorizontally = Alignment.CenterHorizontally
                    val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy((horizontalPadding).dp), centerHorizontally, composer, 54)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(sheetModifier)
                    val createNode = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    val title = stringResource(2131886912, *arrayOf<Any>())
                    val titleSize = app.sellerel.H_2.F(16)
                    val titleWeight = FontWeight.Medium
                    V0_2.b(title, null, C8.q_2.h(composer), titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 199680, 0, 131026)
                    val description = stringResource(2131886906, *arrayOf<Any>())
                    val descriptionSize = app.sellerel.H_2.F(14)
                    val descriptionLineHeight = app.sellerel.H_2.F(20)
                    V0_2.b(description, null, C8.q_2.i(composer), descriptionSize, null, null, null, 0L, null, TextAlign(3), descriptionLineHeight, 0, false, 0,
                            0, null, null, composer, 3072, 6, 129522)
                    val transparent = Color.Transparent
                    CompositionLocalProvider(W0_2.a.provides(G0.V0_2(transparent, transparent)), rememberComposableLambda(1760544238, true, v1_2(focusRequester, fieldState, focusedState, text, sheetState, 1)), composer, 56)
                    composer.startReplaceGroup(-2021206486)
                    // The invalid and error messages are exclusive because they test different
                    // values of the same status.
                    if ((sheetState.value as c0_2).d == e9.d0_2.INVALID) {
                        val invalidMessage = stringResource(2131886909, *arrayOf<Any>())
                        val messageSize = app.sellerel.H_2.F(14)
                        V0_2.b(invalidMessage, null, (composer.consume(LocalColorScheme) as ColorScheme).w, messageSize, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 3072, 0, 131058)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-2021200850)
                    val currentStatus = (sheetState.value as c0_2).d
                    val errorStatus = e9.d0_2.ERROR
                    if (currentStatus == errorStatus) {
                        val errorMessage = stringResource(2131886910, *arrayOf<Any>())
                        val messageSize = app.sellerel.H_2.F(14)
                        V0_2.b(errorMessage, null, (composer.consume(LocalColorScheme) as ColorScheme).w, messageSize, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 3072, 0, 131058)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-2021194695)
                    val confirmChanged = composer.changedInstance(viewModel)
                    var confirm = composer.rememberedValue()
                    if (confirmChanged || confirm === emptyMarker) {
                        confirm = A1.s_2(0, viewModel, a1_2::class.java, "confirm", "confirm()V", 0, 20)
                        composer.updateRememberedValue(confirm)
                    }
                    val onConfirm = confirm as KFunction<Any?>
                    composer.endReplaceGroup()
                    // Confirm is enabled once the checked code matches the input and it was valid or the check failed.
                    val enabled = text == (sheetState.value as c0_2).b
                            && ((sheetState.value as c0_2).d == e9.d0_2.VALID || (sheetState.value as c0_2).d == errorStatus)
                    val containerColor = C8.q_2.f(composer)
                    val contentColor = C8.q_2.g(composer)
                    composer.startReplaceGroup(-207165183)
                    val disabledContainerColor = C8.H_2.a(composer).w
                    composer.endReplaceGroup()
                    val colors = K0.g_2.a(containerColor, contentColor, disabledContainerColor, C8.q_2.i(composer), composer, 0)
                    val buttonModifier = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.d_2.i(androidx.compose.foundation.layout.d_2.e(root,
                            1.0f), 48f, 0.0f, 2), "auth.invitationCodeConfirm")
                    val shape = RoundedCornerShape((12f).dp)
                    B0_2.a(onConfirm as Function0<Any?>, buttonModifier, enabled, shape, colors, null, null, rememberComposableLambda(-1520635618, true, P0_2(sheetState, 0)),
                            composer, 805306416, 480)
                    composer.endNode()
                }
                unit
            }
            // Kind 4. Draws first's label resolved with the given locale, at 16 size and 22 line
            // height.
            4 -> {
                receiver as r0.m0_2
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = (first as f9.a_2).a
                    val locale = second as Locale
                    val text = label.a(locale)
                    val fontSize = app.sellerel.H_2.F(16)
                    val lineHeight = app.sellerel.H_2.F(22)
                    V0_2.b(text, null, 0L, fontSize, null, FontWeight.Medium, null, 0L, null, TextAlign(3), lineHeight, 0, false, 0, 0, null,
                            null, composer, 199680, 6, 129494)
                }
                unit
            }
            // Kind 5. Shows a message resource, then a retry that calls retryArtifacts on second.
            5 -> {
                receiver as LazyItemScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val contentModifier = androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.layout.d_2.e(root,
                            1.0f), 12f)
                    val centerHorizontally = Alignment.CenterHorizontally
                    val messageRes = first as Int
                    val artifactsModel = second as c8_2
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, centerHorizontally, composer, 48)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(contentModifier)
                    val createNode = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    V0_2.b(stringResource(messageRes, *arrayOf<Any>()), null, C8.H_2.a(composer).l, app.sellerel.H_2.F(14), null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                    composer.startReplaceGroup(-564676751)
                    val invalid = composer.changedInstance(artifactsModel)
                    var retry = composer.rememberedValue()
                    if (invalid || retry === emptyMarker) {
                        retry = A1.s_2(0, artifactsModel, c8_2::class.java, "retryArtifacts", "retryArtifacts()V", 0, 29)
                        composer.updateRememberedValue(retry)
                    }
                    val onRetry = retry as KFunction<Any?>
                    composer.endReplaceGroup()
                    ia.t_2.b(2131887555, 48, composer, "qbot.artifacts.retry", onRetry as Function0<Any?>)
                    composer.endNode()
                }
                unit
            }
            // Kind 6. List footer. The checks run in order: retry when g() is true, then loading
            // when i_3 is true, otherwise it may fetch the next page.
            6 -> {
                receiver as LazyItemScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fillWidth = androidx.compose.foundation.layout.d_2.e(root, 1.0f)
                    val topStart = Alignment.TopCenter
                    val listModel = first as t3_2
                    val page = second as QbotBotListPage
                    val boxPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(fillWidth)
                    val createNode = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    if (listModel.g()) {
                        composer.startReplaceGroup(-293027643)
                        composer.startReplaceGroup(-293027120)
                        val invalid = composer.changedInstance(listModel)
                        var refresh = composer.rememberedValue()
                        if (invalid || refresh === emptyMarker) {
                            refresh = Y0_2(0, listModel, t3_2::class.java, "refresh", "refresh()V", 0, 3)
                            composer.updateRememberedValue(refresh)
                        }
                        val onRefresh = refresh as KFunction<Any?>
                        composer.endReplaceGroup()
                        B0_2.e(onRefresh as Function0<Any?>, androidx.compose.ui.platform.a_2.a(root, "qbot.list.retry"), false, null,
                                null, null, j9.f_2.c, composer, 805306416, 508)
                        composer.endReplaceGroup()
                    } else if (listModel.i_3.value as Boolean) {
                        composer.startReplaceGroup(-293020527)
                        la.b_2.c(0, composer)
                        composer.endReplaceGroup()
                    } else if (page.c != null && !(listModel.h.value as Boolean) && !listModel.f()) {
                        // Loads the next page once this footer is shown.
                        composer.startReplaceGroup(-493572380)
                        val cursor = page.c
                        composer.startReplaceGroup(-293014218)
                        val invalid = composer.changedInstance(listModel)
                        var loadMore = composer.rememberedValue()
                        if (invalid || loadMore === emptyMarker) {
                            loadMore = F3_2(listModel, null)
                            composer.updateRememberedValue(loadMore)
                        }
                        val onLoadMore = loadMore as Function2<Any?, Any?, Any?>
                        composer.endReplaceGroup()
                        LaunchedEffect(cursor, onLoadMore, composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-493418651)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                }
                unit
            }
            // Kind 7. Keeps only the actions that pass l5.b_2.I for the response, in o9_2.b order.
            7 -> {
                receiver as ColumnScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val response = first as QbotProfileResponse
                    val actions = ArrayList<o9_2>()
                    val iterator = o9_2.b.iterator()
                    while (iterator.hasNext()) {
                        val action = iterator.next()
                        if (l5.b_2.I(response, action as o9_2)) {
                            actions.add(action)
                        }
                    }
                    val onAction = second as Function1<Any?, Any?>
                    for (action in actions) {
                        composer.startReplaceGroup(1620764758)
                        val delete = o9_2.Delete
                        // Delete gets an extra element from l3.d just before its item and is drawn
                        // as destructive.
                        if (action == delete) {
                            l3.d(0, composer)
                        }
                        composer.endReplaceGroup()
                        val title = stringResource(S3_2.g(action), *arrayOf<Any>())
                        val icon = S3_2.f(action)
                        val destructive = action == delete
                        val menuColors = S3_2.c
                        val tag = "qbot.list.action." + action.name
                        composer.startReplaceGroup(403343760)
                        val invalid = composer.changed(onAction) or composer.changed(action)
                        var select = composer.rememberedValue()
                        if (invalid || select === emptyMarker) {
                            select = I3_2(onAction, action, 1)
                            composer.updateRememberedValue(select)
                        }
                        val onClick = select as Function0<Any?>
                        composer.endReplaceGroup()
                        l3.c(title, icon, false, onClick, null, 0, false, false, destructive, false, tag, menuColors, composer, 384, 0, 1520)
                    }
                }
                unit
            }
            // Kind 8. The label depends on f, and the button is disabled while d is true.
            8 -> {
                receiver as LazyItemScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                val conversationModel = second as c8_2
                val historyState = first as W6_2
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val label = stringResource(if (historyState.f) 2131887528 else 2131887509, *arrayOf<Any>())
                    val enabled = !historyState.d
                    composer.startReplaceGroup(69021689)
                    val invalid = composer.changedInstance(conversationModel)
                    var loadOlder = composer.rememberedValue()
                    if (invalid || loadOlder === emptyMarker) {
                        loadOlder = k6(conversationModel, 11)
                        composer.updateRememberedValue(loadOlder)
                    }
                    val onClick = loadOlder as Function0<Any?>
                    composer.endReplaceGroup()
                    Qa_2.b(label, "qbot.loadOlder", enabled, null, onClick, composer, 48, 8)
                }
                unit
            }
            // Kind 9. Shows a quote item and then a copy item; only quote gets true as its last
            // argument.
            9 -> {
                receiver as ColumnScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ce.b_2.d(432, composer, stringResource(2131887513, *arrayOf<Any>()), "qbot.message.quote", first as Function0<Any?>, true)
                    ce.b_2.d(432, composer, stringResource(2131887512, *arrayOf<Any>()), "qbot.message.copy", second as Function0<Any?>, false)
                }
                unit
            }
            // Kind 10. A padded box whose change-lifecycle callback is bound to second and rebuilt
            // when that changes.
            10 -> {
                receiver as LazyItemScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val contentModifier = androidx.compose.foundation.layout.a_2.o(root, 20f, 0.0f, 2)
                    val profileState = first as Lg
                    val botModel = second as lg
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(contentModifier)
                    val createNode = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    Updater<Nothing>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<Nothing>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    Updater<Nothing>(composer).set(materialized, ComposeUiNode.SetModifier)
                    composer.startReplaceGroup(-851989879)
                    val invalid = composer.changedInstance(botModel)
                    var changeLifecycle = composer.rememberedValue()
                    if (invalid || changeLifecycle === emptyMarker) {
                        changeLifecycle = Bf(0, botModel, lg::class.java, "changeLifecycle", "changeLifecycle()V", 0, 4)
                        composer.updateRememberedValue(changeLifecycle)
                    }
                    val onChangeLifecycle = changeLifecycle as KFunction<Any?>
                    composer.endReplaceGroup()
                    H_2.g(profileState, onChangeLifecycle as Function0<Any?>, composer, 0)
                    composer.endNode()
                }
                unit
            }
            11 -> profileErrorItem(receiver, composerArg, changedArg)
            12 -> columnWidthsContent(receiver, composerArg, changedArg)
            // Kind 13. It has no skip check, so it always draws first's message with the given
            // padding.
            13 -> {
                receiver as h0.z
                val composer = composerArg as Composer
                (changedArg as Number).toInt()
                val message = (first as di).c
                val padding = 12f
                ig.i(message, androidx.compose.foundation.layout.a_2.q(Modifier, padding, 0.0f, padding, padding, 2), true, second as Lm, null,
                        null, null, composer, 432, 112)
                unit
            }
            14 -> initialMessageTailSpace(receiver, composerArg, changedArg)
            15 -> taskDetailsSheetContent(receiver, composerArg, changedArg)
            16 -> labelContent(receiver, composerArg, changedArg)
            17 -> turnActivityPanelContent(receiver, composerArg, changedArg)
            18 -> managementRowContent(receiver, composerArg, changedArg)
            19 -> buttonLabelContent(receiver, composerArg, changedArg)
            20 -> offsetContent(receiver, composerArg, changedArg)
            21 -> warningBanner(receiver, composerArg, changedArg)
            22 -> placeholderDecoration(receiver, composerArg, changedArg)
            23 -> listToggleItem(receiver, composerArg, changedArg)
            24 -> sectionToggleItem(receiver, composerArg, changedArg)
            25 -> homeShowMoreItem(receiver, composerArg, changedArg)
            26 -> aggregationMoreItem(receiver, composerArg, changedArg)
            27 -> loadMoreItem(receiver, composerArg, changedArg)
            else -> {
                // Covers every kind above 27, and any negative kind, with the same body.
                receiver as LazyItemScope
                val composer = composerArg as Composer
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    com.google.android.gms.internal.measurement.W1_2.d(first as E2, second as a3_2, composer, 0)
                }
                unit
            }
