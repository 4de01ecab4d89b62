package app.session2

import app.auth3.CacheGenerationKey
import app.model.NamedDescriptor

/**
 * One parsed system event and the sign-in generation its stream was opened under
 * (PushEventParser.events), so auth-bound handling can drop it once the session has moved on.
 */
class ReceivedPushEvent(val event: NamedDescriptor, val generation: CacheGenerationKey)
