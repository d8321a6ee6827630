package phone;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's photo album (the media provider), its gallery picker and its crop tool: the album has
 * pictures so that GalleryActivity (which reads MediaStore.Images) has something to pick, the picker answers with
 * the album's first picture, and the crop tool writes the cropped picture to the output the app names. The
 * pictures live in the phone's own picture folder, outside the app's folders. The start command's phone has one
 * picture from the start; tests add theirs.
 */
public final class Album {

    private Album() {
    }

    /** Writes a small PNG to the phone's picture folder and serves it as the album's only picture. */
    public static String addPhoto() throws IOException {
        return addPhotos(1).get(0);
    }

    /** Writes n small PNGs to the phone's picture folder and serves them as the album's pictures (none: an empty album). */
    public static List<String> addPhotos(int n) throws IOException {
        Provider.paths.clear();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("no picture folder " + dir);
        for (int i = 1; i <= n; i++) {
            File photo = new File(dir, "album_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Provider.paths.add(photo.getAbsolutePath());
        }
        Robolectric.buildContentProvider(Provider.class).create(MediaStore.AUTHORITY);
        return new ArrayList<>(Provider.paths);
    }

    /** What the gallery picker answers: the Uri of the album's first picture, or null when the album is empty. */
    static Uri pick() {
        return Provider.paths.isEmpty() ? null
                : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
    }

    /**
     * The crop tool: crops the intent's picture to its aspectX:aspectY (the middle of it), scales it to
     * outputX x outputY and writes it as a JPEG to the intent's output.
     */
    static void crop(Intent intent) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Bitmap source;
        try (InputStream in = resolver.openInputStream(intent.getData())) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) throw new IOException("not a picture: " + intent.getData());
        int aspectX = intent.getIntExtra("aspectX", source.getWidth());
        int aspectY = intent.getIntExtra("aspectY", source.getHeight());
        int width = Math.min(source.getWidth(), source.getHeight() * aspectX / aspectY);
        int height = width * aspectY / aspectX;
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, intent.getIntExtra("outputX", width),
                intent.getIntExtra("outputY", height), true);
        try (OutputStream out = resolver.openOutputStream((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The media provider: a row with each picture's path; it takes new entries (a camera's or crop tool's output file). */
    public static class Provider extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            String last = uri.getLastPathSegment(); // a picture's Uri ends in its id, the album's doesn't
            long one = last.matches("\\d+") ? Long.parseLong(last) : -1;
            for (int id = 1; id <= paths.size(); id++) {
                if (one == -1 || one == id) c.addRow(new Object[]{paths.get(id - 1)});
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            int id = (int) ContentUris.parseId(uri);
            if (id < 1 || id > paths.size()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(paths.get(id - 1)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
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
