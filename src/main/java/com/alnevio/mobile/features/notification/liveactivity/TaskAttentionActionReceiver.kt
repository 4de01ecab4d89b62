/*
 * Turns a live-activity action broadcast into an AttentionActionJob. onReceive drops the broadcast
 * unless session_id, request_id, generation_id, a positive sequence and an action naming a
 * BlockedState entry are all present. It then claims a request-and-action key in the shared
 * activeActions set and runs the job on receiverScope with the goAsync result.
 */
package com.alnevio.mobile.features.notification.liveactivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.auth3.ApprovalChoice as BlockedState
import dagger.hilt.android.EntryPointAccessors
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.liveactivity.AttentionActionJob
import app.liveactivity.LiveActivityEntryPoint as LiveActivityRenderResult

class TaskAttentionActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val session = intent.getStringExtra("session_id")
            ?.takeUnless { it.isBlank() }
            ?: return
        val requestId = intent.getStringExtra("request_id")
            ?.takeUnless { it.isBlank() }
            ?: return
        // Matches an entry name exactly, case included; an unknown or missing name ends the call.
        val action = intent.getStringExtra("action")
            ?.let { actionName -> BlockedState.entries.firstOrNull { it.name == actionName } }
            ?: return
        val generationId = intent.getStringExtra("generation_id")
            ?.takeUnless { it.isBlank() }
            ?: return
        // A missing extra reads as -1, and takeIf rejects it along with zero.
        val sequence = intent.getLongExtra("sequence", -1L)
            .takeIf { it > 0L }
            ?: return
        // Skips an action that is already being handled
        val actionKey = "$requestId:${action.name}"
        // add returns false when the key is already present, so a second tap on the same request
        // and action is dropped; this receiver never removes the key, which goes to the job as
        // actionKey.
        if (!activeActions.add(actionKey)) {
            return
        }
        val entryPoint = EntryPointAccessors.fromApplication(
            context.applicationContext,
            LiveActivityRenderResult::class.java,
        )
        // Keeps the broadcast pending after onReceive returns; the result is handed to the job so
        // the work can finish asynchronously.
        val pendingResult = goAsync()
        receiverScope.launch(block = AttentionActionJob(
            entryPoint = entryPoint,
            sessionId = session,
            requestId = requestId,
            action = action,
            generationId = generationId,
            sequence = sequence,
            actionKey = actionKey,
            pendingResult = pendingResult,
        ))
    }

    internal companion object {
        val activeActions: MutableSet<String> =
            Collections.synchronizedSet(mutableSetOf<String>())
        /**
         * Jobs start on the main thread, and the SupervisorJob keeps one failed job from
         * cancelling the rest.
         */
        val receiverScope: CoroutineScope =
            CoroutineScope(
                SupervisorJob() + Dispatchers.Main.immediate,
            )
    }
}
