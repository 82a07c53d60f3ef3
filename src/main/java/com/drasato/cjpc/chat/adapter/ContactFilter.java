/*
 * A Filter for ContactAdapter. It searches a copy of adapter.snapshot, or of the users passed at
 * construction while the snapshot is empty, and writes the result into adapter.users.
 * performFiltering runs on the filter's worker thread and only reads. publishResults runs on the
 * UI thread, replaces users and holds updatesPaused true around the notify call.
 */
package com.drasato.cjpc.chat.adapter;

import android.widget.Filter;

import com.drasato.cjpc.chat.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the contact list by the start of a user name or nick (or a word of it). An empty query
 * shows every contact again. While results are published the adapter's snapshot of all contacts
 * stays as it was.
 */
class ContactFilter extends Filter {

    final ContactAdapter adapter;
    final List<User> original;

    ContactFilter(ContactAdapter adapter, List<User> users) {
        this.adapter = adapter;
        // Copied, so later changes to the caller's list do not alter this fallback.
        this.original = new ArrayList<User>(users);
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();
        List<User> all = new ArrayList<User>(adapter.snapshot.isEmpty() ? original : adapter.snapshot);
        if (prefix == null || prefix.length() == 0) {
            results.values = all;
            results.count = all.size();
            return results;
        }
        // Lowercased once here; matches lowercases each text as well, which makes matching
        // case-insensitive.
        String query = prefix.toString().toLowerCase();
        List<User> matched = new ArrayList<User>();
        for (User user : all) {
            if (matches(user.getUsername(), query) || matches(user.getNick(), query)) {
                matched.add(user);
            }
        }
        results.values = matched;
        results.count = matched.size();
        return results;
    }

    private static boolean matches(String text, String query) {
        if (text == null) {
            return false;
        }
        String lower = text.toLowerCase();
        if (lower.startsWith(query)) {
            return true;
        }
        // For example, the nick "Anna Lee" with the query "le" fails the whole-text check but
        // matches the word "lee".
        for (String word : lower.split(" ")) {
            if (word.startsWith(query)) {
                return true;
            }
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.users.clear();
        adapter.users.addAll((List<User>) results.values);
        adapter.updatesPaused = true;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // With no matches the data is declared invalid rather than only changed.
            adapter.notifyDataSetInvalidated();
        }
        adapter.updatesPaused = false;
    }
}
