/*
 * Packs several small composable bodies into one Function2 object that is called with a Composer
 * and a changed-bits value. The index given at construction picks which body invoke runs, and so
 * which type the captured value is cast to. The two-argument constructor fills only index and
 * captured. The three-argument constructor also stores first and second and sets paired, which
 * sends every call to invokePaired instead of the index switch. Most bodies run through
 * app.navigation.restart with the same composer and bits. A mismatched captured value or an index
 * without a body fails only when invoke runs.
 */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import app.cytalio.QbotExchangeControls
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.Modifier
import app.voice5.Countdown
import com.alnevio.mobile.features.qbot.QbotBotListPage
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.message.cache.AppContext
import app.voice5.EnrollmentPhase
import app.cytalio.QbotMessageUi
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotItem
import androidx.compose.runtime.Composable
import app.chat.ApprovalStatus
import app.chat.StatusText

/**
 * index is fixed for the object's life and alone selects the unpaired body; captured is not
 * checked here, so a value of the wrong type surfaces as a ClassCastException on the first invoke.
 */
class ScreenContentLambda(
    @JvmField val index: Int,
    @JvmField val captured: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * first and second stay null after the primary constructor and are read only by invokePaired.
     */
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    private var paired = false
    /**
     * id always equals index, so the paired switch selects on the same number the primary
     * constructor stored.
     */
    private val id: Int get() = index

    /** The (first, id, second) form of ScreenContentLambda.2.kt: its kinds, selected by id, read both captured values. */
    constructor(first: Any?, id: Int, second: Any?) : this(id, first) {
        // captured also equals first here, because the delegated call passes first as the captured
        // value.
        this.first = first
        this.second = second
        // Once paired is set, invoke never reaches the index switch, so a paired instance built
        // with id 6 throws instead of showing a quote preview.
        this.paired = true
    }

    @Suppress("UNCHECKED_CAST")
    private fun invokePaired(composer: Composer, changed: Int): Any? {
        return when (this.id) {
            // first must be a composable taking a QbotItem, and second is the item it is called
            // with.
            8 -> app.navigation.restart(composer, changed) {
                    ((first as @Composable (QbotItem) -> Unit)).invoke(second as QbotItem)
            }
            else -> throw IllegalStateException("ScreenContentLambda: no paired kind $id") // the other kinds of the (first, id, second) form wait on classes no built file holds; they stand in ScreenContentLambda.2.kt
        }
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // Any Number is accepted for the changed bits; a Long or Double is narrowed with toInt
        // before being passed on.
        val changed = (changedArg as Number).toInt()
        // The paired check must come first, because paired and unpaired instances share index
        // values such as 8.
        if (paired) return invokePaired(composer, changed)
        return when (index) {
            6 -> app.navigation.restart(composer, changed) {
                    QbotMessageUi.QuotePreview(captured as QbotQuote)
            }
            4 -> app.navigation.restart(composer, changed) {
                val iconSize = 24.sp
                // The colour choice treats a null page like a full one: null or hasReachedMaxBots
                // true gives muted, and only a non-null page with room left gives the foreground
                // colour.
                val page = captured as QbotBotListPage?
                val tint = if (page != null && !page.hasReachedMaxBots) {
                    val foreground = LayoutHost.colors(composer).foreground
                    foreground
                } else {
                    val muted = LayoutHost.colors(composer).muted
                    muted
                }
                ModelResolver.drawIcon("add-line", null, app.navigation.textUnitBits(iconSize), tint.value.toLong(), composer, 390, 2)
            }
            5 -> app.navigation.restart(composer, changed) {
                Icon(
                    (captured as QbotExchangeControls).expandIcon, null, Modifier.size(24.dp),
                    LayoutHost.colors(composer).muted,
                )
            }
            23 -> app.navigation.restart(composer, changed) {
                    // A null count draws nothing; otherwise the count is the only format argument
                    // of the localized string, kept to a single line.
                    val count = captured as Int?
                    count?.let {
                        val text = LocalizedStrings.get(2131886982, arrayOf<Any>(it), composer)
                        val fontSize = 14.sp
                        val lineHeight = 18.sp
                        Text(
                            text, color = LayoutHost.colors(composer).subtle, fontSize = fontSize,
                            lineHeight = lineHeight, maxLines = 1,
                        )
                    }
            }
            19 -> app.navigation.restart(composer, changed) {
                val value = captured as ApprovalStatus
                // NONE emits no composable at all, so the slot stays empty.
                if (value != ApprovalStatus.NONE) {
                    StatusText(value)
                }
            }
            0, 1, 2, 3, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20, 21 -> throw IllegalStateException("ScreenContentLambda: no kind $index") // these kinds wait on classes no built file holds; they stand in ScreenContentLambda_uncalled.kt
            22 -> app.navigation.restart(composer, changed) {
                // The countdown is redrawn as plain digits, bold and white at 24sp, with a test
                // tag so tests can read the remaining seconds.
                val secondsRemaining = (captured as Countdown).secondsRemaining.toString()
                val fontSize = 24.sp
                val weight = FontWeight.Bold
                val color = Color.White
                Text(
                    secondsRemaining, Modifier.testTag("settings.voice.voiceprintCountdown"), color, fontSize = fontSize,
                    fontWeight = weight,
                )
            }
            else -> app.navigation.restart(composer, changed) {
                    // Every index not listed above, for example 24 or -1, lands here, so captured
                    // must be a State whose value is tested for the Active enrollment phase.
                    val phaseState = captured as State<*>
                    // Only the Active phase shows the localized label; every other phase shows the
                    // fixed version text after reading AppContext.current.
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
