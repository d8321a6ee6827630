/*
 * Checks the favourites hub against the test server, seeded with marks per kind and user id. It
 * lists favourite articles, removes one from its detail screen, then shows the topic and design
 * case lists. The steps must run in this order, because the removal changes the server data that
 * the later list check reads.
 */
package com.teltedor.brasavik.app.main.info.favorite;

import com.teltedor.brasavik.app.login.LoginSteps;
import com.teltedor.brasavik.app.main.info.favorite.article.CollectArticleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** G2: the favourites hub lists this user's favourite articles, topics and design cases; an article un-favourited leaves the list. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void favouritesAreListedAndTheListRefreshesAfterOneIsRemoved() {
        Phone phone = new Phone();
        Phone.startServer();
        // Resets the server first, so the only marks are the ones added below.
        Server.reset();
        Server.marks("art.art", 1).add("1");
        Server.marks("art.art", 1).add("2");
        // Marks are keyed by kind and user id, and this article is marked only for user 2. It is
        // seeded next to user 1's marks, and the asserts below check which titles the logged-in
        // user sees.
        Server.marks("art.art", 2).add("3");
        Server.marks("forum.topic", 1).add("2");
        Server.marks("designer-case", 1).add("3");
        LoginSteps.logIn(phone);
        phone.start(CollectionActivity.class, null);

        phone.tap("装修学问");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("收房验房的十个要点") && screen.contains("装修预算怎么做才不超支"));
        assertFalse(screen, screen.contains("水电改造要盯的细节"));

        // The asserts below show that row 0 here is the article with id 2: tapping its favourite
        // button removes that mark on the server.
        phone.row("coll_article_recycler_rv", 0);
        phone.tap("img_topr_favorite");
        assertFalse(Server.marks("art.art", 1).contains("2"));
        phone.back();
        // Going back must land on the reloaded list, where the removed title is gone and the other
        // remains.
        assertEquals(CollectArticleActivity.class, phone.top().getClass());
        screen = phone.screen();
        assertTrue(screen, screen.contains("收房验房的十个要点"));
        assertFalse(screen, screen.contains("装修预算怎么做才不超支"));

        phone.back();
        phone.tap("帖子");
        assertTrue(phone.screen(), phone.screen().contains("89平三居的水电日记"));
        phone.back();
        phone.tap("设计案例");
        // The design case list gets a longer wait than the others before the screen is read.
        phone.settle(2000);
        assertTrue(phone.screen(), phone.screen().contains("望京SOHO"));
    }
}
