package app.automation

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composer

// The R8-merged holders of the automation screens' shared composable lambdas, as the first
// commit's TransitionSpecs and AutomationStateKeys name them (no file holds them). Each instance runs one of
// AutomationAggregations' lambdas; which one each name stands for is a guess from the names (the text buttons in
// AutomationAggregations' declaration order of its RowScope lambdas).

/** A shared composable lambda of the automation screens, selected by [kind] (a LazyItemScope or RowScope lambda). */
class AutomationComposables private constructor(private val kind: Int) : Function3<Any?, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        val content: Any = when (kind) {
            0 -> AutomationAggregations.aggregationLoadingItem
            1 -> AutomationAggregations.confirmButtonText
            2 -> AutomationAggregations.createTaskButtonText
            3 -> AutomationAggregations.clearCredentialsButtonText
            4 -> AutomationAggregations.noEntryPointsButtonText
            5 -> AutomationAggregations.logoutButtonText
            6 -> AutomationAggregations.confirmLabel
            7 -> AutomationAggregations.confirmAction
            8 -> AutomationAggregations.clearCredentialsLabel
            9 -> AutomationAggregations.summaryRowItem
            10 -> AutomationAggregations.noteItem
            11 -> AutomationAggregations.runUnknownItem
            else -> AutomationAggregations.historyLoadingItem
        }
        (content as Function3<Any?, Composer, Int, Unit>).invoke(scope, composer, changed)
    }

    companion object {
        @JvmField val loadingItem = AutomationComposables(0)
        @JvmField val textButton1 = AutomationComposables(1)
        @JvmField val textButton2 = AutomationComposables(2)
        @JvmField val textButton3 = AutomationComposables(3)
        @JvmField val textButton4 = AutomationComposables(4)
        @JvmField val textButton5 = AutomationComposables(5)
        @JvmField val textButton6 = AutomationComposables(6)
        @JvmField val textButton7 = AutomationComposables(7)
        @JvmField val textButton8 = AutomationComposables(8)
        @JvmField val sessionsItem = AutomationComposables(9)
        @JvmField val balanceItem = AutomationComposables(10)
        @JvmField val fallbackItem = AutomationComposables(11)
        @JvmField val historyLoadingItem = AutomationComposables(12)
    }
}

/** The composable check whether the system shows the dark theme (the automation state keys' owner slot). */
class IsDarkThemeCheck private constructor() : Function2<Composer, Int, Boolean> {
    override fun invoke(composer: Composer, changed: Int): Boolean {
        @Suppress("UNCHECKED_CAST")
        val check = (@androidx.compose.runtime.Composable { isSystemInDarkTheme() }) as Function2<Composer, Int, Boolean>
        return check.invoke(composer, changed)
    }

    companion object {
        @JvmField val instance = IsDarkThemeCheck()
    }
}
