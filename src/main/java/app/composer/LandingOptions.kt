package app.composer

// Written from ConversationContentLambda kind 1, their one reader (no file held them): the landing composer's options,
// its two actions (the primary and secondary screens its menu opens) and whether input is blocked.
class LandingOptions(val actionsAvailable: Boolean)

class LandingActions(private val primary: () -> Unit, private val secondary: () -> Unit) {
    fun openPrimary() = primary()

    fun openSecondary() = secondary()
}

class InputAvailability(private val blocked: Boolean) {
    fun isBlocked(): Boolean = blocked
}
