/*
 * Renders the body of a connector sheet inside a caller's Column. A scrolling column shows the
 * header, an optional status message and pending subtitle, then exactly one status body chosen by
 * the first matching case, then the id and version rows. Action buttons are placed below the
 * scrolling area. Every choice reads only the constructor values, chiefly state, card, upgrading
 * and readOnly. The onAction holder is how a callback chosen in the actions reaches the caller.
 */
package app.cytalio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevio.mobile.features.qbot.QbotConnectorCard
import app.ui.AppTheme as AlnevioTheme

internal class ConnectorSheetContent(
    private val state: QbotConnectorState,
    private val upgrading: Boolean,
    private val navigation: QbotConnectorBindings,
    private val allowSwitch: Boolean,
    private val keyPrefix: String,
    private val readOnly: Boolean,
    private val card: QbotConnectorCard?,
    private val hideMessage: Boolean,
    private val editor: QbotConnectorViewModel,
    private val onAction: MutableState<(String, String?, String?, String?, String?) -> Unit>
) {
    /**
     * Must be called from a ColumnScope, because the scrolling column below uses weight, which
     * exists only in that scope.
     */
    @Composable
    fun ColumnScope.Content() {
        val item = state.item
        val latestCard = card
        // The card's status wins when a card is present; with card null the connector's own status
        // is used.
        val cardStatus = latestCard?.status ?: item.connector.status

        // weight(1f, fill = false) lets this column shrink to its content yet never take more than
        // the remaining height, so the actions below stay visible while the body scrolls.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            ConnectorHeader(state)

            // Either readOnly or hideMessage suppresses the status message.
            if (!readOnly && !hideMessage) {
                PlaceholderText(QbotSupport.statusMessageResId(cardStatus).localizedString())
            }

            // This subtitle ignores readOnly, so a read-only sheet still shows it while an action
            // is awaited.
            if (QbotSupport.isAwaitingAction(state)) {
                Text(
                    text = R.string.qbot_connector_pending_subtitle.localizedString(),
                    color = AlnevioTheme.colors.textPrimary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }

            when {
                // Cases are tried in order and only the first match renders. For example,
                // upgrading with an error set shows only the updating view.
                upgrading -> ConnectorUpdating(navigation, "$keyPrefix.upgrade")
                // Edit is offered only in the Editing phase when no action is awaited and the
                // state is not ready; the chosen key goes to editor.editKey.
                state.error != null -> ConnectorError(
                    text = state.errorText,
                    showEdit = state.phase == ConnectorStatus.Editing &&
                        !QbotSupport.isAwaitingAction(state) &&
                        !state.ready,
                    keyPrefix = keyPrefix
                ) { editor.editKey(it) }

                // The spinner appears only while loading with no card; once a card exists, loading
                // falls through to the later cases.
                state.phase == ConnectorStatus.Loading && latestCard == null -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally).size(20.dp),
                    color = AlnevioTheme.colors.textSecondary,
                    strokeWidth = 2.dp
                )

                // OAuth uses the card parameter, while the else branch reads state.card; a Waiting
                // phase skips OAuth and reaches the waiting subtitle below.
                latestCard?.resolveAuthType() == AuthMode.OAuth && state.phase != ConnectorStatus.Waiting ->
                    ConnectorOAuth(rememberConnectorOAuth(item, latestCard))

                else -> {
                    // Busy wins over every other subtitle; for example, busy while Waiting shows
                    // the busy text. Offline is the fallback.
                    val bodyStatusId = when {
                        state.busy -> R.string.qbot_connector_busy_subtitle
                        // A null card or null status is not in the list, so it falls through to
                        // the next check.
                        state.card?.result?.status in listOf("choose_server", "choose_account") -> {
                            R.string.qbot_connector_need_select
                        }
                        state.card?.resolveAuthType() == AuthMode.Invalid -> R.string.qbot_connector_missing_subtitle
                        state.phase == ConnectorStatus.Waiting -> R.string.qbot_connector_waiting_subtitle
                        else -> R.string.qbot_connector_offline_subtitle
                    }
                    Text(
                        text = bodyStatusId.localizedString(),
                        color = AlnevioTheme.colors.textSecondary,
                        fontSize = 14.sp,
                        lineHeight = 20.sp
                    )
                }
            }

            // The id row is skipped when connectorIdText returns null, when the text is blank, or
            // when read-only.
            connectorIdText(item.connector)
                ?.takeIf { !readOnly && it.isNotBlank() }
                ?.let { ConnectorIdRow(it) }

            // The version row is hidden while upgrading or read-only, even if a version is known.
            state.version
                ?.takeIf { !upgrading && !readOnly }
                ?.let { ConnectorVersionRow(it) }
        }

        // Actions sit outside the scrolling column. They show when editable, or when read-only but
        // an action is awaited, and never while upgrading.
        if (!readOnly || QbotSupport.isAwaitingAction(state)) {
            if (!upgrading) {
                // The remembered lambda is kept per onAction holder; it stores the callback
                // ConnectorActions hands over into onAction.value instead of invoking it.
                ConnectorActions(
                    state = state,
                    navigation = navigation,
                    allowSwitch = allowSwitch,
                    keyPrefix = keyPrefix,
                    onAction = remember(onAction) { { action -> onAction.value = action } }
                )
            }
        }
    }
}
