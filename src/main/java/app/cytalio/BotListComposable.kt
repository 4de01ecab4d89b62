/*
 * Holds everything the bot list needs. When invoked as a composable, it renders QbotListContent
 * inside ThemedCardContainer, passing the stored values along with the caller's modifier and menu
 * callback. Nothing is drawn while account is null.
 */
package app.cytalio

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.home.QbotHomeState
import com.alnevio.mobile.core.router.NavLayout

class BotListComposable(
  val account: SourceKey?,
  val context: Context,
  val authSession: QbotHomeState,
  val isReady: Boolean,
  val settingsStore: QbotNavigationState,
  val expandedState: MutableState<Boolean>,
  val botId: String,
  val navigator: QbotActionScope,
  val onSettings: (String) -> Unit,
  val onDeleted: (String) -> Unit,
  val menuState: MutableState<Boolean>,
  val content: QbotHomeViewModel,
  val theme: QbotLinkOpener,
  val headerState: MutableState<NavLayout>,
  val scopeState: MutableState<String?>,
) {
  @Composable
  fun invoke(modifier: Modifier, onMenu: () -> Unit) {
    // The non-null account is handed to QbotListContent as user; with no account, the early return
    // emits no UI at all.
    val user = account ?: return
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
