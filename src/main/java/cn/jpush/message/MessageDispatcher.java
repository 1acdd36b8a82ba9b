/*
 * Routes one parsed incoming protocol message by its type code. Type 1 and type 2 results update
 * the service's logged-in state. Sync (13) and list (14) messages have their payload rebuilt and
 * are posted to the caller's Handler as MessageEvents with what codes 7501 and 7502. Other types
 * are only logged. Afterwards a receipt carrying the original bytes is sent; only a source with no
 * ProtoMessage returns early without one.
 */
package cn.jpush.message;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.PushService;
import cn.jpush.android.helpers.PushRetryHelper;
import cn.jpush.android.util.PushLog;
import cn.jpush.android.util.PushReceiptSender;
import cn.jpush.client.connection.packet.MessageEvent;
import cn.jpush.client.connection.packet.MessageSource;
import cn.jpush.client.connection.packet.ParsedMessage;
import cn.jpush.proto.model.ProtoItem;
import cn.jpush.proto.model.ProtoListBuilder;
import cn.jpush.proto.model.ProtoListPayload;
import cn.jpush.proto.model.ProtoSyncPayload;

public final class MessageDispatcher
{
    /**
     * Table of log and receipt text, filled once when the class loads and read only by index
     * within this class.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    // XOR-decodes an obfuscated string literal with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int pos = 0;
        do {
            int key;
            // The key is picked by position modulo 5, so characters 0, 5 and 10 share one key and
            // the cycle repeats every five characters.
            switch (pos % 5) {
            case 0:
                key = 94;
                break;
            case 1:
                key = 90;
                break;
            case 2:
                key = 53;
                break;
            case 3:
                key = 88;
                break;
            default:
                key = 60;
                break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        } while (pos < chars.length);
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    public static void dispatch(Context context, Handler handler, MessageSource source, byte[] data)
    {
        // The cast requires callers to pass a ParsedMessage; any other MessageSource fails here.
        ParsedMessage parsedMessage = (ParsedMessage)source;
        ProtoMessage message = parsedMessage.getProtoMessage();
        // With no ProtoMessage there is nothing to route, so the method returns before the receipt
        // at the end is sent.
        if (message == null) {
            PushLog.error();

            return;
        }
        int type = message.type;
        long requestId = parsedMessage.getHead().getRequestId();
        PushLog.log(STRINGS[5], new StringBuilder(STRINGS[2]).append(type).append(STRINGS[4]).append(requestId).toString());
        switch (type)
        {
        case 1:
            // Type 1 counts as success only when a result is present and its code is 0; a missing
            // result takes the failure branch.
            if ((message.result != null) && (message.result.getCode() == 0))
            {
                PushLog.debug();
                // The flag is set before onLoggedIn runs, so that callback already sees the
                // logged-in state.
                PushService.setLoggedIn(true);
                PushService.onLoggedIn();
            }
            else
            {
                PushLog.debug();
                PushService.setLoggedIn(false);
            }

            break;
        case 2:
            // On a nonzero code the break leaves the switch early but still reaches the receipt
            // below.
            if (message.result.getCode() != 0)
            {
                PushLog.error();
                break;
            }
            PushLog.debug();
            PushService.setLoggedIn(false);

            PushRetryHelper.retry(context);

            break;
        case 13:
            ProtoSyncPayload syncPayload =
                (ProtoSyncPayload)message.body;
            new StringBuilder(STRINGS[6]).append(requestId).append(STRINGS[7]).append(syncPayload.getId());
            PushLog.debug();
            // The body is replaced by a fresh payload holding only id, content, flag and time, and
            // the handler receives this copy rather than the parsed payload.
            message.body = ProtoSyncPayload.newBuilder().setId(syncPayload.getId()).setContent(syncPayload.getContent()).setFlag(syncPayload.getFlag()).setTime(syncPayload.getTime()).build();
            // Message.obtain with sendToTarget queues the event for the handler's own thread; what
            // code 7501 marks a sync event.
            Message.obtain(handler, 7501, new MessageEvent(requestId, message)).sendToTarget();

            break;
        case 14:
            buildItemList(handler, requestId, message);
            break;
        default:
            break;
        }

        // Reached for every type, including unrecognized ones and type 2 replies with a nonzero
        // code.
        PushReceiptSender.send(context, STRINGS[8], STRINGS[3], data);
    }

    private static void buildItemList(Handler handler, long requestId, ProtoMessage message) {
        new StringBuilder(STRINGS[0]).append(requestId);
        PushLog.debug();
        // The body is assumed to be a list payload, which the parsing constructor supplies for
        // type 14.
        ProtoListPayload listPayload = (ProtoListPayload)message.body;
        ProtoListBuilder listBuilder = ProtoListPayload.newBuilder();
        for (ProtoItem item : listPayload.getItemsList()) {
            new StringBuilder(STRINGS[1]).append(item.getId());
            PushLog.verbose();
            // Each item is copied field by field (id, content, type, flag), keeping the original
            // list order.
            listBuilder.addItems(ProtoItem.newBuilder().setId(item.getId()).setContent(item.getContent()).setType(item.getType()).setFlag(item.getFlag()).build());
        }
        message.body = listBuilder.build();
        // Posted with what code 7502 so the handler can tell list events from sync events.
        Message.obtain(handler, 7502, new MessageEvent(requestId, message)).sendToTarget();
    }
}
