// The navigation request QbotConversationSync and ThreadDetailLoader record, in the
// shape they build it (name, uri, params, launch mode, transition, workspace): the router's own RouteOptions.
package app.shell

import app.navigation.LaunchMode
import app.navigation.RouteOptions
import app.navigation.TransitionType

fun ScreenEvent(
    name: String,
    uri: String?,
    params: Map<String, Any?>,
    launchMode: LaunchMode?,
    target: TransitionType?,
    workspaceId: String?,
): RouteOptions = RouteOptions(name, uri, params, launchMode ?: LaunchMode.STANDARD, false, target, workspaceId)
