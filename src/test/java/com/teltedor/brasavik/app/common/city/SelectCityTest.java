/*
 * Robolectric tests of the city picker. One test picks a city from the home screen and checks the
 * label, the saved preferences and the change broadcast. The other test types filters into the
 * picker's search box and reads the filtered list back.
 */
package com.teltedor.brasavik.app.common.city;

import android.widget.GridView;
import android.widget.ListView;

import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.entity.City;
import com.teltedor.brasavik.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import phone.Phone;
import server.Server;

import static com.teltedor.brasavik.app.main.home.HomeSteps.openHome;
import static com.teltedor.brasavik.app.main.home.HomeSteps.pickCity;
import static com.teltedor.brasavik.app.main.home.HomeSteps.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {
    private Phone phone;

    @Before
    public void setUp() {
        // The server is started and reset before a new Phone is made, so every test begins from
        // the same data.
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /** B2: home city label -> picker -> filtered pick; home keeps the city and announces the change. */
    @Test
    public void cityPickedFromHomeIsSavedAndAnnounced() {
        // Listening starts before the home screen opens, so the broadcast caused by the pick is
        // caught. The test expects exactly one.
        List<String> heard = Phone.broadcastsHeard("brasavik.city.change");
        openHome(phone);
        phone.tap("home_city_tv");
        assertEquals(SelectCityActivity.class, phone.top().getClass());
        pickCity(phone, "苏");
        // After the pick, the picker has closed and MainActivity is on top again.
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals("苏州", text(phone, "home_city_tv"));

        // PreferenceHelper is initialised with the application before it is read. The saved city
        // id and name are checked there.
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.init(RuntimeEnvironment.getApplication());
        assertEquals(2312, prefs.getInt("c_city_id", 0));
        assertEquals("苏州", prefs.getString("c_city_name", ""));
        assertEquals(1, heard.size());
    }

    /** The filter matches the name, the area code or the pinyin (any case); clearing it shows every city again. */
    @Test
    public void filterMatchesNameCodeAndPinyin() {
        phone.start(SelectCityActivity.class, null);
        ListView list = (ListView) phone.find("select_city_lv");
        // Adapter position 0 is not counted as a city. That is why counts subtract one and names()
        // starts at index 1.
        int all = list.getAdapter().getCount() - 1;
        assertEquals(30, all);
        assertEquals(8, ((GridView) phone.find("select_city_hot_gv")).getAdapter().getCount());

        assertEquals("[杭州]", names(list, "0571"));
        // Results come back in list order, so seven cities ending in 州 must appear exactly in this
        // sequence.
        assertEquals("[常州, 福州, 广州, 杭州, 苏州, 温州, 郑州]", names(list, "州"));
        assertEquals("[苏州]", names(list, "SU"));
        // An empty string clears the filter. Its returned names are ignored, and only the count is
        // compared with the unfiltered 30.
        names(list, "");
        assertEquals(all, list.getAdapter().getCount() - 1);
    }

    /**
     * Types the filter text, then joins the name of each city from adapter position 1 onward into
     * a string such as [杭州].
     */
    private String names(ListView list, String typed) {
        phone.type("select_city_search_et", typed);
        List<String> out = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            out.add(((City) list.getAdapter().getItem(i)).getName());
        }
        return out.toString();
    }
}
