/*
 * Runs a one-argument suspending block inside its own coroutine scope.
 */
package app.feedback2

import kotlinx.coroutines.coroutineScope

internal suspend fun <T> invokeSuspending(block: suspend (String) -> T, argument: String): T =
    coroutineScope { block(argument) }
