/*
 * Lists four connect outcomes as plain constants without attached data.
 */
package app.chat;

public enum ConnectChoice {
    KeepExisting,
    OpenConnectInstruction,
    OpenActivateInstruction,
    SelectPreferred,
}
