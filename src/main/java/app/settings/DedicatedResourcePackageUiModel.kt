/*
 * Carries the display fields of one dedicated resource package, including its quota block.
 */
package app.settings

data class DedicatedResourcePackageUiModel(
    val id: String,
    val title: String,
    val description: String?,
    val quota: QuotaBlockUiModel,
    val expiryText: String?,
    val status: QuotaState?,
)
