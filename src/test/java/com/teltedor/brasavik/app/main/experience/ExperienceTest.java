/*
 * Walks the experience hall from the main screen against a reset server, and separately calls the
 * presenter and the unzip helper directly with crafted paths. setUp starts the server, resets its
 * tables and builds a new Phone before every test. The first test checks that the room's files
 * land under the cache and counts the display's layers before and after a material swap. The
 * second checks that a material path climbing out of the cache only toggles loading, and that a
 * zip entry climbing out of its folder makes unzip throw without writing the file.
 */
package com.teltedor.brasavik.app.main.experience;

import com.teltedor.brasavik.app.main.home.HomeSteps;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.brasavik.common.utils.FileCacheUtil;
import com.teltedor.brasavik.app.main.MainActivity;
import com.teltedor.brasavik.app.main.experience.model.ExperienceItem;
import com.teltedor.brasavik.app.main.experience.presenter.ExperienceDetailPresenter;
import com.teltedor.brasavik.contract.ExperienceContract;
import com.teltedor.brasavik.util.DownloadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job C6: the 2D experience hall (rooms, the room's zip of layers, swapping a surface's material); the zip guards. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {
    /**
     * Set anew in setUp, so each test drives its own phone.
     */
    private Phone phone;
    /**
     * Application context used for the cache directories and to build the presenter.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.startServer();
        Server.reset();
        phone = new Phone();
    }

    /**
     * Counts the child views laid out in the list, not the adapter's items.
     */
    private int rows(String list) {
        return ((ViewGroup) phone.find(list)).getChildCount();
    }

    @Test
    public void aRoomUnpacksItsLayersAndATappedSurfaceTakesAnotherMaterial() {
        phone.start(MainActivity.class, null);
        HomeSteps.closeDailyPopup(phone);
        phone.tap("main_tab_experience");
        phone.tap("3D体验");
        // The hall shows one row for each row of the server's experiences table.
        assertEquals(Server.table("experiences").size(), rows("gp_recycle_view"));

        phone.row("gp_recycle_view", 2);                  // a room still being set up
        assertEquals("该体验馆正在布置中", ShadowToast.getTextOfLatestToast());
        phone.settle(1000);                                // back is refused during the first second
        phone.back();

        phone.row("gp_recycle_view", 0);
        phone.settle(1500);
        // The first room's zip has been unpacked under the cache folder named "2D", with its files
        // in room1.
        assertTrue(new File(FileCacheUtil.getCacheDir(context, "2D"), "room1/frame_720x480.png").isFile());
        ViewGroup display = (ViewGroup) phone.find("display_view");
        assertEquals(3, display.getChildCount());         // frame, wall, floor

        // A down event at half the width and a quarter of the height falls in the upper half of
        // display_view.
        long t = SystemClock.uptimeMillis();               // a finger on the wall (upper half)
        display.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                display.getWidth() / 2f, display.getHeight() / 4f, 0));
        phone.settle(300);
        phone.row("recycler_menu", 0);                    // 墙漆
        phone.row("recycler_menu_goods", 0);              // 立邦: opens its paints
        phone.row("recycler_menu_goods", 2);              // the grey one
        phone.settle(1000);
        // The chosen paint's image is looked up under the cache directory obtained with an empty
        // name, not the "2D" one checked above.
        assertTrue(new File(FileCacheUtil.getCacheDir(context, ""), "room1/wall_grey_720x240.png").isFile());
        // After the swap there are still three layers, so the wall layer was replaced rather than
        // added to.
        assertEquals(3, ((ViewGroup) phone.find("display_view")).getChildCount());
    }

    @Test
    public void materialsOutsideTheCacheAndZipEntriesOutsideTheirFolderAreRefused() throws IOException {
        // Records the name of each view method the presenter calls, in order.
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy stands in for the view; it logs every call and returns null.
        ExperienceContract.ExperienceView view = (ExperienceContract.ExperienceView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ExperienceContract.ExperienceView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        ExperienceItem item = new ExperienceItem();
        // This value climbs two levels above the folder it is joined to.
        item.setValue("../../shared_prefs/evil.png");
        new ExperienceDetailPresenter(context, view).downloadItem(item);
        // Only the loading pair was called, so no other view callback fired for this item.
        assertEquals("[showLoading, hideLoading]", calls.toString());

        File dir = new File(context.getCacheDir(), "zipguard");
        dir.mkdirs();
        File zip = new File(dir, "bad.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry name begins with "../", so it would resolve beside the target folder
            // "room", directly inside dir.
            out.putNextEntry(new ZipEntry("../escaped.png"));
            out.write(1);
            out.closeEntry();
        }
        try {
            DownloadManager.unzip(zip, new File(dir, "room"));
            fail("an entry outside the folder was unpacked");
        } catch (IOException expected) {
            // This is checked only when unzip throws; escaped.png inside dir is where the entry
            // would have been written.
            assertFalse(new File(dir, "escaped.png").exists());
        }
    }
}
