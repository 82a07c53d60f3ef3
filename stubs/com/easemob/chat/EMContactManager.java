// Stand-in for com.easemob.chat.EMContactManager of the Easemob chat SDK (not served): the logged-in
// user's contact blacklist on the in-process chat server (blacklisted users cannot send to this
// user).
package com.easemob.chat;

import com.easemob.EMError;
import com.easemob.cloud.ChatCloud;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private static final EMContactManager INSTANCE = new EMContactManager();

    public static EMContactManager getInstance() {
        return INSTANCE;
    }

    /** both: whether this user also stops sending to the other (kept as one list here). */
    public void addUserToBlackList(String username, boolean both) throws EaseMobException {
        ChatCloud.get().addToBlacklist(user(), username);
    }

    public void deleteUserFromBlackList(String username) throws EaseMobException {
        ChatCloud.get().removeFromBlacklist(user(), username);
    }

    public List<String> getBlackListUsernames() {
        String user = EMChatManager.getInstance().getCurrentUser();
        return user == null ? new ArrayList<String>() : ChatCloud.get().getBlacklist(user);
    }

    private static String user() throws EaseMobException {
        String user = EMChatManager.getInstance().getCurrentUser();
        if (user == null) {
            throw new EaseMobException(EMError.UNAUTHORIZED, "not logged in");
        }
        return user;
    }
}
