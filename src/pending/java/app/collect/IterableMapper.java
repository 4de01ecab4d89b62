/*
 * Turns an input object into an iterable of its children, with the branch chosen by the integer
 * kind. Kind 0 treats the input as a PollPairingContinuation and builds a new list holding each
 * child's resolve() result. Any other kind treats the input as a Node and returns its children
 * unchanged, or z.a when the node or its children are null.
 */
package app.collect;

import graph.PollPairingContinuation;
import mapping.Mapper;
import androidx.compose.ui.input.pointer.Node;

import Wb.z;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import kotlin.collections.CollectionsKt;

public final class IterableMapper implements Mapper {
    /**
     * Shared instance with kind 0, so it takes the pairing-resolution branch.
     */
    public static final IterableMapper MAPPER_DEFAULT = new IterableMapper(0);
    public final int kind;

    public IterableMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Iterable map(Object obj) {
        Collection list;
        switch (this.kind) {
            case 0:
                PollPairingContinuation pair = (PollPairingContinuation) obj;
                int defaults = MapperDefaults.value;
                Collection children = pair.getChildren();
                // The list is sized to the child count, and the results keep the children's
                // iteration order.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(children, 10));
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    arrayList.add(((PollPairingContinuation) it.next()).resolve());
                }
                return arrayList;
            default:
                Node node = (Node) obj;
                if (node != null) {
                    list = node.getChildren();
                } else {
                    list = null;
                }
                // Both a null node and a node whose children are null end up here.
                if (list == null) {
                    return z.a;
                }
                return (Iterable) list;
        }
    }
}
