/*
 * Pairs image drafts, keyed by string, with a submit callback.
 */
package app.cytalio

data class QbotBillingBindings(
    val drafts: Map<String, List<QbotImageUrl>>,
    val submit: (Boolean, String?) -> Unit,
)
