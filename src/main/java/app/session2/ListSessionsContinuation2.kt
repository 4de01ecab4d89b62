/*
 * Holds the state of a suspended listSessions call on ConversationRepository3 between resumptions.
 * When resumed, invokeSuspend stores the incoming result in lastValue and marks flags, then calls
 * listSessions again with null and 0 for the leading arguments and this object last. listSessions
 * can then read its saved fields and continue from where it suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.session2

import app.cache2.UserCacheDaoLease
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** The Int.MIN_VALUE bit of [flags] marks a resumed call; [n] sets it. */
internal class ListSessionsContinuation2(
  /** back-reference to outer instance. */
  private val owner: ConversationRepository3,
  completion: ContinuationImpl,
) : ContinuationImpl(completion) {
  var result: Any? = null
  var sessionId: String? = null
  var source: UserCacheDaoLease? = null
  var items: List<*>? = null
  var pending: List<*>? = null
  var keys: MutableSet<*>? = null
  var entries: List<*>? = null
  var first: kotlin.jvm.internal.Ref.ObjectRef<*>? = null
  var second: kotlin.jvm.internal.Ref.ObjectRef<*>? = null
  var index: Int = 0
  var count: Int = 0
  var startedAt: Long = 0L
  var lastValue: Any? = null
  var flags: Int = 0

  override fun invokeSuspend(value: Result<Any?>): Any? {
    this.lastValue = value
    this.flags = this.flags or Int.MIN_VALUE
    return (owner::listSessions as (Any?, Any?, Any?, Any?) -> Any?)(null, 0, null, this)
  }
}
