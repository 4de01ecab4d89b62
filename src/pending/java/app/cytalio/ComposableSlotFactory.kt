package app.cytalio

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.components.ItemFrame
import app.model.ExchangeEntry

class ComposableSlotFactory(private val value: Any?, private val flag: Boolean, private val mode: Int) :
    (Any?, Any?, Any?) -> Any? {

    /**
     * Builds mode 1, where value holds the label and flag means loading.
     */
    constructor(loading: Boolean, label: String) : this(label, loading, 1)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val state = value as QbotConversationState
                // This skips recomposition only when the changed bits show no change and the
                // composer is allowed to skip.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val status = state.agentStatus
                    AgentStatusRow(
                        status.label, status.phase == "typing", status.phase == "ready",
                        flag || !status.isActive(), composer, 0
                    )
                }
                return Unit
            }

            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The replace group keeps slot positions stable when the spinner appears or
                    // disappears.
                    composer.startReplaceGroup(-2105926568)
                    if (flag) {
                        CircularProgressIndicator(
                            Modifier.size(18.dp).testTag("qbot.loading"), loadingIndicatorColor(composer), 2.dp,
                            0L, 0, composer, 390, 24
                        )
                        // An 8 dp gap separates the spinner from the label, and it exists only
                        // while loading.
                        Spacer(composer, Modifier.width(8.dp))
                    }
                    composer.endReplaceGroup()
                    Text(
                        value as String, null, 0L, 16.sp, null, FontWeight.SemiBold, null, 0L, null, null, 22.sp,
                        0, false, 0, 0, null, null, composer, 199680, 6, 130006
                    )
                }
                return Unit
            }

            2 -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                val placeable = measurable.measure(constraints)
                // Keeps the first measured height while flag is set; -1 means nothing is kept.
                val keptHeight = value as IntArray
                var height = keptHeight[0]
                if (!flag) {
                    height = -1
                } else if (height == -1) {
                    height = placeable.height
                }
                keptHeight[0] = height
                val layoutHeight = if (height != -1) height else placeable.height
                // The content is placed at the origin, so a taller placeable can overflow the kept
                // height.
                return scope.layout(placeable.width, layoutHeight, emptyMap()) {
                    placeable.place(0, 0)
                }
            }

            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    ItemFrame(
                        rememberComposableLambda(
                            -1129415832, true, ExchangeEntryContent(value as ExchangeEntry, flag, 3), composer
                        ),
                        composer, 6
                    )
                }
                return Unit
            }
        }
    }
}
