package com.velbevan.db.service.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnotro.atwork.db.AtworkDBHelper;
import com.selnotro.atwork.infrastructure.BaseApplicationLike;
import com.selnotro.atwork.infrastructure.newmessage.messageEnum.ParticipantType;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.shared.LoginUserInfo;
import com.google.gson.Gson;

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
        String loginUserId = LoginUserInfo.getInstance().getLoginUserId(BaseApplicationLike.baseContext);
        SQLiteDatabase db = AtworkDBHelper.getInstance().getWritableDatabase();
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
                values.put("to_type", null == message.mToType ? null : message.mToType.stringValue());
                values.put("body_type", null == message.mBodyType ? null : message.mBodyType.stringValue());
                values.put("delivery_time", message.deliveryTime);
                values.put("content", mGson.toJson(message));
                db.insertWithOnConflict(AtworkDBHelper.TABLE_MESSAGE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public int queryMessageCount(String chatId) {
        SQLiteDatabase db = AtworkDBHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + AtworkDBHelper.TABLE_MESSAGE + " WHERE chat_id = ?", new String[]{chatId});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * A discussion message belongs to the discussion; any other to the party that is not the logged-in user.
     */
    private static String getChatId(ChatPostMessage message, String loginUserId) {
        if (ParticipantType.Discussion == message.mToType) {
            return message.to;
        }
        if (null != message.from && message.from.equals(loginUserId)) {
            return message.to;
        }
        return message.from;
    }
}
