/*
 * Message with two optional int32 fields. Bits 1 and 2 of bitField mark which fields are present.
 * It can be built from a MessageBuilder, used as the shared DEFAULT_INSTANCE, or parsed from a
 * CodedInputStream. Tags the parser does not recognize are kept as raw unknown bytes. Those bytes
 * are written back after the known fields, so they survive a round trip. The serialized size is
 * computed once and cached in memoizedSerializedSize, where -1 means not yet computed.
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

public final class FirstMessage extends AbstractMessage {
    public int fieldOne;
    public int fieldTwo;
    /**
     * The parser and DEFAULT_INSTANCE are created in declaration order, before the static block at
     * the end of the class runs.
     */
    public static final MessageParser PARSER = new MessageParser(24);
    public final ByteString unknownFields;
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    public int bitField;
    public static final FirstMessage DEFAULT_INSTANCE = new FirstMessage();

    /**
     * Only the unknown bytes come from the constructor. buildFirst sets the fields and presence
     * bits afterwards.
     */
    public FirstMessage(MessageBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public FirstMessage() {
        this.unknownFields = ByteString.EMPTY;
    }

    public FirstMessage(CodedInputStream input) throws InvalidProtocolBufferException {
        this.fieldOne = 0;
        this.fieldTwo = 0;

        ByteStringOutput unknownFieldsBytes = new ByteStringOutput();
        // Unrecognized fields are copied through this stream into unknownFieldsBytes. The flush in
        // the finally block pushes buffered bytes out before they are captured.
        CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownFieldsBytes, 1);
        try {
            boolean done = false;
            while (!done) {
                try {
                    int tag2 = input.readTag();
                    switch (tag2) {
                        // Tag 0 means the input is exhausted, which ends the message normally.
                        case 0: {
                            done = true;
                            break;
                        }
                        // Tag 8 is field 1 with varint wire type (1 << 3 | 0), and tag 16 is field
                        // 2 (2 << 3 | 0). A repeated tag overwrites the earlier value.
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
                            // skipField copies the unknown field into the unknown-bytes stream. It
                            // returns false on an end-group tag, which also ends this message.
                            boolean skipField = input.skipField(tag2, unknownFieldsOutput);
                            if (skipField) break;
                            done = true;
                        }
                    }
                }
                catch (InvalidProtocolBufferException e) {
                    // Attaching this partial message lets a builder's mergeFrom keep the fields
                    // read before the error.
                    e.unfinishedMessage = this;
                    throw e;
                }
                catch (IOException e) {
                    // Plain I/O failures are rewrapped so callers see a single exception type that
                    // still carries the partial message.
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
                // The unknown bytes are captured even when parsing fails, so the partial message
                // attached to the exception has them too.
                this.unknownFields = unknownFieldsBytes.toByteString();
            }
        }
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        // No field is required, so the check always ends in true and only records that it has run.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        // The cached size is valid only while the fields stay unchanged. Because the fields are
        // public, any change has to happen before the first call.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField & 1) == 1) {
            // Example: fieldOne 300 costs 1 tag byte plus a 2-byte varint, which is 3. A negative
            // int32 is sign-extended to a 10-byte varint, which is 11 bytes with the tag.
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
        return new MessageBuilder(0);
    }

    @Override
    public final AbstractMessageBuilder toBuilder() {
        MessageBuilder builder = new MessageBuilder(0);
        builder.mergeFirst(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutputStream output) throws IOException {
        // The size is computed before writing so the cache is filled by the time output is
        // produced.
        this.getSerializedSize();
        if ((this.bitField & 1) == 1) {
            output.writeInt32(1, this.fieldOne);
        }
        if ((this.bitField & 2) == 2) {
            output.writeInt32(2, this.fieldTwo);
        }
        // Unknown bytes are written raw and last, in the order they were read.
        output.writeRawBytes(this.unknownFields);
    }

    static {
        // The default instance keeps both fields at 0 and bitField at 0, so it reports no field as
        // present.
        DEFAULT_INSTANCE.fieldOne = 0;
        DEFAULT_INSTANCE.fieldTwo = 0;
    }
}
