package app.chat;

/**
 * Which panel is shown.
 */
public enum PanelMode2 {
   Landing,
   RemoteControl;

}
