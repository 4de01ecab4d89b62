package app.cytalio

/**
 * Confirms a billing step the setup was refused for (CreditConfirmFlow, dedicated_credit_confirm_required): runs the
 * exception's [BillingException.result] step and returns what it gives; null when the exception carries none.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun BillingException.confirm(): Any? = (result as (suspend () -> Any?)?)?.invoke()
