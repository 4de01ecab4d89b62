package app.chat

suspend fun SuspendInvoker(action: Bd.i0_2?): Unit? {
    if (action == null) return null
    action.r()
    return Unit
}
