/*
 * Each test gets a fresh StubServer, a reset Room cache, a reset view-model factory and Firebase's
 * provider, all set up in startHost before any screen opens. Robolectric builds the activities,
 * which are kept in stack. open pushes one and stops the one beneath, idle runs the paused main
 * looper in 100 ms steps and opens every activity the app started, and finishFinished pops
 * finished activities and resumes the one below, as the system's back stack would. Network answers
 * come on OkHttp's own threads, so waitFor, settle and drain mix real sleeps with looper idling,
 * and stopHost undoes everything in reverse.
 */
package com.zenlaren;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.provider.FirebaseInitProvider;
import com.zenlaren.Connection.ApiConfig;
import com.zenlaren.Connection.AppConfig;
import com.zenlaren.RoomDatabase.CacheDatabase;
import com.zenlaren.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * The app in its host, as a phone runs it: the stub server on loopback as its backend, Firebase's provider
 * started, the launcher activity opened through the manifest, and each activity that the app starts followed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHost {

    protected StubServer server;
    /**
     * Taken when JUnit creates the test instance, so that clockAt and language changes can be
     * undone in stopHost.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();
    /** The host's activities, newest first. */
    protected final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Before
    public void startHost() throws Exception {
        // One port for the JVM: the app reads the setting once.
        String url = System.getProperty("zenlaren.server");
        // The first test finds no property and takes port 0, which means any free port; later
        // tests take the port after the last colon, so a URL ending in :43817 restarts the stub on
        // 43817.
        server = new StubServer().start(url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        // Published for the app and for the next test's parsing.
        System.setProperty("zenlaren.server", server.baseUrl());
        // View animations run as the framework runs them (the shadow's runner fails on a dialog's decor view).
        ShadowView.setUseRealViewAnimations(true);
        // The host has no media decoder: the app's sounds play as a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The view-model factory keeps the Application of the JVM's first test (a phone has one per process),
        // and FetchDataRepository reads the member id through it: a fresh factory for this test's Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Each test starts as a fresh install: an empty Room cache in this test's files.
        ReflectionHelpers.setStaticField(CacheDatabase.class, "instance", null);
        // Starts FirebaseInitProvider under the given authority, as the manifest's provider is
        // started before any activity on a phone.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zenlaren.firebaseinitprovider");
    }

    @After
    public void stopHost() throws InterruptedException {
        // Closes the screens and lets the requests still running end, so that nothing of a test reaches the next.
        try {
            // Closes newest first, the order in which a back stack closes; activities that are
            // already destroyed are only popped.
            while (!stack.isEmpty()) {
                ActivityController<? extends Activity> controller = stack.pop();
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
            // Draining after the screens are gone lets late answers land on destroyed activities
            // within this test rather than in the next one.
            drain();
        } finally {
            // In finally, so the server is stopped and the JVM's zone and locale are restored even
            // when teardown throws.
            server.stop();
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    /** Lets the requests still running finish and their answers arrive. */
    protected static void drain() throws InterruptedException {
        // The app's Retrofit call factory is its OkHttpClient, whose dispatcher counts the
        // requests in flight.
        Dispatcher requests = ((OkHttpClient) AppConfig.getRetrofit().callFactory()).dispatcher();
        // Polls at most 250 times at 20 ms, five seconds in all, then idles the main looper so the
        // callbacks Retrofit posted there run.
        for (int i = 0; i < 250 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the step, which sends a request, and closes the screen (its activity destroyed) before the app takes
     * the server's answer; the server waits while the step runs, as a slow one does. Then the answer arrives.
     */
    protected void leaveBeforeTheAnswer(Runnable step) throws InterruptedException {
        Dispatcher requests = ((OkHttpClient) AppConfig.getRetrofit().callFactory()).dispatcher();
        synchronized (server) {
            step.run();
        }
        // The answer's callback is posted to the main looper but does not run, because nothing
        // idles the looper until drain.
        for (int i = 0; i < 250 && requests.runningCallsCount() + requests.queuedCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // The screen is destroyed here, between the answer arriving and its callback running, and
        // the activity beneath it comes back.
        stack.pop().pause().stop().destroy();
        if (!stack.isEmpty()) {
            stack.peek().restart().resume();
        }
        drain();
    }

    /** Sets the clock of the app and the server to the given minute of the day (a zone in which it is now then). */
    protected static void clockAt(int minutes) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int utcMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE);
        // Offsets from UTC to reach the requested minute: asking for 600 (10:00) when UTC is at
        // 450 (07:30) gives 150 minutes, or 9,000,000 ms; the clock then moves on in real time.
        TimeZone.setDefault(new SimpleTimeZone((minutes - utcMinutes) * 60000, "clock"));
    }

    /** Opens the activity that the manifest marks MAIN/LAUNCHER and runs past the splash. */
    protected Activity launch() {
        // The manifest's launcher entry, with its component set, so that open can load the class.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(intent);
        // Runs 5000 ms of looper time in fifty-one steps, covering the splash's delays and the
        // activities it starts.
        return idle(5000);
    }

    /** Opens the app logged in as the member with that id. */
    protected Activity launchAs(String memberId) {
        // commit writes synchronously, so the id is in place before launch starts.
        prefs("CustomerDetails").edit().putString("CustomerId", memberId).commit();
        return launch();
    }

    /** Starts an activity as the system would for this intent. */
    protected Activity open(Intent intent) {
        try {
            // The intent must name its component; the class is loaded by name and must be an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                // The covered activity is paused and stopped, as when a new one opens over it.
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            return current();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper for the given time, following the activities started and leaving the finished ones. */
    protected Activity idle(long millis) {
        // The bound is inclusive, so idle(0) still runs one 100 ms step and idle(300) runs four.
        for (long done = 0; done <= millis; done += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as a home or chat intent, are taken off the queue
            // and dropped here.
            if (next != null && next.getComponent() != null) {
                // Finished activities are removed first, so the new one is pushed onto what really
                // remains.
                finishFinished();
                open(next);
            }
        }
        finishFinished();
        return current();
    }

    private void finishFinished() {
        // The bottom activity always stays; each finished top activity is destroyed and the one
        // beneath is restarted and resumed, repeating for chains of finishes.
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            stack.peek().restart().resume();
        }
    }

    /** Waits (main looper running, server answering) until the condition holds. */
    protected Activity waitFor(BooleanSupplier condition) {
        // Makes 150 tries, each one looper step plus 20 ms of real sleep for OkHttp's threads; on
        // timeout, the message names the activity and lists its texts.
        for (int i = 0; i < 150; i++) {
            idle(0);
            if (condition.getAsBoolean()) {
                return current();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out" + (current() == null ? "" : " on " + current().getClass().getSimpleName() + ": " + screenTexts()));
    }

    /** Lets the app's requests to the server finish. */
    protected Activity settle() {
        // Fifteen short rounds let the requests answer, followed by four more looper steps with no
        // sleep.
        for (int i = 0; i < 15; i++) {
            idle(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return idle(300);
    }

    protected View view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, so an id found in the dialog takes precedence over
        // the same id in the activity.
        View found = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        found = found != null ? found : current().findViewById(id);
        if (found == null) {
            // Fails with the id's resource name instead of returning null.
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        return found;
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected Activity click(int id) {
        view(id).performClick();
        // Every click settles, so any request it sends has a chance to be answered before the test
        // checks.
        return settle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Chooses a drawer item on the home page. */
    protected Activity drawer(int item) {
        ((NavigationView) current().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return settle();
    }

    /** A pull on a SwipeRefreshLayout, as the finger's gesture ends it. */
    protected Activity pull(int id) {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view(id), "mListener")).onRefresh();
        // The listener is read from SwipeRefreshLayout's private field mListener and called
        // directly.
        return settle();
    }

    protected Activity back() {
        current().onBackPressed();
        return settle();
    }

    protected CharSequence error(int id) {
        // Null when the field has no error set.
        return ((EditText) view(id)).getError();
    }

    /** The app's own API, for what another device of the member or the operator does meanwhile. */
    protected static ApiConfig api() {
        // A new service on the same Retrofit, so its calls share the dispatcher that drain waits
        // on.
        return AppConfig.getRetrofit().create(ApiConfig.class);
    }

    /** The first visible TextView under root with exactly this text. */
    protected static View find(View root, String text) {
        // A hidden view hides its whole subtree; children are searched depth first, in order.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters only, so styled text matches its plain form.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected String toast() {
        // Null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts on the screen: the activity's, then an open dialog's. */
    protected List<String> screenTexts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** Draws the screen into target/NAME.png. */
    protected File screenshot(String name) throws Exception {
        View root = current().getWindow().getDecorView();
        // At least 1 by 1, because Bitmap.createBitmap refuses a zero width or height before
        // layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory; the target directory must already exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
