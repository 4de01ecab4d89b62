/*
 * Enum of three storage locations, CLOUD, DEVICE and FIRST_USE, with no fields.
 */
package app.chat;

public enum StorageLocation {
    CLOUD,
    DEVICE,
    FIRST_USE;

    StorageLocation() {
    }
}
