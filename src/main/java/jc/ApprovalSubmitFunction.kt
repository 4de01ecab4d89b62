package jc

import androidx.compose.runtime.Composable

/**
 * The R8-merged composable slot the bags implement under this name
 * (app.voice6.CardContentLambda): content drawn in the scope its host hands in (a lazy item's scope).
 */
interface ApprovalSubmitFunction {
    @Composable
    fun render(scope: Any)
}
