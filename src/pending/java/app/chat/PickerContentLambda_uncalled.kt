// The kinds of the PickerContentLambda bag (app/chat/PickerContentLambda.kt) whose types no file holds: kind 0 (the
// artifact pager's page: ArtifactPreview, and a SessionActions of another shape than the built one) and kind 3 (the
// automation timezone rows: its DispatchLambda kind 21 is another lambda than app.ui3.DispatchLambda's kind 21);
// moved here line for line, out of the build. Kinds 1, 2 and 4 (the default, with its secondary constructor) stay.
package app.chat

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import app.automation.AutomationPlan
import app.model.Artifact
import app.model.ArtifactAccessMode
import app.session3.SessionActions
import app.ui3.DispatchLambda
import com.google.android.gms.internal.measurement.v1_2

class PickerContentLambdaUncalled(
    val source: Any?,
    val selection: Any?,
    val handler: Any?,
    val extra: Any?,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        scope: Any?,
        value: Any?,
        composerValue: Any?,
        changedValue: Any?,
    ): Any? {
        when (kind) {
            0 -> {
                // Pager page index; the preview counts as selected only when this page is the
                // pager's current page.
                val page = (value as Number).toInt()
                val composer = composerValue as Composer
                ArtifactPreview(
                    (source as List<*>)[page] as Artifact,
                    page == (selection as PagerState).currentPage,
                    handler as SessionActions,
                    (extra as ArtifactAccessMode).state(),
                    composer,
                    0,
                )
            }
            3 -> {
                val close = value as () -> Unit
                val composer = composerValue as Composer
                val changed = (changedValue as Number).toInt()
                val dirty =
                    if ((changed and 0x30) == 0) changed or (if (composer.changedInstance(close)) 32 else 16) else changed
                if ((dirty and 0x91) == 144 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val timezones = source as List<*>
                    val current = selection as String?
                    val onTimezone = handler as Function1<*, *>?
                    val plan = extra as AutomationPlan
                    // Each timezone string is used as both the row label and part of the test tag,
                    // and is selected when it equals the current value; a null current selects
                    // none.
                    for (timezone in timezones as Iterable<String>) {
                        val selected = timezone == current
                        val tag = "automation.timezone.$timezone"
                        composer.startReplaceGroup(-859874949)
                        val invalid = composer.changed(timezone) or
                            composer.changed(current) or
                            composer.changed(onTimezone) or
                            composer.changedInstance(plan) or
                            ((dirty and 0x70) == 32)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === Composer.Empty) {
                            val action = DispatchLambda(timezone, current, onTimezone, plan, close, 21)
                            composer.updateRememberedValue(action)
                            onClick = action
                        }
                        composer.endReplaceGroup()
                        v1_2.f(timezone, selected, tag, false, null, false, onClick as () -> Unit, composer, 0, 56)
                    }
                }
            }
        }
        return Unit
    }
}
