package app.chat;

/**
 * Lazily compares two node values at the given density.
 */
public final class ComparisonSupplier implements jc.a_2 {

    public final int switchId;

    public final r0.t0_2 first;
    public final W1.c_2 density;
    public final r0.t0_2 second;

    public ComparisonSupplier(r0.a_2 node, W1.c_2 density, r0.a_2 keyframeNode, int n) {
        switchId = n;
        this.first = node;
        this.density = density;
        this.second = keyframeNode;
    }

    @Override
    public final Object invoke() {
        // Case 0 tests greater-than and default tests at-most, so the two modes are exact
        // complements.
        switch (switchId) {
            case 0: {
                return this.first.a(density) > this.second.a(density);
            }
            default: {
                return this.first.a(density) <= this.second.a(density);
            }
        }
    }
}
