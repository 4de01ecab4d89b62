package app.startup2

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The deep-link route MainActivity holds for its main shell until the shell opens it; cleared on
 * sign-out and when the pending route is dropped.
 */
class PendingDeepLinkRouteHolder {
    val route = MutableStateFlow<String?>(null)
}
