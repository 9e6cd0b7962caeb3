package com.weltador.eclipse.wmsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import com.weltador.eclipse.wmsapp.dashboard.DashBoardActivity;
import com.weltador.eclipse.wmsapp.login.LoginActivity;
import com.weltador.eclipse.wmsapp.rabbitmq.RabbitMQService;
import com.weltador.eclipse.wmsapp.rabbitmq.RabbitMQUtility;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.URLCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import sun.misc.Unsafe;
import wmsstub.WmsStandIn;

/** Starts the WMS stand-in with the sample warehouse (plus each test's own documents) and waits on the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class WmsTestBase {
    protected WmsStandIn server;
    /** The app's requests not yet answered to their listeners (Volley finishes a request after delivering its answer). */
    private final AtomicInteger inFlight = new AtomicInteger();
    protected Path data;

    /**
     * Each test is a fresh process. Robolectric keeps loaded classes between tests, so the app's static
     * state is put back as a process start leaves it: APICaller's preferences and context (bound once,
     * when the class is first used) are bound to this test's application, and the singletons and
     * cached handles (the snackbar queue among them) start empty again.
     */
    @Before
    public void freshProcess() throws Exception {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Application app = RuntimeEnvironment.getApplication();
        Object[][] fields = {
                {APICaller.class, "pref", app.getSharedPreferences("user_details", 0)},
                {APICaller.class, "context", app},
                {WMSBaseActivity.class, "preferences", null},
                {RabbitMQUtility.class, "thisInstance", null},
                {URLCaller.class, "urlCaller", null},
                {InitApplication.class, "lastInteractedTime", 0L},
                {RabbitMQService.class, "isServiceStarted", false},
                {Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null},
        };
        for (Object[] f : fields) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            Object base = unsafe.staticFieldBase(field);
            long offset = unsafe.staticFieldOffset(field);
            if (f[2] instanceof Long) unsafe.putLong(base, offset, (Long) f[2]);
            else if (f[2] instanceof Boolean) unsafe.putBoolean(base, offset, (Boolean) f[2]);
            else unsafe.putObject(base, offset, f[2]);
        }
    }

    @Before
    public void startServer() throws IOException {
        data = Files.createTempDirectory("wms-data");
        Path sample = Paths.get("stubs/wms-server/sample");
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path p : files.collect(Collectors.toList())) {
                Path target = data.resolve(sample.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target); else Files.copy(p, target);
            }
        }
        server = WmsStandIn.start(0, data, data.resolve("requests.log"));
        InitApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Writes the document the stand-in answers for METHOD and path (path may carry "@query"). */
    protected void doc(String method, String path, String json) throws IOException {
        Path file = data.resolve(method + "/" + path + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    protected SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE);
    }

    /** Runs the main looper, its clock following real time, until the condition holds (Volley answers arrive from its own threads). */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; requests: " + server.getRequests());
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Waits until the stand-in has logged a request with this method whose path (and query) starts with the prefix,
     * and the app has handled the answers of all its requests so far.
     */
    protected WmsStandIn.Request waitForRequest(String method, String pathPrefix) {
        WmsStandIn.Request[] found = new WmsStandIn.Request[1];
        waitFor(method + " " + pathPrefix, () -> {
            for (WmsStandIn.Request r : server.getRequests()) {
                String full = r.query == null || r.query.isEmpty() ? r.path : r.path + "?" + r.query;
                if (r.method.equals(method) && full.startsWith(pathPrefix)) { found[0] = r; return true; }
            }
            return false;
        });
        waitFor("answers delivered to the app", () -> inFlight.get() == 0);
        return found[0];
    }

    /** Logs in on the login screen as a person would and returns the dashboard it opens, with its tiles and the control record loaded. */
    protected DashBoardActivity loginToDashboard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.hostURL)).setText(server.getUrl());
        ((EditText) login.findViewById(R.id.email)).setText("jsmith");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        Intent[] dashboard = new Intent[1];
        waitFor("dashboard", () -> (dashboard[0] = nextStarted()) != null
                && dashboard[0].getComponent().getClassName().equals(DashBoardActivity.class.getName()));
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class, dashboard[0]).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.recycler_view);
        waitFor("19 tiles", () -> tiles.getAdapter().getItemCount() == 19 && InitApplication.getInstance().getControlRecordData() != null);
        return activity;
    }

    /** Taps the dashboard tile with this title, as a person would. */
    protected void clickTile(DashBoardActivity dash, String title) {
        RecyclerView tiles = dash.findViewById(R.id.recycler_view);
        waitFor("tile " + title, () -> {
            tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            tiles.layout(0, 0, 1080, 20000);
            for (int i = 0; i < tiles.getChildCount(); i++) {
                View card = tiles.getChildAt(i);
                TextView t = card.findViewById(R.id.title);
                if (t != null && t.getText().toString().equals(title)) {
                    card.findViewById(R.id.card_view).performClick();
                    return true;
                }
            }
            return false;
        });
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** All visible text on the activity's window, for assertions on what a person sees. */
    protected static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
