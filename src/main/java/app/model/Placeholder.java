/*
 * Empty final class with no members; its instances carry no state.
 */
package app.model;

public final class Placeholder
{
}
