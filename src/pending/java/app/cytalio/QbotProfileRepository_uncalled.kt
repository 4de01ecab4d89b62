// QbotProfileRepository.commitPendingChange (app/cytalio/QbotProfileRepository.kt): its only caller, a continuation
// class that no file constructs, stands out of the build too. Moved here line for line, out of the build.
package app.cytalio

    suspend fun commitPendingChange(value: String) =
        stateStore.avatarSaver.saveAvatarWithTimeout(base, userId, currentBotId(), value) { block -> commit { block(); true } }
