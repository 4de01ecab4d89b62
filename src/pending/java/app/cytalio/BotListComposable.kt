package app.cytalio

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class BotListComposable(
  val account: SourceKey?,
  val context: Context,
  val authSession: AuthSession,
  val isReady: Boolean,
  val settingsStore: ComposerStateStore,
  val expandedState: MutableState<Boolean>,
  val botId: String,
  val navigator: LegalStateStore,
  val onSettings: (String) -> Unit,
  val onDeleted: (String) -> Unit,
  val menuState: MutableState<Boolean>,
  val content: ArtifactThumbnailContent,
  val theme: ApprovalSubmitFunction,
  val headerState: MutableState<AnimatorSet2>,
  val scopeState: MutableState<String?>,
) {
  @Composable
  fun invoke(modifier: Modifier, onMenu: () -> Unit) {
    // Nothing is drawn while there is no account.
    val user = account ?: return
    // The list content is drawn inside the themed card container, with the non-null account passed
    // on as user.
    ThemedCardContainer {
      QbotListContent(
        context,
        authSession,
        isReady,
        settingsStore,
        expandedState,
        botId,
        modifier,
        navigator,
        onMenu,
        onSettings,
        onDeleted,
        user,
        content,
        menuState,
        theme,
        headerState,
        scopeState,
      )
    }
  }
}
