/*
 * Captures the state needed to switch products and, when invoked with a chosen TaskProduct, hands
 * all of it plus that product to switchProduct, so the callback holds no logic of its own.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.RemoteEnvironment

internal class ChooseProductFunction(
    val conversationViewModel: TaskProduct,
    val remoteEnvironment: ConversationDetailViewModel,
    val environmentState: RemoteEnvironment?,
    val products: ArrayList<*>,
    val chooseEnvironmentViewModel: MutableState<Any?>,
    val onEnvironmentSelected: (Any?, Any?) -> Any?,
    val newTaskTarget: EnvironmentViewModel,
    val environments: List<NewTaskTarget>,
    val taskTarget: NewTaskTarget?,
    val onDismiss: (Any?) -> Unit,
) : (TaskProduct) -> Unit {
    /**
     * The chosen product is passed last, after every captured value, including taskTarget and
     * onDismiss unchanged.
     */
    override fun invoke(p0: TaskProduct) {
        val taskTarget = this.taskTarget
        val onDismiss = this.onDismiss
        switchProduct(
            conversationViewModel,
            remoteEnvironment,
            environmentState,
            products,
            chooseEnvironmentViewModel,
            onEnvironmentSelected,
            newTaskTarget,
            environments,
            taskTarget,
            onDismiss,
            p0,
        )
    }
}
