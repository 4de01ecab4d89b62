/*
 * Runs one of two actions, chosen by which constructor built the object; the stored mode selects
 * the branch in invoke. The state constructor sets mode 0, a close handler: it either raises a
 * confirmation flag or runs a stored callback, depending on sheet and scrim states. The plan
 * constructor sets mode 1, which applies a chosen schedule kind to an AutomationPlan, fills
 * defaults for the new kind, hands the copy to onChange and then always calls onSelected. The
 * shared fields are typed Any? and are cast back in invoke, so each field's meaning depends on the
 * mode.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.automation.AutomationPlan
import app.automation.ScheduleTimes
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.menu.MenuState
import java.time.LocalDate
import java.time.ZoneId

class ScheduleUpdateAction : () -> Unit {
    /**
     * In mode 1 this holds the AutomationPlan; in mode 0 it holds the confirmation flag state.
     */
    private val draft: Any?
    private val enabled: Boolean
    private val strictMode: Boolean
    /**
     * Mode 0 comes from the state constructor and mode 1 from the plan constructor; invoke treats
     * any value other than 0 as the plan branch.
     */
    private val mode: Int
    private val onChange: Any?
    private val onSelected: Any?
    private val previous: Any?

    constructor(
        plan: AutomationPlan,
        kind: String,
        onChange: (AutomationPlan) -> Unit,
        useDeviceZone: Boolean,
        menuState: MenuState,
        logCustomSelection: Boolean,
        onSelected: () -> Unit
    ) {
        // Plan mode: useDeviceZone becomes enabled, logCustomSelection becomes strictMode, and
        // kind is kept in previous.
        this.mode = 1
        this.draft = plan
        this.previous = kind
        this.onChange = onChange
        this.enabled = useDeviceZone
        this.strictMode = logCustomSelection
        this.onSelected = onSelected
    }

    constructor(
        inDebugMode: Boolean,
        z: Boolean,
        currentPageState: MutableState<Boolean>,
        closeConfirmPending: MutableState<Boolean>,
        mutableState: MutableState<Boolean>,
        mutableState2: MutableState<() -> Unit>
    ) {
        // State mode: currentPageState is read as the confirmation flag, closeConfirmPending as
        // the sheet state, mutableState as the scrim state and mutableState2 as the callback
        // holder.
        this.mode = 0
        this.enabled = inDebugMode
        this.strictMode = z
        this.draft = currentPageState
        this.previous = closeConfirmPending
        this.onChange = mutableState
        this.onSelected = mutableState2
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (this.mode) {
            0 -> {
                val confirmShown = this.draft as MutableState<Boolean>
                // Does nothing unless enabled and the confirmation is not already showing.
                // Example: sheet expanded, strictMode on, scrim visible, so the stored callback
                // runs instead of raising the flag.
                if (this.enabled && !confirmShown.value) {
                    if (HomeScreenComposables.isSheetExpanded(this.previous as MutableState<Boolean>) && (!this.strictMode || !HomeScreenComposables.isScrimVisible(this.onChange as MutableState<Boolean>))) {
                        confirmShown.value = true
                    } else {
                        (this.onSelected as State<() -> Unit>).value.invoke()
                    }
                }
            }
            else -> {
                val plan = this.draft as AutomationPlan
                val kind = this.previous as String
                val change = this.onChange as (AutomationPlan) -> Unit
                val selected = this.onSelected as () -> Unit
                // at and weekAnchor are vars because the kind-specific defaults below may replace
                // them before the copy is built.
                var at = plan.at
                val timeZone = plan.timeZone
                var weekAnchor = plan.weekAnchor
                // Picking the kind the plan already has emits no change, but selected still runs.
                if (plan.kind != kind) {
                    // Example: enabled, kind "weekly", blank timeZone gives the system default
                    // zone id. A non-blank zone, "once", or enabled false keeps timeZone as it is.
                    val zone = if (this.enabled && listOf("daily", "weekly", "monthly").contains(kind) && timeZone.isBlank()) {
                        ZoneId.systemDefault().id
                    } else {
                        timeZone
                    }
                    // A one-time schedule with no time gets the string form of
                    // ScheduleTimes.nextHour().
                    if (kind == "once" && at.isBlank()) {
                        at = ScheduleTimes.nextHour().toString()
                    }
                    // Only biweekly checks the anchor; a blank anchor is left blank, and any other
                    // kind carries the anchor over unchanged.
                    if (kind == "biweekly" && !weekAnchor.isBlank()) {
                        // Drop an anchor date that no longer parses.
                        if (runCatching { LocalDate.parse(weekAnchor) }.isFailure) {
                            weekAnchor = ""
                        }
                    }
                    // Weekdays are cleared only for "once", and both changed and ruleChanged are
                    // set on every kind change.
                    change(
                        plan.copy(
                            kind = kind,
                            at = at,
                            timeZone = zone,
                            weekdays = if (kind != "once") plan.weekdays else emptySet(),
                            changed = true,
                            ruleChanged = true,
                            weekAnchor = weekAnchor
                        )
                    )
                }
                // The log is written only when strictMode (logCustomSelection) is on and the kind
                // actually changed to "custom".
                if (this.strictMode && kind == "custom" && plan.kind != kind) {
                    AppLogger.log(LogLevel.INFO, "Nimbus.State", "automation_cloud_custom_schedule_selected", null)
                }
                // Runs after onChange, and also when the kind did not change.
                selected()
            }
        }
    }
}
