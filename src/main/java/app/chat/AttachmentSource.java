package app.chat;

/**
 * Where an attachment came from.
 */
public enum AttachmentSource {
    Camera,
    PhotoPicker,
    DocumentPicker;
}
