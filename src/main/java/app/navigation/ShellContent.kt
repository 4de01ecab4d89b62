/*
 * Supplies two composable bodies behind one two-argument function object. invoke takes a Composer
 * and a changed-bits number and picks a body by caseId. Case 1 emits a padded, centered box
 * holding a toggle row driven by three mutable states and a label. Every other caseId emits a
 * full-width box holding the shell screen, wired from the activity, a coroutine scope, a session
 * config and a launch state. The four untyped fields hold different types per case and are cast on
 * use, so a caller must fill them to match its caseId.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.navigation

import app.activity.ActivityActions
import app.activity.ScopedActivityActions
import app.common.CommonLambdas
import app.auth3.SessionState as AppShellConfig
import app.auth3.SignedIn as LoadedShellConfig
import app.shell.NavDependencies
import app.shell.ShellScreen
import app.ui.AppTheme
import app.ui.StateAction as StateActions
import app.widgets.ToggleRow
import com.alnevio.mobile.MainActivity
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.ui.materialize as materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.semantics.clearAndSetSemantics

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
     * Sets the same fields as the primary constructor and differs only in taking flag third.
     */
    constructor(
        secondary: Any?,
        tertiary: Any?,
        flag: Boolean,
        primary: Any?,
        quaternary: Any?,
        caseId: Int,
    ) : this(flag, secondary, tertiary, primary, quaternary, caseId)

    /**
     * A caseId of 1 runs the toggle-row body, and any other value, 0 and negatives included, runs
     * the shell body. p1 must be a Composer and p2 a Number, because both bodies cast them.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        when (caseId) {
            1 -> caseOne(p1, p2)
            else -> caseDefault(p1, p2)
        }
    }

    // Case 1 — toggle row in a padded box
    private fun caseOne(composer: Any?, changed: Any?) {
        val p_ = composer as Composer
        // The low two bits of changed decide skipping. For changed = 2, 2 and 3 = 2, so if the
        // composer is also skipping, the group is skipped and nothing is emitted. For changed = 0
        // or 1, the body always composes.
        if (((changed as Number).toInt() and 3) == 2 && p_.skipping) {
            p_.skipToGroupEnd()
        } else {
            val modifier = Modifier.fillMaxWidth(1.0f).padding(
                24.dp
            )
            val alignment = Alignment.Center
            // In this case secondary, tertiary and quaternary must be MutableState and primary a
            // String; otherwise these casts throw ClassCastException.
            val firstState = this@ShellContent.secondary as MutableState<Any?>
            val secondState = this@ShellContent.tertiary as MutableState<Any?>
            val label = this@ShellContent.primary as String
            val checkedState = this@ShellContent.quaternary as MutableState<Any?>
            val measurePolicy = maybeCachedBoxMeasurePolicy(alignment, false)
            val compoundKeyHash = p_.compoundKeyHash
            val localMap = p_.currentCompositionLocalMap
            val materialized = p_.materializeModifier(modifier)
            val nodeFactory = ComposeUiNode.Constructor
            // On first composition a new layout node is created; later passes reuse the existing
            // one. The endNode call at the end of the branch closes it.
            p_.startReusableNode()
            if (p_.inserting) {
                p_.createNode(nodeFactory)
            } else {
                p_.useNode()
            }
            Updater<Nothing>(p_).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(p_).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is kept in the slot table. It is pushed to the node only on
            // insert or when it differs from the stored value, which spares a node update on each
            // recomposition.
            if (p_.inserting || p_.rememberedValue() != compoundKeyHash) {
                p_.updateRememberedValue(compoundKeyHash); p_.apply(compoundKeyHash, setHash)
            }
            Updater<Nothing>(p_).set(materialized, ComposeUiNode.SetModifier)
            // Each callback sits in its own replace group with a fixed key, so its remembered slot
            // stays aligned. A callback is rebuilt only when its state object changes or its slot
            // is still empty.
            p_.startReplaceGroup(445255301)
            val firstChanged = p_.changed(firstState)
            var rememberedValue = p_.rememberedValue()
            if (firstChanged || rememberedValue == Composer.Empty) {
                rememberedValue = StateActions(firstState, 28)
                p_.updateRememberedValue(rememberedValue)
            }
            val onFirst = rememberedValue as Function0<Unit>
            // The first group must be closed before the second opens. The run block does both and
            // then checks secondState, so the change check lands in the second group's slot.
            val secondChanged = run { p_.endReplaceGroup(); p_.startReplaceGroup(445255781); p_.changed(secondState) }
            var rememberedValue_1 = p_.rememberedValue()
            if (secondChanged || rememberedValue_1 == Composer.Empty) {
                rememberedValue_1 = StateActions(secondState, 29)
                p_.updateRememberedValue(rememberedValue_1)
            }
            val onSecond = rememberedValue_1 as Function0<Unit>
            p_.endReplaceGroup()
            // Reading the value during composition ties this body to checkedState, so a change to
            // it recomposes the row. The value must be a Boolean, or the cast throws.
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
            // Closes the box node, so the row content emitted above stays inside it.
            p_.endNode()
        }
    }

    private fun caseDefault(composer: Any?, changed: Any?) {
        val p_ = composer as Composer
        if (((changed as Number).toInt() and 3) == 2 && p_.skipping) {
            p_.skipToGroupEnd()
        } else {
            val fullWidth = Modifier.fillMaxWidth(1.0f)
            var extra: Modifier = Modifier
            // The outer group opens whether flag is true or false, so the slot layout around it
            // stays the same. The inner group remembers the semantics properties once, with no
            // key, because they depend on nothing here.
            p_.startReplaceGroup(2138534666)
            if (flag) {
                p_.startReplaceGroup(2138538263)
                var rememberedValue = p_.rememberedValue()
                if (rememberedValue == Composer.Empty) {
                    rememberedValue = CommonLambdas(28)
                    p_.updateRememberedValue(rememberedValue)
                }
                val properties = rememberedValue as Function1<Any?, Unit>
                p_.endReplaceGroup()
                // With flag true, clearAndSetSemantics replaces the semantics of the whole
                // subtree. With flag false, extra stays the empty Modifier and the result is just
                // full width.
                extra = extra.clearAndSetSemantics(properties)
            }
            p_.endReplaceGroup()
            val modifierWithSize = fullWidth.then(extra)
            // Here secondary must be the session config, tertiary the MainActivity, primary a
            // CoroutineScope and quaternary a State. Below, the config must also be the signed-in
            // variant, or that cast throws.
            val shellConfig = this@ShellContent.secondary as AppShellConfig
            val context = this@ShellContent.tertiary as MainActivity
            val coroutineScope = this@ShellContent.primary as CoroutineScope
            val launchState = this@ShellContent.quaternary as State<Any?>

            val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compoundKeyHash = p_.compoundKeyHash
            val localMap = p_.currentCompositionLocalMap
            val materialized = p_.materializeModifier(modifierWithSize)
            val nodeFactory = ComposeUiNode.Constructor
            p_.startReusableNode()
            if (p_.inserting) {
                p_.createNode(nodeFactory)
            } else {
                p_.useNode()
            }
            Updater<Nothing>(p_).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<Nothing>(p_).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setHash = ComposeUiNode.SetCompositeKeyHash
            if (p_.inserting || p_.rememberedValue() != compoundKeyHash) {
                p_.updateRememberedValue(compoundKeyHash); p_.apply(compoundKeyHash, setHash)
            }
            Updater<Nothing>(p_).set(materialized, ComposeUiNode.SetModifier)

            val shellState = (shellConfig as LoadedShellConfig).session
            val debugSettingsProvider = context.debugSettingsProvider
            val activeConversationTracker = context.notificationState
            val bannerCoordinator = context.pendingEventQueue
            val notFlag = !flag
            // viewModelFlag is null only while the launch state's value is null. Any Boolean,
            // false included, causes a read from the main view model, so a value of false still
            // yields the result of readFlag().
            val viewModelFlag: Boolean? =
                if (launchState.value as Boolean? != null) context.mainViewModel().readFlag() else null
            val screenshotCoordinator = context.auditInteractionMonitor
            val pendingRoute = context.pendingDeepLinkRouteHolder.route
            val navRouter = context.navRouter
            val navigationStateStore = context.routeRegistry
            val navHostPort = context.navigationRouter
            val navRegistrations = context.secondaryTaskSource
            val settingsNavHost = context.settingsNavHost
            val sessionsTasksContentHolder = context.sessionsTasksContentHolder
            val workspaceLayoutManager = context.workspaceLayoutManager

            // navAction is keyed on the activity instance alone, so it is rebuilt only when a
            // different MainActivity arrives.
            p_.startReplaceGroup(-1872687622)
            val activityChanged = p_.changedInstance(context)
            var rememberedValue_1 = p_.rememberedValue()
            if (activityChanged || rememberedValue_1 == Composer.Empty) {
                rememberedValue_1 = ActivityActions(context, 3)
                p_.updateRememberedValue(rememberedValue_1)
            }
            val navAction = rememberedValue_1 as Function0<Unit>
            p_.endReplaceGroup()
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

            p_.startReplaceGroup(-1872747721)
            // The non-short-circuit or runs both changedInstance checks on every pass. Each check
            // reads and updates its own slot, so skipping the second would shift the slots that
            // follow. The action is rebuilt when either the scope or the activity changes.
            val ioBlock = p_.changedInstance(coroutineScope) or p_.changedInstance(context)
            var rememberedValue_2 = p_.rememberedValue()
            if (ioBlock || rememberedValue_2 == Composer.Empty) {
                rememberedValue_2 = ScopedActivityActions(coroutineScope, context, 1)
                p_.updateRememberedValue(rememberedValue_2)
            }
            val scopedAction = rememberedValue_2 as Function0<Unit>
            p_.endReplaceGroup()
            // The last two actions use the same activity-keyed pattern, each in its own group with
            // a distinct key.
            p_.startReplaceGroup(-1872670602)
            val linkHost = p_.changedInstance(context)
            var rememberedValue_3 = p_.rememberedValue()
            if (linkHost || rememberedValue_3 == Composer.Empty) {
                rememberedValue_3 = ActivityActions(context, 4)
                p_.updateRememberedValue(rememberedValue_3)
            }
            val fourthAction = rememberedValue_3 as Function0<Unit>
            p_.endReplaceGroup()
            p_.startReplaceGroup(-1872662778)
            val activityChanged_1 = p_.changedInstance(context)
            var rememberedValue_4 = p_.rememberedValue()
            if (activityChanged_1 || rememberedValue_4 == Composer.Empty) {
                rememberedValue_4 = ActivityActions(context, 5)
                p_.updateRememberedValue(rememberedValue_4)
            }
            val fifthAction = rememberedValue_4 as Function0<Unit>
            p_.endReplaceGroup()

            // notFlag is false exactly when the semantics were cleared above.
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
            // Closes the box node, so the shell screen's content stays inside it. Every composing
            // path through this branch ends here.
            p_.endNode()
        }
    }
}
