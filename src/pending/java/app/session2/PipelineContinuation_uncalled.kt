// Stages that R8 merged into PipelineContinuation (app/session2/PipelineContinuation.kt) that no file constructs
// (stages 0 and 4-6: environment pages, bot lists, conversation and controller steps; stages 1 and 2 went back in
// Stage 3), over types of
// other versions of the qbot code that no file declares; moved here line for line, out of the build.
package app.session2

import app.model.AuthSession
import app.cache3.QbotHelpers
import app.chat.ChatViewModel
import app.model.SessionScope
import app.cytalio.QbotBot
import app.cytalio.QbotConversationViewModel
import app.cytalio.QbotImagePreviewViewModel
import app.cytalio.QbotListUpdater
import app.cytalio.QbotRepository2
import app.cytalio.QbotController
import app.cytalio.ImManageInterface
import app.cytalio.QbotRepositoryImpl
import app.cytalio.QbotStateTransform
import java.util.concurrent.CancellationException

            4 -> {
                val conversationViewModel = target as QbotConversationViewModel
                val token = env as String
                // Returns false without loading when the view model is not resumed or gov is from
                // an older generation.
                if (!conversationViewModel.resumed || gov != conversationViewModel.generation) {
                    return false
                }
                return conversationViewModel.authSession.loadProfile(token)
            }
            5 -> {
                val repository = target as QbotRepository2
                // The summary is fetched before the transform is built, so the update carries it.
                val summary = (repository as QbotRepositoryImpl).fetchUnreadSummary()
                val listState = env as ImManageInterface
                val transform = QbotStateTransform(gov, listState, summary, 6)
                val result = (repository as QbotRepositoryImpl).applyUpdate(transform)
                return result
            }
            6 -> {
                val bot = target as QbotBot
                val updater = QbotListUpdater(gov, null, env as QbotController, bot)
                val res = bot.refreshEnvironments(updater)
                return res
            }

            // Stage 0, built only by app/session2's result-wrapping continuation (which no file constructs); QbotHelpers has no
            // fetchEnvironments.
            0 -> {
                // Any positive gov skips the fetch and yields an empty list.
                if (gov > 0) {
                    return emptyList<Any>()
                }
                val result = QbotHelpers.fetchEnvironments(
                    target as RemoteGatewayClient,
                    env as AuthSession,
                )
                return result
            }
