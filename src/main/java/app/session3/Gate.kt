package app.session3

import app.account.VmRefreshResult
import kotlinx.coroutines.Deferred

/**
 * The manifest awaiter of a session's detail load: [pendingManifest] completes with the result of the session's
 * history manifest probe (its [VmRefreshResult.mode] says whether the history is VM-backed or raw events), or with
 * the failure that probe met. History fetches wait on it before choosing their source.
 */
class Gate(val pendingManifest: Deferred<Result<VmRefreshResult>>?)
