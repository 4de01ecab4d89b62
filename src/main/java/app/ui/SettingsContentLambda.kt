/*
 * Renders one of several Compose bodies from six untyped captured values and a kind number, and
 * each kind casts the captures back to the types it expects. The first constructor stores any six
 * values with a chosen kind. The second fixes kind 0 and maps a tag, a semantics string, three
 * strings and a context into the slots. For kinds 0 to 4 invoke throws; any other kind builds the
 * settings menu card, which is a column of feedback, account security, about and check-update rows
 * separated by dividers.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.message.cache.AppContext
import app.diagnostics.LocalizedStrings
import app.update.InstallState
import app.update.InstalledStatus as Installed
import androidx.compose.runtime.remember
import app.settings.SettingsRowAction
import app.settings.SettingsScreensKt
import app.settings.SettingsStateAction
import app.settings.SettingsViewModel

/**
 * Composable lambda used as the body of several settings and chat screens.
 * The [caseId] selects which body is rendered.
 */
class SettingsContentLambda : (Composer, Int) -> Unit {
    val caseId: Int
    /**
     * These slots are untyped and their meaning depends on caseId. A value of the wrong type is
     * only caught by a ClassCastException when invoke casts it, not at construction.
     */
    val capturedFirst: Any?
    val capturedSecond: Any?
    val capturedThird: Any?
    val capturedFourth: Any?
    val capturedFifth: Any?
    val capturedSixth: Any?

    constructor(
        capturedFirst: Any?,
        capturedSecond: Any?,
        capturedThird: Any?,
        capturedFourth: Any?,
        capturedFifth: Any?,
        capturedSixth: MutableState<*>,
        caseId: Int,
    ) {
        this.caseId = caseId
        this.capturedFirst = capturedFirst
        this.capturedSecond = capturedSecond
        this.capturedThird = capturedThird
        this.capturedFourth = capturedFourth
        this.capturedFifth = capturedFifth
        this.capturedSixth = capturedSixth
    }

    /**
     * The slot order differs from the parameter order: the context goes into capturedSixth and the
     * three strings into the third to fifth slots, which is where kind 0 reads them back.
     */
    constructor(
        tag: String,
        semanticsValue: String,
        context: Context,
        primary: String,
        secondary: String,
        tertiary: String,
    ) {
        caseId = 0
        capturedFirst = tag
        capturedSecond = semanticsValue
        capturedSixth = context
        capturedThird = primary
        capturedFourth = secondary
        capturedFifth = tertiary
    }

    override fun invoke(p1: Composer, p2: Int): Unit = when (caseId) {
        0, 1, 2, 3, 4 -> throw IllegalStateException("SettingsContentLambda: no kind $caseId") // these kinds wait on classes no built file holds; they stand in SettingsContentLambda_uncalled.kt
        else -> p1.let { composer ->
            val changed = p2
            // Captures for the default kind: first the view model, second the feedback callback,
            // third and fourth the click handlers of the security and about rows, fifth a State
            // holding an InstallState, sixth a MutableState handed to the update action.
            val onFeedback = capturedSecond as Function0<*>
            val viewModel = capturedFirst as SettingsViewModel
            app.navigation.restart(composer, changed) {
                val feedbackIcon = IconGlyph.MailLine
                val feedbackLabel = LocalizedStrings.string(2131887833, emptyArray<Any>(), composer)
                // The row action is keyed on both the view model and the feedback callback, so it
                // is rebuilt only when either changes and not on every recomposition.
                val onFeedbackClick = remember(viewModel, onFeedback) { SettingsRowAction(viewModel, onFeedback, 3) }
                SettingsScreensKt.iconRow(feedbackIcon, feedbackLabel, null, false, "settings.feedbackRow", 0L, onFeedbackClick)
                SettingsScreensKt.rowDivider()
                SettingsScreensKt.iconRow(IconGlyph.ShieldCheckLine, LocalizedStrings.string(2131886132, emptyArray<Any>(), composer), null, false, "settings.accountSecurityRow", 0L, capturedThird as Function0<*>)
                SettingsScreensKt.rowDivider()
                val infoIcon = IconGlyph.InformationLine
                // Fails if the app context has not been initialized yet.
                AppContext.current
                SettingsScreensKt.iconRow(infoIcon, LocalizedStrings.string(2131887823, emptyArray<Any>(), composer), null, false, "settings.aboutRow", 0L, capturedFourth as Function0<*>)
                SettingsScreensKt.rowDivider()
                val updateIcon = IconGlyph.RefreshLine
                val updateLabel = LocalizedStrings.string(2131887828, emptyArray<Any>(), composer)
                // Reading the State during composition makes this row recompose when the install
                // state changes. An Installed state shows a localized string; any other state
                // shows the literal version text.
                val updateValue = if (((capturedFifth as State<*>).value as InstallState) is Installed) {
                    LocalizedStrings.string(2131888130, emptyArray<Any>(), composer)
                } else {
                    AppContext.current
                    "V2.0.1"
                }
                val dialogState = capturedSixth as MutableState<*>
                // The action is remembered with the view model as its only key, so one action is
                // kept for each view model.
                val onUpdateClick = remember(viewModel) { SettingsStateAction(viewModel, dialogState, 2) }
                SettingsScreensKt.iconRow(updateIcon, updateLabel, updateValue, false, "settings.checkUpdateRow", 0L, onUpdateClick)
            }
            Unit
        }
    }
}
