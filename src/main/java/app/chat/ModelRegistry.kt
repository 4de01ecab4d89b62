package app.chat

import app.model.AvailableModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The models a session may switch to, as [source] lists them; [refresh] loads the list again (its frame,
 * ModelRegistryContinuation, keeps the loaded value across the suspension). Written from that frame: no file declares
 * the class or says where the list comes from, so its owner hands the source in.
 */
class ModelRegistry(private val source: suspend () -> List<AvailableModel>) {
    private val modelsState = MutableStateFlow<List<AvailableModel>>(emptyList())

    /** The last loaded models. */
    val models: StateFlow<List<AvailableModel>> = modelsState.asStateFlow()

    /** Loads the models again and publishes them; the default one first. */
    suspend fun refresh(): List<AvailableModel> {
        val loaded = source().sortedByDescending { it.isDefault }
        modelsState.value = loaded
        return loaded
    }
}
