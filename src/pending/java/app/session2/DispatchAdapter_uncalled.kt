// The dispatch cases of DispatchAdapter (app/session2/DispatchAdapter.kt), moved here line for line, out of the build:
// no file constructs a DispatchAdapter, so no case is reached, and their receivers' methods (SessionRepository.uploadArtifact,
// SessionCommands.sendCommand, SessionListRepository.listSessions, VoiceInputController.submitVoiceText) and argument
// types (UploadTarget, CommandPayload, SessionFilter, VoiceOptions) are declared nowhere in these packages.
package app.session2

import com.alnevio.mobile.data.repositories.SessionRepository
import features.SessionCommands
import features.VoiceOptions
import java.io.File

@Suppress("UNCHECKED_CAST")
private suspend fun dispatchCases(_dispatchCase: Int, receiver: Any, a: Any?, b: Any?, c: Any?, d: Any?): Any? =
        when (_dispatchCase) {
            0 -> {
                val target = a as UploadTarget
                val file = b as File
                val str = c as String
                val obj = receiver as SessionRepository
                obj.uploadArtifact(target, file, str)
            }

            1 -> {
                val str = a as String
                val str2 = b as String
                val payload = c as CommandPayload
                val obj = receiver as SessionCommands
                obj.sendCommand(str, str2, payload)
            }

            2 -> {
                val filter = a as SessionFilter
                val str = b as String
                val str2 = c as String
                val obj = receiver as SessionListRepository
                obj.listSessions(filter, str, str2)
            }

            else -> {
                val str = a as String
                val str2 = b as String
                val options = c as VoiceOptions?
                val callback = d as (Any?) -> Unit
                val obj = receiver as VoiceInputController
                obj.submitVoiceText(str, str2, callback, options)
                // This case returns Unit on purpose, whatever submitVoiceText returns, so callers
                // get no result from it.
                Unit
            }
        }
