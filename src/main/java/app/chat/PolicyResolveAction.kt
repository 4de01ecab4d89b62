/*
 * A coroutine body that builds a conversation state and returns that state's name. It reads the
 * message page and the attempt count from shared Ref holders at call time, not at construction, so
 * it uses whatever was last written to them. The final flag is always passed as false.
 */
package app.chat
import app.model.ConversationMessagePage
import app.model.ConversationThread
import app.model.ConversationWindowBudget

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class PolicyResolveAction(
  private val owner: ConversationViewModel, private val resolver: ConversationThread, private val state: Ref.ObjectRef<ConversationMessagePage>, private val allowedCodes: Set<String>, private val request: ConversationWindowBudget, private val attempt: Ref.IntRef) :
  suspend (CoroutineScope) -> String {
  override suspend operator fun invoke(scope: CoroutineScope): String {
    val messages = state.element
    return ConversationViewModel.buildConversationState(
        this.owner,
        this.resolver,
        messages,
        allowedCodes,
        request,
        attempt.element,
        false,
      )
      .name
  }
}
