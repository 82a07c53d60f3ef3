/*
 * Checks that the local store returned by CacheManager follows whoever is signed in. A school
 * saved for one user is invisible to another user and is found again when the first user signs
 * back in.
 */
package com.drasato.cjpc.common.cache;

import static org.junit.Assert.assertEquals;

import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.search.model.SearchResultItem;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;

import java.util.List;

/** The local store (favourites, history) is kept per signed-in user. */
public class CacheManagerTest extends AppTestBase {

    /**
     * Saves a minimal login response that holds only the user's uuid, which is all these tests
     * need to switch the current user.
     */
    private static void signIn(String uuid) {
        LoginSession.saveLoginResponse("{\"result\":true,\"respObject\":{\"user\":{\"uuid\":\"" + uuid + "\"}}}",
                LLXApplication.getInstance());
    }

    @Test
    public void eachUserHasOwnStore() throws Exception {
        signIn("user-a");
        SearchResultItem school = new SearchResultItem();
        school.uuid = "school-1";
        CacheManager.getInstance().openUserCache().saveOrUpdate(school);

        signIn("user-b");
        // The store is fetched again after each sign-in rather than reused, so each lookup
        // reflects the user who is current at that moment.
        DbUtils otherStore = CacheManager.getInstance().openUserCache();
        assertEquals(0, otherStore.<SearchResultItem>findAll(Selector.from(SearchResultItem.class)).size());

        signIn("user-a");
        List<SearchResultItem> saved = CacheManager.getInstance().openUserCache().findAll(Selector.from(SearchResultItem.class));
        assertEquals(1, saved.size());
        assertEquals("school-1", saved.get(0).uuid);
    }
}
