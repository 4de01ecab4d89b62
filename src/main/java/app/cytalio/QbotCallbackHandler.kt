/*
 * Implements one lambda type whose behaviour is picked by the integer given at construction. Each
 * case casts its argument to the type that case expects, so a wrong argument throws
 * ClassCastException. Depending on the case, it returns leave actions for disposable effects,
 * opens a URL route, opens a task, sets a reply quote after closing the schedule UI, closes the
 * schedule UI, or looks up a page item.
 */
package app.cytalio

import androidx.compose.runtime.DisposableEffectScope
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.RouteOptions
import app.startup2.TextUtils2
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuote

class QbotCallbackHandler(
    private val viewModel: QbotConversationViewModel,
    private val contentLength: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (contentLength) {
            // Cases 0 and 1 return the same action tagged with the case number; only case 1 logs
            // the enter event first.
            0 -> { p1 as DisposableEffectScope
                return ConversationLeaveAction(viewModel, 0)
            }
            1 -> { p1 as DisposableEffectScope
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "qbot_conversation event=enter", null)
                return ConversationLeaveAction(viewModel, 1)
            }
            // Returns whether navigation succeeded. The URL is passed both positionally and as the
            // single "url" entry.
            2 -> { val tx = p1 as String
                return viewModel.router.navigateUri(
                    RouteOptions(null, tx, TextUtils2.singletonMap("url", tx), workspaceId = "qbot")
                ).isSuccess
            }
            6 -> { val id = p1 as String?
                return viewModel.openTaskDetail(id, null, "task_list")
            }
            // Case 3 also closes the schedule manager, then follows the same steps as case 4. The
            // sheet and connector selection are cleared before the quote is set.
            3 -> { val item = p1 as QbotQuote
                viewModel.scheduleManager.close()
                viewModel.scheduleSheet.dismiss()
                viewModel.connectors.clearSelection()
                viewModel.submissionController.setQuote(item)
                return Unit
            }
            4 -> { val item = p1 as QbotQuote
                viewModel.scheduleSheet.dismiss()
                viewModel.connectors.clearSelection()
                viewModel.submissionController.setQuote(item)
                return Unit
            }
            // The string argument is only cast, never used.
            5 -> { p1 as String
                viewModel.scheduleManager.close()
                viewModel.scheduleSheet.dismiss()
                return Unit
            }
            else -> {
                // Any other number, for example 7, treats the argument as an item id and returns
                // the lookup cast to a nullable QbotItem.
                val id = p1 as String
                return viewModel.pageList.items.get(id) as QbotItem?
            }
        }
    }
}
