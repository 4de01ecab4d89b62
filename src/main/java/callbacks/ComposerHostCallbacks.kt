package callbacks

import app.chat.AttachmentPreparer
import app.chat.ConversationFileDraft
import app.chat.SessionController

// ---- The composer host's view-model and preparer references (rememberConversationComposerHostState) ----

/**
 * A reference bound to its receiver: ([viewModel], 12) the preparer's uploader slot (the preparer keeps it and calls
 * nothing of it), ([viewModel], 13) the voice input's cancel (the live input is reset); ([controller]) the host's
 * onRetryFileDraft (the draft's preparation starts again). Written from the three uses (guess: no body in any file).
 */
internal class BoundCallback private constructor(
    private val viewModel: SessionController?,
    private val controller: AttachmentPreparer?,
    private val kind: Int,
) : (Any?) -> Unit {
    constructor(viewModel: SessionController, kind: Int) : this(viewModel, null, kind)
    constructor(controller: AttachmentPreparer) : this(null, controller, -1)

    override fun invoke(value: Any?) {
        when {
            controller != null -> controller.retry(value as ConversationFileDraft)
            kind == 13 -> viewModel?.voiceInputController?.reset(force = true)
        }
    }
}

/** ([viewModel], 17): the voice input's stop (the live input ends and its transcript is finished). */
internal class ViewModelFunction(private val viewModel: SessionController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        viewModel.voiceInputController.stop()
    }
}
