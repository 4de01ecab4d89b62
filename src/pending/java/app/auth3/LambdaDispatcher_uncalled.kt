// Ids of LambdaDispatcher (app/auth3/LambdaDispatcher.kt) that no file constructs (R8 merged these small functions of
// the account cleanup, deep links, formatting, voice history and settings code; their callers have functions of their
// own); moved here line for line, out of the build (listed in repeats.txt). Ids 3, 4 (NavRoutes), 10 (the voice history
// detail route, VoiceHistoryDetailRoute), 20 (HistoryMapper),
// 28 and the default (UmengBootstrap's cache clear and Umeng pre-init) stay. Ids 2, 7, 8, 9, 11-15, 17, 18 and
// 19 went back (they compile in the class; built by nothing), and 0 (the step's outcome is its status, names.tsv);
// 24-27 (the selectors of the voice history turn and message sorts, key then acceptedAt/createdAt, names.tsv).
// Ids 5 and 6 went back (the first commit's DeepLinkTargetParser body; its named arguments are the built
// parser's, names.tsv).
package app.auth3

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import app.account.AccountTarget
import app.model.ConversationMode
import app.navigation.ScopeUtils
import app.support.AppUtils
import app.voice6.CreateFeedbackOutcome

internal class LambdaDispatcherUncalled(private val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        1 -> (p1 as AccountDeletionLocalDataCleanupStep).name
        16 -> {
            p1 as AccountTarget
            // This id always throws after the cast.
            throw NullPointerException()
        }
        21 -> {
            val outcome = p1 as CreateFeedbackOutcome
            outcome.id
        }
        22 -> {
            val outcome = p1 as CreateFeedbackOutcome
            outcome.message
        }
        23 -> {
            val outcome = p1 as CreateFeedbackOutcome
            outcome.status.code
        }
        else -> Unit
    }
}
