package app.voice4

import app.account.AccountApi
import app.chat.SessionController
import app.model.DeliveredArtifactFile
import app.model.Message2
import app.model.ArtifactAccessMode as MessageSource
import androidx.compose.runtime.MutableState

/** Opens [artifact] through the artifact view, in the mode of the selected source, and loads its content. */
internal suspend fun sendMessage(api: AccountApi, repository: SessionController, session: Message2, defaultSource: MutableState<MessageSource>, artifact: DeliveredArtifactFile): Any = VoiceHistoryScreens.loadArtifactView(api, repository, session, artifact, defaultSource.value.canView()).loadContent(artifact.path, artifact.fileName, artifact.mtime, artifact.sizeBytes)
