/*
 * Runs the loader to completion, then returns the item's loaded content, or null if loading
 * returns nothing.
 */
package app.chat

import app.model.ArtifactListItem
import app.session3.ArtifactLoader

internal suspend fun SuspendMapCoroutine(
    item: ArtifactListItem,
    loader: suspend () -> Unit,
    mapper: ArtifactLoader
): Any? {
    loader()
    return mapper.load(item)?.content
}
