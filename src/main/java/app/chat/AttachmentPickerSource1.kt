package app.chat

/** The environment sheet's source, under the name SettingsEnvironmentAction hands it on: the environment view model. */
typealias AttachmentPickerSource1 = EnvironmentViewModel
