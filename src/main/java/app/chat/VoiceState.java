/*
 * Four states, Idle, Recording, CancelArmed and Finishing, with ordinals 0 to 3 in that order.
 */
package app.chat;

public enum VoiceState {
   Idle,
   Recording,
   CancelArmed,
   Finishing;
}
