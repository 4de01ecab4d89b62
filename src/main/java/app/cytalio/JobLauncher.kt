/*
 * Launches SubmitRetryCoroutine in scope when invoked. UNDISPATCHED start runs it on the calling
 * thread until its first suspension, and the new Job overwrites jobRef's element.
 */
package app.cytalio

import kotlin.jvm.internal.Ref
import app.feedback.BackoffTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class JobLauncher(
  val jobRef: Ref.ObjectRef<Job>,
  val scope: CoroutineScope,
  val viewModel: QbotConversationViewModel,
  val mode: Int,
  val chat: Account,
  val events: BackoffTimer,
) : () -> Unit {
  override fun invoke() {
    jobRef.element =
      scope.launch(
        start = CoroutineStart.UNDISPATCHED,
        block = { SubmitRetryCoroutine(viewModel, mode, chat, events)() },
      )
  }
}
