/*
 * Serves four different lambdas, chosen by mode, each reading value and flag as a different type.
 * Modes 0, 1 and the last mode render composables through app.navigation.restart, with p2 as the
 * Composer and p3 as its changed bits. Mode 2 is a layout measure block that can keep a measured
 * height fixed while flag is set.
 */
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
     * Builds the mode 1 instance: label becomes value and loading becomes flag.
     */
    constructor(loading: Boolean, label: String) : this(label, loading, 1)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (mode) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val state = value as QbotConversationState
                app.navigation.restart(composer, changed) {
                    val status = state.agentStatus
                    // Typing and ready come from status.phase, and the last argument is true when
                    // flag is set or the status is not active.
                    AgentStatusRow(
                        status.label, status.phase == "typing", status.phase == "ready",
                        flag || !status.isActive()
                    )
                }
                return Unit
            }

            1 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                app.navigation.restart(composer, changed) {
                    // The spinner and its spacer appear only while loading, before the label.
                    if (flag) {
                        CircularProgressIndicator(
                            Modifier.size(18.dp).testTag("qbot.loading"), loadingIndicatorColor(), 2.dp
                        )
                        Spacer(Modifier.width(8.dp))
                    }
                    Text(
                        value as String, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, lineHeight = 22.sp
                    )
                }
                return Unit
            }

            // Here p1 to p3 are the measure scope, the child and its constraints, and value must
            // be a one-element IntArray owned by the caller across measures.
            2 -> {
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                val constraints = p3 as Constraints
                val placeable = measurable.measure(constraints)
                // Keeps the first measured height while flag is set; -1 means nothing is kept.
                val keptHeight = value as IntArray
                var height = keptHeight[0]
                // Example: with flag set and -1 stored, a first measure of 120 px stores 120; a
                // later measure of 80 px still lays out at 120. Once flag clears, the store resets
                // to -1 and the layout uses 80.
                if (!flag) {
                    height = -1
                } else if (height == -1) {
                    height = placeable.height
                }
                keptHeight[0] = height
                val layoutHeight = if (height != -1) height else placeable.height
                // The width always follows the child, and the child sits at the top-left even when
                // the kept height differs from its own.
                return scope.layout(placeable.width, layoutHeight, emptyMap()) {
                    placeable.place(0, 0)
                }
            }

            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                app.navigation.restart(composer, changed) {
                    ItemFrame(
                        rememberComposableLambda(
                            -1129415832, true, ExchangeEntryContent(value as ExchangeEntry, flag, 3)
                        )
                    )
                }
                return Unit
            }
        }
    }
}
