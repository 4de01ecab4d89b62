package app.sync

import app.model.ConversationThread

/**
 * What a detail sync fetches (app.session3.FetchJob): the session and the thread as the list shows it. Written from
 * FetchJob's use (no file holds the class; guess: the two values the prefetch takes).
 */
data class SyncRequest(val sessionId: String, val thread: ConversationThread)
