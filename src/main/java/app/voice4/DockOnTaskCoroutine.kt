/*
 * Switches presentation to docked only when a timeline exists and its mode is the detail-loaded
 * state; otherwise nothing changes.
 */
package app.voice4

import app.chat.DetailLoadedState
import app.cytalio.PresentationHandle

// 时间线处于活跃态时把展示模式切到停靠
fun dockOnTask(session: RealtimeVoiceSession, dockState: PresentationHandle) {
    val timeline = session.timeline
    if (timeline != null && timeline.getModeState() is DetailLoadedState) {
        dockState.displayMode = VoiceOrbPlacement.DOCKED
    }
}
