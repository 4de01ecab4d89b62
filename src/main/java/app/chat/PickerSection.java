/*
 * The two sections a picker can show: composer options and repositories.
 */
package app.chat;

public enum PickerSection {
    COMPOSER_OPTIONS,
    REPOSITORIES
}
