package com.drasato.cjpc.common.cache;

import static org.junit.Assert.assertEquals;

import com.a.a.a_2;
import com.a.a.b.c.g;
import com.drasato.cjpc.AppTestBase;
import com.drasato.cjpc.LLXApplication;
import com.drasato.cjpc.other.session.LoginSession;
import com.drasato.cjpc.search.model.SearchResultItem;

import org.junit.Test;

import java.util.List;

/** The local store (favourites, history) is kept per signed-in user. */
public class CacheManagerTest extends AppTestBase {

    private static void signIn(String uuid) {
        LoginSession.saveLoginResponse("{\"result\":true,\"respObject\":{\"user\":{\"uuid\":\"" + uuid + "\"}}}",
                LLXApplication.getInstance());
    }

    @Test
    public void eachUserHasOwnStore() throws Exception {
        signIn("user-a");
        SearchResultItem school = new SearchResultItem();
        school.uuid = "school-1";
        CacheManager.getInstance().openUserCache().b(school);

        signIn("user-b");
        a_2 otherStore = CacheManager.getInstance().openUserCache();
        assertEquals(0, otherStore.<SearchResultItem>b(g.a(SearchResultItem.class)).size());

        signIn("user-a");
        List<SearchResultItem> saved = CacheManager.getInstance().openUserCache().b(g.a(SearchResultItem.class));
        assertEquals(1, saved.size());
        assertEquals("school-1", saved.get(0).uuid);
    }
}
