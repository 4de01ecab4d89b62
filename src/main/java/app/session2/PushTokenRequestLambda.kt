/*
 * Runs a push-token registration request in its own coroutine scope, passing every argument
 * unchanged to RegisterPushTokenRequest followed by a trailing null.
 */
package app.session2

import app.model.DeviceInfo
import com.alnevio.mobile.data.repositories.RemoteSessionRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.coroutineScope

suspend fun pushTokenRequestLambda(
    authSession: AuthSession?,
    pushRepository: RemoteSessionRepository,
    accessToken: String,
    deviceId: String,
    userProfile: app.model.AuthSession,
    locale: String,
    deviceInfo: DeviceInfo,
    versionCode: Int?,
    languageTag: String,
    collector: FlowCollector<*>,
    headers: LinkedHashMap<String, String>,
    clock: () -> Long,
    analyticsSink: CallbackHolder?
) {
    // coroutineScope returns only after the block and all children it launches finish, and a
    // failing child cancels the rest.
    coroutineScope(
        RegisterPushTokenRequest(
            authSession,
            pushRepository,
            accessToken,
            deviceId,
            userProfile,
            locale,
            deviceInfo,
            versionCode,
            languageTag,
            collector,
            headers,
            clock,
            analyticsSink,
            null
        )
    )
}
