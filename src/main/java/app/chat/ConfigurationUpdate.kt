package app.chat

/**
 * A draft update of the new-task composer (ChatViewModel.updateDraft), by [kind]. Kind 16 (SettingsUpdateLambda
 * kind 7) stores the composer's chosen [configuration] in the draft; there is nothing to configure without a draft.
 */
class ConfigurationUpdate(
    private val kind: Int,
    private val configuration: NewTaskComposerConfiguration,
) : (ComposerDraft?) -> ComposerDraft? {
    override fun invoke(draft: ComposerDraft?): ComposerDraft? = when (kind) {
        16 -> draft?.copy(configuration = configuration)
        else -> throw IllegalArgumentException("ConfigurationUpdate kind $kind")
    }
}
