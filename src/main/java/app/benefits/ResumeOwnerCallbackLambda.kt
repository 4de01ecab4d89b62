/*
 * Exposes the controller's canShow check as a suspend callable.
 */
package app.benefits

internal class ResumeOwnerCallbackLambda(
    private val owner: CreditCampaignController,
) {

    suspend operator fun invoke(): Boolean = owner.canShow()
}
