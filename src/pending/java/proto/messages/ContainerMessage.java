/*
 * Builder for a container of five nested messages: one FirstMessage and four SecondMessage fields.
 * Bits 1, 2, 4, 8 and 16 of bitField record which fields are present. create starts every field at
 * its type's default instance. buildPartial copies the fields and presence bits into a
 * ContainerPayload. mergeFrom combines another payload field by field. When parsing fails, the
 * part read so far is merged before the exception reaches the caller. clone snapshots the builder
 * through buildPartial and merges that snapshot into a fresh builder.
 */
package proto.messages;

import protobuf.AbstractMessage;
import protobuf.AbstractMessageBuilder;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import protobuf.Message;
import protobuf.MessageOrBuilder;

public final class ContainerMessage extends AbstractMessageBuilder implements MessageOrBuilder {

    public int bitField;

    public FirstMessage first;

    public SecondMessage second;

    public SecondMessage third;

    public SecondMessage fourth;

    public SecondMessage fifth;

    /**
     * The fields start as default instances rather than null, so buildPartial and the merge checks
     * never see a null field unless one is assigned directly.
     */
    public static ContainerMessage create() {
        ContainerMessage builder = new ContainerMessage();
        builder.first = FirstMessage.DEFAULT_INSTANCE;
        builder.second = SecondMessage.DEFAULT_INSTANCE;
        builder.third = SecondMessage.DEFAULT_INSTANCE;
        builder.fourth = SecondMessage.DEFAULT_INSTANCE;
        builder.fifth = SecondMessage.DEFAULT_INSTANCE;
        return builder;
    }

    @Override
    public final Message build() {
        ContainerPayload result = this.buildPartial();
        // build is buildPartial followed by an initialization check whose result is not acted on,
        // so it returns even an incomplete payload.
        result.isInitialized();
        return result;
    }

    @Override
    public final Object clone() {
        // The clone is independent of this builder's bitField, but it shares the nested message
        // objects, which are copied by reference.
        ContainerMessage builder = ContainerMessage.create();
        builder.mergeFrom(this.buildPartial());
        return builder;
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        ContainerPayload parsedMessage = null;
        try {
            parsedMessage = new ContainerPayload(input, extensionRegistry);
        }
        catch (InvalidProtocolBufferException e) {
            // A parse failure carries the partly read payload in unfinishedMessage. The finally
            // block merges it before the exception propagates, so fields decoded before the error
            // are kept.
            parsedMessage = (ContainerPayload)e.unfinishedMessage;
            throw e;

        }
        finally {
            if (parsedMessage != null) {
                this.mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(AbstractMessage other) {
        // The cast throws ClassCastException for any message that is not a ContainerPayload.
        this.mergeFrom((ContainerPayload)other);
        return this;
    }

    public final ContainerPayload buildPartial() {
        ContainerPayload result = new ContainerPayload(this);
        // Every field reference is copied whether or not its bit is set. Only the presence bits
        // are filtered: for bitField 5 (binary 00101), to_bitField is also 5, marking first and
        // third as present.
        int from_bitField = this.bitField;
        int to_bitField = 0;

        if ((from_bitField & 0x00000001) == 1) {
            to_bitField = 1;
        }
        result.first = this.first;

        if ((from_bitField & 0x00000002) == 2) {
            to_bitField |= 2;
        }

        result.second = this.second;

        if ((from_bitField & 0x00000004) == 4) {
            to_bitField |= 4;
        }

        result.third = this.third;

        if ((from_bitField & 0x00000008) == 8) {
            to_bitField |= 8;
        }

        result.fourth = this.fourth;

        if ((from_bitField & 0x00000010) == 16) {
            to_bitField |= 16;
        }

        result.fifth = this.fifth;
        result.bitField = to_bitField;
        return result;
    }

    public final void mergeFrom(ContainerPayload other) {
        // Merging the default payload is a no-op, so neither this builder's fields nor its unknown
        // fields change.
        if (other == ContainerPayload.DEFAULT_INSTANCE) {
            return;
        }

        if ((other.bitField & 0x00000001) == 1) {
            FirstMessage other_first = other.first;
            // A field is merged member by member only when this side already has it set and it is
            // not the default instance. Otherwise the other message's field replaces it outright.
            if (((this.bitField & 0x00000001) == 1) && (first != FirstMessage.DEFAULT_INSTANCE)) {
                // The first field uses a fresh type-0 builder seeded with this side's value, then
                // the other side's value. Set members from the other side overwrite, and unset
                // ones keep this side's values.
                MessageBuilder builder = new MessageBuilder(0);
                builder.mergeFirst(this.first);
                builder.mergeFirst(other_first);
                this.first = builder.buildFirst();
            } else {
                this.first = other_first;
            }
            this.bitField |= 0x00000001;
        }

        if ((other.bitField & 0x00000002) == 2) {
            SecondMessage other_second = other.second;
            // Example: this side's second has fieldOne 3 set and the other side's has fieldTwo 7
            // set. The merge yields fieldOne 3 and fieldTwo 7 with bits 1 and 2 both set.
            if (((this.bitField & 0x00000002) == 2) && (this.second != SecondMessage.DEFAULT_INSTANCE)) {
                MessageBuilder builder = SecondMessage.newBuilderFrom(this.second);
                builder.mergeSecond(other_second);
                this.second = builder.buildSecond();
            } else {
                this.second = other_second;
            }
            this.bitField |= 0x00000002;
        }

        if ((other.bitField & 0x00000004) == 4) {
            SecondMessage other_third = other.third;
            if (((this.bitField & 0x00000004) == 4) && (this.third != SecondMessage.DEFAULT_INSTANCE)) {
                MessageBuilder builder = SecondMessage.newBuilderFrom(this.third);
                builder.mergeSecond(other_third);
                this.third = builder.buildSecond();
            } else {
                this.third = other_third;
            }
            this.bitField |= 0x00000004;
        }

        if ((other.bitField & 0x00000008) == 8) {
            SecondMessage other_fourth = other.fourth;
            if (((this.bitField & 0x00000008) == 8) && (this.fourth != SecondMessage.DEFAULT_INSTANCE)) {
                MessageBuilder builder = SecondMessage.newBuilderFrom(this.fourth);
                builder.mergeSecond(other_fourth);
                this.fourth = builder.buildSecond();
            } else {
                this.fourth = other_fourth;
            }
            this.bitField |= 0x00000008;
        }

        if ((other.bitField & 0x00000010) == 16) {
            SecondMessage other_fifth = other.fifth;
            if (((this.bitField & 0x00000010) == 16) && (this.fifth != SecondMessage.DEFAULT_INSTANCE)) {
                MessageBuilder builder = SecondMessage.newBuilderFrom(this.fifth);
                builder.mergeSecond(other_fifth);
                this.fifth = builder.buildSecond();
            } else {
                this.fifth = other_fifth;
            }
            this.bitField |= 0x00000010;
        }

        // Unknown field bytes accumulate, with this builder's bytes first and the other payload's
        // bytes after them.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
}
