/*
 * Syncs an AttachmentPreparer with a preparation target and then prepares the given added and
 * removed drafts. Inside the cache lock, a changed target drops every draft whose source is File:
 * its job is cancelled, its draft and attempt index are removed, and its path leaves the published
 * preparation state. prepareAttachments runs after the lock is released, whether or not the target
 * changed.
 */
package app.chat

import app.model.RemoteFilePreparationTarget
import kotlinx.coroutines.Job

internal class FileCacheSync(private val cache: AttachmentPreparer, private val source: RemoteFilePreparationTarget, private val added: List<ConversationImageDraft>, private val removed: List<ConversationFileDraft>) {
    fun run() {
        synchronized(cache.lock) {
            // A new target invalidates every file-backed draft.
            if (cache.cachedValue != source) {
                cache.cachedValue = source
                val drafts = cache.drafts
                val fileDrafts = LinkedHashMap<Any?, Any?>()
                for (entry in drafts.entries) {
                    if ((entry.value as AttachmentSourceProvider).getAttachmentSource() == ImageSourceType.File) {
                        fileDrafts[entry.key] = entry.value
                    }
                }
                val removedPaths = (fileDrafts.keys as Iterable<*>).toSet() as Set<*>
                for (path in removedPaths) {
                    val filePath = path as String
                    val job = cache.jobs.remove(filePath) as Job?
                    if (job != null) {
                        job.cancel(null)
                    }
                    cache.drafts.remove(filePath)
                    cache.attemptIndex.remove(filePath)
                }
                val stateFlow = cache.stateFlow
                // Publishes a state whose entries lack the dropped paths. For example, entries for
                // a.png and b.jpg minus {a.png} leaves only b.jpg.
                val newState = ConversationAttachmentPreparationState(((stateFlow.value as ConversationAttachmentPreparationState).entries).minus(removedPaths as Set<String>))
                stateFlow.value = newState
            }
        }
        cache.prepareAttachments(added, removed)
    }
}
