/*
 * Mutable box for one untyped value, null until assigned.
 */
package app.cytalio;

public final class ValueHolder {
	public Object value;
}
