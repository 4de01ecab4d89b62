package app.input

/**
 * Input toggle callbacks, by kind. Kind 26, the composer plus menu's IDE spec and plan mode switches (PanelContent):
 * that menu is built with neither toggle available (isIdeSpecToggleAvailable and supportsPlanMode false), so the
 * switches never show and the callback does nothing.
 */
class InputCallback(private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = Unit
}
