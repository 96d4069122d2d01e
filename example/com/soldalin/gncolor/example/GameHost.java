package com.soldalin.gncolor.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.soldalin.gncolor.AppActivity;
import com.soldalin.gncolor.AppNative;
import com.soldalin.gncolor.server.ApiServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts the app the way the launcher does, with Robolectric as the device: the Application from the
 * manifest, AppActivity from a launcher intent, the API server stand-in on the port of {@code api.url}.
 * The game's side calls {@link AppNative}; a person's side taps and types on the top screen. After each
 * step the main looper and the background work settle, and what the app did is printed: each script
 * it evaluated, each screen that opened or closed, toast and dialog texts.
 */
public final class GameHost {

    /** One screen on the stack, with the request code it was started for (-1: plain start). */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        final Intent intent;

        Screen(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
            this.controller = controller;
            this.requestCode = requestCode;
            this.intent = intent;
        }
    }

    private static final Pattern USER_CALLBACK =
            Pattern.compile("window\\.AppNative\\.(?:loginNativeCallback\\(true,|changeUserNativeCallback\\()(\".*\")\\);");

    private final PrintStream out;
    private final Deque<Screen> screens = new ArrayDeque<>();
    private final List<String> scripts = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    private final List<String> dialogs = new ArrayList<>();
    private final List<Dialog> seenDialogs = new ArrayList<>();
    private int logsSeen;
    private int toastsSeen;
    /** Log tags of the outside-service stand-ins (analytics, app events, attribution, share) and how many lines were printed. */
    private final Map<String, Integer> serviceLogsSeen = new HashMap<>(Map.of(
            "FirebaseAnalytics", 0, "AppEventsLogger", 0, "AppsFlyer", 0, "FacebookShare", 0));
    private boolean lastScreenFinishing;
    private ApiServer server;
    private Intent permissionRequest;

    public GameHost(PrintStream out) {
        this.out = out;
    }

    /** Starts the API server stand-in and brings up AppActivity as the launcher does. */
    public GameHost start() throws Exception {
        URI api = URI.create(System.getProperty("api.url", "http://127.0.0.1:8765/"));
        System.setProperty("api.url", api.toString());
        // a device has an ANDROID_ID; Robolectric's has none until it is given one
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5d1f0c2ab8e3a471");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("865123045678901");
        server = new ApiServer();
        server.start(api.getPort());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), AppActivity.class);
        open(Robolectric.buildActivity(AppActivity.class, launch), -1, launch);
        settle();
        return this;
    }

    public void stop() {
        while (!screens.isEmpty()) {
            screens.pop().controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** The game's side: {@code AppNative.method(args)}, the arguments split as the method takes them. */
    public Object call(String method, String args) throws Exception {
        out.println("> " + method + (args.isEmpty() ? "" : " " + args));
        for (Method m : AppNative.class.getMethods()) {
            if (!m.getName().equals(method)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            String[] parts = types.length > 1 ? args.split(" \\| ", types.length) : new String[]{args};
            if (types.length > 1 && parts.length != types.length) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = types[i] == boolean.class ? Boolean.parseBoolean(parts[i].trim()) : parts[i];
            }
            Object result = m.invoke(null, values);
            settle();
            return result;
        }
        throw new IllegalArgumentException("no AppNative." + method + " for: " + args);
    }

    /** A person taps the view with this id name: on the showing dialog first, else on the top screen. */
    public void tap(String idName) {
        out.println("> tap " + idName);
        View view = find(idName);
        // as a touch does, a tap on a view that takes no clicks lands on the nearest one holding it that does
        while (!view.isClickable() && view.getParent() instanceof View && ((View) view.getParent()).isClickable()) {
            view = (View) view.getParent();
        }
        if (!view.performClick()) {
            view.callOnClick();
        }
        settle();
    }

    /** A person types text into the view with this id name. */
    public void type(String idName, String text) {
        out.println("> type " + idName + " " + text);
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** A person presses back on the showing dialog, else on the top screen. */
    public void back() {
        out.println("> back");
        Dialog dialog = showingDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /**
     * Time passes: the main looper's clock moves on by ms, and so does the wall clock (app code reads
     * System.currentTimeMillis, which Robolectric leaves real), then the app settles.
     */
    public void waitFor(long ms) throws InterruptedException {
        out.println("> wait " + ms);
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** A person looks at the top screen: prints the texts it shows; returns them. */
    public String look() {
        StringBuilder text = new StringBuilder();
        collect(top().getWindow().getDecorView(), text);
        out.println("> look\n  [shows] " + top().getClass().getSimpleName() + ": " + text.toString().trim());
        return text.toString();
    }

    /** A person answers the system's permission dialog: allow grants what was asked, deny refuses it. */
    public void answerPermissions(boolean allow) {
        out.println("> " + (allow ? "allow" : "deny"));
        if (permissionRequest == null) {
            throw new IllegalStateException("no permission dialog showing");
        }
        Intent request = permissionRequest;
        permissionRequest = null;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // the screen that asked: the first from the top holding a fragment (requests go through one), else the top
        Activity asker = top();
        for (Screen screen : screens) {
            if (!screen.controller.get().getFragmentManager().getFragments().isEmpty()) {
                asker = screen.controller.get();
                break;
            }
        }
        shadowOf(asker).receiveResult(request, Activity.RESULT_OK, answer);
        settle();
    }

    /** Runs one line of a play script; returns false for a line that is blank or a comment. */
    public boolean play(String line) throws Exception {
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return false;
        }
        String[] words = trimmed.split("\\s+", 3);
        switch (words[0]) {
            case "tap":
                tap(words[1]);
                break;
            case "type":
                type(words[1], words.length > 2 ? words[2] : "");
                break;
            case "back":
                back();
                break;
            case "look":
                look();
                break;
            case "wait":
                waitFor(Long.parseLong(words[1]));
                break;
            case "allow":
            case "deny":
                answerPermissions(words[0].equals("allow"));
                break;
            default:
                String[] call = trimmed.split("\\s+", 2);
                call(call[0], call.length > 1 ? call[1].replace("$user", lastUser()) : "");
        }
        return true;
    }

    /**
     * The user data of the latest login or change-user callback the game got (as the game hands it back
     * through refreshUserInfo); a play line writes it as {@code $user}.
     */
    public String lastUser() {
        for (int i = scripts.size() - 1; i >= 0; i--) {
            Matcher m = USER_CALLBACK.matcher(scripts.get(i));
            if (m.matches()) {
                String response = new Gson().fromJson(m.group(1), String.class);
                return JsonParser.parseString(response).getAsJsonObject().get("data").toString();
            }
        }
        return "";
    }

    public Activity top() {
        return screens.peek().controller.get();
    }

    public ActivityController<? extends Activity> topController() {
        return screens.peek().controller;
    }

    /** Every script the app has evaluated so far, in order. */
    public List<String> scripts() {
        return scripts;
    }

    /** The script the app evaluated last. */
    public String lastScript() {
        return scripts.get(scripts.size() - 1);
    }

    public List<String> toasts() {
        return toasts;
    }

    /** The toast shown last. */
    public String lastToast() {
        return toasts.get(toasts.size() - 1);
    }

    /** The texts of each dialog that showed, one entry a dialog. */
    public List<String> dialogs() {
        return dialogs;
    }

    public Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        Dialog dialog = showingDialog();
        View view = dialog != null && id != 0 ? dialog.findViewById(id) : null;
        if (view == null && id != 0) {
            view = top().findViewById(id);
        }
        if (view == null) {
            throw new IllegalStateException("no view " + idName + " on " + top().getClass().getSimpleName());
        }
        return view;
    }

    /** Lets the main looper and background work run until nothing new happens for a while. */
    public void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 15_000;
        while (quiet < 8 && System.currentTimeMillis() < end) {
            // the looper's clock moves on only while nothing works in the background, so that a
            // slow request does not run the app's timeouts out early
            boolean busy = backgroundBusy();
            if (busy) {
                shadowOf(Looper.getMainLooper()).idle();
                sleep();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            boolean changed = followScreens() | report();
            if (changed || busy || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = 0;
            } else {
                quiet++;
                sleep();
            }
        }
    }

    /** True while a background thread of the app's (Rx, OkHttp, pools, downloads, uploads) is at work. */
    private static boolean backgroundBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (thread != Thread.currentThread() && thread.getState() == Thread.State.RUNNABLE
                    && (name.startsWith("Rx") || name.startsWith("OkHttp") || name.startsWith("pool-")
                    || name.startsWith("aria") || name.startsWith("oss"))) {
                return true;
            }
        }
        return false;
    }

    private boolean followScreens() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                permissionRequest = next.intent;
                out.println("  [permission dialog] " + String.join(", ",
                        next.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                changed = true;
                continue;
            }
            if (next.intent.getComponent() == null) {
                out.println("  [intent] " + next.intent);
                changed = true;
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.intent.getComponent().getClassName());
                if (!screens.isEmpty()) {
                    screens.peek().controller.pause().stop();
                }
                open(Robolectric.buildActivity(type, next.intent), next.requestCode, next.intent);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            changed = true;
        }
        while (screens.size() > 1 && top().isFinishing()) {
            Screen closed = screens.pop();
            ShadowActivity shadow = shadowOf(closed.controller.get());
            out.println("  [screen closed] " + closed.controller.get().getClass().getSimpleName()
                    + " result " + shadow.getResultCode());
            closed.controller.pause().stop().destroy();
            if (closed.requestCode >= 0) {
                shadowOf(top()).receiveResult(closed.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            screens.peek().controller.restart().resume().windowFocusChanged(true);
            changed = true;
        }
        if (screens.size() == 1 && top().isFinishing() && !lastScreenFinishing) {
            lastScreenFinishing = true;
            out.println("  [screen closing] " + top().getClass().getSimpleName());
            changed = true;
        }
        return changed;
    }

    private void open(ActivityController<? extends Activity> controller, int requestCode, Intent intent) {
        screens.push(new Screen(controller, requestCode, intent));
        controller.setup();
        controller.windowFocusChanged(true);
        out.println("  [screen] " + controller.get().getClass().getSimpleName());
    }

    private boolean report() {
        boolean changed = false;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        for (; logsSeen < logs.size(); logsSeen++) {
            scripts.add(logs.get(logsSeen).msg);
            out.println("  [script] " + logs.get(logsSeen).msg);
            changed = true;
        }
        for (Map.Entry<String, Integer> service : serviceLogsSeen.entrySet()) {
            List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(service.getKey());
            for (int i = service.getValue(); i < items.size(); i++) {
                out.println("  [" + service.getKey() + "] " + items.get(i).msg);
                changed = true;
            }
            service.setValue(items.size());
        }
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            String text = ShadowToast.getTextOfLatestToast();
            toasts.add(text);
            out.println("  [toast] " + text);
            changed = true;
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!seenDialogs.contains(dialog) && dialog.isShowing()) {
                seenDialogs.add(dialog);
                String text = textOf(dialog);
                dialogs.add(text);
                out.println("  [dialog] " + text);
                changed = true;
            }
        }
        return changed;
    }

    private static String textOf(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        if (dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof WebView) {
            text.append("[web page ").append(((WebView) view).getUrl())
                    .append(view.getVisibility() == View.VISIBLE ? "" : ", loading").append("] | ");
        }
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
