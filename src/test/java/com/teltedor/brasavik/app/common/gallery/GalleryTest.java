package com.teltedor.brasavik.app.common.gallery;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltedor.brasavik.app.common.gallery.browse.PictureBrowseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker the diary and forum screens open, and the one-picture viewer of their picked photos. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /** The phone's pictures: ten PNG files. */
    static final List<String> PICTURES = new ArrayList<>();

    public static class Pictures extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : PICTURES) c.addRow(new Object[]{p});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void setUp() throws IOException {
        PICTURES.clear();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < 10; i++) {
            File f = new File(dir, "IMG_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(Server.png(40, 30, null));
            }
            PICTURES.add(f.getAbsolutePath());
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Pictures.class).create(info);
    }

    @Test
    public void picksUpToNinePhotosAndHandsThemBack() {
        Phone phone = new Phone();
        Bundle extras = new Bundle();
        extras.putStringArrayList("select_list", new ArrayList<>(Arrays.asList(PICTURES.get(0))));
        Activity gallery = phone.start(GalleryActivity.class, extras);
        assertEquals(10, ((ViewGroup) phone.find("gallery_rv")).getChildCount());
        for (int i = 1; i < 9; i++) phone.row("gallery_rv", i);
        phone.row("gallery_rv", 9);                          // a tenth one is one too many
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        phone.row("gallery_rv", 3);                          // unpick one, pick the last
        phone.row("gallery_rv", 9);
        phone.tap("完成");
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        List<String> picked = shadowOf(gallery).getResultIntent().getStringArrayListExtra("select_list");
        assertEquals(9, picked.size());
        assertTrue(picked.contains(PICTURES.get(9)) && !picked.contains(PICTURES.get(3)));
    }

    @Test
    public void aPickedPhotoOpensFullScreenAndATapClosesIt() {
        Phone phone = new Phone();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        PictureBrowseActivity.launch(phone.top(), PICTURES.get(2));
        phone.settle(800);
        assertTrue(phone.top() instanceof PictureBrowseActivity);
        assertNotNull(((ImageView) phone.find("picture_browse_image")).getDrawable());
        phone.tap("picture_browse_image");
        assertTrue(phone.top() instanceof GalleryActivity);
    }
}
