/*
 * Contract for anything that can report an integer size on request.
 */
package app.chat;

public interface SizeProvider {
    int getSize();
}
