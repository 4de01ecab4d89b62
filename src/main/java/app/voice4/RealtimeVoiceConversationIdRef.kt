/*
 * Returns a new conversation ID taken straight from the session ID generator.
 */
package app.voice4

import app.realtime.SessionIdGenerator

fun realtimeVoiceProductionConversationID(): String = SessionIdGenerator.generateSessionId()
