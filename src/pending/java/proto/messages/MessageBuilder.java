/*
 * Shared builder for FirstMessage and SecondMessage. type 0 selects FirstMessage, and any other
 * value selects SecondMessage. Both targets use the same bitField, fieldOne and fieldTwo, with
 * bits 1 and 2 marking presence. The merge methods copy only the set fields of another message
 * into the builder. The build methods copy the fields back out together with the presence bits.
 * build, clone and both mergeFrom overloads branch on type, so that one builder serves either
 * message.
 */
package proto.messages;

import protobuf.AbstractMessage;
import protobuf.AbstractMessageBuilder;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import protobuf.Message;
import protobuf.MessageOrBuilder;

public final class MessageBuilder extends AbstractMessageBuilder implements MessageOrBuilder {
    public final int type;

    public MessageBuilder(int type) {
        super();
        // type is fixed at construction. Calling mergeFirst or mergeSecond directly ignores it, so
        // a builder of one type can still absorb the other type's message.
        this.type = type;
    }
    public int bitField;
    public int fieldOne;
    public int fieldTwo;

    @Override
    public final Message build() {
        switch (this.type) {
            case 0: {
                FirstMessage firstMessage = this.buildFirst();
                firstMessage.isInitialized();
                return firstMessage;
            }
            default: {
                // Every nonzero type takes this branch, so types 1 and 5, for example, behave the
                // same.
                SecondMessage secondMessage = this.buildSecond();
                secondMessage.isInitialized();
                return secondMessage;
            }
        }
    }

    @Override
    public final Object clone() {
        switch (this.type) {
            case 0: {
                MessageBuilder builder = new MessageBuilder(0);
                builder.mergeFirst(this.buildFirst());
                return builder;
            }
            default: {
                // A builder of any nonzero type clones to type 1, which takes the same branches as
                // the original.
                MessageBuilder builder = new MessageBuilder(1);
                builder.mergeSecond(this.buildSecond());
                return builder;
            }
        }
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        switch (this.type) {
            case 0: {
                FirstMessage parsedMessage = null;
                try {
                    parsedMessage = new FirstMessage(input);
                }
                catch (InvalidProtocolBufferException e) {
                    // The partly parsed message is merged in the finally block before the
                    // exception reaches the caller. Fields read before the failure therefore stay
                    // in this builder.
                    parsedMessage = (FirstMessage) e.unfinishedMessage;
                    throw e;
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeFirst(parsedMessage);
                    }
                }
                return this;
            }
            default: {
                SecondMessage parsedMessage = null;
                try {
                    parsedMessage = new SecondMessage(input);
                }
                catch (InvalidProtocolBufferException e) {
                    parsedMessage = (SecondMessage) e.unfinishedMessage;
                    throw e;
                }
                finally {
                    if (parsedMessage != null) {
                        this.mergeSecond(parsedMessage);
                    }
                }
                return this;
            }
        }
    }

    @Override
    public final AbstractMessageBuilder mergeFrom(AbstractMessage other) {
        switch (this.type) {
            case 0: {
                // The cast throws ClassCastException when the message does not match this
                // builder's type.
                this.mergeFirst((FirstMessage)other);
                return this;
            }
            default: {
                this.mergeSecond((SecondMessage)other);
                return this;
            }
        }
    }

    public FirstMessage buildFirst() {
        FirstMessage result = new FirstMessage(this);
        int from_bitField = this.bitField;
        int to_bitField = 0;
        // Values are copied even when their bit is clear, but the result reports only the bits
        // that are set. For bitField 2, fieldOne is copied yet absent and fieldTwo is present.
        if ((from_bitField & 1) == 1) {
            to_bitField = 1;
        }
        result.fieldOne = this.fieldOne;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }
        result.fieldTwo = this.fieldTwo;
        result.bitField = to_bitField;
        return result;
    }

    public SecondMessage buildSecond() {
        SecondMessage result = new SecondMessage(this);
        int from_bitField = this.bitField;
        int to_bitField = 0;
        if ((from_bitField & 1) == 1) {
            to_bitField = 1;
        }
        result.fieldOne = this.fieldOne;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }
        result.fieldTwo = this.fieldTwo;
        result.bitField = to_bitField;
        return result;
    }

    public void mergeFirst(FirstMessage other) {
        // Merging the default instance changes nothing, including the unknown bytes.
        if (other == FirstMessage.DEFAULT_INSTANCE) {
            return;
        }
        // Set fields of the other message overwrite this builder's values. Its unset fields leave
        // the current values and bits untouched.
        if ((other.bitField & 1) == 1) {
            int other_fieldOne = other.fieldOne;
            this.bitField |= 1;
            this.fieldOne = other_fieldOne;
        }
        if ((other.bitField & 2) == 2) {
            int other_fieldTwo = other.fieldTwo;
            this.bitField |= 2;
            this.fieldTwo = other_fieldTwo;
        }
        // Unknown bytes accumulate: the builder's bytes first, then the merged message's bytes.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }

    public void mergeSecond(SecondMessage other) {
        // The same rules as mergeFirst: a default instance is skipped, set fields overwrite, and
        // unknown bytes are appended.
        if (other == SecondMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((other.bitField & 1) == 1) {
            int other_fieldOne = other.fieldOne;
            this.bitField |= 1;
            this.fieldOne = other_fieldOne;
        }
        if ((other.bitField & 2) == 2) {
            int other_fieldTwo = other.fieldTwo;
            this.bitField |= 2;
            this.fieldTwo = other_fieldTwo;
        }
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
}
