package app.parcel2

import app.account.VmRefreshResult
import kotlinx.coroutines.Deferred

/**
 * What a history check waits on behind its gate: the outcome of the VM history refresh it started, and the outcome of
 * the scope sync it started ([scopeResult], read by ScopeSyncCoroutine).
 */
class GateHolder(
    val refreshResult: Deferred<Result<VmRefreshResult>>,
    val scopeResult: Deferred<Result<ScopeSync>>,
)
