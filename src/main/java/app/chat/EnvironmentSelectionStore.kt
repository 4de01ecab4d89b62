/*
 * Remembers the last new-task environment choice in a private preferences file: an environment id,
 * a preferred product, and an optional IDE project path and workspace id. Loading and saving
 * follow the same rule. A selection with a blank id and no product counts as nothing, every string
 * is trimmed, and blank optional fields are dropped.
 */
package app.chat

import android.content.Context
import android.content.SharedPreferences

class EnvironmentSelectionStore(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("new_task_environment_selection", Context.MODE_PRIVATE)

    fun loadSelection(): NewTaskEnvironmentSelection? {
        val productName = prefs.getString("new_task.remembered_environment_selection.preferred_product", null)
        // The stored name must equal a TaskProduct entry name exactly; any other name reads as no
        // product.
        val product = productName?.let { name ->
            TaskProduct.entries.firstOrNull { it.name == name }
        }
        val environmentId = prefs.getString("new_task.remembered_environment_selection.environment_id", null)
            ?.trim().orEmpty()

        // For example, a stored id of "  " with an unknown product name returns null, even when a
        // workspace id is stored.
        if (environmentId.isEmpty() && product == null) return null

        val ideProjectPath = prefs.getString("new_task.remembered_environment_selection.ide_project_path", null)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
        val workspaceId = prefs.getString("new_task.remembered_environment_selection.alnevio_workspace_id", null)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }

        return NewTaskEnvironmentSelection(
            environmentId = environmentId,
            ideProjectPath = ideProjectPath,
            workspaceId = workspaceId,
            preferredProduct = product
        )
    }

    fun saveSelection(selection: NewTaskEnvironmentSelection) {
        val product = selection.preferredProduct
        val environmentId = selection.environmentId.trim()

        // An empty selection is not written, so the previously saved one stays.
        if (environmentId.isEmpty() && product == null) return

        val ideProjectPath = selection.ideProjectPath?.trim()?.takeIf { it.isNotEmpty() }
        val workspaceId = selection.workspaceId?.trim()?.takeIf { it.isNotEmpty() }

        // The id may be stored as an empty string when only a product is set; a null product name
        // removes that key, as SharedPreferences does for putString with null.
        val editor = prefs.edit()
            .putString("new_task.remembered_environment_selection.environment_id", environmentId)
            .putString("new_task.remembered_environment_selection.preferred_product", product?.name)

        // Blank optional values remove their keys, so a path from an earlier save cannot load
        // alongside a new environment.
        if (ideProjectPath != null) {
            editor.putString("new_task.remembered_environment_selection.ide_project_path", ideProjectPath)
        } else {
            editor.remove("new_task.remembered_environment_selection.ide_project_path")
        }

        if (workspaceId != null) {
            editor.putString("new_task.remembered_environment_selection.alnevio_workspace_id", workspaceId)
        } else {
            editor.remove("new_task.remembered_environment_selection.alnevio_workspace_id")
        }

        editor.apply()
    }

    /** Forgets the remembered selection (the account signed out). */
    fun clear() {
        // Removes every key in this preferences file.
        prefs.edit().clear().apply()
    }
}
