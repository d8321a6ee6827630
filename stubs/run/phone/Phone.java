package phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's screen and finger: starts the app from its launcher under Robolectric, follows the
 * activities it starts and finishes, prints what is on the screen and taps, types, picks rows and goes back.
 * Used by the start command (PhoneSession) and by the tests. Not part of the app.
 */
public class Phone {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> toastsSeen = new ArrayList<>();
    private Dialog lastDialog;
    private Intent outside;

    /** Starts the backend replacement (if built) and the app's launcher activity. */
    public Activity launch() {
        startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return start(intent);
    }

    public static void startServer() {
        try {
            Class.forName("server.Server").getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            // no backend replacement built
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The list that collects the actions of the broadcasts sent from now on with this action. */
    public static List<String> broadcastsHeard(String action) {
        final List<String> heard = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new android.content.IntentFilter(action));
        return heard;
    }

    /** Starts an activity as Android would for this intent, then lets it settle. */
    public Activity start(Intent intent) {
        open(intent, null);
        settle(1500);
        return top();
    }

    public Activity start(Class<? extends Activity> type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) intent.putExtras(extras);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity from) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        }
        // Android's startActivity throws ActivityNotFoundException when nothing resolves the
        // intent; here the intent is kept for lastOutsideIntent() and, for an image pick or a
        // crop, answered by answer().
        if (component == null) {
            outside = intent;
            if (!answer(from, intent)) System.out.println("(intent with no activity here: " + intent + ")");
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("activity not built: " + component.getClassName());
        }
        Activity below = top();
        if (below != null && !below.isFinishing()) {
            ActivityController<? extends Activity> c = stack.peek();
            // The activity below is only paused here, never stopped, whereas Android also stops it
            // once an opaque screen covers it.
            c.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(controller);
        controller.create().start().postCreate(null).resume();
        firstLayout(controller.get());
        controller.visible().topActivityResumed(true);
    }

    /**
     * A phone draws a new screen before any reply from the network reaches it: its window is added and laid out
     * at once, before the main looper delivers what came in meanwhile (Robolectric would wait for the next frame).
     */
    private static void firstLayout(Activity activity) {
        if (activity.isFinishing()) return;
        activity.getWindow().getAttributes().type = android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(Activity.class, activity, "mDecor", activity.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "makeVisible");
        Object root = activity.getWindow().getDecorView().getParent(); // the window's ViewRootImpl
        if (root != null) ReflectionHelpers.callInstanceMethod(root, "doTraversal");
    }

    /**
     * The phone's own apps answer what they handle for the activity that asked for a result: the gallery picker
     * (ACTION_PICK or ACTION_GET_CONTENT for images) with the album's picture, the crop tool (CROP) by writing the
     * cropped picture to the intent's output. The asking activity pauses meanwhile, as under any other screen.
     */
    private boolean answer(Activity from, Intent intent) {
        boolean pick = Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction());
        boolean crop = "com.android.camera.action.CROP".equals(intent.getAction());
        if (from == null || !(pick && String.valueOf(intent.getType()).startsWith("image/") || crop)) return false;
        Intent result = null;
        if (pick) {
            result = Album.pick() == null ? null : new Intent().setData(Album.pick());
            System.out.println("(the gallery picker answers " + (result == null ? "cancelled" : result.getData()) + ")");
        } else {
            try {
                Album.crop(intent);
                result = new Intent();
                System.out.println("(the crop tool wrote " + intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT) + ")");
            } catch (IOException | RuntimeException e) {
                System.out.println("(the crop tool can't read " + intent.getData() + ": " + e + ")");
            }
        }
        ActivityController<? extends Activity> asking = stack.peek();
        if (asking == null || asking.get() != from) return true;
        asking.pause();
        shadowOf(from).receiveResult(intent, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        asking.resume();
        return true;
    }

    /** The last intent that no activity here handles (a call, a market link ...), or null. */
    public Intent lastOutsideIntent() {
        return outside;
    }

    public Activity top() {
        ActivityController<? extends Activity> c = stack.peek();
        return c == null ? null : c.get();
    }

    /** Lets ms of phone time pass (delayed posts due in it run, e.g. a page that turns half a second later), then settles. */
    public void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle(Math.min(ms, 1500));
    }

    /** Runs the main looper for about ms milliseconds, following started and finished activities. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = follow();
            if (!changed) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the phone's clock goes on too: frames, delayed posts
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private boolean follow() {
        boolean changed = false;
        // activities started by anyone in the stack
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            ShadowActivity shadow = shadowOf(c.get());
            Intent next;
            while ((next = shadow.getNextStartedActivity()) != null) {
                open(next, c.get());
                changed = true;
            }
        }
        Intent fromApp;
        while ((fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(fromApp, null);
            changed = true;
        }
        // finished activities leave the stack; the one below gets the result and resumes
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Activity finished = done.get();
            ShadowActivity finishedShadow = shadowOf(finished);
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.peek();
                if (!below.get().isFinishing()) {
                    ShadowActivity.IntentForResult req = findRequest(below.get(), finished);
                    if (req != null) {
                        shadowOf(below.get()).receiveResult(req.intent, finishedShadow.getResultCode(),
                                finishedShadow.getResultIntent());
                    }
                    below.restart().resume();
                }
            }
            changed = true;
        }
        // stopped-but-finishing ones deeper in the stack (finish() on a background activity)
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c != stack.peek() && c.get().isFinishing()) {
                stack.remove(c);
                c.destroy();
                changed = true;
            }
        }
        return changed;
    }

    private ShadowActivity.IntentForResult findRequest(Activity below, Activity finished) {
        ShadowActivity.IntentForResult req;
        while ((req = shadowOf(below).getNextStartedActivityForResult()) != null) {
            if (req.intent.getComponent() != null
                    && req.intent.getComponent().getClassName().equals(finished.getClass().getName())) {
                return req;
            }
        }
        return null;
    }

    // ---- finger ----

    public View find(String idOrText) {
        View root = rootView();
        View v = findById(root, idOrText, true);
        if (v == null) v = findById(root, idOrText, false);
        if (v == null) v = findByText(root, idOrText);
        if (v == null) {
            throw new IllegalArgumentException("nothing on screen named or reading \"" + idOrText + "\"\n" + screen());
        }
        return v;
    }

    /** Waits (up to about ten seconds) until a view named or reading idOrText shows, and returns it. */
    public View waitFor(String idOrText) {
        for (int i = 0; i < 40; i++) {
            try {
                return find(idOrText);
            } catch (IllegalArgumentException e) {
                settle(250);
            }
        }
        return find(idOrText);
    }

    public void tap(String idOrText) {
        // performClick runs the listener even on a disabled view, unlike a real touch, which
        // clicks nothing there.
        View v = find(idOrText);
        View target = v;
        while (target != null && !target.hasOnClickListeners() && !(target.getParent() instanceof AdapterView)
                && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target != null && target.getParent() instanceof AdapterView && !target.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int pos = list.getPositionForView(target);
            list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
        } else {
            (target != null && target.hasOnClickListeners() ? target : v).performClick();
        }
        settle(1200);
    }

    public void type(String id, String text) {
        View v = find(id);
        if (v instanceof RatingBar) { // a finger sliding over the stars: the number of stars
            ((RatingBar) v).setRating(Float.parseFloat(text));
            settle(300);
            return;
        }
        if (!(v instanceof TextView)) throw new IllegalArgumentException(id + " is not a text field");
        ((TextView) v).setText(serverCode(text));
        settle(300);
    }

    /** Presses the keyboard's action key (send, search, done: the field's imeOptions) in the text field named id. */
    public void key(String id) {
        TextView field = (TextView) find(id);
        int action = field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION;
        field.onEditorAction(action == 0 ? android.view.inputmethod.EditorInfo.IME_ACTION_DONE : action);
        settle(1200);
    }

    /** A long press on the view named id, or on the first view inside it that takes long presses. */
    public void hold(String idOrText) {
        View v = find(idOrText);
        View target = longClickable(v);
        (target != null ? target : v).performLongClick();
        settle(1200);
    }

    private View longClickable(View v) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.isLongClickable()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = longClickable(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Pulls the list named id (a pull-to-refresh layout) up past its end: it loads its next page. */
    public void more(String id) {
        View v = find(id);
        try {
            v.getClass().getMethod("startLoad", boolean.class).invoke(v, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(id + " can't be pulled up", e);
        }
        settle(1200);
    }

    /** A finger down and up at (x, y), fractions of the width and height of the view named id. */
    public void touch(String id, float x, float y) {
        View v = find(id);
        long t = android.os.SystemClock.uptimeMillis();
        float px = v.getWidth() * x, py = v.getHeight() * y;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, px, py, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, px, py, 0));
        settle(1200);
    }

    /**
     * What the user reads off the screen or the phone: "@captcha" is the image code the server drew last,
     * "@sms:PHONE" the SMS code it last sent to PHONE; any other text is itself.
     */
    static String serverCode(String text) {
        try {
            if (text.equals("@captcha")) {
                return (String) Class.forName("server.Server").getMethod("lastCaptchaCode").invoke(null);
            } else if (text.startsWith("@sms:")) {
                return (String) Class.forName("server.Server").getMethod("lastSmsCode", String.class)
                        .invoke(null, text.substring(5));
            }
        } catch (Exception e) {
            throw new IllegalStateException("no server code for " + text, e);
        }
        return text;
    }

    /** Picks row n (from 0) of the list named id: a click on the row view. */
    public void row(String id, int n) {
        View v = find(id);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // Unlike a finger, this also reaches rows scrolled out of view; getChildAt then gives
            // null, so the row view passed on is null.
            View child = list.getChildAt(n - list.getFirstVisiblePosition());
            list.performItemClick(child, n, list.getItemIdAtPosition(n));
        } else if (v instanceof ViewGroup) {
            View child = ((ViewGroup) v).getChildAt(n);
            if (child == null) throw new IllegalArgumentException(id + " has no row " + n);
            View target = clickable(child);
            (target != null ? target : child).performClick();
        }
        settle(1200);
    }

    private View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = clickable(g.getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    public void back() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (popupContent() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        } else if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle(800);
    }

    /** The content of the newest PopupWindow while it shows (a window of its own, above the activity). */
    private View popupContent() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    private View rootView() {
        if (popupContent() != null) return popupContent();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            lastDialog = d;
            return d.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private View findById(View v, String name, boolean appIdsOnly) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (name.equals(idName(v)) && !(appIdsOnly && v.getResources().getResourcePackageName(v.getId()).equals("android"))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findById(g.getChildAt(i), name, appIdsOnly);
                if (f != null) return f;
            }
        }
        return null;
    }

    private View findByText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findByText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    // ---- eyes ----

    public static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The screen as text: activity name, then each visible view with an id or text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = top();
        out.append("== ").append(a == null ? "(no activity)" : a.getClass().getName()).append(" ==\n");
        if (a != null) dump(a.getWindow().getDecorView(), 0, out, null);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            out.append("-- dialog --\n");
            dump(d.getWindow().getDecorView(), 0, out, null);
        }
        if (popupContent() != null) {
            out.append("-- popup --\n");
            dump(popupContent(), 0, out, null);
        }
        Toast t = ShadowToast.getLatestToast();
        String toast = ShadowToast.getTextOfLatestToast();
        if (t != null && toast != null && !toastsSeen.contains(System.identityHashCode(t) + toast)) {
            toastsSeen.add(System.identityHashCode(t) + toast);
            out.append("-- toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    /** The screen as a picture, written as PNG to file: the activity's window, a dialog or popup drawn where it shows
     *  (needs Robolectric's native graphics: the start command asks for them when a step is shot:). */
    public void shot(String file) {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        decor.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        View[] over = {d != null && d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView() : null,
                popupContent() != null ? popupContent().getRootView() : null};
        for (View v : over) {
            if (v == null) continue;
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            v.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void dump(View v, int depth, StringBuilder out, String rowLabel) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            text = String.valueOf(tv.getText());
            if (text.isEmpty() && tv.getHint() != null) text = "hint: " + tv.getHint();
            if (v instanceof EditText && text.isEmpty()) text = "(empty)";
        }
        boolean show = id != null || (text != null && !text.isEmpty()) || rowLabel != null;
        int childDepth = depth;
        if (show) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) line.append("  ");
            if (rowLabel != null) line.append(rowLabel).append(' ');
            line.append(id == null ? "-" : id).append(" (").append(v.getClass().getSimpleName()).append(')');
            if (text != null && !text.isEmpty()) line.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (v instanceof Checkable) line.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            if (v.isSelected()) line.append(" (selected)");
            out.append(line).append('\n');
            childDepth = depth + 1;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            boolean list = v instanceof AdapterView || v.getClass().getName().contains("RecyclerView");
            boolean pager = v.getClass().getName().contains("ViewPager");
            for (int i = 0; i < g.getChildCount(); i++) {
                // a pager keeps its offscreen pages as children scrolled out of view: show the current one only
                if (pager && !g.getChildAt(i).getGlobalVisibleRect(new android.graphics.Rect())) continue;
                dump(g.getChildAt(i), childDepth, out, list ? "row " + i + ":" : null);
            }
        }
    }
}
