/*
 * Maps an integer kind to one SessionController read, evaluated afresh each time the accessor is
 * invoked.
 */
package app.chat

class ThreadAccessor(val owner: SessionController, val index: Int) : () -> Any? {
  override fun invoke(): Any? = when (index) {
    2 -> owner.currentSession()
    5 -> !owner.isAwaitingResponse()
    7 -> owner.activeModel
    14 -> owner.errorMessage()
    21 -> owner.canSend()
    else -> owner.title
  }
}
