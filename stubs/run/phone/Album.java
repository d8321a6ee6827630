package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's photo album (the media provider): one picture, so that GalleryActivity (which reads
 * MediaStore.Images) has something to pick. The start command's phone has it from the start; tests add it.
 */
public final class Album {

    private Album() {
    }

    /** Writes a small PNG to the app's cache and serves it as the album's only picture. */
    public static String addPhoto() throws IOException {
        return addPhotos(1).get(0);
    }

    /** Writes n small PNGs to the app's cache and serves them as the album's pictures (none: an empty album). */
    public static List<String> addPhotos(int n) throws IOException {
        Provider.paths.clear();
        for (int i = 1; i <= n; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Provider.paths.add(photo.getAbsolutePath());
        }
        Robolectric.buildContentProvider(Provider.class).create(MediaStore.AUTHORITY);
        return Provider.paths;
    }

    /** The media provider: a row with each picture's path; it takes new entries (a crop tool's output file). */
    public static class Provider extends ContentProvider {
        static final List<String> paths = new ArrayList<>();
        private long next;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, ++next);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
