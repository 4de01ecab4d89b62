/*
 * Opens a session when the account check passes, profile checking is on and this marker isn't
 * already the connection.
 */
package app.cytalio

private suspend fun Marker.checkAccount(
    vm: QbotConversationViewModel,
) {
    // The cast throws ClassCastException for any other Marker, and checkAccount always runs first
    // because && short-circuits.
    if ((this as QbotRepository2).checkAccount { vm.loadProfileItemsOrLoading(this) } &&
        vm.profileCheckingFlow.value &&
        vm.connection != this
    ) {
        vm.ensureSessionOpened(this)
    }
}
