/*
 * Builds the visible contact list from the map cached in ChatSessionHolder, putting two
 * placeholder entries under fixed user names before the sorted friends. Every resume redraws from
 * the cache, then asks the server for the friend list and the pending list; the replies are told
 * apart by task ids 32 and 46. A friends reply replaces the cached contacts, keeps the
 * placeholders, saves the friends through ContactSaver and redraws. A pendings reply puts the
 * number of waiting entries on the first row. Taps route by user name.
 */
package com.drasato.cjpc.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.api.ApiUrls;
import com.drasato.cjpc.base.fragment.BaseFragment;
import com.drasato.cjpc.chat.activity.ChatActivity;
import com.drasato.cjpc.chat.activity.MyGroupsActivity;
import com.drasato.cjpc.chat.activity.PendingListActivity;
import com.drasato.cjpc.chat.adapter.ContactAdapter;
import com.drasato.cjpc.chat.core.session.ChatSessionHolder;
import com.drasato.cjpc.chat.db.ContactSaver;
import com.drasato.cjpc.chat.domain.InviteMessage.InviteMesageStatus;
import com.drasato.cjpc.chat.domain.Pending;
import com.drasato.cjpc.chat.domain.PendingListDto;
import com.drasato.cjpc.chat.domain.User;
import com.drasato.cjpc.chat.request.GroupRequest;
import com.drasato.cjpc.common.net.BaseResponse;
import com.drasato.cjpc.my.model.MyFriendInfo;
import com.drasato.cjpc.my.model.MyFriendsResulDto;
import com.drasato.cjpc.my.request.MyFriendsRequestCallback;
import com.drasato.cjpc.other.model.LoginUserDto;
import com.drasato.cjpc.other.session.LoginSession;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's "消息" tab: the chat contact list. It starts with "applications and
 * notifications" (a red dot while invitations wait) and the user's group chats, followed by the
 * user's friends by initial; the search box filters them. A friend opens a single chat.
 */
public class MessageTabFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = MessageTabFragment.class.getSimpleName();
    /**
     * Fixed user names of the two placeholder rows. They share the map with real contacts, so a
     * contact with one of these names would be treated as a placeholder.
     */
    static final String NEW_FRIENDS = "item_new_friends";
    static final String GROUPS = "item_groups";

    /**
     * The backing list shared with ContactAdapter. showContacts refills this same object and
     * notifies, so the adapter never needs a new list.
     */
    private final List<User> users = new ArrayList<User>();
    private ContactAdapter adapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.chat_fragment_message, container, false);
        listView = (ListView) root.findViewById(R.id.list);
        // The search bar is a list header, so every list position is shifted by
        // getHeaderViewsCount in onItemClick.
        View search = inflater.inflate(R.layout.chat_search_bar_with_padding, listView, false);
        // Marked not selectable, so a tap on the search bar does not reach onItemClick.
        listView.addHeaderView(search, null, false);
        adapter = new ContactAdapter(getActivity(), R.layout.chat_row_contact, users);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        final EditText query = (EditText) search.findViewById(R.id.query);
        final View clear = search.findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters the adapter, and the clear button shows only while the
                // box has text.
                adapter.getFilter().filter(s);
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which resets the filter and hides the
                // button.
                query.getText().clear();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached contacts show at once; the network replies redraw the list later.
        showContacts();
        LoginUserDto user = LoginSession.loadLoginUser(getActivity());
        // Without a logged-in user, no requests are sent and the cached list stays as it is.
        if (user == null || user.respObject == null || user.respObject.user == null) {
            return;
        }
        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("userId", user.respObject.user.uuid);
            params.addBodyParameter("pageNo", "1");
            // One page of up to 200 friends; friends beyond that are not fetched.
            params.addBodyParameter("pageSize", "200");
            // Task id 32 marks the friends reply and 46 the pendings reply in onResponseSuccess,
            // and this fragment receives both.
            new MyFriendsRequestCallback().postRequest(ApiUrls.FRIENDS_URL, params, 32, this, getActivity());
            new GroupRequest().postRequest(ApiUrls.PENDINGS_URL, new RequestParams(), 46, this, getActivity());
        } catch (Exception e) {
            // If building or posting a request throws, the error is logged and the cached list
            // stays on screen.
            hlog.error(TAG, e);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab switch hides and shows the fragment without resuming it, so showing it again
        // repeats the resume work. isResumed stops that from running while the fragment is
        // stopped.
        if (!hidden && isResumed()) {
            onResume();
        }
    }

    /** The special rows first, then the contacts sorted by header and name. */
    private void showContacts() {
        // The cached map is changed in place: missing placeholders are added, and the same map is
        // stored back.
        Map<String, User> contacts = ChatSessionHolder.getInstance().getContactList();
        if (contacts == null) {
            // With nothing cached, for example before a chat user is logged in, a fresh map is
            // used and then stored.
            contacts = new HashMap<String, User>();
        }
        if (!contacts.containsKey(NEW_FRIENDS)) {
            User newFriends = new User();
            newFriends.setUsername(NEW_FRIENDS);
            newFriends.setNick(getString(R.string.Application_and_notify));
            contacts.put(NEW_FRIENDS, newFriends);
        }
        if (!contacts.containsKey(GROUPS)) {
            User groups = new User();
            groups.setUsername(GROUPS);
            groups.setNick(getString(R.string.my_group_chats));
            contacts.put(GROUPS, groups);
        }
        ChatSessionHolder.getInstance().setContactList(contacts);
        List<User> friends = new ArrayList<User>();
        for (User u : contacts.values()) {
            if (!NEW_FRIENDS.equals(u.getUsername()) && !GROUPS.equals(u.getUsername())) {
                friends.add(u);
            }
        }
        // Sorts by header, then by user name, not by nick. Example: headers A, A, B with names u2,
        // u1, u3 sort as u1, u2, u3. Headers compare as strings, so "#" comes before every letter.
        // Every friend needs a non-null header, since it is dereferenced here.
        Collections.sort(friends, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                int byHeader = a.getHeader().compareTo(b.getHeader());
                return byHeader != 0 ? byHeader : a.getUsername().compareTo(b.getUsername());
            }
        });
        // The placeholders always take the first two rows, ahead of every friend.
        users.clear();
        users.add(contacts.get(NEW_FRIENDS));
        users.add(contacts.get(GROUPS));
        users.addAll(friends);
        adapter.notifyDataSetChanged();
    }

    /** The letter a contact is listed under: the initial of its name, "#" when it is not a letter. */
    static String headerOf(String nick) {
        // Examples: "echo" gives "E", and "张三" gives "#" because only A to Z count. An empty or
        // null name also gives "#".
        if (TextUtils.isEmpty(nick)) {
            return "#";
        }
        char c = Character.toUpperCase(nick.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header count, because the list's positions include the search bar.
        User user = adapter.getItem(position - listView.getHeaderViewsCount());
        if (NEW_FRIENDS.equals(user.getUsername())) {
            startActivity(new Intent(getActivity(), PendingListActivity.class));
        } else if (GROUPS.equals(user.getUsername())) {
            startActivity(new Intent(getActivity(), MyGroupsActivity.class));
        } else {
            // Any other row opens a one-to-one chat keyed by user name and passes the nick as
            // userName.
            startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("chatType", ChatActivity.CHATTYPE_SINGLE)
                    .putExtra("userId", user.getUsername()).putExtra("userName", user.getNick()));
        }
    }

    @Override
    public void onResponseSuccess(int taskId, BaseResponse data, String content) {
        super.onResponseSuccess(taskId, data, content);
        // Ignores failed replies and replies that arrive after the fragment has left its activity.
        if (data == null || !data.result || getActivity() == null) {
            return;
        }
        if (taskId == 32) {
            MyFriendsResulDto dto = (MyFriendsResulDto) data;
            // Without a logged-in chat user, nothing is rebuilt or saved, since ContactSaver names
            // its database after that user.
            if (dto.respObject == null || EMChatManager.getInstance().getCurrentUser() == null) {
                return;
            }
            // 好友即聊天联系人
            List<User> friends = new ArrayList<User>();
            for (MyFriendInfo friend : dto.respObject.friends) {
                User user = new User();
                user.setUsername(friend.userId);
                user.setNick(friend.userName);
                user.setAvatar(friend.userPhoto);
                user.setHeader(headerOf(friend.userName));
                friends.add(user);
            }
            // A fresh map drops friends the server no longer returns. It carries over the two
            // placeholder entries, with the unread count on the first, from the old map.
            Map<String, User> contacts = new HashMap<String, User>();
            Map<String, User> old = ChatSessionHolder.getInstance().getContactList();
            if (old != null) {
                contacts.put(NEW_FRIENDS, old.get(NEW_FRIENDS));
                contacts.put(GROUPS, old.get(GROUPS));
            }
            for (User u : friends) {
                contacts.put(u.getUsername(), u);
            }
            // Only real friends are written to the database; the placeholders exist in memory
            // only.
            new ContactSaver(getActivity()).saveContacts(friends);
            ChatSessionHolder.getInstance().setContactList(contacts);
            // showContacts then adds any missing placeholder and rebuilds the rows from the new
            // map.
            showContacts();
        } else if (taskId == 46) {
            // Counts only entries still waiting on this user: invitations and applications
            // received. Example: statuses BEINVITEED, AGREED and BEAPPLYED give 2.
            int waiting = 0;
            List<Pending> pendings = ((PendingListDto) data).respObject.pendings;
            for (Pending p : pendings) {
                if (p.inviteStatus == InviteMesageStatus.BEINVITEED || p.inviteStatus == InviteMesageStatus.BEAPPLYED) {
                    waiting++;
                }
            }
            Map<String, User> contacts = ChatSessionHolder.getInstance().getContactList();
            // The count is stored on the placeholder contact, so it is set only when that entry
            // exists, and the redraw updates its badge.
            if (contacts != null && contacts.get(NEW_FRIENDS) != null) {
                contacts.get(NEW_FRIENDS).setUnreadMsgCount(waiting);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
