package app.voice5

/** Status of a voiceprint enrollment as the settings screen shows it: countdown, recording progress or failure. */
interface ApiResult
