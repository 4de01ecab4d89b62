package errors

/** A QBot operation that did not finish within its time limit (app.support.AppUtils.awaitWithTimeout). */
class OperationTimeoutException : Exception("Operation timed out")
