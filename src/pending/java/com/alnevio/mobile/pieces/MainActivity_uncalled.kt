package com.alnevio.mobile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.model.AuthSession
import app.startup2.NotificationPermissionPhase
import app.auth3.EndpointConfig
import gate.GatedContent
import messages.MessageListHost
import updatecheck.UpdatePrompts

/**
 * MainActivity's session gate, which nothing calls: the signed-in content behind the update prompt and the
 * notification-permission step. It waits on UpdatePrompts, MessageListHost and GatedContent, which no file holds.
 */
@Composable
fun MainActivity.SessionGate(session: AuthSession, isReady: Boolean, content: @Composable () -> Unit) {
    val updateState by updateManager.uiState.collectAsState()
    val environment = EndpointConfig.getApiBaseUrl()
    val updateEnabled = updateManager.matchesEndpoint(environment)
    // Only a prompt marked blocking, and only in an environment where updates are enabled,
    // blocks content; a null prompt never blocks.
    val updateBlocking = updateEnabled && UpdatePrompts.promptFor(updateState)?.isBlocking == true
    MessageListHost(
        notificationPermissionGate.phase.value != NotificationPermissionPhase.Settled,
        Triple(session.user.id, session.user.organizationId, environment),
        !isReady || updateBlocking,
        GatedContent(this, content, isReady, environment),
    )
}
