/*
 * Double-valued gauge builder that can switch to a long-valued gauge by building a
 * LongGaugeBuilderImpl from its own stored metric state.
 */
package app.keyset;

import app.bridge3.ComponentBridge;
import gauges.LongGaugeBuilderBase;
import app.keyset.Metric;
import io.opentelemetry.api.incubator.metrics.ExtendedDoubleGaugeBuilder;
import io.opentelemetry.api.incubator.metrics.ExtendedLongGaugeBuilder;

public final class DoubleGaugeBuilderImpl extends Metric implements ExtendedDoubleGaugeBuilder {
    public DoubleGaugeBuilderImpl(MetricRegistry metricRegistry, String name) {
        super(metricRegistry, name);
    }

    public final ExtendedLongGaugeBuilder toLongGaugeBuilder() {
        MetricState state = (MetricState) super.state;
        // Each call builds a new builder from holder, subject, target, source and result, each
        // cast to the type the constructor expects. A state value of any other type throws
        // ClassCastException.
        return (ExtendedLongGaugeBuilder) new LongGaugeBuilderImpl((MetricRegistry) state.holder, (String) state.subject, (String) state.target, (String) state.source, (ComponentBridge) state.result);
    }

    @Override
    public final LongGaugeBuilderBase longGaugeBuilder() {
        return this.toLongGaugeBuilder();
    }
}
