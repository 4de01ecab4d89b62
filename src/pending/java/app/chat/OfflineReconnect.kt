package app.chat

data class OfflineReconnect(val presentation: SettingsModel) : Tag
