/*
 * Adapter over chat user names, with a side map of profiles keyed by uuid. Names are set in bulk
 * or removed one at a time. Profiles can arrive later and in any order, and each arrival redraws
 * the list. A row then changes from the bare name to the profile's name and photo.
 */
package com.drasato.cjpc.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.cjpc.R;
import com.drasato.cjpc.common.image.ImageLoader;
import com.drasato.cjpc.my.model.PersonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of a blacklist, by chat user name; each shows the name and photo of the user's
 * profile once it is known, else the user name.
 */
public class BlacklistAdapter extends BaseAdapter {

    private final Context context;
    private List<String> usernames = new ArrayList<String>();
    private final Map<String, PersonInfo> profiles = new HashMap<String, PersonInfo>();

    public BlacklistAdapter(Context context) {
        this.context = context;
    }

    public void setUsernames(List<String> usernames) {
        // Copied, so later changes to the caller's list do not reach the adapter and remove never
        // touches the caller's list.
        this.usernames = new ArrayList<String>(usernames);
        notifyDataSetChanged();
    }

    public void setProfile(PersonInfo profile) {
        // Keyed by uuid while rows look up by user name, so a profile shows only in the row whose
        // name equals its uuid.
        profiles.put(profile.uuid, profile);
        notifyDataSetChanged();
    }

    public void remove(String username) {
        // Removes the first equal name; a name not in the list leaves the list unchanged but still
        // triggers a redraw.
        usernames.remove(username);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return usernames.size();
    }

    @Override
    public String getItem(int position) {
        return usernames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.chat_row_blacklist, null);
        }
        String username = getItem(position);
        PersonInfo profile = profiles.get(username);
        ((TextView) convertView.findViewById(R.id.name)).setText(profile == null ? username : profile.userName);
        ImageLoader.getInstance().displayImage((ImageView) convertView.findViewById(R.id.avatar),
                profile == null ? null : profile.userPhoto, R.drawable.avatar_default);
        return convertView;
    }
}
