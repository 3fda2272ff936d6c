package operation.enmonster.com.gsoperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import standin.Backend;

/**
 * The app's start command (see README): starts the stand-in backend, points the app at it,
 * launches the manifest's launcher activity, signs in with the seeded account through the login
 * screen and prints what the main screen shows. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() {
        Backend backend = AppDriver.boot();
        System.out.println("Stand-in backend at " + backend.url());
        GSMainActivity main = AppDriver.signIn(backend);
        AppDriver.waitUntil(() -> backend.last("/mnt/v2/dashboard/index") != null);
        AppDriver.pass(2000);
        System.out.println("Main screen:");
        for (String text : AppDriver.texts(main.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
