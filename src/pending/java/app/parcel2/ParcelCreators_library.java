// Copies of libraries' internals that R8 merged into ParcelCreators; the libraries' own classes read these
// parcels, and no project file builds these kinds. Out of the build. Kinds 1-7: Play services measurement's
// event, conditional-property and app-metadata parcels (with writeMeasurement/writeSession); 8-11 and 15:
// views' saved states (recyclerview's linear and staggered-grid layout states among them); 12-14: Play
// services' result/intent parcels; 16: versionedparcelable's ParcelImpl; 17-19: the EVO SDK's experiments.
// Kind 0 (app.parcel2.EventValues) is in src/main/java/app/parcel2/ParcelCreators.java.
package app.parcel2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.alibaba.evo.EVOExperiment;
import com.alibaba.evo.EVOExperimentCondition;
import com.alibaba.evo.EVOExperimentConditions;

import java.util.ArrayList;

import app.bot.JsonUtil;
import service.broker.ParcelableTrack;
import extras.ExtraData;
import serial.BackgroundDrawer;
import privacy.PrivacyFlags;
import state.ArrayState;
import state.CounterState;
import state.ExtendedArrayState;
import payloads.IntentPayload;
import payloads.StringListPayload;
import payloads.TaggedPayload;
import network.protocol.Navigation;
import ids.IdHolder;

final class ParcelCreatorsLibraryCopies implements Parcelable.Creator {
    public final int kind;

    ParcelCreatorsLibraryCopies(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (this.kind) {
            case 1:
                int beginHeader = Navigation.readHeader(in);
                String callbackNamespace = null;
                EventValues extra = null;
                String label = null;
                long timestamp = 0;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader2 = in.readInt();
                    switch ((char) readHeader2) {
                        default:
                            Navigation.skipField(in, readHeader2);
                            break;
                        case '\u0005':
                            timestamp = Navigation.readLong(in, readHeader2);
                            break;
                        case '\u0004':
                            label = Navigation.readString(in, readHeader2);
                            break;
                        case '\u0003':
                            extra = (EventValues) Navigation.readParcelable(in, readHeader2, EventValues.CREATOR);
                            break;
                        case '\u0002':
                            callbackNamespace = Navigation.readString(in, readHeader2);
                            break;
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new BrushFactory(callbackNamespace, extra, label, timestamp);
            case 2:
                beginHeader = Navigation.readHeader(in);
                label = null;
                int viewId = 0;
                long cursor = 0;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader3 = in.readInt();
                    switch ((char) readHeader3) {
                        default:
                            Navigation.skipField(in, readHeader3);
                            break;
                        case '\u0003':
                            viewId = Navigation.readIntField(in, readHeader3);
                            break;
                        case '\u0002':
                            cursor = Navigation.readLong(in, readHeader3);
                            break;
                        case '\u0001':
                            label = Navigation.readString(in, readHeader3);
                            break;
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new Label(label, cursor, viewId);
            case 3:
                beginHeader = Navigation.readHeader(in);
                long actionId = 0;
                byte[] data = null;
                String uuid = null;
                Bundle metadata = null;
                int callbackMask = 0;
                long expiresAt = 0;
                String text = null;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader4 = in.readInt();
                    switch ((char) readHeader4) {
                        default:
                            Navigation.skipField(in, readHeader4);
                            break;
                        case '\u0007':
                            text = Navigation.readString(in, readHeader4);
                            break;
                        case '\u0006':
                            expiresAt = Navigation.readLong(in, readHeader4);
                            break;
                        case '\u0005':
                            callbackMask = Navigation.readIntField(in, readHeader4);
                            break;
                        case '\u0004':
                            metadata = Navigation.readBundle(in, readHeader4);
                            break;
                        case '\u0003':
                            uuid = Navigation.readString(in, readHeader4);
                            break;
                        case '\u0002':
                            data = Navigation.readByteArray(in, readHeader4);
                            break;
                        case '\u0001':
                            actionId = Navigation.readLong(in, readHeader4);
                            break;
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new ArtifactTempStore(actionId, data, uuid, metadata, callbackMask, expiresAt, text);
            case 4:
                beginHeader = Navigation.readHeader(in);
                ArrayList<Integer> requestCodes = null;
                while (in.dataPosition() < beginHeader) {
                    final int readHeaderCodes = in.readInt();
                    if ((char) readHeaderCodes != '\u0001') {
                        Navigation.skipField(in, readHeaderCodes);
                    } else {
                        final int size = Navigation.readSize(in, readHeaderCodes);
                        final int dataPosition = in.dataPosition();
                        if (size == 0) {
                            // an empty field stands for a null list
                            requestCodes = null;
                            continue;
                        }
                        requestCodes = new ArrayList<Integer>();
                        final int count = in.readInt();
                        for (int i = 0; i < count; i++) {
                            requestCodes.add(in.readInt());
                        }
                        in.setDataPosition(dataPosition + size);
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new ConversationRepository3(requestCodes);
            case 5:
                beginHeader = Navigation.readHeader(in);
                ArrayList conversations = null;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader5 = in.readInt();
                    if ((char) readHeader5 != '\u0001') {
                        Navigation.skipField(in, readHeader5);
                    } else {
                        conversations = Navigation.readTypedList(in, readHeader5, ArtifactTempStore.CREATOR);
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new RecordList(conversations);
            case 6:
                beginHeader = Navigation.readHeader(in);
                int progress = 0;
                String statusMessage = null;
                long size2 = 0;
                Long amount = null;
                Float delayMs = null;
                String icon = null;
                String itemId = null;
                Double weight = null;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader6 = in.readInt();
                    switch ((char) readHeader6) {
                        default:
                            Navigation.skipField(in, readHeader6);
                            break;
                        case '\b': {
                            final int fieldSize = Navigation.readSize(in, readHeader6);
                            if (fieldSize == 0) {
                                weight = null;
                                break;
                            }
                            Navigation.checkSize(in, fieldSize, 8);
                            weight = in.readDouble();
                            break;
                        }
                        case '\u0007':
                            itemId = Navigation.readString(in, readHeader6);
                            break;
                        case '\u0006':
                            icon = Navigation.readString(in, readHeader6);
                            break;
                        case '\u0005': {
                            final int fieldSize = Navigation.readSize(in, readHeader6);
                            if (fieldSize == 0) {
                                delayMs = null;
                                break;
                            }
                            Navigation.checkSize(in, fieldSize, 4);
                            delayMs = in.readFloat();
                            break;
                        }
                        case '\u0004': {
                            final int fieldSize = Navigation.readSize(in, readHeader6);
                            if (fieldSize == 0) {
                                amount = null;
                                break;
                            }
                            Navigation.checkSize(in, fieldSize, 8);
                            amount = in.readLong();
                            break;
                        }
                        case '\u0003':
                            size2 = Navigation.readLong(in, readHeader6);
                            break;
                        case '\u0002':
                            statusMessage = Navigation.readString(in, readHeader6);
                            break;
                        case '\u0001':
                            progress = Navigation.readIntField(in, readHeader6);
                            break;
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new ConnectionFactory(progress, statusMessage, size2, amount, delayMs, icon, itemId, weight);
            case 7:
                beginHeader = Navigation.readHeader(in);
                boolean isVerified = false;
                int readDelay = 0;
                boolean isLegacy = false;
                boolean captionVisible = false;
                int minVersion = 0;
                int policyCode = 0;
                long callbackExtra = 0;
                long publishedAt = 0;
                long anchorId = 0;
                long viewType = 0;
                long targetId = 0;
                long status = 0;
                long featureFlags = 0;
                String prefix = "";
                String pageName = "";
                String titleRes = "";
                String externalRef = "";
                String pageId = null;
                String pageTitle = null;
                String statusTag = null;
                String actionType = null;
                String joinType = null;
                String contentUri = null;
                String iconRes = null;
                Boolean labelEnabled = null;
                ArrayList<String> tags = null;
                String shortcutId = null;
                String targetUrl = null;
                String connRef = null;
                int readMask = 100;
                boolean isReadable = true;
                boolean labelVisible = true;
                long styleCode = -2147483648L;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader7 = in.readInt();
                    switch ((char) readHeader7) {
                        case '\u0002':
                            pageId = Navigation.readString(in, readHeader7);
                            break;
                        case '\u0003':
                            pageTitle = Navigation.readString(in, readHeader7);
                            break;
                        case '\u0004':
                            statusTag = Navigation.readString(in, readHeader7);
                            break;
                        case '\u0005':
                            actionType = Navigation.readString(in, readHeader7);
                            break;
                        case '\u0006':
                            callbackExtra = Navigation.readLong(in, readHeader7);
                            break;
                        case '\u0007':
                            publishedAt = Navigation.readLong(in, readHeader7);
                            break;
                        case '\b':
                            joinType = Navigation.readString(in, readHeader7);
                            break;
                        case '\t':
                            isReadable = Navigation.readBoolean(in, readHeader7);
                            break;
                        case '\n':
                            isVerified = Navigation.readBoolean(in, readHeader7);
                            break;
                        case '\u000b':
                            styleCode = Navigation.readLong(in, readHeader7);
                            break;
                        case '\f':
                            contentUri = Navigation.readString(in, readHeader7);
                            break;
                        case '\u000e':
                            anchorId = Navigation.readLong(in, readHeader7);
                            break;
                        case '\u000f':
                            readDelay = Navigation.readIntField(in, readHeader7);
                            break;
                        case '\u0010':
                            labelVisible = Navigation.readBoolean(in, readHeader7);
                            break;
                        case '\u0012':
                            isLegacy = Navigation.readBoolean(in, readHeader7);
                            break;
                        case '\u0013':
                            iconRes = Navigation.readString(in, readHeader7);
                            break;
                        case '\u0015': {
                            final int booleanSize = Navigation.readSize(in, readHeader7);
                            if (booleanSize == 0) {
                                labelEnabled = null;
                                break;
                            }
                            Navigation.checkSize(in, booleanSize, 4);
                            labelEnabled = in.readInt() != 0;
                            break;
                        }
                        case '\u0016':
                            viewType = Navigation.readLong(in, readHeader7);
                            break;
                        case '\u0017':
                            tags = Navigation.readStringList(in, readHeader7);
                            break;
                        case '\u0018':
                            shortcutId = Navigation.readString(in, readHeader7);
                            break;
                        case '\u0019':
                            prefix = Navigation.readString(in, readHeader7);
                            break;
                        case '\u001a':
                            pageName = Navigation.readString(in, readHeader7);
                            break;
                        case '\u001b':
                            targetUrl = Navigation.readString(in, readHeader7);
                            break;
                        case '\u001c':
                            captionVisible = Navigation.readBoolean(in, readHeader7);
                            break;
                        case '\u001d':
                            targetId = Navigation.readLong(in, readHeader7);
                            break;
                        case '\u001e':
                            readMask = Navigation.readIntField(in, readHeader7);
                            break;
                        case '\u001f':
                            titleRes = Navigation.readString(in, readHeader7);
                            break;
                        case ' ':
                            minVersion = Navigation.readIntField(in, readHeader7);
                            break;
                        case '"':
                            status = Navigation.readLong(in, readHeader7);
                            break;
                        case '#':
                            connRef = Navigation.readString(in, readHeader7);
                            break;
                        case '$':
                            externalRef = Navigation.readString(in, readHeader7);
                            break;
                        case '%':
                            featureFlags = Navigation.readLong(in, readHeader7);
                            break;
                        case '&':
                            policyCode = Navigation.readIntField(in, readHeader7);
                            break;
                        default:
                            Navigation.skipField(in, readHeader7);
                            break;
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new PendingPage(pageId, pageTitle, statusTag, actionType, callbackExtra, publishedAt, joinType,
                        isReadable, isVerified, styleCode, contentUri, anchorId, readDelay, labelVisible, isLegacy,
                        iconRes, labelEnabled, viewType, tags, shortcutId, prefix, pageName, targetUrl, captionVisible,
                        targetId, readMask, titleRes, minVersion, status, connRef, externalRef, featureFlags, policyCode);
            case 8:
                final PrivacyFlags privacyFlags = new PrivacyFlags(in);
                privacyFlags.startBackfill = in.readByte() != 0;
                return privacyFlags;
            case 9:
                final CounterState counterState = new CounterState();
                counterState.index = in.readInt();
                counterState.limit = in.readInt();
                counterState.lastAckSeq = in.readInt() == 1;
                return counterState;
            case 10:
                final ArrayState arrayState = new ArrayState();
                arrayState.index = in.readInt();
                arrayState.limit = in.readInt();
                arrayState.discardTrees = in.readInt() == 1;
                final int periodCutoff = in.readInt();
                if (periodCutoff > 0) {
                    in.readIntArray(arrayState.cursor = new int[periodCutoff]);
                }
                return arrayState;
            case 11:
                final ExtendedArrayState extendedArrayState = new ExtendedArrayState();
                extendedArrayState.index = in.readInt();
                extendedArrayState.limit = in.readInt();
                final int classCount = in.readInt();
                extendedArrayState.activeFolderService = classCount;
                if (classCount > 0) {
                    in.readIntArray(extendedArrayState.classService = new int[classCount]);
                }
                final int propertiesCount = in.readInt();
                extendedArrayState.itemService = propertiesCount;
                if (propertiesCount > 0) {
                    in.readIntArray(extendedArrayState.propertiesService = new int[propertiesCount]);
                }
                extendedArrayState.discardTrees = in.readInt() == 1;
                extendedArrayState.stemTyposquatting = in.readInt() == 1;
                extendedArrayState.stemComboSquatting = in.readInt() == 1;
                extendedArrayState.activities = in.readArrayList(ArrayState.class.getClassLoader());
                return extendedArrayState;
            case 12:
                beginHeader = Navigation.readHeader(in);
                Intent intentfireNext = null;
                int requestCode = 0;
                int resultCode = 0;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader8 = in.readInt();
                    switch ((char) readHeader8) {
                        default:
                            Navigation.skipField(in, readHeader8);
                            break;
                        case '\u0003':
                            intentfireNext = (Intent) Navigation.readParcelable(in, readHeader8, Intent.CREATOR);
                            break;
                        case '\u0002':
                            resultCode = Navigation.readIntField(in, readHeader8);
                            break;
                        case '\u0001':
                            requestCode = Navigation.readIntField(in, readHeader8);
                            break;
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new IntentPayload(requestCode, resultCode, intentfireNext);
            case 13:
                beginHeader = Navigation.readHeader(in);
                ArrayList<String> keys = null;
                String tag = null;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader9 = in.readInt();
                    switch ((char) readHeader9) {
                        default:
                            Navigation.skipField(in, readHeader9);
                            break;
                        case '\u0002':
                            tag = Navigation.readString(in, readHeader9);
                            break;
                        case '\u0001':
                            keys = Navigation.readStringList(in, readHeader9);
                            break;
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new StringListPayload(tag, keys);
            case 14:
                beginHeader = Navigation.readHeader(in);
                ParcelableTrack payload = null;
                ExtraData track = null;
                int typeCode = 0;
                while (in.dataPosition() < beginHeader) {
                    final int readHeader10 = in.readInt();
                    switch ((char) readHeader10) {
                        default:
                            Navigation.skipField(in, readHeader10);
                            break;
                        case '\u0003':
                            payload = (ParcelableTrack) Navigation.readParcelable(in, readHeader10, ParcelableTrack.CREATOR);
                            break;
                        case '\u0002':
                            track = (ExtraData) Navigation.readParcelable(in, readHeader10, ExtraData.CREATOR);
                            break;
                        case '\u0001':
                            typeCode = Navigation.readIntField(in, readHeader10);
                            break;
                    }
                }
                Navigation.finishHeader(in, beginHeader);
                return new TaggedPayload(typeCode, track, payload);
            case 15:
                final IdHolder idHolder = new IdHolder(in);
                idHolder.id = in.readInt();
                return idHolder;
            case 16:
                return new ParcelImpl(in);
            case 17:
                try {
                    return new EVOExperiment(in);
                }
                catch (Throwable t) {
                    JsonUtil.logError("EVOExperiment.createFromParcel", t);
                    return null;
                }
            case 18:
                try {
                    return new EVOExperimentCondition(in);
                }
                catch (Throwable t2) {
                    JsonUtil.logError("EVOExperimentCondition.createFromParcel", t2);
                    return null;
                }
            default:
                try {
                    return new EVOExperimentConditions(in);
                }
                catch (Throwable t3) {
                    JsonUtil.logError("EVOExperimentConditions.createFromParcel", t3);
                    return null;
                }
        }
    }

    @Override
    public Object[] newArray(int requestCode) {
        switch (this.kind) {
            case 0:
                return new EventValues[requestCode];
            case 1:
                return new BrushFactory[requestCode];
            case 2:
                return new Label[requestCode];
            case 3:
                return new ArtifactTempStore[requestCode];
            case 4:
                return new ConversationRepository3[requestCode];
            case 5:
                return new RecordList[requestCode];
            case 6:
                return new ConnectionFactory[requestCode];
            case 7:
                return new PendingPage[requestCode];
            case 8:
                return new PrivacyFlags[requestCode];
            case 9:
                return new CounterState[requestCode];
            case 10:
                return new ArrayState[requestCode];
            case 11:
                return new ExtendedArrayState[requestCode];
            case 12:
                return new IntentPayload[requestCode];
            case 13:
                return new StringListPayload[requestCode];
            case 14:
                return new TaggedPayload[requestCode];
            case 15:
                return new IdHolder[requestCode];
            case 16:
                return new ParcelImpl[requestCode];
            case 17:
                return new EVOExperiment[requestCode];
            case 18:
                return new EVOExperimentCondition[requestCode];
            default:
                return new EVOExperimentConditions[requestCode];
        }
    }

    public static void writeMeasurement(final ConnectionFactory measurement, final Parcel out) {
        final int value = measurement.type;
        final int size = BackgroundDrawer.beginHeader(out, 20293);
        BackgroundDrawer.writeTag(out, 1, 4);
        out.writeInt(value);
        BackgroundDrawer.writeString(out, 2, measurement.callbackNamespace);
        BackgroundDrawer.writeTag(out, 3, 8);
        out.writeLong(measurement.timestamp);
        final Long duration = measurement.duration;
        if (duration != null) {
            BackgroundDrawer.writeTag(out, 4, 8);
            out.writeLong(duration);
        }
        BackgroundDrawer.writeString(out, 6, measurement.source);
        BackgroundDrawer.writeString(out, 7, measurement.value);
        final Double value2 = measurement.associationValues;
        if (value2 != null) {
            BackgroundDrawer.writeTag(out, 8, 8);
            out.writeDouble(value2);
        }
        BackgroundDrawer.endHeader(out, size);
    }

    public static void writeSession(final BrushFactory session, final Parcel out, final int flags) {
        final String callbackNamespace = session.callbackNamespace;
        final int i = BackgroundDrawer.beginHeader(out, 20293);
        BackgroundDrawer.writeString(out, 2, callbackNamespace);
        BackgroundDrawer.writeParcelable(out, 3, session.extra, flags);
        BackgroundDrawer.writeString(out, 4, session.label);
        BackgroundDrawer.writeTag(out, 5, 8);
        out.writeLong(session.timestamp);
        BackgroundDrawer.endHeader(out, i);
    }
}
