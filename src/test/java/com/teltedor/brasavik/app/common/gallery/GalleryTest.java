/*
 * Robolectric tests of the photo picker and the single-picture viewer. The picker test starts with
 * one photo picked and fills up to the limit of nine. It checks the refusal toast, toggles one
 * photo, and reads the list returned on 完成. The viewer test opens one picture over the picker and
 * closes it with a tap.
 */
package com.teltedor.brasavik.app.common.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltedor.brasavik.app.common.gallery.browse.PictureBrowseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Album;
import phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker the diary and forum screens open, and the one-picture viewer of their picked photos. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /** The phone's pictures: ten PNG files. */
    private List<String> pictures;

    @Before
    public void setUp() throws IOException {
        // The tests take row i of the gallery grid to be pictures.get(i), which the final contains
        // check depends on.
        pictures = new ArrayList<>(Album.addPhotos(10));
    }

    @Test
    public void picksUpToNinePhotosAndHandsThemBack() {
        Phone phone = new Phone();
        Bundle extras = new Bundle();
        // Picture 0 arrives already picked through select_list, so one of the nine places is taken
        // from the start.
        extras.putStringArrayList("select_list", new ArrayList<>(Arrays.asList(pictures.get(0))));
        Activity gallery = phone.start(GalleryActivity.class, extras);
        assertEquals(10, ((ViewGroup) phone.find("gallery_rv")).getChildCount());
        // Rows 1 to 8 add eight more, so 1 + 8 reaches the limit of nine.
        for (int i = 1; i < 9; i++) phone.row("gallery_rv", i);
        phone.row("gallery_rv", 9);                          // a tenth one is one too many
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        phone.row("gallery_rv", 3);                          // unpick one, pick the last
        phone.row("gallery_rv", 9);
        phone.tap("完成");
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The result uses the same select_list key as the input. Nine paths with picture 9 in and
        // picture 3 out show that the toggle worked and that the refused tap on row 9 added
        // nothing.
        List<String> picked = shadowOf(gallery).getResultIntent().getStringArrayListExtra("select_list");
        assertEquals(9, picked.size());
        assertTrue(picked.contains(pictures.get(9)) && !picked.contains(pictures.get(3)));
    }

    @Test
    public void aPickedPhotoOpensFullScreenAndATapClosesIt() {
        Phone phone = new Phone();
        // The gallery is started with a plain Intent and no extras, only to give the viewer a
        // screen to return to.
        phone.start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        // The viewer is launched over the gallery with picture 2. The drawable is checked only
        // after settle(800).
        PictureBrowseActivity.launch(phone.top(), pictures.get(2));
        phone.settle(800);
        assertTrue(phone.top() instanceof PictureBrowseActivity);
        assertNotNull(((ImageView) phone.find("picture_browse_image")).getDrawable());
        // A tap on the image closes the viewer and leaves the gallery on top.
        phone.tap("picture_browse_image");
        assertTrue(phone.top() instanceof GalleryActivity);
    }
}
