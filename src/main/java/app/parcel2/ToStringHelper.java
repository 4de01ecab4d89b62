package app.parcel2;

import requests.RequestQueue;

/**
 * R8's copy of Guava's MoreObjects.ToStringHelper, which app.runnable.dispatch.TaskDispatcher fills by hand: a chain
 * of requests.RequestQueue value holders after an empty head, holder being the chain's tail. Prints
 * "ClassName{value, value}".
 */
public final class ToStringHelper {
    private final String className;
    private final RequestQueue head = new RequestQueue(17, false);
    public Object holder = head;

    public ToStringHelper(String className) {
        this.className = className;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32).append(className).append('{');
        String separator = "";
        for (Object next = head.next; next != null; next = ((RequestQueue) next).next) {
            builder.append(separator).append(((RequestQueue) next).value);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
