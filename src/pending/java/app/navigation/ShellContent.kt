package app.navigation

import app.activity.ActivityActions
import app.activity.ScopedActivityActions
import app.common.CommonLambdas
import app.config.AppShellConfig
import app.config.LoadedShellConfig
import app.conversation.FocusRequestEffect
import app.conversation.GroupList
import app.conversation.InputStateLambdas
import app.conversation.ItemCallbacks
import app.conversation.TaskGroup
import app.field.FieldDecorations
import app.input.InputActions
import app.model.GroupModel
import app.panel.PanelScreen
import app.panel.PanelState
import app.shell.NavDependencies
import app.shell.ShellLambdas
import app.shell.ShellScreen
import app.ui.AppTheme
import app.ui.SlotContent
import app.ui.StateActions
import app.widgets.ToggleRow
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Shell content composable lambda. Each caseId selects the body of one
 * former lambda, kept here as one branch.
 */
@Suppress("UNCHECKED_CAST")
class ShellContent(
    val flag: Boolean,
    val secondary: Any?,
    val tertiary: Any?,
    val primary: Any?,
    val quaternary: Any?,
    val caseId: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * Selects case 2; the arguments are reordered into the primary constructor's parameter order.
     */
    constructor(
        primary: a1.r_2,
        secondary: r0.f0_2,
        tertiary: List<*>,
        quaternary: String,
        flag: Boolean,
    ) : this(flag, secondary, tertiary, primary, quaternary, 2)

    constructor(
        secondary: Any?,
        tertiary: Any?,
        flag: Boolean,
        primary: Any?,
        quaternary: Any?,
        caseId: Int,
    ) : this(flag, secondary, tertiary, primary, quaternary, caseId)

    /**
     * Selects case 4; the task group, model and two callbacks are stored in the slots that
     * caseFour casts back.
     */
    constructor(
        secondary: TaskGroup,
        tertiary: GroupModel,
        primary: Function1<*, *>,
        quaternary: Function1<*, *>,
        flag: Boolean,
    ) : this(flag, secondary, tertiary, primary, quaternary, 4)

    /**
     * Each slot is cast to a different type per case, so the constructor used must match the
     * caseId or the cast in that branch fails at runtime.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (caseId) {
            0 -> caseZero(p1, p2)
            1 -> caseOne(p1, p2)
            2 -> caseTwo(p1, p2)
            3 -> caseThree(p1, p2)
            4 -> caseFour(p1, p2)
            5 -> caseFive(p1, p2)
            else -> caseDefault(p1, p2)
        }
    }

    // Case 0 — sheet host with an animated backdrop blur
    private fun caseZero(composer: Any?, changed: Any?) {
        val p_ = composer as O0.p_2
        val intValue = (changed as Number).toInt()
        val p0 = secondary as StartCallback
        val p1 = tertiary as Failure
        // Bit pattern 2 in the low two bits means nothing this body reads has changed; when the
        // composer also reports it may skip, the whole group is skipped instead of recomposed.
        if ((intValue and 3) == 2 && p_.E()) {
            p_.Y()
        } else {
            val density = p_.k(A1.N0_2.h) as W1.c_2
            val backStackEntry = r0.b_2.e(p_).c

            val backStackEntry_1 = p0.sheets.entryFor(p1)
            val open = backStackEntry_1 != null && backStackEntry_1.isOpen
            val openState = O0.b_2.G(open, p_)

            // With no entry or no backdrop the target radius is 0, so the blur animates back down
            // to nothing rather than jumping.
            val blurRadius = backStackEntry_1?.backdrop?.blurRadius ?: 0f
            val backdropBlur = i0.f_2.a(
                blurRadius,
                i0.c_2.s(
                    120,
                    0,
                    null,
                    6
                ),
                "sheetBackdropBlur", p_, 432, 8
            )

            p_.e0(2053299957)
            val keysChanged = p_.g(p0) or p_.g(p1)
            var rememberedValue = p_.Q()
            // The flag starts false and is recreated whenever the sheet host or the failure
            // changes, so a stale value from a previous sheet never keeps the backdrop active.
            if (keysChanged || rememberedValue == O0.k_2.a) {
                rememberedValue = O0.b_2.y(false)
                p_.p0(rememberedValue)
            }
            val mutableState = rememberedValue as O0.a0_2
            p_.q(false)

            val array =
                arrayOf<Any?>(p0, p1, backStackEntry, density)
            p_.e0(2053308920)
            // The effect captures the open state, back stack entry, density, failure and flag
            // state, so any change to one of them must rebuild it; otherwise it would keep acting
            // on old values.
            val inputsChanged = p_.g(openState) or p_.g(backStackEntry) or p_.g(density) or
                p_.g(mutableState) or p_.g(p1)
            var rememberedValue_1 = p_.Q()
            if (inputsChanged || rememberedValue_1 == O0.k_2.a) {
                rememberedValue_1 = ImeVisibilityEffect(backStackEntry, density, openState, p1, mutableState, null)
                p_.p0(rememberedValue_1)
            }
            val function0 = rememberedValue_1 as Function2<Any?, Any?, Any?>
            p_.q(false)
            // The effect is keyed on sheet host, failure, back stack entry and density, and
            // restarts whenever any of those differ from the previous composition.
            O0.b_2.j(array, function0, p_)

            // The backdrop stays active while the constructor flag is set, the sheet is open, or
            // the effect has set the remembered flag, so the blur can outlast the open state.
            val backdropActive = this@ShellContent.flag || open || (mutableState.value as Boolean)

            val modifier = androidx.compose.foundation.layout.d_2.c(this@ShellContent.primary as a1.r_2, 1.0f)
            val content = this@ShellContent.quaternary as W0.d_2
            val measurePolicy = r0.o_2.d(a1.c_2.a, false)
            val compoundKeyHash = p_.P
            val localMap = p_.m()
            val materialized = a1.a_2.c(p_, modifier)
            val nodeFactory = z1.j.b
            p_.i0()
            // On first insertion the node is created from the factory; on later passes the
            // existing node is reused and only its properties are updated below.
            if (p_.O) {
                p_.l(nodeFactory)
            } else {
                p_.s0()
            }
            O0.b_2.H(p_, measurePolicy, z1.j.f)
            O0.b_2.H(p_, localMap, z1.j.e)
            val setHash = z1.j.g
            // The compound key hash is written only on insertion or when the stored value differs,
            // avoiding a redundant update on every recomposition.
            if (p_.O || p_.Q() != compoundKeyHash) {
                androidx.lifecycle.d0_2.v(compoundKeyHash, p_, compoundKeyHash, setHash)
            }
            O0.b_2.H(p_, materialized, z1.j.d)
            val backdropLocal = SheetLocals.backdropActive
            // Only the blurred content sees the computed backdrop state; the slot below is given
            // false so nested content never applies the blur a second time.
            O0.b_2.a(
                backdropLocal.a(backdropActive),
                W0.e_2.e(-1574157743, p_, BlurredContent(backdropBlur, content)),
                p_,
                56
            )
            O0.b_2.a(
                backdropLocal.a(false),
                W0.e_2.e(-812569606, p_, SlotContent(1, p1)),
                p_,
                56
            )
            p_.q(true)
        }
    }

    // Case 1 — toggle row in a padded box
    private fun caseOne(composer: Any?, changed: Any?) {
        val p_ = composer as O0.p_2
        if (((changed as Number).toInt() and 3) == 2 && p_.E()) {
            p_.Y()
        } else {
            val modifier = androidx.compose.foundation.layout.a_2.m(
                androidx.compose.foundation.layout.d_2.c(a1.o_2.a, 1.0f),
                24f
            )
            val alignment = a1.c_2.e
            val firstState = this@ShellContent.secondary as O0.a0_2
            val secondState = this@ShellContent.tertiary as O0.a0_2
            val label = this@ShellContent.primary as String
            val checkedState = this@ShellContent.quaternary as O0.a0_2
            val measurePolicy = r0.o_2.d(alignment, false)
            val compoundKeyHash = p_.P
            val localMap = p_.m()
            val materialized = a1.a_2.c(p_, modifier)
            val nodeFactory = z1.j.b
            p_.i0()
            if (p_.O) {
                p_.l(nodeFactory)
            } else {
                p_.s0()
            }
            O0.b_2.H(p_, measurePolicy, z1.j.f)
            O0.b_2.H(p_, localMap, z1.j.e)
            val setHash = z1.j.g
            if (p_.O || p_.Q() != compoundKeyHash) {
                androidx.lifecycle.d0_2.v(compoundKeyHash, p_, compoundKeyHash, setHash)
            }
            O0.b_2.H(p_, materialized, z1.j.d)
            p_.e0(445255301)
            val firstChanged = p_.g(firstState)
            var rememberedValue = p_.Q()
            // Each toggle callback is rebuilt only when its own state object changes, so the row
            // keeps stable lambdas across recompositions.
            if (firstChanged || rememberedValue == O0.k_2.a) {
                rememberedValue = StateActions(firstState, 28)
                p_.p0(rememberedValue)
            }
            val onFirst = rememberedValue as Function0<Unit>
            // This call closes the previous remember group, opens the next and reports whether the
            // second state changed, in one step.
            val secondChanged = A1.a0_2.B(p_, false, 445255781, secondState)
            var rememberedValue_1 = p_.Q()
            if (secondChanged || rememberedValue_1 == O0.k_2.a) {
                rememberedValue_1 = StateActions(secondState, 29)
                p_.p0(rememberedValue_1)
            }
            val onSecond = rememberedValue_1 as Function0<Unit>
            p_.q(false)
            val checked = checkedState.value as Boolean
            ToggleRow.Content(
                0,
                p_,
                label,
                onFirst,
                onSecond,
                this@ShellContent.flag,
                checked
            )
            p_.q(true)
        }
    }

    // Case 2 — markdown plain-text list
    private fun caseTwo(composer: Any?, changed: Any?) {
        val p_ = composer as O0.p_2
        val p3 = (changed as Number).toInt()
        val content = this@ShellContent.quaternary as String
        val api = this@ShellContent.tertiary as List<*>
        if ((p3 and 3) == 2 && p_.E()) {
            p_.Y()
        } else {
            val modifier = androidx.compose.ui.platform.a_2.a(
                (this@ShellContent.primary as a1.r_2),
                "markdown_plain_text"
            )
            val padding = this@ShellContent.secondary as r0.f0_2
            p_.e0(-1327545329)
            // The list content is rebuilt when the list, text or flag changes; the list is
            // compared by identity, the text by equality.
            val inputsChanged = p_.i(api) or p_.g(content) or p_.h(this@ShellContent.flag)
            var rememberedValue = p_.Q()
            if (inputsChanged || rememberedValue == O0.k_2.a) {
                rememberedValue = ShellLambdas(api, content, this@ShellContent.flag, 9)
                p_.p0(rememberedValue)
            }
            val listContent = rememberedValue as Function1<Any?, Unit>
            p_.q(false)
            Y9.b_2.b(
                modifier,
                null,
                padding,
                false,
                null,
                null,
                null,
                false,
                null,
                listContent,
                p_,
                0,
                506
            )
        }
    }

    // Case 3 — single-line text field that requests focus
    private fun caseThree(composer: Any?, changed: Any?) {
        val p_ = composer as O0.p_2
        val p4 = (changed as Number).toInt()
        val onChange = this@ShellContent.primary as Function0<Unit>
        val client = this@ShellContent.tertiary as Function1<Any?, Unit>
        val action = this@ShellContent.quaternary as f1.r_2
        val inputState = this@ShellContent.secondary as O0.a0_2
        if ((p4 and 3) == 2 && p_.E()) {
            p_.Y()
        } else {
            p_.e0(-179208773)
            var descriptor = p_.Q()
            // The focus request is created once with no keys, so focus is requested on first
            // composition and not again when inputs change.
            if (descriptor == O0.k_2.a) {
                descriptor = FocusRequestEffect(action, null)
                p_.p0(descriptor)
            }
            val focusEffect = descriptor as Function2<Any?, Any?, Any?>
            p_.q(false)
            // Keyed on Unit, the effect runs only once for the lifetime of this composition.
            O0.b_2.g(p_, Unit, focusEffect)

            val value = inputState.value as P1.y_2
            val baseStyle = (p_.k(K0.Y0_2.a) as K0.W0_2).k
            p_.e0(-1587326257)
            val textColor = AppTheme.colors(p_).textColor
            p_.q(false)
            val textStyle = K1.S_2.a(
                baseStyle,
                textColor,
                0L,
                null,
                null,
                null,
                0L,
                0,
                0L,
                null,
                null,
                16777214
            )

            val cursorBrush = h1.S_2((p_.k(K0.t_2.a) as K0.q_2).a)

            val keyboardOptions = z0.B0_2(0, 0, 7, 119)

            p_.e0(-179174758)
            val inputsChanged = p_.h(this@ShellContent.flag) or p_.g(inputState) or p_.g(client) or p_.g(onChange)
            var rememberedValue_1 = p_.Q()
            // The done action depends on the flag, state, client and change callback; reusing it
            // after any of them changed would call stale values.
            if (inputsChanged || rememberedValue_1 == O0.k_2.a) {
                rememberedValue_1 = InputActions(
                    this@ShellContent.flag,
                    client,
                    onChange,
                    inputState,
                    9
                )
                p_.p0(rememberedValue_1)
            }
            val onDone = rememberedValue_1 as Function1<Any?, Unit>
            p_.q(false)
            val keyboardActions = z0.A0_2(onDone, null, 62)

            val b = androidx.compose.ui.focus.a_2.b(
                androidx.compose.foundation.layout.d_2.i(
                    androidx.compose.foundation.layout.d_2.e(
                        a1.o_2.a,
                        1.0f
                    ), 44f, 0.0f, 2
                ), action
            )
            p_.e0(-179202792)
            val stateChanged = p_.h(this@ShellContent.flag) or p_.g(inputState)
            var rememberedValue_2 = p_.Q()
            // The value-change handler is recreated when the flag or input state changes, since it
            // writes into that state.
            if (stateChanged || rememberedValue_2 == O0.k_2.a) {
                rememberedValue_2 = InputStateLambdas(this@ShellContent.flag, inputState, 4)
                p_.p0(rememberedValue_2)
            }
            val onValueChange = rememberedValue_2 as Function1<Any?, Unit>
            p_.q(false)

            val focusManager = W0.e_2.e(
                708816042,
                p_,
                FieldDecorations(inputState, 2)
            )
            z0.D_2.c(
                value,
                onValueChange,
                b,
                false,
                false,
                textStyle,
                keyboardOptions,
                keyboardActions,
                true,
                0,
                0,
                null,
                null,
                cursorBrush,
                focusManager,
                p_, 102236160, 196608, 15896
            )
        }
    }

    // Case 4 — group list
    private fun caseFour(composer: Any?, changed: Any?) {
        val p_ = composer as O0.p_2
        val p2 = (changed as Number).toInt()
        val entry_1 = this@ShellContent.quaternary as Function1<Any?, Unit>
        val model = this@ShellContent.tertiary as GroupModel
        if ((p2 and 3) == 2 && p_.E()) {
            p_.Y()
        } else {
            val items = (this@ShellContent.secondary as TaskGroup).items
            val selectedKey = model.key.value()
            val onSelect = this@ShellContent.primary as Function1<Any?, Unit>
            p_.e0(138578393)
            // The model is compared by identity and the entry callback by equality; either change
            // rebuilds the item callbacks.
            val inputsChanged = p_.i(model) or p_.g(entry_1)
            var rememberedValue = p_.Q()
            if (inputsChanged || rememberedValue == O0.k_2.a) {
                rememberedValue = ItemCallbacks(model, 10, entry_1)
                p_.p0(rememberedValue)
            }
            val function1 = rememberedValue as Function1<Any?, Unit>
            p_.q(false)
            GroupList.Content(
                items as List<*>,
                selectedKey,
                onSelect,
                function1,
                this@ShellContent.flag,
                p_,
                0
            )
        }
    }

    // Case 5 — panel screen
    private fun caseFive(composer: Any?, changed: Any?) {
        val p_ = composer as O0.p_2
        val p5 = (changed as Number).toInt()
        if ((p5 and 3) == 2 && p_.E()) {
            p_.Y()
        } else {
            PanelScreen.Content(
                this@ShellContent.secondary as PanelState,
                this@ShellContent.tertiary as Function2<Any?, Any?, Unit>,
                this@ShellContent.flag,
                this@ShellContent.primary as Function3<Any?, Any?, Any?, Unit>,
                this@ShellContent.quaternary as Function1<Any?, Unit>,
                p_,
                0
            )
        }
    }

    // Default — main activity shell
    private fun caseDefault(composer: Any?, changed: Any?) {
        val p_ = composer as O0.p_2
        if (((changed as Number).toInt() and 3) == 2 && p_.E()) {
            p_.Y()
        } else {
            val fullWidth = androidx.compose.foundation.layout.d_2.c(a1.o_2.a, 1.0f)
            var extra: a1.r_2 = a1.o_2.a
            p_.e0(2138534666)
            // The extra modifier is added only when the flag is set; the flag's remember group is
            // still opened and closed so the group structure stays balanced when it flips.
            if (flag) {
                p_.e0(2138538263)
                var rememberedValue = p_.Q()
                // This lambda has no captured inputs, so it is remembered once and reused.
                if (rememberedValue == O0.k_2.a) {
                    rememberedValue = CommonLambdas(28)
                    p_.p0(rememberedValue)
                }
                val properties = rememberedValue as Function1<Any?, Unit>
                p_.q(false)
                extra = H1.n_2.a(extra, properties)
            }
            p_.q(false)
            val modifierWithSize = fullWidth.V(extra)
            val shellConfig = this@ShellContent.secondary as AppShellConfig
            val context = this@ShellContent.tertiary as MainActivity
            val coroutineScope = this@ShellContent.primary as CoroutineScope
            val launchState = this@ShellContent.quaternary as O0.b1_2

            val measurePolicy = r0.o_2.d(a1.c_2.a, false)
            val compoundKeyHash = p_.P
            val localMap = p_.m()
            val materialized = a1.a_2.c(p_, modifierWithSize)
            val nodeFactory = z1.j.b
            p_.i0()
            if (p_.O) {
                p_.l(nodeFactory)
            } else {
                p_.s0()
            }
            O0.b_2.H(p_, measurePolicy, z1.j.f)
            O0.b_2.H(p_, localMap, z1.j.e)
            val setHash = z1.j.g
            if (p_.O || p_.Q() != compoundKeyHash) {
                androidx.lifecycle.d0_2.v(compoundKeyHash, p_, compoundKeyHash, setHash)
            }
            O0.b_2.H(p_, materialized, z1.j.d)

            // The shell config must already be loaded here; any other type fails this cast.
            val shellState = (shellConfig as LoadedShellConfig).state
            val debugSettingsProvider = context.debugSettingsProvider
            val activeConversationTracker = context.activeConversationTracker
            val bannerCoordinator = context.inAppTaskCompletionBannerCoordinator
            val notFlag = !flag
            // The view model is read only once the launch state holds a non-null value; until then
            // null is passed so the shell can tell "unknown" from false.
            val viewModelFlag: Boolean? =
                if (launchState.value as Boolean? != null) context.mainViewModel().readFlag() else null
            val screenshotCoordinator = context.screenshotQuickActionCoordinator
            val pendingRoute = context.pendingDeepLinkRouteHolder.route
            val navRouter = context.navRouter
            val navigationStateStore = context.navigationStateStore
            val navHostPort = context.navHostPort
            val navRegistrations = context.navRegistrations
            val settingsNavHost = context.settingsNavHost
            val sessionsTasksContentHolder = context.sessionsTasksContentHolder
            val workspaceLayoutManager = context.workspaceLayoutManager

            p_.e0(-1872687622)
            // Every activity-bound action is keyed on the activity instance, so a recreated
            // activity gets new callbacks instead of ones holding the old activity.
            val activityChanged = p_.i(context)
            var rememberedValue_1 = p_.Q()
            if (activityChanged || rememberedValue_1 == O0.k_2.a) {
                rememberedValue_1 = ActivityActions(context, 3)
                p_.p0(rememberedValue_1)
            }
            val navAction = rememberedValue_1 as Function0<Unit>
            p_.q(false)
            val shellCallbacks = context.shellCallbacks()
            val navDependencies = NavDependencies(
                pendingRoute,
                navRouter,
                navigationStateStore,
                navHostPort,
                navRegistrations,
                settingsNavHost,
                sessionsTasksContentHolder,
                workspaceLayoutManager,
                navAction,
                shellCallbacks
            )
            val startupPerformanceTelemetry = context.startupPerformanceTelemetry
            val intentEvents = context.intentEvents
            val conversationDetailViewModelHost = context.conversationDetailViewModelHost

            p_.e0(-1872747721)
            // The scoped action captures both the scope and the activity, so a change to either
            // rebuilds it.
            val ioBlock = p_.i(coroutineScope) or p_.i(context)
            var rememberedValue_2 = p_.Q()
            if (ioBlock || rememberedValue_2 == O0.k_2.a) {
                rememberedValue_2 = ScopedActivityActions(coroutineScope, context, 1)
                p_.p0(rememberedValue_2)
            }
            val scopedAction = rememberedValue_2 as Function0<Unit>
            p_.q(false)
            p_.e0(-1872670602)
            val linkHost = p_.i(context)
            var rememberedValue_3 = p_.Q()
            if (linkHost || rememberedValue_3 == O0.k_2.a) {
                rememberedValue_3 = ActivityActions(context, 4)
                p_.p0(rememberedValue_3)
            }
            val fourthAction = rememberedValue_3 as Function0<Unit>
            p_.q(false)
            p_.e0(-1872662778)
            val activityChanged_1 = p_.i(context)
            var rememberedValue_4 = p_.Q()
            if (activityChanged_1 || rememberedValue_4 == O0.k_2.a) {
                rememberedValue_4 = ActivityActions(context, 5)
                p_.p0(rememberedValue_4)
            }
            val fifthAction = rememberedValue_4 as Function0<Unit>
            p_.q(false)

            ShellScreen.Content(
                shellState,
                scopedAction,
                debugSettingsProvider,
                activeConversationTracker,
                bannerCoordinator,
                notFlag,
                screenshotCoordinator,
                navDependencies,
                startupPerformanceTelemetry,
                intentEvents,
                fourthAction,
                fifthAction,
                conversationDetailViewModelHost,
                viewModelFlag,
                p_, 2097160
            )
            p_.q(true)
        }
    }
}
