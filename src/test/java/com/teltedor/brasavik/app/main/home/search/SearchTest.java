/*
 * Checks the search screen. It covers hot words loaded from the server, refusal of an empty
 * keyword, results grouped into case, designer and knowledge lists, and the "more" page. It also
 * checks that history lists keywords newest first without duplicates and can be cleared. The
 * search helper fires the keyboard's search action, as the search key would.
 */
package com.teltedor.brasavik.app.main.home.search;

import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import phone.Phone;
import server.Server;

import static com.teltedor.brasavik.app.main.home.HomeSteps.openHome;
import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Phone phone;

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /**
     * Types the keyword, sends the search key's editor action and then waits so the results arrive
     * before any count is read.
     */
    private void search(String keyword) {
        phone.type("search_et", keyword);
        ((TextView) phone.find("search_et")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.settle(1500);
    }

    /**
     * Counts adapter items, not laid-out views, so rows off screen are included.
     */
    private int rows(String list) {
        return ((RecyclerView) phone.find(list)).getAdapter().getItemCount();
    }

    /** B3: home search box -> hot words from the feed -> grouped results -> 装修知识 "more". */
    @Test
    public void searchFromHomeShowsGroupedResults() {
        openHome(phone);
        phone.tap("home_search_layout");
        assertEquals(SearchActivity.class, phone.top().getClass());
        assertEquals(Server.table("hotwords").size(), ((GridView) phone.find("search_hot_gv")).getAdapter().getCount());

        // An empty keyword is refused with a toast instead of being searched.
        search("");
        assertEquals("搜索字符不能为空", ShadowToast.getTextOfLatestToast());

        // Tapping a hot word fills the box and runs the search with it.
        phone.tap("北欧");   // a hot word
        assertEquals("北欧", text(phone, "search_et"));
        assertEquals(1, rows("case_r"));
        assertEquals(6, rows("designer_r"));
        assertEquals("没有找到相关内容", text(phone, "knowledge_none"));

        search("预算");
        assertEquals(1, rows("knowledge_r"));
        phone.tap("knowledge_more");
        assertEquals(SearchMoreAct.class, phone.top().getClass());
        assertEquals("装修知识", text(phone, "header_title_tv"));
    }

    /** History lists keywords newest first; searching a keyword again moves it to the top; clear empties it. */
    @Test
    public void historyIsNewestFirstAndClears() {
        phone.start(SearchActivity.class, null);
        search("北欧");
        search("预算");
        search("厨房");
        // Searching 北欧 again moves it to the top rather than adding a second entry: 北欧, 预算, 厨房
        // becomes 北欧, 厨房, 预算.
        search("北欧");
        // Emptying the box is the state in which the history list is shown.
        phone.type("search_et", "");
        assertEquals("[北欧, 厨房, 预算]", history());
        phone.tap("search_clear_tv");
        assertEquals("[]", history());
        // After clearing, the history list stays visible, only empty.
        assertFalse(phone.find("search_history_lv").getVisibility() != android.view.View.VISIBLE);
    }

    /**
     * Collects only the String items of the history list, so any other entries are skipped. An
     * empty list gives "[]".
     */
    private String history() {
        ListView list = (ListView) phone.find("search_history_lv");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof String) out.add((String) item);
        }
        return out.toString();
    }
}
