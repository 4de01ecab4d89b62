package L4

import A1.z1_2
import C8.B2_2
import C8.l3
import C8.o2_2
import C8.r2_2
import G0.W0_2
import G0.v0_2
import K0.B0_2
import K0.L0_2
import K0.V0_2
import K0.z0_2
import M8.I0
import O0.a0_2
import O0.g0_2
import U8.I2_2
import U8.h0_2
import U8.w2_2
import app.ui3.v1_2
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.lifecycle.d0_2
import app.auth2.X0_2
import app.auth2.Z0_2
import com.google.android.gms.internal.measurement.B1
import com.google.android.gms.internal.measurement.t1_2
import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotProfileResponse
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
import java.util.Locale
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
import r0.k0_2

// Each kind is one composable lambda; first and second are the values it captured.
class B_2(@JvmField val first: Any?, @JvmField val kind: Int, @JvmField val second: Any?) : jc.o_2 {

    /**
     * Kind 11. Boxes the profile error content with 20 of horizontal padding. Retry is passed on
     * only when error.e is true and error.c is null; otherwise the flag handed to H_2.c is false.
     */
    private fun profileErrorItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as t0.c_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        // When changed masked with 0x11 equals 16 and composer.E() is true, composer.Y() runs
        // instead of emitting anything. Every branch below uses this same guard, so nothing under
        // the else runs on that path.
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            val padding = 20f
            val contentModifier = androidx.compose.foundation.layout.a_2.o(a1.o_2.a, padding, 0.0f, 2)
            val error = first as Lg
            val onRetry = second as jc.a_2
            val boxPolicy = r0.o_2.d(a1.c_2.a, false)
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val materialized = a1.a_2.c(composer, contentModifier)
            val createNode = z1.j.b
            // Node emission follows a fixed order: start the node, create or reuse it, set the
            // measure policy, local map, key hash and modifier, then close it with
            // composer.q(true). Reordering these or dropping the closing call leaves the group
            // unbalanced.
            composer.i0()
            if (composer.O) {
                composer.l(createNode)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, boxPolicy, z1.j.f)
            O0.b_2.H(composer, localMap, z1.j.e)
            val setCompositeKeyHash = z1.j.g
            // The key hash is written only for a new node or when the stored value differs from
            // composer.P. This avoids rewriting it on every pass.
            if (composer.O || composer.Q() != compositeKeyHash) {
                d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            O0.b_2.H(composer, materialized, z1.j.d)
            H_2.c(error.k, error.e && error.c == null, "qbot.settings.profile.retry", onRetry, composer, 384)
            composer.q(true)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 12. Every column gets the same share of the spare width, so the relative gaps between
     * columns stay as in widths.
     */
    private fun columnWidthsContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val scope = receiver as androidx.compose.foundation.layout.c_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        val layout = second as Al
        val widths = first as IntArray
        // The scope bits are filled in only when changed has none in its low 0x6 mask.
        // composer.g(scope) chooses 4 over 2, and the 0x13 == 18 test below reads the result.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && composer.E()) {
            composer.Y()
        } else {
            // Spreads the width left over by the columns evenly across them.
            var extra = (scope.c() - Wb.n_2.w0(widths)) / layout.b
            // Clamped so columns never shrink below their given widths when the content is wider
            // than scope.c(). Example: 300 - 240 over layout.b = 3 gives 20 extra each, but 200 -
            // 240 gives -13.33, which becomes 0.
            if (extra < 0.0f) {
                extra = 0.0f
            }
            val columnWidths = ArrayList<W1.f_2>(widths.size)
            for (width in widths) {
                columnWidths.add(W1.f_2(width + extra))
            }
            // The whole box is scrollable, so widths that exceed the space still stay reachable
            // after the clamp.
            val scrollModifier = androidx.compose.foundation.a_2.o(B1.A(androidx.compose.foundation.layout.d_2.e(a1.o_2.a, 1.0f),
                    B1.x(composer), true, false))
            val boxPolicy = r0.o_2.d(a1.c_2.a, false)
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val materialized = a1.a_2.c(composer, scrollModifier)
            val createNode = z1.j.b
            composer.i0()
            if (composer.O) {
                composer.l(createNode)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, boxPolicy, z1.j.f)
            O0.b_2.H(composer, localMap, z1.j.e)
            val setCompositeKeyHash = z1.j.g
            if (composer.O || composer.Q() != compositeKeyHash) {
                d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            O0.b_2.H(composer, materialized, z1.j.d)
            z3_2.n0(layout, columnWidths, composer, 0)
            composer.q(true)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 14. Adds a spacer whose height is first converted from second's d() through X. The tag
     * keeps it findable in tests.
     */
    private fun initialMessageTailSpace(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as t0.c_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            val height = (first as W1.c_2).X((second as W1_2).d())
            r0.c_2.d(composer,
                    androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.d_2.g(a1.o_2.a, height),
                    "conversation.initialMessageTailSpace"))
        }
        return Vb.r_2.a
    }

    /**
     * Kind 15. Full-width column tagged "taskDetail.detailsSheet" that holds the details for first
     * and second.
     */
    private fun taskDetailsSheetContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as r0.w_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            val sheetModifier = androidx.compose.foundation.layout.d_2.e(z3_2.x0(a1.o_2.a, "taskDetail.detailsSheet"), 1.0f)
            val task = first as w2_2
            val detail = second as h0_2
            val columnPolicy = r0.u_2.a(r0.i_2.c, a1.c_2.m, composer, 0)
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val materialized = a1.a_2.c(composer, sheetModifier)
            val createNode = z1.j.b
            composer.i0()
            if (composer.O) {
                composer.l(createNode)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, columnPolicy, z1.j.f)
            O0.b_2.H(composer, localMap, z1.j.e)
            val setCompositeKeyHash = z1.j.g
            if (composer.O || composer.Q() != compositeKeyHash) {
                d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            O0.b_2.H(composer, materialized, z1.j.d)
            T7.j(task, detail, composer, 0)
            composer.q(true)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 16. Wraps first and second into a lambda group keyed -638080576 and hands it to v0_2.a.
     * The String receiver is cast but not read.
     */
    private fun labelContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as String
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            v0_2.a(W0.e_2.e(-638080576, composer, N8.e_2(first as U2_2, 12, second as jc.k_2)), composer, 6)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 17. Emits one clickable, tagged row per agent in first, in list order.
     */
    private fun turnActivityPanelContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as r0.w_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            val agents = first as ArrayList<I2_2>
            val onAgentClick = second as jc.k_2
            for (agent in agents) {
                val root = a1.o_2.a
                val rowModifier = androidx.compose.foundation.layout.d_2.g(androidx.compose.foundation.layout.d_2.e(root, 1.0f),
                        hh.a)
                // The click lambda is rebuilt only when onAgentClick or this agent changed, or
                // nothing is stored yet. Otherwise the stored one is reused, so row clicks keep
                // identity across passes.
                composer.e0(1585450172)
                val invalid = composer.g(onAgentClick) or composer.i(agent)
                var click = composer.Q()
                if (invalid || click === O0.k_2.a) {
                    click = D2_2(onAgentClick, 29, agent)
                    composer.p0(click)
                }
                val onClick = click as jc.a_2
                composer.q(false)
                val paddedModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.a_2.g(rowModifier, false, null,
                        null, onClick, 7), 13f, 0.0f, 2)
                val info = agent.a
                val count = agent.c
                // The tag ends with info.a, so two agents with equal info.a get equal tags.
                val taggedModifier = androidx.compose.ui.platform.a_2.a(paddedModifier, "taskDetail.turnActivity.agent." + info.a)
                val centerVertically = a1.c_2.k
                val indicatorSize = 8f
                val rowPolicy = k0_2.a(r0.i_2.i(indicatorSize), centerVertically, composer, 54)
                val compositeKeyHash = composer.P
                val localMap = composer.m()
                val materialized = a1.a_2.c(composer, taggedModifier)
                val createNode = z1.j.b
                composer.i0()
                if (composer.O) {
                    composer.l(createNode)
                } else {
                    composer.s0()
                }
                val setMeasurePolicy = z1.j.f
                O0.b_2.H(composer, rowPolicy, setMeasurePolicy)
                val setLocalMap = z1.j.e
                O0.b_2.H(composer, localMap, setLocalMap)
                val setCompositeKeyHash = z1.j.g
                if (composer.O || composer.Q() != compositeKeyHash) {
                    d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                val setModifier = z1.j.d
                O0.b_2.H(composer, materialized, setModifier)
                // A count badge is shown only when agent.b is true and count is non-null.
                // Otherwise an 8-wide indicator dot takes its place.
                if (agent.b && count != null) {
                    composer.e0(1983278537)
                    T7.M(count, 0, composer)
                    composer.q(false)
                } else {
                    composer.e0(1983385208)
                    val dotModifier = androidx.compose.foundation.layout.d_2.l(root, indicatorSize)
                    val boxPolicy = r0.o_2.d(a1.c_2.e, false)
                    val boxKeyHash = composer.P
                    val boxLocalMap = composer.m()
                    val boxMaterialized = a1.a_2.c(composer, dotModifier)
                    composer.i0()
                    // Reuses the row's createNode for the nested dot box; it follows the same
                    // emission order as the row.
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, boxPolicy, setMeasurePolicy)
                    O0.b_2.H(composer, boxLocalMap, setLocalMap)
                    if (composer.O || composer.Q() != boxKeyHash) {
                        d0_2.v(boxKeyHash, composer, boxKeyHash, setCompositeKeyHash)
                    }
                    O0.b_2.H(composer, boxMaterialized, setModifier)
                    L0_2.a(androidx.compose.foundation.layout.d_2.l(root, indicatorSize), y0.e_2.a, (composer.k(K0.t_2.a) as K0.q_2).a, 0L,
                            0.0f, 0.0f, P3_2.a, composer, 12582918, 120)
                    composer.q(true)
                    composer.q(false)
                }
                // Label fallback order: U8.d_2.c, then U8.d_2.d, then a string resource. The row
                // therefore never shows a null label.
                var label: String? = U8.d_2.c(info)
                if (label == null) {
                    label = U8.d_2.d(info)
                }
                composer.e0(-2014216408)
                if (label == null) {
                    label = I0.c(2131888106, arrayOf<Any>(), composer)
                }
                composer.q(false)
                // Inlined weight check; the weight is constant here.
                if (!(1.0f > 0.0)) {
                    s0.a_2.a("invalid weight; must be greater than zero")
                }
                // The label takes the remaining width, up to 2 lines, so the trailing arrow keeps
                // its place.
                V0_2.b(label, LayoutWeightElement(1.0f, true), 0L, app.sellerel.H_2.F(13), null, O1.t_2.f, null, 0L, null, null,
                        0L, 2, false, 1, 0, null, null, composer, 199680, 3120, 120788)
                r2_2.a(o2_2.ArrowRightSLine, app.sellerel.H_2.F(16), (composer.k(K0.t_2.a) as K0.q_2).s, null, composer, 54, 8)
                composer.q(true)
            }
        }
        return Vb.r_2.a
    }

    /**
     * Kind 18. Maps every model to a Gm of (a, b) and keeps source order. The control is enabled
     * only while state's e is null.
     */
    private fun managementRowContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as r0.m0_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        val state = second as a0_2
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            val currentId = (first as Fm).b
            val models = (state.value as mo).a
            val options = ArrayList<Gm>(Wb.t_2.n0(models))
            for (model in models as Iterable<Fm>) {
                options.add(Gm(model.a, model.b))
            }
            val selected = (state.value as mo).b
            val enabled = (state.value as mo).e == null
            composer.e0(1433123117)
            var select = composer.Q()
            // The select lambda is keyed on nothing, so it is created once and kept for the life
            // of this slot. It reads state when invoked.
            if (select === O0.k_2.a) {
                select = Mf(state, 16)
                composer.p0(select)
            }
            val onSelect = select as jc.k_2
            composer.q(false)
            mj.o(currentId, options, selected, enabled, true, onSelect, composer, 221184, 0)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 19. Centres the label in a box and overlays an 18-wide progress indicator while state's
     * e is non-null.
     */
    private fun buttonLabelContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as r0.m0_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            val center = a1.c_2.e
            val label = first as String
            val state = second as a0_2
            val boxPolicy = r0.o_2.d(center, false)
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val root = a1.o_2.a
            val materialized = a1.a_2.c(composer, root)
            val createNode = z1.j.b
            composer.i0()
            if (composer.O) {
                composer.l(createNode)
            } else {
                composer.s0()
            }
            O0.b_2.H(composer, boxPolicy, z1.j.f)
            O0.b_2.H(composer, localMap, z1.j.e)
            val setCompositeKeyHash = z1.j.g
            if (composer.O || composer.Q() != compositeKeyHash) {
                d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            O0.b_2.H(composer, materialized, z1.j.d)
            val fontSize = app.sellerel.H_2.F(16)
            val fontWeight = O1.t_2.f
            composer.e0(1433271853)
            val textModifier: a1.r_2
            // While busy the label stays in place but is hidden behind the progress indicator.
            if ((state.value as mo).e != null) {
                val hidden = G.g_2.l(root, 0.0f)
                composer.e0(1433273947)
                var semantics = composer.Q()
                if (semantics === O0.k_2.a) {
                    semantics = zk(13)
                    composer.p0(semantics)
                }
                val properties = semantics as jc.k_2
                composer.q(false)
                textModifier = H1.n_2.a(hidden, properties)
            } else {
                textModifier = root
            }
            composer.q(false)
            V0_2.b(label, textModifier, 0L, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0,
                    131028)
            composer.e0(1433275201)
            // The same condition as above is read again, so the indicator and the hidden label
            // appear together.
            if ((state.value as mo).e != null) {
                z0_2.b(androidx.compose.foundation.layout.d_2.l(root, 18f), C8.H_2.a(composer).o, 2f, 0L, 0, composer, 390, 24)
            }
            composer.q(false)
            composer.q(true)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 20. The receiver is an offset value; its bit in changed is set from composer.d(offset)
     * when not supplied.
     */
    private fun offsetContent(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val offset = (receiver as W1.f_2).a
        val composer = composerArg as O0.p_2
        var changed = (changedArg as Number).toInt()
        val controller = second as M2_2
        val sheet = first as Qf
        if ((changed and 6) == 0) {
            changed = changed or (if (composer.d(offset)) 4 else 2)
        }
        if ((changed and 0x13) == 18 && composer.E()) {
            composer.Y()
        } else {
            composer.e0(-2024169006)
            val invalid = composer.g(sheet) or composer.i(controller)
            var dismiss = composer.Q()
            // The dismiss lambda is rebuilt when sheet or controller changes.
            if (invalid || dismiss === O0.k_2.a) {
                dismiss = Wb_2(sheet, controller, 1)
                composer.p0(dismiss)
            }
            val onDismiss = dismiss as jc.a_2
            composer.q(false)
            app.voice4.H_2.i(sheet, onDismiss, a1.a_2.d(a1.o_2.a, 20.0f), offset, app.voice4.H_2.l(composer), 0.0f, null, null, composer,
                    changed shl 9 and 0x1c00 or 0x180, 480)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 21. It has no skip check, so the banner is rebuilt on every call. The width is capped
     * at 342 and a 5% shadow is added.
     */
    private fun warningBanner(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as h0.z
        val composer = composerArg as O0.p_2
        (changedArg as Number).toInt()
        val shadowModifier = z3_2.y0(androidx.compose.foundation.layout.d_2.r(a1.o_2.a, 0.0f, 342f, 1), null,
                h1.t_2.b(0.05f, h1.p_2.e(4278979597L)), 3f, 2f, 0f, 12f, null, 65)
        val shape = first as y0.d_2
        // The shape is used both to clip and as the background, so the fill matches the shadowed
        // outline.
        val bannerModifier = androidx.compose.foundation.layout.a_2.n(androidx.compose.foundation.a_2.b(T6.a_2.j(shadowModifier, shape),
                C8.H_2.a(composer).v, shape), 8f, 6f)
        val spacing = r0.i_2.i(4f)
        val centerVertically = a1.c_2.k
        val message = second as String
        val rowPolicy = k0_2.a(spacing, centerVertically, composer, 54)
        val compositeKeyHash = composer.P
        val localMap = composer.m()
        val materialized = a1.a_2.c(composer, bannerModifier)
        val createNode = z1.j.b
        composer.i0()
        if (composer.O) {
            composer.l(createNode)
        } else {
            composer.s0()
        }
        O0.b_2.H(composer, rowPolicy, z1.j.f)
        O0.b_2.H(composer, localMap, z1.j.e)
        val setCompositeKeyHash = z1.j.g
        if (composer.O || composer.Q() != compositeKeyHash) {
            d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
        }
        O0.b_2.H(composer, materialized, z1.j.d)
        r2_2.a(o2_2.ErrorWarningLine, app.sellerel.H_2.F(16), C8.H_2.a(composer).u0, null, composer, 54, 8)
        // The message is capped at 2 lines.
        V0_2.b(message, null, C8.H_2.a(composer).k, app.sellerel.H_2.F(14), null, null, null, 0L, null, null, app.sellerel.H_2.F(20), 2, false, 1, 0,
                null, null, composer, 3072, 3126, 119794)
        composer.q(true)
        return Vb.r_2.a
    }

    /**
     * Kind 22. The hint shows only while the query text is empty. The inner field is always
     * invoked after it, so it draws on top.
     */
    private fun placeholderDecoration(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val innerTextField = receiver as jc.n_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        val dirty = if ((changed and 6) == 0) changed or (if (composer.i(innerTextField)) 4 else 2) else changed
        if ((dirty and 0x13) == 18 && composer.E()) {
            composer.Y()
        } else {
            composer.e0(313894520)
            val queryState = second as a0_2
            if ((queryState.value as String).length == 0) {
                val hint = I0.c((first as Tr).b, arrayOf<Any>(), composer)
                val fontSize = app.sellerel.H_2.F(14)
                V0_2.b(hint, null, C8.f_2.k(composer), fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3072, 0, 131058)
            }
            composer.q(false)
            // Only the inner field's own bits (mask 0xe) are passed on.
            innerTextField.invoke(composer, dirty and 0xe)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 23. The toggle lambda is rebuilt when onToggle or section changes; it is shown expanded
     * according to section.g.
     */
    private fun listToggleItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as t0.c_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        val onToggle = second as jc.k_2
        val section = first as tv
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            val expanded = section.g
            composer.e0(-1828559894)
            val invalid = composer.g(onToggle) or composer.i(section)
            var toggle = composer.Q()
            if (invalid || toggle === O0.k_2.a) {
                toggle = ii(onToggle, 26, section)
                composer.p0(toggle)
            }
            val onClick = toggle as jc.a_2
            composer.q(false)
            mA.f(expanded, onClick, null, composer, 0, 4)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 24. Same pattern as kind 23, but the state comes from section.e and the lambda is keyed
     * on model and section.
     */
    private fun sectionToggleItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as t0.c_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        val model = second as gy
        val section = first as uv
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            val expanded = section.e
            composer.e0(13844842)
            val invalid = composer.g(model) or composer.i(section)
            var toggle = composer.Q()
            if (invalid || toggle === O0.k_2.a) {
                toggle = Az(model, section, 1)
                composer.p0(toggle)
            }
            val onClick = toggle as jc.a_2
            composer.q(false)
            mA.f(expanded, onClick, null, composer, 0, 4)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 25. Passes first's h and second's l straight through with a fixed test tag.
     */
    private fun homeShowMoreItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as t0.c_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            mA.f((first as n3_2).h, (second as k9.B1).l, androidx.compose.ui.platform.a_2.a(a1.o_2.a, "automation.home.showMore"),
                    composer, 384, 0)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 26. A full-width button whose click lambda is keyed only on expandedState.
     */
    private fun aggregationMoreItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as t0.c_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        val expandedState = first as g0_2
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            composer.e0(1904008355)
            val invalid = composer.g(expandedState)
            var expand = composer.Q()
            if (invalid || expand === O0.k_2.a) {
                expand = B2_2(expandedState, 9)
                composer.p0(expand)
            }
            val onClick = expand as jc.a_2
            composer.q(false)
            B0_2.e(onClick,
                    androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.d_2.e(a1.o_2.a, 1.0f),
                    "automation.aggregation.more"), false, null, null, null,
                    W0.e_2.e(1897861172, composer, l9.n_2(second as s2_2, 0)), composer, 805306416, 508)
        }
        return Vb.r_2.a
    }

    /**
     * Kind 27. The tag uses the lower-case section name under Locale.ROOT, so tags do not change
     * with the device locale.
     */
    private fun loadMoreItem(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        receiver as t0.c_2
        val composer = composerArg as O0.p_2
        val changed = (changedArg as Number).toInt()
        val loader = first as a3_2
        val section = second as s2_2
        if ((changed and 0x11) == 16 && composer.E()) {
            composer.Y()
        } else {
            composer.e0(1593121051)
            val invalid = composer.i(loader) or composer.g(section)
            var load = composer.Q()
            if (invalid || load === O0.k_2.a) {
                load = t0_2(loader, section, 1)
                composer.p0(load)
            }
            val onClick = load as jc.a_2
            composer.q(false)
            val fillWidth = androidx.compose.foundation.layout.d_2.e(a1.o_2.a, 1.0f)
            val sectionKey = section.name.lowercase(Locale.ROOT)
            B0_2.e(onClick, androidx.compose.ui.platform.a_2.a(fillWidth, "automation.loadMore." + sectionKey), false, null, null,
                    null, l9.z3_2.b, composer, 805306368, 508)
        }
        return Vb.r_2.a
    }

    /**
     * Picks the body by kind. Kinds 0 to 10, 13 and anything above 27 are inline; 11, 12 and 14 to
     * 27 delegate to the helpers above.
     */
    override fun h(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val root = a1.o_2.a
        val emptyMarker = O0.k_2.a
        val unit = Vb.r_2.a
        return when (kind) {
            0 -> {
                val scope = receiver as x_2
                val composer = composerArg as O0.p_2
                var changed = (changedArg as Number).toInt()
                // Here the scope mask is 0xe and the skip test uses 0x5b, unlike the other kinds.
                if ((changed and 0xe) == 0) {
                    changed = changed or (if (composer.g(scope)) 4 else 2)
                }
                if ((changed and 0x5b) == 18 && composer.E()) {
                    composer.Y()
                } else {
                    // Picks the slot to show for the state held by the scope.
                    val state = scope.b.j()
                    // Type order matters: f_2 and e_2 use their own slots; g_2 and d_2 fall
                    // through to the shared o_2.h. Any other state throws.
                    if (state is f_2) {
                        composer.f0(1739512213)
                        (first as W0.d_2).m(scope, state, composer, changed and 0xe or 0x40)
                        composer.q(false)
                    } else {
                        if (state is g_2) {
                            composer.f0(1739605461)
                            composer.q(false)
                        } else {
                            if (state is e_2) {
                                composer.f0(1739696601)
                                (second as W0.d_2).m(scope, state, composer, changed and 0xe or 0x40)
                                composer.q(false)
                                // Returns early so the e_2 slot does not also get o_2.h.
                                return unit
                            }
                            if (state !is d_2) {
                                composer.f0(-82435959)
                                composer.q(false)
                                throw Bd.u_2()
                            }
                            composer.f0(1739782316)
                            composer.q(false)
                        }
                        o_2.h(scope, null, null, null, null, null, 0.0f, false, composer, changed and 0xe, 255)
                    }
                }
                unit
            }
            1 -> {
                val requestClose = receiver as jc.a_2
                val composer = composerArg as O0.p_2
                var changed = (changedArg as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.i(requestClose)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.E()) {
                    composer.Y()
                } else {
                    (first as W0.d_2).m(second as e4.k_2, requestClose, composer, changed shl 3 and 0x70)
                }
                unit
            }
            // Kind 2. A row with a weighted box holding the hint and the inner field, followed by
            // a clear button.
            2 -> {
                val innerTextField = receiver as jc.n_2
                val composer = composerArg as O0.p_2
                var changed = (changedArg as Number).toInt()
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.i(innerTextField)) 4 else 2)
                }
                if ((changed and 0x13) == 18 && composer.E()) {
                    composer.Y()
                } else {
                    val fieldRoot = a1.o_2.a
                    val rowModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.layout.d_2.c(fieldRoot,
                            1.0f), 12f, 0.0f, 2)
                    val centerVertically = a1.c_2.k
                    val fieldValue = first as a0_2
                    val onClear = second as jc.a_2
                    val arrangementStart = r0.i_2.a
                    val rowPolicy = k0_2.a(arrangementStart, centerVertically, composer, 48)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = a1.a_2.c(composer, rowModifier)
                    val createNode = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.s0()
                    }
                    val setMeasurePolicy = z1.j.f
                    O0.b_2.H(composer, rowPolicy, setMeasurePolicy)
                    val setLocalMap = z1.j.e
                    O0.b_2.H(composer, localMap, setLocalMap)
                    val setCompositeKeyHash = z1.j.g
                    if (composer.O || composer.Q() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = z1.j.d
                    O0.b_2.H(composer, materialized, setModifier)
                    // Inlined weight check; the weight is constant here.
                    if (!(1.0f > 0.0)) {
                        s0.a_2.a("invalid weight; must be greater than zero")
                    }
                    val element = LayoutWeightElement(1.0f, true)
                    val boxPolicy = r0.o_2.d(a1.c_2.d, false)
                    val boxKeyHash = composer.P
                    val boxLocalMap = composer.m()
                    val boxMaterialized = a1.a_2.c(composer, element)
                    composer.i0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, boxPolicy, setMeasurePolicy)
                    O0.b_2.H(composer, boxLocalMap, setLocalMap)
                    if (composer.O || composer.Q() != boxKeyHash) {
                        d0_2.v(boxKeyHash, composer, boxKeyHash, setCompositeKeyHash)
                    }
                    O0.b_2.H(composer, boxMaterialized, setModifier)
                    composer.e0(997463902)
                    // The hint is shown only for empty text, and the clear button only for
                    // non-empty text, so exactly one of them is shown.
                    if ((fieldValue.value as P1.y_2).a.b.length == 0) {
                        val hintModifier = androidx.compose.foundation.layout.a_2.q(fieldRoot, 3f, 0.0f, 0.0f, 0.0f, 14)
                        val hintPolicy = k0_2.a(arrangementStart, centerVertically, composer, 48)
                        val hintKeyHash = composer.P
                        val hintLocalMap = composer.m()
                        val hintMaterialized = a1.a_2.c(composer, hintModifier)
                        composer.i0()
                        if (composer.O) {
                            composer.l(createNode)
                        } else {
                            composer.s0()
                        }
                        O0.b_2.H(composer, hintPolicy, setMeasurePolicy)
                        O0.b_2.H(composer, hintLocalMap, setLocalMap)
                        if (composer.O || composer.Q() != hintKeyHash) {
                            d0_2.v(hintKeyHash, composer, hintKeyHash, setCompositeKeyHash)
                        }
                        O0.b_2.H(composer, hintMaterialized, setModifier)
                        val icon = o2_2.MailLine
                        val iconSize = app.sellerel.H_2.K(C8.q_2.h, 4294967296L)
                        composer.e0(-1131457917)
                        val iconColor = C8.H_2.a(composer).n
                        composer.q(false)
                        r2_2.a(icon, iconSize, iconColor, null, composer, 6, 8)
                        r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.p(fieldRoot, 8f))
                        val hint = I0.c(2131886240, arrayOf<Any>(), composer)
                        val hintFontSize = C8.q_2.g
                        val hintWeight = O1.t_2.e
                        val hintLineHeight = app.sellerel.H_2.F(24)
                        composer.e0(-1131457917)
                        val hintColor = C8.H_2.a(composer).n
                        composer.q(false)
                        V0_2.b(hint, null, hintColor, hintFontSize, null, hintWeight, null, 0L, null, null, hintLineHeight, 0, false, 0, 0, null, null, composer,
                                196608, 6, 130002)
                        composer.q(true)
                    }
                    composer.q(false)
                    innerTextField.invoke(composer, changed and 0xe)
                    composer.q(true)
                    composer.e0(747208329)
                    if ((fieldValue.value as P1.y_2).a.b.length > 0) {
                        r0.c_2.d(composer, androidx.compose.foundation.layout.d_2.p(fieldRoot, 8f))
                        composer.e0(747214596)
                        // The clear lambda is rebuilt when fieldValue or onClear changes.
                        val invalid = composer.g(fieldValue) or composer.g(onClear)
                        var clear = composer.Q()
                        if (invalid || clear === emptyMarker) {
                            clear = X0_2(onClear, fieldValue, 0)
                            composer.p0(clear)
                        }
                        val onClick = clear as jc.a_2
                        composer.q(false)
                        Z0_2.e(0, composer, null, onClick)
                    }
                    composer.q(false)
                    composer.q(true)
                }
                unit
            }
            // Kind 3. Builds the sheet that takes the invitation code input.
            3 -> {
                val scope = receiver as r0.w_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                val sheetState = second as a0_2
                val viewModel = first as a1_2
                val dirty = if ((changed and 6) == 0) changed or (if (composer.g(scope)) 4 else 2) else changed
                if ((dirty and 0x13) == 18 && composer.E()) {
                    composer.Y()
                } else {
                    composer.e0(533897537)
                    val startChanged = composer.i(viewModel)
                    var startEffect = composer.Q()
                    if (startChanged || startEffect === emptyMarker) {
                        startEffect = e9.L0_2(viewModel, null)
                        composer.p0(startEffect)
                    }
                    val onStart = startEffect as jc.n_2
                    composer.q(false)
                    // These effects are keyed on unit, so they run once per entry. The status
                    // effect reruns whenever the status changes.
                    O0.b_2.g(composer, unit, onStart)
                    val status = (sheetState.value as c0_2).d
                    composer.e0(533899686)
                    val statusChanged = composer.i(viewModel)
                    var statusEffect = composer.Q()
                    if (statusChanged || statusEffect === emptyMarker) {
                        statusEffect = M0_2(viewModel, null)
                        composer.p0(statusEffect)
                    }
                    val onStatus = statusEffect as jc.n_2
                    composer.q(false)
                    O0.b_2.g(composer, status, onStatus)
                    val code = (sheetState.value as c0_2).b
                    val length = code.length
                    // The cursor starts at the end of the stored code. Example: for a 5-character
                    // code the selection is (5, 5).
                    val selection = t1_2.y(length, length)
                    val inputs = arrayOf<Any>()
                    val saver = B0.c_2.d
                    val codeChanged = composer.g(code) or composer.f(selection)
                    var initialState = composer.Q()
                    if (codeChanged || initialState === emptyMarker) {
                        initialState = B0.l_2(code, selection, 0)
                        composer.p0(initialState)
                    }
                    // The field state is restored through the saver. The initial lambda is rebuilt
                    // when the code or selection changes.
                    val fieldState = r1.c_2.G(inputs, saver, initialState as jc.a_2, composer, 48, 4) as B0.k_2
                    val text = fieldState.b().b.toString()
                    composer.e0(533905849)
                    val textChanged = composer.g(fieldState) or composer.i(viewModel)
                    var textEffect = composer.Q()
                    if (textChanged || textEffect === emptyMarker) {
                        textEffect = N0_2(fieldState, viewModel, null)
                        composer.p0(textEffect)
                    }
                    val onText = textEffect as jc.n_2
                    composer.q(false)
                    // Pushes edits to the view model whenever fieldState changes.
                    O0.b_2.g(composer, fieldState, onText)
                    composer.e0(533912298)
                    var focused = composer.Q()
                    if (focused === emptyMarker) {
                        focused = O0.b_2.y(false)
                        composer.p0(focused)
                    }
                    val focusedState = focused as a0_2
                    // The focus requester is created once. The focus effect reruns only when the
                    // keyboard value changes.
                    var requester = i.p_2.h(533914213, composer, false)
                    if (requester === emptyMarker) {
                        requester = f1.r_2()
                        composer.p0(requester)
                    }
                    val focusRequester = requester as f1.r_2
                    composer.q(false)
                    val keyboard = composer.k(A1.N0_2.p) as z1_2
                    composer.e0(533918293)
                    val keyboardChanged = composer.g(keyboard)
                    var focusEffect = composer.Q()
                    if (keyboardChanged || focusEffect === emptyMarker) {
                        focusEffect = O0_2(focusRequester, keyboard, null)
                        composer.p0(focusEffect)
                    }
                    val onFocus = focusEffect as jc.n_2
                    composer.q(false)
                    O0.b_2.g(composer, unit, onFocus)
                    val scrollModifier = B1.E(androidx.compose.foundation.layout.d_2.e(scope.a(root, false), 1.0f), B1.x(composer), 14)
                    val horizontalPadding = 20f
                    val sheetModifier = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.a_2.q(androidx.compose.foundation.layout.a_2.o(scrollModifier,
                            horizontalPadding, 0.0f, 2), 0.0f, 0f, 0.0f, 24f, 5), "auth.invitationCodeSheet")
                    val centerHorizontally = a1.c_2.n
                    val columnPolicy = r0.u_2.a(r0.i_2.i(horizontalPadding), centerHorizontally, composer, 54)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = a1.a_2.c(composer, sheetModifier)
                    val createNode = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, columnPolicy, z1.j.f)
                    O0.b_2.H(composer, localMap, z1.j.e)
                    val setCompositeKeyHash = z1.j.g
                    if (composer.O || composer.Q() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    O0.b_2.H(composer, materialized, z1.j.d)
                    val title = I0.c(2131886912, arrayOf<Any>(), composer)
                    val titleSize = app.sellerel.H_2.F(16)
                    val titleWeight = O1.t_2.f
                    V0_2.b(title, null, C8.q_2.h(composer), titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 199680, 0, 131026)
                    val description = I0.c(2131886906, arrayOf<Any>(), composer)
                    val descriptionSize = app.sellerel.H_2.F(14)
                    val descriptionLineHeight = app.sellerel.H_2.F(20)
                    V0_2.b(description, null, C8.q_2.i(composer), descriptionSize, null, null, null, 0L, null, V1.k_2(3), descriptionLineHeight, 0, false, 0,
                            0, null, null, composer, 3072, 6, 129522)
                    val transparent = h1.t_2.f
                    O0.b_2.a(W0_2.a.a(G0.V0_2(transparent, transparent)),
                            W0.e_2.e(1760544238, composer, v1_2(focusRequester, fieldState, focusedState, text, sheetState, 1)), composer, 56)
                    composer.e0(-2021206486)
                    // The invalid and error messages are exclusive because they test different
                    // values of the same status.
                    if ((sheetState.value as c0_2).d == e9.d0_2.INVALID) {
                        val invalidMessage = I0.c(2131886909, arrayOf<Any>(), composer)
                        val messageSize = app.sellerel.H_2.F(14)
                        V0_2.b(invalidMessage, null, (composer.k(K0.t_2.a) as K0.q_2).w, messageSize, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 3072, 0, 131058)
                    }
                    composer.q(false)
                    composer.e0(-2021200850)
                    val currentStatus = (sheetState.value as c0_2).d
                    val errorStatus = e9.d0_2.ERROR
                    if (currentStatus == errorStatus) {
                        val errorMessage = I0.c(2131886910, arrayOf<Any>(), composer)
                        val messageSize = app.sellerel.H_2.F(14)
                        V0_2.b(errorMessage, null, (composer.k(K0.t_2.a) as K0.q_2).w, messageSize, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 3072, 0, 131058)
                    }
                    composer.q(false)
                    composer.e0(-2021194695)
                    val confirmChanged = composer.i(viewModel)
                    var confirm = composer.Q()
                    if (confirmChanged || confirm === emptyMarker) {
                        confirm = A1.s_2(0, viewModel, a1_2::class.java, "confirm", "confirm()V", 0, 20)
                        composer.p0(confirm)
                    }
                    val onConfirm = confirm as pc.g_2
                    composer.q(false)
                    // Confirm is enabled once the checked code matches the input and it was valid or the check failed.
                    val enabled = text == (sheetState.value as c0_2).b
                            && ((sheetState.value as c0_2).d == e9.d0_2.VALID || (sheetState.value as c0_2).d == errorStatus)
                    val containerColor = C8.q_2.f(composer)
                    val contentColor = C8.q_2.g(composer)
                    composer.e0(-207165183)
                    val disabledContainerColor = C8.H_2.a(composer).w
                    composer.q(false)
                    val colors = K0.g_2.a(containerColor, contentColor, disabledContainerColor, C8.q_2.i(composer), composer, 0)
                    val buttonModifier = androidx.compose.ui.platform.a_2.a(androidx.compose.foundation.layout.d_2.i(androidx.compose.foundation.layout.d_2.e(root,
                            1.0f), 48f, 0.0f, 2), "auth.invitationCodeConfirm")
                    val shape = y0.e_2.b(12f)
                    B0_2.a(onConfirm as jc.a_2, buttonModifier, enabled, shape, colors, null, null, W0.e_2.e(-1520635618, composer, P0_2(sheetState, 0)),
                            composer, 805306416, 480)
                    composer.q(true)
                }
                unit
            }
            // Kind 4. Draws first's label resolved with the given locale, at 16 size and 22 line
            // height.
            4 -> {
                receiver as r0.m0_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                } else {
                    val label = (first as f9.a_2).a
                    val locale = second as Locale
                    val text = label.a(locale)
                    val fontSize = app.sellerel.H_2.F(16)
                    val lineHeight = app.sellerel.H_2.F(22)
                    V0_2.b(text, null, 0L, fontSize, null, O1.t_2.f, null, 0L, null, V1.k_2(3), lineHeight, 0, false, 0, 0, null,
                            null, composer, 199680, 6, 129494)
                }
                unit
            }
            // Kind 5. Shows a message resource, then a retry that calls retryArtifacts on second.
            5 -> {
                receiver as t0.c_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                } else {
                    val contentModifier = androidx.compose.foundation.layout.a_2.m(androidx.compose.foundation.layout.d_2.e(root,
                            1.0f), 12f)
                    val centerHorizontally = a1.c_2.n
                    val messageRes = first as Int
                    val artifactsModel = second as c8_2
                    val columnPolicy = r0.u_2.a(r0.i_2.c, centerHorizontally, composer, 48)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = a1.a_2.c(composer, contentModifier)
                    val createNode = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, columnPolicy, z1.j.f)
                    O0.b_2.H(composer, localMap, z1.j.e)
                    val setCompositeKeyHash = z1.j.g
                    if (composer.O || composer.Q() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    O0.b_2.H(composer, materialized, z1.j.d)
                    V0_2.b(I0.c(messageRes, arrayOf<Any>(), composer), null, C8.H_2.a(composer).l, app.sellerel.H_2.F(14), null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058)
                    composer.e0(-564676751)
                    val invalid = composer.i(artifactsModel)
                    var retry = composer.Q()
                    if (invalid || retry === emptyMarker) {
                        retry = A1.s_2(0, artifactsModel, c8_2::class.java, "retryArtifacts", "retryArtifacts()V", 0, 29)
                        composer.p0(retry)
                    }
                    val onRetry = retry as pc.g_2
                    composer.q(false)
                    ia.t_2.b(2131887555, 48, composer, "qbot.artifacts.retry", onRetry as jc.a_2)
                    composer.q(true)
                }
                unit
            }
            // Kind 6. List footer. The checks run in order: retry when g() is true, then loading
            // when i_3 is true, otherwise it may fetch the next page.
            6 -> {
                receiver as t0.c_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                } else {
                    val fillWidth = androidx.compose.foundation.layout.d_2.e(root, 1.0f)
                    val topStart = a1.c_2.b
                    val listModel = first as t3_2
                    val page = second as QbotBotListPage
                    val boxPolicy = r0.o_2.d(topStart, false)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = a1.a_2.c(composer, fillWidth)
                    val createNode = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, boxPolicy, z1.j.f)
                    O0.b_2.H(composer, localMap, z1.j.e)
                    val setCompositeKeyHash = z1.j.g
                    if (composer.O || composer.Q() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    O0.b_2.H(composer, materialized, z1.j.d)
                    if (listModel.g()) {
                        composer.e0(-293027643)
                        composer.e0(-293027120)
                        val invalid = composer.i(listModel)
                        var refresh = composer.Q()
                        if (invalid || refresh === emptyMarker) {
                            refresh = Y0_2(0, listModel, t3_2::class.java, "refresh", "refresh()V", 0, 3)
                            composer.p0(refresh)
                        }
                        val onRefresh = refresh as pc.g_2
                        composer.q(false)
                        B0_2.e(onRefresh as jc.a_2, androidx.compose.ui.platform.a_2.a(root, "qbot.list.retry"), false, null,
                                null, null, j9.f_2.c, composer, 805306416, 508)
                        composer.q(false)
                    } else if (listModel.i_3.value as Boolean) {
                        composer.e0(-293020527)
                        la.b_2.c(0, composer)
                        composer.q(false)
                    } else if (page.c != null && !(listModel.h.value as Boolean) && !listModel.f()) {
                        // Loads the next page once this footer is shown.
                        composer.e0(-493572380)
                        val cursor = page.c
                        composer.e0(-293014218)
                        val invalid = composer.i(listModel)
                        var loadMore = composer.Q()
                        if (invalid || loadMore === emptyMarker) {
                            loadMore = F3_2(listModel, null)
                            composer.p0(loadMore)
                        }
                        val onLoadMore = loadMore as jc.n_2
                        composer.q(false)
                        O0.b_2.g(composer, cursor, onLoadMore)
                        composer.q(false)
                    } else {
                        composer.e0(-493418651)
                        composer.q(false)
                    }
                    composer.q(true)
                }
                unit
            }
            // Kind 7. Keeps only the actions that pass l5.b_2.I for the response, in o9_2.b order.
            7 -> {
                receiver as r0.w_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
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
                    val onAction = second as jc.k_2
                    for (action in actions) {
                        composer.e0(1620764758)
                        val delete = o9_2.Delete
                        // Delete gets an extra element from l3.d just before its item and is drawn
                        // as destructive.
                        if (action == delete) {
                            l3.d(0, composer)
                        }
                        composer.q(false)
                        val title = I0.c(S3_2.g(action), arrayOf<Any>(), composer)
                        val icon = S3_2.f(action)
                        val destructive = action == delete
                        val menuColors = S3_2.c
                        val tag = "qbot.list.action." + action.name
                        composer.e0(403343760)
                        val invalid = composer.g(onAction) or composer.g(action)
                        var select = composer.Q()
                        if (invalid || select === emptyMarker) {
                            select = I3_2(onAction, action, 1)
                            composer.p0(select)
                        }
                        val onClick = select as jc.a_2
                        composer.q(false)
                        l3.c(title, icon, false, onClick, null, 0, false, false, destructive, false, tag, menuColors, composer, 384, 0, 1520)
                    }
                }
                unit
            }
            // Kind 8. The label depends on f, and the button is disabled while d is true.
            8 -> {
                receiver as t0.c_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                val conversationModel = second as c8_2
                val historyState = first as W6_2
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                } else {
                    val label = I0.c(if (historyState.f) 2131887528 else 2131887509, arrayOf<Any>(), composer)
                    val enabled = !historyState.d
                    composer.e0(69021689)
                    val invalid = composer.i(conversationModel)
                    var loadOlder = composer.Q()
                    if (invalid || loadOlder === emptyMarker) {
                        loadOlder = k6(conversationModel, 11)
                        composer.p0(loadOlder)
                    }
                    val onClick = loadOlder as jc.a_2
                    composer.q(false)
                    Qa_2.b(label, "qbot.loadOlder", enabled, null, onClick, composer, 48, 8)
                }
                unit
            }
            // Kind 9. Shows a quote item and then a copy item; only quote gets true as its last
            // argument.
            9 -> {
                receiver as r0.w_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                } else {
                    ce.b_2.d(432, composer, I0.c(2131887513, arrayOf<Any>(), composer), "qbot.message.quote", first as jc.a_2, true)
                    ce.b_2.d(432, composer, I0.c(2131887512, arrayOf<Any>(), composer), "qbot.message.copy", second as jc.a_2, false)
                }
                unit
            }
            // Kind 10. A padded box whose change-lifecycle callback is bound to second and rebuilt
            // when that changes.
            10 -> {
                receiver as t0.c_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                } else {
                    val contentModifier = androidx.compose.foundation.layout.a_2.o(root, 20f, 0.0f, 2)
                    val profileState = first as Lg
                    val botModel = second as lg
                    val boxPolicy = r0.o_2.d(a1.c_2.a, false)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val materialized = a1.a_2.c(composer, contentModifier)
                    val createNode = z1.j.b
                    composer.i0()
                    if (composer.O) {
                        composer.l(createNode)
                    } else {
                        composer.s0()
                    }
                    O0.b_2.H(composer, boxPolicy, z1.j.f)
                    O0.b_2.H(composer, localMap, z1.j.e)
                    val setCompositeKeyHash = z1.j.g
                    if (composer.O || composer.Q() != compositeKeyHash) {
                        d0_2.v(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    O0.b_2.H(composer, materialized, z1.j.d)
                    composer.e0(-851989879)
                    val invalid = composer.i(botModel)
                    var changeLifecycle = composer.Q()
                    if (invalid || changeLifecycle === emptyMarker) {
                        changeLifecycle = Bf(0, botModel, lg::class.java, "changeLifecycle", "changeLifecycle()V", 0, 4)
                        composer.p0(changeLifecycle)
                    }
                    val onChangeLifecycle = changeLifecycle as pc.g_2
                    composer.q(false)
                    H_2.g(profileState, onChangeLifecycle as jc.a_2, composer, 0)
                    composer.q(true)
                }
                unit
            }
            11 -> profileErrorItem(receiver, composerArg, changedArg)
            12 -> columnWidthsContent(receiver, composerArg, changedArg)
            // Kind 13. It has no skip check, so it always draws first's message with the given
            // padding.
            13 -> {
                receiver as h0.z
                val composer = composerArg as O0.p_2
                (changedArg as Number).toInt()
                val message = (first as di).c
                val padding = 12f
                ig.i(message, androidx.compose.foundation.layout.a_2.q(a1.o_2.a, padding, 0.0f, padding, padding, 2), true, second as Lm, null,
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
                receiver as t0.c_2
                val composer = composerArg as O0.p_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && composer.E()) {
                    composer.Y()
                } else {
                    com.google.android.gms.internal.measurement.W1_2.d(first as E2, second as a3_2, composer, 0)
                }
                unit
            }
        }
    }
}
