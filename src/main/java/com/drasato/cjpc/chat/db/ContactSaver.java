/*
 * Persists chat contacts in a SQLite table. The database file is named after the chat user who was
 * logged in when the saver was built, so a saver keeps using that user's file even if the user
 * changes later. saveContacts and loadContacts each open the database through the helper. Saving
 * runs in one transaction, and loading returns rows ordered by user name.
 */
package com.drasato.cjpc.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasato.cjpc.chat.domain.User;
import com.easemob.chat.EMChatManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the chat contact list of the logged-in chat user on the device (one database per user, one
 * row per contact).
 */
public class ContactSaver {

    private static final String TABLE = "contacts";

    private final SQLiteOpenHelper helper;

    public ContactSaver(Context context) {
        String user = EMChatManager.getInstance().getCurrentUser();
        // The application context keeps the helper from holding on to an activity. The file is per
        // user, so user u1 gets u1_contacts.db.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), (user == null ? "" : user) + "_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // username is the primary key, so replace in saveContacts overwrites an existing
                // contact instead of adding a second row.
                db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, nick TEXT, header TEXT, avatar TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Saves the contacts, replacing the saved rows of the same user names. */
    public void saveContacts(List<User> users) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // All rows go in one transaction: if any write throws, endTransaction runs without
        // setTransactionSuccessful and nothing is kept. Contacts missing from the list stay saved,
        // because nothing is deleted.
        db.beginTransaction();
        try {
            for (User user : users) {
                ContentValues values = new ContentValues();
                values.put("username", user.getUsername());
                values.put("nick", user.getNick());
                values.put("header", user.getHeader());
                values.put("avatar", user.getAvatar());
                db.replace(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The saved contacts by user name. */
    public Map<String, User> loadContacts() {
        // LinkedHashMap keeps the query's username order. An empty table gives an empty map, never
        // null.
        Map<String, User> users = new LinkedHashMap<String, User>();
        // Columns are read by position, so their order here must match the getString indices
        // below.
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"username", "nick", "header", "avatar"}, null, null,
                null, null, "username");
        try {
            while (c.moveToNext()) {
                User user = new User();
                user.setUsername(c.getString(0));
                user.setNick(c.getString(1));
                user.setHeader(c.getString(2));
                user.setAvatar(c.getString(3));
                users.put(user.getUsername(), user);
            }
        } finally {
            c.close();
        }
        return users;
    }
}
