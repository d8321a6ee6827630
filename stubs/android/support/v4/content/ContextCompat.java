// Stand-in for android.support.v4.content.ContextCompat (Google support library v4, not served on Maven Central).
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
