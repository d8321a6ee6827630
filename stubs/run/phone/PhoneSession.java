package phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the backend replacement and the app from its launcher under Robolectric, prints the
 * screen, then plays each step given on the command line and prints the screen after it. Steps:
 *   tap:ID_OR_TEXT   type:ID=TEXT   row:LIST_ID:N   back   wait:MS
 *   key:ID (the keyboard's action key in a field)   hold:ID_OR_TEXT (long press)   more:LIST_ID (pull a list up)
 *   touch:ID:X:Y (a finger at fractions X, Y of the view)   shot:FILE (the screen as a PNG picture)
 *   start:CLASS[:key=value,...]   (start an activity by class name with extras, as an intent would: whole numbers
 *                                  are int extras, 12L a long extra, true/false a boolean, anything else a string)
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSession {

    public static void main(String[] args) {
        System.setProperty("phone.steps", String.join("\n", args));
        Result result = new JUnitCore().run(PhoneSession.class);
        for (Failure f : result.getFailures()) {
            System.out.println("FAILED: " + f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() {
        Phone phone = new Phone();
        try {
            Album.addPhoto();                   // the phone has a picture in its album
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions()); // its user allowed them
        phone.launch();
        System.out.print(phone.screen());
        String steps = System.getProperty("phone.steps", "");
        for (String step : steps.split("\n")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            try {
                run(phone, step);
            } catch (RuntimeException e) {
                System.out.println("(step failed: " + e.toString().split("\n", 2)[0] + ")");
            }
            System.out.print(phone.screen());
        }
    }

    private static String[] permissions() {
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            return asked == null ? new String[0] : asked;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void run(Phone phone, String step) {
        String[] p = step.split(":", 2);
        String arg = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "tap":
                phone.tap(arg);
                break;
            case "type":
                phone.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            case "row":
                phone.row(arg.substring(0, arg.lastIndexOf(':')), Integer.parseInt(arg.substring(arg.lastIndexOf(':') + 1)));
                break;
            case "back":
                phone.back();
                break;
            case "key":
                phone.key(arg);
                break;
            case "hold":
                phone.hold(arg);
                break;
            case "more":
                phone.more(arg);
                break;
            case "touch":
                String[] t = arg.split(":");
                phone.touch(t[0], Float.parseFloat(t[1]), Float.parseFloat(t[2]));
                break;
            case "wait":
                phone.pass(Long.parseLong(arg));
                break;
            case "shot":
                phone.shot(arg);
                break;
            case "start":
                String[] q = arg.split(":", 2);
                Intent intent = new Intent();
                intent.setClassName(RuntimeEnvironment.getApplication(), q[0]);
                if (q.length > 1) {
                    Bundle extras = new Bundle();
                    for (String kv : q[1].split(",")) {
                        String[] pair = kv.split("=", 2);
                        try {
                            if (pair[1].equals("true") || pair[1].equals("false")) {
                                extras.putBoolean(pair[0], Boolean.parseBoolean(pair[1]));
                                continue;
                            }
                            if (pair[1].matches("-?\\d+L")) {
                                extras.putLong(pair[0], Long.parseLong(pair[1].substring(0, pair[1].length() - 1)));
                                continue;
                            }
                            extras.putInt(pair[0], Integer.parseInt(pair[1]));
                        } catch (NumberFormatException e) {
                            extras.putString(pair[0], pair[1]);
                        }
                    }
                    intent.putExtras(extras);
                }
                phone.start(intent);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }
}
