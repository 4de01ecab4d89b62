package profiles

import app.cytalio.QbotProfileCommand
import org.json.JSONObject
import requests.RequestFactory

/** The longest display name a bot may take, in characters. */
const val MAX_BOT_NAME_LENGTH = 32

/** A bot's display name: not blank, no surrounding blanks, no control characters, at most [MAX_BOT_NAME_LENGTH] long. */
fun isValidBotName(name: String): Boolean =
    name.isNotBlank() && name == name.trim() &&
        name.codePointCount(0, name.length) <= MAX_BOT_NAME_LENGTH &&
        name.none { Character.isISOControl(it) }

/**
 * The change of a bot's profile, based on the profile version [baseVersion]: a new display [name] or avatar [avatarId]
 * (the other left as it is). Its body is the profile-update event the bot's events path takes; [requestId] lets the
 * server tell a retry from a new change.
 */
fun createChangeRequest(
    factory: RequestFactory,
    baseVersion: Long,
    name: String? = null,
    avatarId: String? = null,
    requestId: String = factory.newRequestId(),
): QbotProfileCommand {
    val payload = JSONObject()
        .put("request_id", requestId)
        .put("base_version", baseVersion)
    if (name != null) payload.put("display_name", name)
    if (avatarId != null) payload.put("avatar_id", avatarId)
    val body = JSONObject().put("event_type", "profile_update").put("payload", payload)
    return QbotProfileCommand(body.toString(), baseVersion, name, avatarId)
}
