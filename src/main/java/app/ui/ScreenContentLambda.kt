package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.message.cache.AppContext
import app.voice5.EnrollmentPhase
import app.cytalio.QbotMessageUi
import com.alnevio.mobile.features.qbot.QbotQuote

class ScreenContentLambda(
    @JvmField val index: Int,
    @JvmField val captured: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // The index chosen at construction selects which captured value is rendered; captured must
        // have the type that branch casts to, or the cast throws.
        return when (index) {
            6 -> app.navigation.restart(composer, changed) {
                    QbotMessageUi.QuotePreview(captured as QbotQuote)
            }
            23 -> app.navigation.restart(composer, changed) {
                    val count = captured as Int?
                    count?.let {
                        val text = LocalizedStrings.get(2131886982, arrayOf<Any>(it), composer)
                        val fontSize = 14.sp
                        val lineHeight = 18.sp
                        // maxLines is 1 here, so longer text is cut to one line.
                        Text(
                            text, color = LayoutHost.colors(composer).subtle, fontSize = fontSize,
                            lineHeight = lineHeight, maxLines = 1,
                        )
                    }
            }
            0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 -> throw IllegalStateException("ScreenContentLambda: no kind $index") // these kinds wait on classes no built file holds; they stand in ScreenContentLambda_uncalled.kt
            else -> app.navigation.restart(composer, changed) {
                    val phaseState = captured as State<*>
                    // Only an active enrollment phase shows the localized label; every other phase
                    // shows the fixed version text.
                    val label = if (phaseState.value is EnrollmentPhase.Active) {
                        LocalizedStrings.get(2131888130, arrayOf<Any>(), composer)
                    } else {
                        // Fails when the app context has not been initialised yet.
                        AppContext.current
                        "V2.0.1"
                    }
                    val fontSize = 14.sp
                    val lineHeight = 18.sp
                    Text(
                        label, color = LayoutHost.colors(composer).subtle, fontSize = fontSize,
                        lineHeight = lineHeight,
                    )
            }
        }
    }
}
