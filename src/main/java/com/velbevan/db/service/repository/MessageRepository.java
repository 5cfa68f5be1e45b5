/*
 * Stores chat messages in the message table and reads them back as their concrete message classes.
 * batchInsertMessages works out each row's chat id with getChatId. It saves the whole message as
 * Gson JSON beside a few columns used for filtering and ordering. The public queries pass a WHERE
 * and ORDER BY text to the private queryMessages. That method reads body_type on each row and uses
 * messageClass to pick the class Gson parses the JSON into. The instance holds only its Gson.
 */
package com.velbevan.db.service.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnotro.atwork.db.AtworkDBHelper;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.BodyType;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingTextMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.bing.BingVoiceMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ArticleChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.FileTransferChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ImageChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MicroVideoChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.MultipartChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.RedEnvelopeChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.ShareChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.TextChatMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.chat.VoiceChatMessage;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages kept locally, by chat.
 */
public class MessageRepository {

    private static final MessageRepository sInstance = new MessageRepository();

    private final Gson mGson = new Gson();

    public static MessageRepository getInstance() {
        return sInstance;
    }

    /**
     * Inserts the messages in one transaction, replacing those with the same delivery id.
     */
    public boolean batchInsertMessages(List<ChatPostMessage> messages) {
        // Read once before the loop because getChatId compares every sender with it.
        String loginUserId = LoginUserInfo.getInstance().getLoginUserId(BaseApplicationLike.baseContext);
        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
        // An exception on any row skips setTransactionSuccessful, so endTransaction rolls back the
        // whole batch.
        db.beginTransaction();
        try {
            for (ChatPostMessage message : messages) {
                ContentValues values = new ContentValues();
                values.put("delivery_id", message.deliveryId);
                values.put("chat_id", getChatId(message, loginUserId));
                values.put("from_id", message.from);
                values.put("from_domain", message.mFromDomain);
                values.put("to_id", message.to);
                values.put("to_domain", message.mToDomain);
                // Both enums are stored by stringValue(), with a null enum kept as NULL. body_type
                // is what queryMessages later reads to choose the class.
                values.put("to_type", null == message.mToType ? null : message.mToType.stringValue());
                values.put("body_type", null == message.mBodyType ? null : message.mBodyType.stringValue());
                values.put("delivery_time", message.deliveryTime);
                // The full JSON lets a read rebuild every field, not only the ones that have their
                // own column.
                values.put("content", mGson.toJson(message));
                db.insertWithOnConflict(AtworkDBHelper.TABLE_MESSAGE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public void deleteMessage(String deliveryId) {
        AtworkDBHelper.getInstance().getWritableDatabase().delete(AtworkDBHelper.TABLE_MESSAGE, "delivery_id = ?", new String[]{deliveryId});
    }

    public int queryMessageCount(String chatId) {
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + AtworkDBHelper.TABLE_MESSAGE + " WHERE chat_id = ?", new String[]{chatId});
        try {
            // COUNT(*) always returns one row, so a chat with no messages yields 0 from the count
            // itself.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The chat of the newest message, or null when there is none.
     */
    public String queryLatestChatId() {
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT chat_id FROM " + AtworkDBHelper.TABLE_MESSAGE + " ORDER BY delivery_time DESC LIMIT 1", null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The chat's messages, oldest first, each as the class of its body type.
     */
    public List<ChatPostMessage> queryMessages(String chatId) {
        // The text is appended after WHERE, so it carries the ORDER BY clause too; the chat id is
        // bound, not concatenated.
        return queryMessages("chat_id = ? ORDER BY delivery_time", chatId);
    }

    /**
     * The bings (text and voice) of all chats, newest first.
     */
    public List<ChatPostMessage> queryBingMessages() {
        // The two placeholders are bound to the same stringValue() form that batchInsertMessages
        // stored.
        return queryMessages("body_type IN (?, ?) ORDER BY delivery_time DESC", BodyType.BingText.stringValue(), BodyType.BingVoice.stringValue());
    }

    private List<ChatPostMessage> queryMessages(String where, String... args) {
        List<ChatPostMessage> messages = new ArrayList<>();
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        // Only args are bound; the where text goes into the SQL verbatim, so it has to be fixed
        // text from this class.
        Cursor cursor = db.rawQuery("SELECT body_type, content FROM " + AtworkDBHelper.TABLE_MESSAGE + " WHERE " + where, args);
        try {
            while (cursor.moveToNext()) {
                // Column 0 is body_type and column 1 is content, as selected. A row whose body
                // type is Voice is parsed as VoiceChatMessage, so that subclass's fields are
                // filled.
                messages.add(mGson.fromJson(cursor.getString(1), messageClass(BodyType.toBodyType(cursor.getString(0)))));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * Any body type not listed falls back to the base ChatPostMessage, so those rows come back
     * with only the base fields.
     */
    private static Class<? extends ChatPostMessage> messageClass(BodyType bodyType) {
        switch (bodyType) {
            case Text: return TextChatMessage.class;
            case Image: return ImageChatMessage.class;
            case File: return FileTransferChatMessage.class;
            case Voice: return VoiceChatMessage.class;
            case Video: return MicroVideoChatMessage.class;
            case Multipart: return MultipartChatMessage.class;
            case Share: return ShareChatMessage.class;
            case Article: return ArticleChatMessage.class;
            case RedEnvelope: return RedEnvelopeChatMessage.class;
            case BingText: return BingTextMessage.class;
            case BingVoice: return BingVoiceMessage.class;
            default: return ChatPostMessage.class;
        }
    }

    /**
     * A discussion message belongs to the discussion; any other to the party that is not the logged-in user.
     */
    private static String getChatId(ChatPostMessage message, String loginUserId) {
        // Example: a message from the logged-in user to B is filed under B, and B's reply is also
        // filed under B, so both directions share one chat id. A discussion message is filed under
        // the discussion whoever sent it.
        if (ParticipantType.Discussion == message.mToType) {
            return message.to;
        }
        if (null != message.from && message.from.equals(loginUserId)) {
            return message.to;
        }
        return message.from;
    }
}
