/*
 * Message with two optional int32 fields, laid out the same way as FirstMessage. Bits 1 and 2 of
 * bitField mark presence. Instances are built from a type-1 MessageBuilder, used as the shared
 * DEFAULT_INSTANCE, or parsed from a stream, with unrecognized tags kept as unknown bytes.
 * newBuilderFrom seeds a builder with a prototype's set fields, and toBuilder and the container's
 * merges rely on it. Serialization writes only the present fields and then the unknown bytes,
 * using a size computed once and cached.
 */
package proto.messages;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import parsing.MessageParser;
import protobuf.AbstractMessage;
import protobuf.AbstractMessageBuilder;
import kotlin.reflect.jvm.internal.impl.protobuf.ByteString;
import protobuf.ByteStringOutput;
import kotlin.reflect.jvm.internal.impl.protobuf.CodedInputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class SecondMessage extends AbstractMessage {
    public int fieldOne;
    public int fieldTwo;
    /**
     * The parser and DEFAULT_INSTANCE are created in declaration order, before the static block at
     * the end of the class runs.
     */
    public static final MessageParser PARSER = new MessageParser(25);
    public final ByteString unknownFields;
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public int bitField;
    public static final SecondMessage DEFAULT_INSTANCE = new SecondMessage();

    /**
     * Only the unknown bytes come from the builder here. buildSecond assigns the fields and
     * presence bits afterwards.
     */
    public SecondMessage(MessageBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public SecondMessage() {
        this.unknownFields = ByteString.EMPTY;
    }

    public SecondMessage(CodedInputStream input) throws InvalidProtocolBufferException {
        this.fieldOne = 0;
        this.fieldTwo = 0;

        ByteStringOutput unknownFieldsBytes = new ByteStringOutput();
        // The flush in the finally block moves any buffered unknown bytes into unknownFieldsBytes
        // before they are turned into a ByteString.
        CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFieldsBytes, 1);
        try {
            boolean done = false;
            while (!done) {
                try {
                    int tag2 = input.readTag();
                    switch (tag2) {
                        case 0: {
                            done = true;
                            break;
                        }
                        // Tag 8 is field 1 and tag 16 is field 2, both with varint wire type. A
                        // later occurrence of a tag replaces the earlier value.
                        case 8: {
                            this.bitField |= 1;
                            this.fieldOne = input.readInt32();
                            break;
                        }
                        case 16: {
                            this.bitField |= 2;
                            this.fieldTwo = input.readInt32();
                            break;
                        }
                        default: {
                            // An unrecognized tag is kept as unknown bytes. A false result, which
                            // skipField returns on an end-group tag, stops the loop.
                            boolean skipField = input.skipField(tag2, unknownFieldsOutput);
                            if (skipField) break;
                            done = true;
                        }
                    }
                }
                catch (InvalidProtocolBufferException e) {
                    // The partial message rides on the exception so a builder can merge what was
                    // read before the error.
                    e.unfinishedMessage = this;
                    throw e;
                }
                catch (IOException e) {
                    // I/O failures are rewrapped as the protocol exception type, still carrying
                    // the partial message.
                    InvalidProtocolBufferException invalidProtocolBufferException = new InvalidProtocolBufferException(e.getMessage());
                    invalidProtocolBufferException.unfinishedMessage = this;
                    throw invalidProtocolBufferException;
                }
            }
        }
        finally {
            try {
                unknownFieldsOutput.flush();
            }
            catch (IOException e) {}
            finally {
                // The unknown bytes are assigned even when parsing fails, so the attached partial
                // message is complete up to the error.
                this.unknownFields = unknownFieldsBytes.toByteString();
            }
        }
    }

    public static MessageBuilder newBuilderFrom(SecondMessage prototype) {
        MessageBuilder builder = new MessageBuilder(1);
        // Only the prototype's set fields are copied. Passing the default instance yields an empty
        // builder.
        builder.mergeSecond(prototype);
        return builder;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        // With no required fields, the result is always true, and the memo only records that the
        // check has run.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        // -1 means not yet computed. Once cached, the size does not follow later changes to the
        // public fields.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField & 1) == 1) {
            // Example: fieldOne 1 costs 2 bytes (a tag byte and a 1-byte varint), while fieldOne
            // -1 costs 11 because negative int32 values take 10 varint bytes.
            size += CodedOutputStream.computeInt32Size(1, this.fieldOne);
        }
        if ((this.bitField & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.fieldTwo);
        }
        size += this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final AbstractMessageBuilder newBuilderForType() {
        return new MessageBuilder(1);
    }

    @Override
    public final AbstractMessageBuilder toBuilder() {
        return SecondMessage.newBuilderFrom(this);
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The size is computed before writing so the size cache is filled during output.
        this.getSerializedSize();
        if ((this.bitField & 1) == 1) {
            output.writeInt32(1, this.fieldOne);
        }
        if ((this.bitField & 2) == 2) {
            output.writeInt32(2, this.fieldTwo);
        }
        // Unknown bytes go out raw after the known fields, so unrecognized data survives a parse
        // and write round trip.
        output.writeRawBytes(this.unknownFields);
    }

    static {
        // The default instance keeps both fields at 0 and no presence bits set, so it serializes
        // to zero bytes.
        DEFAULT_INSTANCE.fieldOne = 0;
        DEFAULT_INSTANCE.fieldTwo = 0;
    }
}
