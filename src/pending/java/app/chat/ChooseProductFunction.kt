package app.chat

import androidx.compose.runtime.MutableState
import app.model.RemoteEnvironment
import app.product.TaskProductEntry

/**
 * Captures every argument of chooseProduct so the selected product can be passed in later as a
 * plain callback.
 */
internal class ChooseProductFunction(
    val conversationViewModel: NewTaskProduct,
    val remoteEnvironment: ConversationDetailViewModel,
    val environmentState: RemoteEnvironment?,
    val products: ArrayList<TaskProductEntry>,
    val chooseEnvironmentViewModel: MutableState<ProductSelection>,
    val onEnvironmentSelected: (String, String) -> Unit,
    val newTaskTarget: ChooseEnvironmentViewModel,
    val environments: List<NewTaskTarget>,
    val taskTarget: NewTaskTarget?,
    val onDismiss: (Any?) -> Unit,
) : (NewTaskProduct) -> Unit {
    /**
     * The chosen product is passed to chooseProduct as its last argument, after all the captured
     * values.
     */
    override fun invoke(p0: NewTaskProduct) {
        // Copied to locals first; the values are the same ones passed in the captured order.
        val taskTarget = this.taskTarget
        val onDismiss = this.onDismiss
        chooseProduct(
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
