package operation.enmonster.com.gsoperation;

import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppDriver.boot();
    }

    @Test
    public void signsInFromTheLauncher() {
        GSMainActivity main = AppDriver.signIn(backend);
        assertNotNull(main);
        AppDriver.waitUntil(() -> backend.last("/mnt/v2/dashboard/authority") != null);
        System.out.println(AppDriver.texts(main.getWindow().getDecorView()));
    }
}
