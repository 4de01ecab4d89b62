package app.model

// The voice state that the ComposeSwitchContent restarts its header and body
// with (ByteImageComposable.VoiceStateHeader/VoiceStateBody), written from that call alone: the status line the header
// shows and the transcript the body shows.
class VoiceStateBinder(val status: String, val transcript: String)
