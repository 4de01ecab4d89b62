// Kinds of ActionDispatcher (app/benefits/ActionDispatcher.kt) that no file constructs; moved here line for line, out
// of the build (listed in repeats.txt). Kind 2 went back. Kinds 12 (PagePreviewCoroutine), 13 (RequestSpec),
// 22 (DetailPrefetchAction), 27 (AppComponent's connectivity check) and the default stay. Kinds 3, 7, 8, 10, 11,
// 14, 15, 17, 18, 20, 21 and 25 went back (they compile in the class; built by nothing), and 24 (its countCompleted
// read as the property it is, names.tsv); then 5 and 28 (their members under the built names, names.tsv) and 6
// (the token manager's moshi made internal). 26, 4 and 1 (their members under the built names, names.tsv;
// 1's URL check W1_2.H written as isPageAt in BenefitsWebPage.kt). 0 (its target is the graph's key-200 step
// PushMessageHandler, which holds the benefits session and the router; names.tsv).
package app.benefits

import android.media.projection.MediaProjectionManager
import app.account.AccountApi
import app.chat.ComposerFooterActions
import app.chat.DetailsBlock
import app.chat.Handlers
import app.chat.RecordingStateMachine
import app.model.Todo
import app.navigation.NavigationController
import app.cytalio.AttachmentCache
import app.cytalio.BotListStore
import app.cytalio.CursorState
import app.cytalio.QbotConnector
import app.cytalio.QbotConversationState
import app.cytalio.QbotProfileRepository2
import app.cytalio.QbotScheduleListState
import app.cytalio.QbotScheduleViewModel
import app.session2.ModifierHolder
import com.alnevio.mobile.features.feedback.ScreenRecordingForegroundService
import androidx.compose.runtime.mutableStateOf

class ActionDispatcherUncalled(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        23 -> { (target as ModifierHolder).update(); Unit }
        9 -> { (target as QbotProfileRepository2).refresher?.signalRefresh(); Unit }
        16 -> { (target as QbotConnector).prefetch.start(); Unit }
        19 -> (target as AccountApi).currentLease()?.generation
        else -> Unit
    }
}
