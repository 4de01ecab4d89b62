package app.voice4

import androidx.compose.runtime.MutableState
import app.account.AccountApi
import app.chat.SessionController
import app.cytalio.ArtifactPageLoader
import app.model.ArtifactAccessMode
import app.model.DeliveredArtifactFile
import app.model.Message2

// Written for VoiceApprovalContent: the voice approval card's artifact callbacks, which no file holds.

/** The card's artifact content loader (MessageArtifacts.loadArtifactContent): [sendMessage] over the card's four inputs. */
@Suppress("FunctionName", "UNCHECKED_CAST")
internal fun SendMessageCoroutine(api: AccountApi, repository: SessionController, message: Message2, source: MutableState<ArtifactAccessMode>): Function2<*, *, *> {
    val load: suspend (DeliveredArtifactFile) -> Any = { artifact -> sendMessage(api, repository, message, source, artifact) }
    return load as Function2<*, *, *>
}

/** The loader's file bytes as MessageArtifacts.loadArtifactThumbnail (a suspend (file, generation) call). */
@Suppress("UNCHECKED_CAST")
internal fun ArtifactPageLoader.thumbnails(): kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {
    val load: suspend (DeliveredArtifactFile, Int) -> ByteArray? = { artifact, generation -> SeasonDrawer(artifact, generation) }
    return load as kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?>
}

/** The card's artifact open (MessageArtifacts.onOpenArtifact): the file handed on with the card's message and session. */
internal class AskUserSubmitHandler(
    private val open: (DeliveredArtifactFile, Message2, String) -> Unit,
    private val message: Message2,
    private val sessionId: String,
) : (DeliveredArtifactFile) -> Unit {
    override fun invoke(artifact: DeliveredArtifactFile) = open(artifact, message, sessionId)
}
