package app.handlers

import app.chat.ChatController

/**
 * The chat screen's secondary (four arguments) and menu (three, R8's `Bd.k_2`) actions over its [controller]
 * (ChatScreenContent provides them as locals; [kind] is R8's merged kind). No file shows what they do or calls a
 * member of the controller: they take their arguments and return.
 */
class ControllerCallback(val kind: Int, val controller: ChatController) :
    (Any?, Any?, Any?) -> Unit, (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) = Unit
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) = Unit
}
