/*
 * Empty abstract base implementing RawElement, adding no state or behavior.
 */
package util.typeinfo;

import util.model.RawElement;

public abstract class RawElementBase implements RawElement {
}
