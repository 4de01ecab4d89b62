package errors

/** The qbot profile sync's name for a request that got no answer in time: the same timeout as the other operations'. */
typealias SyncTimeoutException = OperationTimeoutException
