/*
 * Renders one conversation message in voice mode, wiring artifact loading, thumbnails and opening,
 * plus the approval and ask-user callbacks, before calling renderMessage. Artifact callbacks come
 * from helper objects built from the same state holder, view model, message and list state.
 * Approval and ask-user state lookups, submissions, dismissals and view tracking go straight to
 * view-model members. Voice caption messages and the view model's current source message render
 * with flattened tool uses.
 */
package app.voice4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.account.AccountApi
import app.chat.ConversationViewModel
import app.chat.ConversationMessageApprovals
import app.chat.MessageArtifacts
import app.chat.renderMessage
import app.cytalio.ArtifactPageLoader
import app.model.DeliveredArtifactFile
import app.model.EnvironmentType
import app.model.Message2
import app.model.ArtifactAccessMode

// =========================================
//  VoiceApprovalContent — 语音模式审批/提问卡渲染
//  审批与提问的提交、状态和埋点都转交 SessionController，消息由 ArtifactRenderer 渲染
// =========================================
@Composable
fun VoiceApprovalContent(sessionId: String, stateHolder: AccountApi, viewModel: ConversationViewModel, inputState: Message2, listState: MutableState<ArtifactAccessMode>, contentRenderer: (DeliveredArtifactFile, Message2, String) -> Unit, actions: ArtifactAccessMode, onDismiss: (app.model.ToolUseGroup) -> Unit) {
    val sendMessage = SendMessageCoroutine(stateHolder, viewModel, inputState, listState)
    val submitFunction = ArtifactPageLoader(inputState, viewModel, stateHolder, listState)
    val onSubmit = AskUserSubmitHandler(contentRenderer, inputState, sessionId)
    // No download-state lookup is supplied; thumbnails come from the page loader's thumbnails().
    val artifacts = MessageArtifacts(thumbnailCacheSessionId = sessionId, loadArtifactContent = sendMessage, loadArtifactThumbnail = submitFunction.thumbnails(), onOpenArtifact = onSubmit, artifactDownloadStateFor = null, artifactAccessMode = actions)
    // Bound method references tie every callback to this viewModel instance.
    val approvals = ConversationMessageApprovals(approvalState = viewModel::approvalSubmissionState, onApprovalDecision = viewModel::submitApprovalResponse, askUserState = viewModel.askUserState::responseState, onAskUserSubmit = viewModel::submitAskUserResponse, onAskUserDismiss = viewModel::dismissAskUser, onApprovalShown = viewModel::trackApprovalViewed, onPlanReviewShown = viewModel::trackPlanShown, onAskUserShown = viewModel::trackQuestionViewed)
    // 语音字幕消息或当前来源消息按流式状态渲染
    val isVoiceCaption = inputState.messageId.startsWith("voice-caption:", false) || inputState.messageId == viewModel.getSourceId()
    // Environment is fixed to cloud, and tool-use actions go to the onDismiss parameter.
    renderMessage(
        message = inputState,
        environment = EnvironmentType.CLOUD,
        flatToolUses = isVoiceCaption,
        approvals = approvals,
        artifacts = artifacts,
        onToolUseAction = onDismiss,
    )
}
