/*
 * Runs a ChildSyncCoroutine for this repository and request through runOnIo and returns its
 * Boolean result.
 */
package app.session2

import app.model.VmResourceRequest

private suspend fun AsrRepositoryImpl.scopedWork(
    request: VmResourceRequest,
): Boolean = AsrRepositoryImpl.runOnIo(
    ChildSyncCoroutine(
        this@scopedWork,
        request,
        null,
        5,
    ),
)
