package app.chat

/**
 * Where an image draft of the composer came from: the in-app camera or the system document picker.
 */
enum class PickerSource {
    Camera,
    DocumentPicker,
}
