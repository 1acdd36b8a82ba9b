/*
 * Holds one protocol message: a header (type code, version, message id, tag), an optional result
 * and a body whose payload class is chosen by the type code. The byte-array constructor parses a
 * serialized packet and picks the body getter by type. toProto does the reverse mapping over the
 * same set of codes, and the field constructor builds outgoing messages. Fields are
 * package-visible, so the dispatcher replaces body in place before handing a message on. sequence
 * and label only affect toString.
 */
package cn.jpush.message;

import cn.jpush.client.connection.util.ProtocolLogger;
import cn.jpush.proto.model.ProtoAckPayload;
import cn.jpush.proto.model.ProtoAlarmPayload;
import cn.jpush.proto.model.ProtoAppPayload;
import cn.jpush.proto.model.ProtoCommandPayload;
import cn.jpush.proto.model.ProtoConfigPayload;
import cn.jpush.proto.model.ProtoDevicePayload;
import cn.jpush.proto.model.ProtoEventPayload;
import cn.jpush.proto.model.ProtoHeader;
import cn.jpush.proto.model.ProtoHeaderBuilder;
import cn.jpush.proto.model.ProtoInputStream;
import cn.jpush.proto.model.ProtoItemPayload;
import cn.jpush.proto.model.ProtoListPayload;
import cn.jpush.proto.model.ProtoLocationPayload;
import cn.jpush.proto.model.ProtoLoginPayload;
import cn.jpush.proto.model.ProtoLogoutPayload;
import cn.jpush.proto.model.ProtoMessageBuilder;
import cn.jpush.proto.model.ProtoMessagePayload;
import cn.jpush.proto.model.ProtoNetworkPayload;
import cn.jpush.proto.model.ProtoNotifyPayload;
import cn.jpush.proto.model.ProtoPacketBuilder;
import cn.jpush.proto.model.ProtoPayloadFactory;
import cn.jpush.proto.model.ProtoPingPayload;
import cn.jpush.proto.model.ProtoPushPayload;
import cn.jpush.proto.model.ProtoQueryPayload;
import cn.jpush.proto.model.ProtoRecordPayload;
import cn.jpush.proto.model.ProtoReportPayload;
import cn.jpush.proto.model.ProtoResult;
import cn.jpush.proto.model.ProtoSessionPayload;
import cn.jpush.proto.model.ProtoSettingPayload;
import cn.jpush.proto.model.ProtoStatePayload;
import cn.jpush.proto.model.ProtoSyncPayload;
import cn.jpush.proto.model.ProtoTagPayload;

public final class ProtoMessage
{
    /**
     * Text for toString labels and unknown-type log lines, read by index.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes an obfuscated string literal with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        do {
            int key;
            // The same five-position key cycle as the dispatcher's table, but with different key
            // values.
            switch (pos % 5) {
            case 0:
                key = 85;
                break;
            case 1:
                key = 17;
                break;
            case 2:
                key = 126;
                break;
            case 3:
                key = 86;
                break;
            default:
                key = 100;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

    /**
     * Builds an outgoing message from known fields, with version fixed at 1. result stays null,
     * sequence stays -1 and label stays null, so toProto writes no result and toString shows no
     * sequence.
     */
    public ProtoMessage(int type, int version, long msgId, String tag, Object body) {
        this.type = type;
        this.version = 1;
        this.msgId = msgId;
        this.tag = tag;
        this.body = body;
    }

    public ProtoMessage(byte[] data) throws com.google.protobuf.jpush.j
    {
        // Splits the serialized bytes into header and payload parts; a parse failure propagates
        // out of the constructor, so no partly filled message is returned.
        ProtoInputStream packet = ProtoInputStream.parseFrom(data);
        ProtoHeader header = packet.getHeader();
        ProtoPayloadFactory payload = packet.getPayload();
        this.type = header.getType();
        this.version = header.getVersion();
        this.msgId = header.getMsgId();
        // tag stays null when the header carries none.
        if (header.getTag() != null) {
            this.tag = header.getTag().b();
        }
        // The result is read for every type, independently of which body is chosen below.
        this.result = payload.getResult();
        com.google.protobuf.jpush.h body = null;
        // Each type code selects one payload getter. toProto handles exactly the same codes (1–16,
        // 18, 19, 23, 31–36), so a code added here must also be added there or its body is dropped
        // when the message is serialized again.
        switch (this.type)
        {
        case 1:
            body = payload.getLogout();
            break;
        case 2:
            body = payload.getLogin();
            break;
        case 3:
            body = payload.getAck();
            break;
        case 4:
            body = payload.getPush();
            break;
        case 5:
            body = payload.getAlarm();
            break;
        case 6:
            body = payload.getLocation();
            break;
        case 7:
            body = payload.getDevice();
            break;
        case 8:
            body = payload.getApp();
            break;
        case 9:
            body = payload.getMessage();
            break;
        case 10:
            body = payload.getNetwork();
            break;
        case 11:
            body = payload.getSession();
            break;
        case 12:
            body = payload.getConfig();
            break;
        case 13:
            body = payload.getSync();
            break;
        case 14:
            body = payload.getList();
            break;
        case 15:
            body = payload.getReport();
            break;
        case 16:
            body = payload.getSetting();
            break;

        case 32:
            body = payload.getRecord();
            break;
        case 33:
            body = payload.getQuery();
            break;
        case 34:
            body = payload.getState();
            break;
        case 35:
            body = payload.getItem();
            break;
        case 36:
            body = payload.getTag();
            break;
        case 31:
            body = payload.getNotify();
            break;
        case 23:
            body = payload.getPing();
            break;
        case 18:
            body = payload.getCommand();
            break;
        case 19:
            body = payload.getEvent();
            break;
        // An unrecognized code, for example 20, is reported on standard output and leaves body
        // null; the message is still built, and the dispatcher then only sends its receipt.
        default:
            String description = new StringBuilder(STRINGS[9]).append(this.type).toString();
            System.out.println(new StringBuilder(STRINGS[8]).append(description).toString());
            body = null;
            break;
        }

        this.body = body;
    }

    @Override
    public final String toString() {
        // Sequence and label appear only when sequence is non-negative, so with the default -1
        // both are omitted even if label is set. A null body adds nothing.
        return new StringBuilder(STRINGS[7]).append(this.type).append(STRINGS[1]).append(this.version).append(STRINGS[3]).append(this.msgId).append(STRINGS[2])
                .append(this.tag).append(this.sequence >= 0 ? new StringBuilder(STRINGS[5]).append(this.sequence).toString() : "")
                .append(this.sequence >= 0 && this.label != null ? new StringBuilder(STRINGS[4]).append(this.label).toString() : "")
                .append(this.body == null ? "" : new StringBuilder(STRINGS[6]).append(this.body.toString()).toString()).toString();
    }

    public final ProtoInputStream toProto()
    {
        // The header is always written with type, version and msgId, whatever the body holds.
        ProtoHeaderBuilder headerBuilder = ProtoHeader.newBuilder().setType(this.type).setVersion(this.version).setMsgId(this.msgId);
        // A tag that is null, empty or only whitespace (for example "  ") is left out of the
        // header entirely; any other tag is written untrimmed.
        if ((this.tag != null) && (!"".equalsIgnoreCase(this.tag.trim()))) {
            headerBuilder.setTag(com.google.protobuf.jpush.c.a(this.tag));
        }

        ProtoPacketBuilder packetBuilder = ProtoInputStream.newBuilder().setHeader(headerBuilder.build());

        int type = this.type; Object body = this.body;

        ProtoResult result = this.result;
        ProtoMessageBuilder payloadBuilder = ProtoPayloadFactory.newBuilder();

        // A null result leaves the payload without one, as happens for messages made by the field
        // constructor.
        if (result != null) {
            payloadBuilder.setResult(result);
        }
        // body must be the payload class matching type, or the cast below throws
        // ClassCastException. With a null body, only the header and any result are sent.
        if (body != null) {
            switch (type) {
            case 1:
                payloadBuilder.setLogout((ProtoLogoutPayload)body);
                break;
            case 2:
                payloadBuilder.setLogin((ProtoLoginPayload)body);
                break;
            case 3:
                payloadBuilder.setAck((ProtoAckPayload)body);
                break;
            case 4:
                payloadBuilder.setPush((ProtoPushPayload)body);
                break;
            case 5:
                payloadBuilder.setAlarm((ProtoAlarmPayload)body);
                break;
            case 6:
                payloadBuilder.setLocation((ProtoLocationPayload)body);
                break;
            case 7:
                payloadBuilder.setDevice((ProtoDevicePayload)body);
                break;
            case 8:
                payloadBuilder.setApp((ProtoAppPayload)body);
                break;
            case 9:
                payloadBuilder.setMessage((ProtoMessagePayload)body);
                break;
            case 10:
                payloadBuilder.setNetwork((ProtoNetworkPayload)body);
                break;
            case 11:
                payloadBuilder.setSession((ProtoSessionPayload)body);
                break;
            case 12:
                payloadBuilder.setConfig((ProtoConfigPayload)body);
                break;
            case 13:
                payloadBuilder.setSync((ProtoSyncPayload)body);
                break;
            case 14:
                payloadBuilder.setList((ProtoListPayload)body);
                break;
            case 15:
                payloadBuilder.setReport((ProtoReportPayload)body);
                break;
            case 16:
                payloadBuilder.setSetting((ProtoSettingPayload)body);
                break;
            case 23:
                payloadBuilder.setPing((ProtoPingPayload)body);
                break;
            case 31:
                payloadBuilder.setNotify((ProtoNotifyPayload)body);
                break;
            case 32:
                payloadBuilder.setRecord((ProtoRecordPayload)body);
                break;
            case 33:
                payloadBuilder.setQuery((ProtoQueryPayload)body);
                break;
            case 34:
                payloadBuilder.setState((ProtoStatePayload)body);
                break;
            case 35:
                payloadBuilder.setItem((ProtoItemPayload)body);
                break;
            case 36:
                payloadBuilder.setTag((ProtoTagPayload)body);
                break;
            case 18:
                payloadBuilder.setCommand((ProtoCommandPayload)body);
                break;
            case 19:
                payloadBuilder.setEvent((ProtoEventPayload)body);
                break;
            // A body whose type has no case is logged and left out, so the packet carries only the
            // header and any result.
            default:
                ProtocolLogger.log(new StringBuilder(STRINGS[0]).append(type).toString());
                break;
            }
        }

        // The payload is built last and attached to the packet builder that already holds the
        // header.
        return packetBuilder.setPayload(payloadBuilder.build()).build();
    }

    public final int getType() {
        return this.type;
    }

    /**
     * Shown by toString only while sequence is non-negative; toProto never writes it.
     */
    String label;

    /**
     * -1 means unset, and toString prints sequence and label only when it is 0 or more; it is not
     * part of the serialized packet.
     */
    int sequence = -1;

    /**
     * Type code that selects the payload class held in body, both when parsing and when
     * serializing.
     */
    int type;

    int version;

    long msgId;
    String tag;
    /**
     * The payload object for type, or null. It is typed as Object so one field covers every
     * payload class; the dispatcher replaces it in place.
     */
    Object body;
    /**
     * Optional status result; the dispatcher reads its code for type 1 and type 2 replies.
     */
    ProtoResult result;
}
