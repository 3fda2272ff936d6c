package operation.enmonster.com.gsoperation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSSelectGroupEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsbean.GSTokenEntity;
import operation.enmonster.com.gsoperation.gsmodules.gsmain.activity.GSMainActivity;
import standin.Backend;

/**
 * Runs the app as a user does: the launcher activity from the manifest, the login screen, the
 * clicks; waits for the stand-in backend's answers on the main looper.
 */
public final class AppDriver {
    public static final String PHONE = "13800000001";

    private AppDriver() {
    }

    /** Resets the stand-in and points the app at it; call before each test. */
    public static Backend boot() {
        Backend backend = Backend.get();
        // Other hosts the app names (map search, H5 pages, downloads) go to the stand-in too:
        // java.net calls (the Sonic session's page) through the JDK's default proxy selector,
        // OkHttp calls through the client handed to the app.
        final HttpUrl base = HttpUrl.get(backend.url());
        final Proxy standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(base.host(), base.port()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(base.host().equals(uri.getHost()) ? Proxy.NO_PROXY : standIn);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            if (!request.url().host().equals(base.host())) {
                request = request.newBuilder()
                        .header("X-Original-Host", request.url().host())
                        .url(request.url().newBuilder().scheme("http").host(base.host()).port(base.port()).build())
                        .build();
            }
            return chain.proceed(request);
        }).build());
        // Answers still on their way from an earlier test are let in before the reset, while
        // their token is still valid.
        try {
            settle();
        } catch (RuntimeException | AssertionError leftover) {
            // an earlier test's screen is gone, or it keeps asking: drop what is left
            OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        }
        backend.reset();
        OkHttpUtils.URL = backend.url();
        OkHttpUtils.mURL = backend.url() + "/log/info";
        GSTokenEntity.setInstance(null);
        GSSelectGroupEntity.setInstance(null);
        // The double-click guard reads the real clock: forget a guarded tap an earlier test made
        // less than half a second ago, so this test's first guarded tap is not dropped.
        try {
            java.lang.reflect.Field lastClick = CommonUtil.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
        return backend;
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("launcher activity", intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds and shows the activity that {@code from} started last, after waiting for it, and
     * lets the loads it starts on opening finish (some screens load the same page twice).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue("started " + started[0].getComponent().getClassName(),
                started[0].getComponent().getClassName().equals(expected.getName()));
        T screen = (T) Robolectric.buildActivity(expected, started[0]).setup().get();
        settle();
        return screen;
    }

    /** Hands the result of a screen that finished back to the screen that started it. */
    public static void returnTo(Activity finished, Activity caller) {
        waitUntil(finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** Waits until no request is in flight and the answers, and what they start, have arrived. */
    public static void settle() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        int[] quiet = {0};
        try {
            waitUntil(() -> {
                quiet[0] = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet[0] + 1 : 0;
                return quiet[0] >= 5;
            });
        } catch (AssertionError stillAsking) {
            List<String> urls = new ArrayList<>();
            for (okhttp3.Call call : calls.runningCalls()) {
                urls.add(call.request().url().toString());
            }
            throw new AssertionError("requests still in flight: " + urls, stillAsking);
        }
    }

    /** Idles the main looper until the condition holds, for at most 10 seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean holds;
            try {
                holds = condition.getAsBoolean();
            } catch (NullPointerException notYet) {
                holds = false; // e.g. the request or the view it waits for is not there yet
            }
            if (holds) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper's clock run on, firing delayed messages. */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** From the launcher, signs in with the seeded account through the login screen. */
    public static GSMainActivity signIn(Backend backend) {
        return signIn(backend, PHONE);
    }

    /** From the launcher, signs in with this seeded phone through the login screen. */
    public static GSMainActivity signIn(Backend backend, String phone) {
        Activity splash = launch();
        pass(1000);
        Activity login = next(splash, operation.enmonster.com.gsoperation.gsmodules.gslogin.activity.GSLoginActivity.class);
        type(login, R.id.phone_edit, phone);
        click(login, R.id.get_code);
        waitUntil(() -> "验证码已发送，请注意查收".equals(((TextView) login.findViewById(R.id.tv_wrong)).getText().toString()));
        type(login, R.id.code_edit, backend.smsCode(phone));
        click(login, R.id.login_btn);
        GSMainActivity main = next(login, GSMainActivity.class);
        assertTrue("a 加载中 dialog is left over the main screen",
                ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("加载中...")));
        return main;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible view under root whose text is exactly this text, or null. */
    public static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing this text (or its nearest clickable parent), as a user taps it. */
    public static void clickText(View root, String text) {
        View view = viewWithText(root, text);
        assertNotNull("no view shows \"" + text + "\" in " + texts(root), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays out a list and taps its row at this adapter position. */
    public static void clickRow(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not shown", holder);
        assertTrue(holder.itemView.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out a view at the screen's size, so lists bind their rows. */
    public static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last (CommonDialog and the app's other dialogs), or null. */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until a text on the screen holds this text (laying it out, so lists bind rows). */
    public static void shows(Activity activity, String text) {
        try {
            waitUntil(() -> {
                layout(root(activity));
                return texts(root(activity)).stream().anyMatch(t -> t.contains(text));
            });
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root(activity)));
        }
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
