package app.project

import app.session2.CommonUtils
import app.session2.ProjectDescriptor
import app.session2.ProjectRecord

/**
 * Loads a stored project's sessions (ProjectLoadContinuation is [load]'s frame; its list, set and two
 * counters are the locals below; the body is a guess from them).
 */
object ProjectLoader {
    /** The distinct session ids of [record]'s keys in [project] ([CommonUtils.resolveSession]), first seen first. */
    @JvmStatic
    suspend fun load(record: ProjectRecord, project: ProjectDescriptor): List<String> {
        val ids = ArrayList<String>()
        val seen = HashSet<String>()
        var index = 0
        var repeats = 0
        while (index < record.sessionKeys.size) {
            val id = CommonUtils.resolveSession(record.sessionKeys[index], project)
            if (seen.add(id)) ids.add(id) else repeats++
            index++
        }
        return ids
    }
}
