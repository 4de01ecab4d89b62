/*
 * Turns a numeric kind and an untyped receiver into a no-argument callback. invoke casts the
 * receiver to the type that kind expects and makes one call on it, so a receiver of the wrong type
 * throws ClassCastException. Kinds not listed do nothing, and invoke always returns Unit.
 */
package app.cytalio

import androidx.lifecycle.viewModelScope
import com.alnevio.mobile.features.qbot.QbotSchedulePage
import com.alnevio.mobile.features.qbot.QbotUnreadSummary
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class BotListCallback(val kind: Int, val receiver: Any) : () -> Any? {
  override fun invoke(): Any? {
    when (kind) {
      27 -> (receiver as ScheduleManager).refresh(true, false)

      26 -> (receiver as ScheduleManager).refresh(false, true)

      22 -> (receiver as AvatarSession).close()

      18 -> (receiver as LegalStateStore).accept()

      14 -> (receiver as QbotScheduleViewModel).dismiss()

      13 -> (receiver as QbotScheduleViewModel).dismiss()

      // Kinds 27 and 26 differ only in which of the two refresh flags is true.
      12 -> {
        val vm = receiver as QbotConversationViewModel
        vm.scheduleSheet.dismiss()
        vm.scheduleManager.close()
      }

      11 -> (receiver as QbotConversationViewModel).deletedExchangeId.value = null

      3 -> (receiver as BotListStore).scheduleRefresh(force = false)

      2 -> (receiver as BotListStore).scheduleRefresh(force = false)

      1 -> (receiver as BotListStore).manualRefresh()

      0 -> (receiver as ChildScope).close()

    }
    return Unit
  }
}
