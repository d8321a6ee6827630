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

/**
 * The start command: starts the backend replacement and the app from its launcher under Robolectric, prints the
 * screen, then plays each step given on the command line and prints the screen after it. Steps:
 *   tap:ID_OR_TEXT   type:ID=TEXT   row:LIST_ID:N   back   wait:MS
 *   start:CLASS[:key=value,...]   (start an activity by class name with extras, as an intent would: whole numbers
 *                                  are int extras, 12L a long extra, anything else a string)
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
        phone.launch();
        System.out.print(phone.screen());
        String steps = System.getProperty("phone.steps", "");
        for (String step : steps.split("\n")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            try {
                run(phone, step);
            } catch (RuntimeException e) {
                System.out.println("(step failed: " + e + ")");
            }
            System.out.print(phone.screen());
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
            case "wait":
                phone.pass(Long.parseLong(arg));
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
