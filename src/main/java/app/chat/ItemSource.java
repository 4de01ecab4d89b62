/*
 * Single-method contract for objects that can report their SessionScope source.
 */
package app.chat;

import app.model.SessionScope;

public interface ItemSource {
   SessionScope getSource();
}
