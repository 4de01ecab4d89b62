/*
 * Three push channel kinds, one of which is NONE.
 */
package app.account;

public enum PushChannelKind {
  XIAOMI_LOCAL,
  ORDINARY,
  NONE
}
