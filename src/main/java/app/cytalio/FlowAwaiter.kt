/*
 * Calls the profile page's resume handler each time the conversation's profile-check flow emits.
 */
package app.cytalio

private suspend inline fun QbotConversationViewModel.profileChecks(profileVm: QbotProfileViewModel) {
    profileCheckFlow
        .collect { profileVm.onPageResumed() }
}
