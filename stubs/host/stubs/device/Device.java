// Stands in for the Android system around the demo app on Robolectric, and for the user's finger: the activity
// manager (starts the activities the app asks for, pauses and stops the one below, returns to it with the result
// when one finishes), the services (started ones; bound ones through Robolectric's robolectric.bindRealServices),
// the window stack (activities, dialogs, popups, WindowManager views), the permission prompt, the mounted shared
// storage, the WebView JavaScript bridge thread and the process's end. Robolectric itself only records starts, binds
// and requests.
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import com.dalsavia.base.communal.utils.various.ThreadManager;

import stubs.platform.PlatformStub;

public class Device {

    private static Device last;
    private static boolean guarded;
    /** The app's thread pool as start found it (tasks given before start run there), before the CountingPool. */
    private static ThreadPoolExecutor firstPool;
    /** The servers' stand-in the app talks to (its switches: see PlatformStub). */
    public final PlatformStub platform = new PlatformStub();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> stack = new ArrayList<>();
    private final Map<Activity, Start> starts = new IdentityHashMap<>();
    private final Map<Activity, Integer> level = new IdentityHashMap<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private final Set<Object> seenBinds = Collections.newSetFromMap(new IdentityHashMap<>());
    private final List<Start> prompts = new ArrayList<>();
    private int startId;
    private volatile boolean exited;
    private volatile Throwable crash;

    /** Starts the servers' stand-in, then the manifest's launcher activity, as tapping the app's icon does. */
    public static Device start() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's shared storage is there
        if (last != null) last.platform.stop();
        Device d = last = new Device();
        d.platform.start(0);
        if (!guarded) guard();
        ExecutorService given = ThreadManager.getInstance().getThreadPool();
        if (!(given instanceof CountingPool)) {
            firstPool = (ThreadPoolExecutor) given;
            ReflectionHelpers.setField(ThreadManager.getInstance(), "threadPool", new CountingPool());
        }
        Intent launch = d.app.getPackageManager().getLaunchIntentForPackage(d.app.getPackageName());
        if (launch == null) throw new AssertionError("the manifest names no launcher activity");
        d.act(() -> d.launch(new Start(null, launch, -1)));
        return d;
    }

    // ---- the user's part

    /** Taps the view with that id name, else the one with that text, else the window with that name. */
    public Device click(String name) {
        View v = find(name, null);
        if (!v.isEnabled()) throw new AssertionError(name + " is disabled");
        return act(() -> tap(v, name));
    }

    public Device type(String name, String text) {
        EditText e = (EditText) find(name, EditText.class);
        return act(() -> e.setText(text));
    }

    /** Back goes to the top window that takes key input (a FLAG_NOT_FOCUSABLE window, e.g. a float ball, never does). */
    public Device back() {
        View top = null;
        for (View w : windows())
            if (top == null && (flags(w) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) top = w;
        if (top == null) throw new AssertionError("no window takes key input");
        Object owner = callbackOf(top);
        View w = top;
        return act(() -> {
            if (owner instanceof Activity) ((Activity) owner).onBackPressed();
            else if (owner instanceof Dialog) ((Dialog) owner).onBackPressed();
            else for (int a : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
                w.dispatchKeyEvent(new KeyEvent(a, KeyEvent.KEYCODE_BACK));
        });
    }

    public Device allow() { return answer(true); }

    public Device deny() { return answer(false); }

    /** Puts a SIM with that line number in the phone (the one-key phone login reads it). */
    public Device sim(String number) {
        return act(() -> shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number));
    }

    /** Lets the app run: app time advances with real time, so worker threads and the main looper keep pace. */
    public Device waitSeconds(double seconds) {
        long start = System.nanoTime();
        for (int i = 1; i <= Math.round(seconds * 10) && !exited; i++) {
            long due = start + i * 100_000_000L;
            act(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)), false);
            long rest = (due - System.nanoTime()) / 1_000_000;
            if (rest > 0) try { Thread.sleep(rest); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        return this;
    }

    /** Calls a method of the JavaScript interface NAME of the top WebView as its page would; returns its result. */
    public Object js(String name, String method, String... args) throws Exception {
        Object bridge = null;
        for (View w : windows())
            for (View v : views(w))
                if (bridge == null && v instanceof WebView) bridge = shadowOf((WebView) v).getJavascriptInterface(name);
        if (bridge == null) throw new AssertionError("no WebView has a JavaScript interface " + name);
        Method m = null;
        for (Method c : bridge.getClass().getMethods())
            if (c.getName().equals(method) && c.isAnnotationPresent(JavascriptInterface.class)
                    && (m == null || c.getParameterCount() == args.length)) m = c;
        if (m == null) throw new AssertionError(name + "." + method + " is not exposed to JavaScript");
        int n = m.getParameterCount();
        if (n > 0 && args.length > n) { // the last parameter takes the rest of the words
            String rest = String.join(" ", Arrays.copyOfRange(args, n - 1, args.length));
            args = Arrays.copyOf(args, n);
            args[n - 1] = rest;
        }
        if (args.length != n) throw new AssertionError(name + "." + method + " takes " + n + " arguments");
        Object[] values = new Object[n];
        for (int i = 0; i < n; i++) values[i] = convert(args[i], m.getParameterTypes()[i]);
        Method call = m;
        Object bound = bridge;
        Object[] result = new Object[2];
        call.setAccessible(true);
        Thread t = new Thread(() -> {
            try { result[0] = call.invoke(bound, values); } catch (Exception e) { result[1] = e.getCause() != null ? e.getCause() : e; }
        }, "JavaBridge");
        t.start();
        while (t.isAlive() && !exited) { act(() -> { }); t.join(10); }
        if (!exited) act(() -> { });
        if (result[1] != null && !exited) throw new RuntimeException("JavaScript call " + name + "." + method, (Throwable) result[1]);
        return result[0];
    }

    // ---- what the user sees

    /** The top window's name: the activity's class, or Dialog/Popup/Window and its class. */
    public String topWindow() {
        View top = exited ? null : top();
        return exited ? "(the app has exited)" : top == null ? "(no window)" : windowName(top);
    }

    /** What the screen shows, top window first: its name in brackets, then its texts as "id: text", one a line. */
    public List<String> screen() {
        List<String> lines = new ArrayList<>();
        for (View w : exited ? new ArrayList<View>() : windows()) {
            lines.add("[" + windowName(w) + "]");
            for (View v : views(w)) {
                String text = null;
                if (v instanceof TextView && (v instanceof EditText || ((TextView) v).length() > 0))
                    text = ((TextView) v).getText().toString().replace("\n", " | ");
                else if (v instanceof WebView) text = "(WebView " + shadowOf((WebView) v).getLastLoadedUrl() + ")";
                else if (v.isClickable() && !idName(v).equals("-")) text = "(" + name(v) + ")";
                if (text != null) lines.add("  " + idName(v) + ": " + (text.length() > 160 ? text.substring(0, 160) + "…" : text));
            }
        }
        return lines;
    }

    /** The text of the TextView with that id name, in the top window or else the others; null when none. */
    public String text(String idName) {
        for (View w : windows())
            for (View v : views(w))
                if (v instanceof TextView && idName.equals(idName(v))) return ((TextView) v).getText().toString();
        return null;
    }

    /** The demo's result log: the text of tv_ret in any live activity. */
    public String resultLog() {
        for (ActivityController<?> c : stack)
            for (View v : views(c.get().getWindow().getDecorView()))
                if ("tv_ret".equals(idName(v))) return ((TextView) v).getText().toString();
        return "";
    }

    /** The texts of all toasts shown so far, oldest first. */
    public List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast t : shadowOf(app).getShownToasts()) texts.add(ReflectionHelpers.getField(shadowOf(t), "text"));
        return texts;
    }

    /** The resumed activity, or null. */
    public Activity activity() {
        return stack.isEmpty() || exited ? null : stack.get(stack.size() - 1).get();
    }

    public boolean exited() {
        return exited;
    }

    /** Writes a PNG of the screen: the showing windows where they are (real pixels under @GraphicsMode(NATIVE)). */
    public boolean screenshot(File png) throws IOException {
        List<View> windows = exited ? new ArrayList<View>() : windows();
        if (windows.isEmpty()) return false;
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect(); // where the window manager places it: gravity and x, y in the screen
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, dm.widthPixels, dm.heightPixels), lp.x, lp.y, at, View.LAYOUT_DIRECTION_LTR);
            canvas.save();
            canvas.translate(at.left, at.top);
            w.draw(canvas);
            canvas.restore();
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- the system's part

    /** Runs a user action, then lets the main looper run and serves what the app asked for until all is still. */
    private Device act(Runnable action) {
        return act(action, true);
    }

    /** The same, waiting for the app's worker threads when workers is true (waitSeconds lets real time pass itself). */
    private Device act(Runnable action, boolean workers) {
        if (exited) throw new AssertionError("the app has exited");
        try {
            action.run();
            long until = System.nanoTime() + 20_000_000_000L;
            for (int i = 0; i < 50 && !exited; ) {
                shadowOf(Looper.getMainLooper()).idle();
                if (serve()) i++;
                else if (!workers || !awaitWorkers(until)) break;
            }
        } catch (RuntimeException | Error e) {
            if (!exited) throw e;
        }
        Throwable t = crash;
        if (t != null && !exited) { crash = null; throw new RuntimeException("the app crashed on a worker thread", t); }
        return this;
    }

    /**
     * What the app's worker threads bring to the screen shows once they are done, as a user waits for it (e.g. init's
     * permission dialog after the config request): waits while the app's thread pool runs, up to 20 s an action, app
     * time advancing with real time as in waitSeconds; true when it waited.
     */
    private boolean awaitWorkers(long until) {
        boolean busy = ((CountingPool) ThreadManager.getInstance().getThreadPool()).tasks.get() > 0 || firstPool.getActiveCount() > 0;
        if (!busy || System.nanoTime() > until) return false;
        long start = System.nanoTime();
        try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(System.nanoTime() - start)); // app time keeps pace
        return true;
    }

    /**
     * The app's thread pool as Executors.newCachedThreadPool makes it, counting each task from its hand-over to its end:
     * a task handed to an idle thread that has not run yet is in no active count, and a step would end before it.
     */
    private static final class CountingPool extends ThreadPoolExecutor {
        final AtomicInteger tasks = new AtomicInteger();

        CountingPool() { super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>()); }

        @Override public void execute(Runnable task) {
            tasks.incrementAndGet();
            super.execute(task);
        }

        @Override protected void afterExecute(Runnable task, Throwable t) { tasks.decrementAndGet(); }
    }

    /** Carries out the starts, finishes, service starts and stops the app asked for; true when there were any. */
    private boolean serve() {
        boolean any = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            launch(new Start(activity(), next.intent, next.requestCode));
            any = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--)
            if (stack.get(i).get().isFinishing()) { finish(i); any = true; }
        // bindService is recorded among the started services too: those are Robolectric's real binds, not starts.
        Map<?, ?> bound = ReflectionHelpers.getField(ReflectionHelpers.getField(
                shadowOf(ShadowInstrumentation.getInstrumentation()), "realBoundServices"), "recordsByConnection");
        seenBinds.retainAll(bound.keySet());
        List<String> binds = new ArrayList<>();
        for (Map.Entry<?, ?> e : bound.entrySet())
            if (seenBinds.add(e.getKey())) binds.add(((ComponentName) ReflectionHelpers.getField(e.getValue(), "component")).getClassName());
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String cls = intent.getComponent().getClassName();
            if (binds.remove(cls)) continue;
            ServiceController<?> s = services.get(cls);
            if (s == null) services.put(cls, s = Robolectric.buildService(Device.<android.app.Service>load(cls), intent).create());
            s.withIntent(intent).startCommand(0, ++startId);
            any = true;
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<?> s = services.remove(intent.getComponent().getClassName());
            if (s != null) { s.destroy(); any = true; }
        }
        for (String cls : new ArrayList<>(services.keySet()))
            if (shadowOf(services.get(cls).get()).isStoppedBySelf()) { services.remove(cls).destroy(); any = true; }
        return any;
    }

    private void launch(Start s) {
        Intent intent = s.intent;
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) { // the permission prompt
            boolean held = true;
            for (String p : intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                held &= app.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (held) grant(s, true); // nothing to ask: answered at once
            else prompts.add(s);
            return;
        }
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) { System.out.println("(no app on this device opens " + intent + ")"); return; }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        ActivityController<?> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) pause(below);
        ActivityController<?> c = Robolectric.buildActivity(Device.<Activity>load(cn.getClassName()), intent).create();
        Activity a = c.get();
        level.put(a, 1);
        starts.put(a, s);
        stack.add(c);
        if (a.isFinishing()) return; // finished in onCreate: serve() destroys it
        c.start().postCreate(null).resume().visible().topActivityResumed(true);
        level.put(a, 3);
        if (below != null && !translucent(a)) to(below, 1);
    }

    /** Android's order: the finishing one pauses, the one below comes back with the result, then the first goes. */
    private void finish(int i) {
        ActivityController<?> c = stack.remove(i);
        Activity a = c.get();
        pause(c);
        ActivityController<?> below = i == stack.size() && !stack.isEmpty()
                && shadowOf(app).peekNextStartedActivityForResult() == null ? stack.get(stack.size() - 1) : null;
        if (below != null) to(below, 2);
        Start s = starts.remove(a);
        if (s.requestCode >= 0 && s.caller != null && !s.caller.isDestroyed())
            shadowOf(s.caller).internalCallDispatchActivityResult(null, s.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        if (below != null) to(below, 3);
        to(c, 1);
        c.destroy();
        level.remove(a);
    }

    private void pause(ActivityController<?> c) {
        if (level.get(c.get()) == 3) to(c, 2);
    }

    /** Moves an activity to a state: 1 stopped (or only created), 2 started and paused, 3 resumed. */
    private void to(ActivityController<?> c, int want) {
        Activity a = c.get();
        int at = level.get(a);
        if (at == 3 && want < 3) { c.pause(); at = 2; }
        if (at == 2 && want < 2) { if (!a.isFinishing()) c.saveInstanceState(new Bundle()); c.stop(); at = 1; }
        if (at == 1 && want > 1) { c.restart(); at = 2; }
        if (at == 2 && want > 2) { c.resume().topActivityResumed(true); at = 3; }
        level.put(a, at);
    }

    /** Answers the oldest permission prompt as the permission controller does, through the asking activity. */
    private Device answer(boolean grant) {
        if (prompts.isEmpty()) throw new AssertionError("no permission request is waiting");
        Start prompt = prompts.remove(0);
        return act(() -> grant(prompt, grant));
    }

    private void grant(Start prompt, boolean grant) {
        String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app).grantPermissions(names);
        else shadowOf(app).denyPermissions(names);
        shadowOf(prompt.caller).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /**
     * Blocks System.exit from the app's code (this JVM runs the tests too): the app ends, the JVM goes on. Notes what
     * crashes a worker thread, after the handler that was there (e.g. the app's crash log).
     */
    @SuppressWarnings("removal")
    private static void guard() {
        guarded = true;
        ClassLoader sandbox = Device.class.getClassLoader();
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(java.security.Permission p) { }
                @Override public void checkExit(int status) {
                    for (Class<?> c : getClassContext())
                        if (c.getClassLoader() == sandbox && c != getClass()) {
                            last.exited = true;
                            throw new SecurityException("the app called System.exit(" + status + ")");
                        }
                }
            });
        } catch (UnsupportedOperationException e) {
            // a JVM without a security manager: System.exit ends the run
        }
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (before != null) before.uncaughtException(thread, e);
            if (!last.exited) { last.crash = e; e.printStackTrace(); }
        });
    }

    // ---- windows and views

    /**
     * The showing windows, top first: those of stopped or finished activities are hidden, and an activity's own
     * window stays below the others it owns (a dialog shown in onCreate is added before it, yet shows above it).
     */
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        List<Activity> owners = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.getVisibility() != View.VISIBLE) continue;
            Object cb = callbackOf(root);
            Context ctx = cb instanceof Activity ? (Activity) cb : cb instanceof Dialog ? ((Dialog) cb).getContext() : root.getContext();
            Activity owner = ((WindowManager.LayoutParams) root.getLayoutParams()).type
                    < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? activityOf(ctx) : null;
            if (owner != null && (level.getOrDefault(owner, 0) < 2 || owner.isFinishing())) continue;
            int at = cb instanceof Activity && owners.contains(owner) ? owners.indexOf(owner) : shown.size();
            shown.add(at, root);
            owners.add(at, owner);
        }
        Collections.reverse(shown);
        return shown;
    }

    private static String windowName(View root) {
        Object owner = callbackOf(root);
        if (owner instanceof Activity) return name(owner);
        if (owner instanceof Dialog) return "Dialog " + name(owner);
        if (root.getClass().getName().equals("android.widget.PopupWindow$PopupDecorView"))
            return "Popup " + name(ReflectionHelpers.getField(root, "this$0"));
        return "Window " + name(root);
    }

    private View top() {
        List<View> w = windows();
        return w.isEmpty() ? null : w.get(0);
    }

    /**
     * The shown view with that id name, or else the one whose text it is: top window first, down to the first
     * touch-modal window (a dialog or an activity takes every tap; a float ball or a plain popup lets taps through).
     */
    private View find(String name, Class<?> type) {
        List<View> reachable = new ArrayList<>();
        for (View w : windows()) {
            reachable.add(w);
            if ((flags(w) & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) break;
        }
        for (int byText = 0; byText < 2; byText++)
            for (View w : reachable)
                for (View v : views(w))
                    if ((type == null || type.isInstance(v)) && (byText == 0 ? name.equals(idName(v))
                            : v instanceof TextView && name.equals(((TextView) v).getText().toString().trim())))
                        return v;
        for (View w : reachable)
            if (type == null && name.equals(windowName(w))) return w;
        throw new AssertionError("nothing named " + name + " can be reached on the screen");
    }

    /**
     * A finger's tap at the view's centre: the touch goes to the view, then up its parents until one takes it
     * (touch listeners, clicks, check boxes); an item of a list that takes no touch itself is the list's item click.
     */
    private static void tap(View v, String name) {
        int[] at = new int[2];
        int[] in = new int[2];
        v.getLocationInWindow(at);
        float cx = at[0] + v.getWidth() / 2f;
        float cy = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            x.getLocationInWindow(in);
            if (x.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, cx - in[0], cy - in[1]))) {
                x.dispatchTouchEvent(touch(t, t + 50, MotionEvent.ACTION_UP, cx - in[0], cy - in[1]));
                return;
            }
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) x.getParent();
                int pos = list.getPositionForView(x);
                list.performItemClick(x, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError(name + " takes no taps");
    }

    private static MotionEvent touch(long down, long at, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return e;
    }

    private static int flags(View window) {
        return ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return all;
        all.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all.addAll(views(((ViewGroup) root).getChildAt(i)));
        return all;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    /** The Activity or Dialog behind a decor view, else null. */
    private static Object callbackOf(View root) {
        Object w = root.getClass().getName().equals("com.android.internal.policy.DecorView")
                ? ReflectionHelpers.getField(root, "mWindow") : null;
        return w == null ? null : ((android.view.Window) w).getCallback();
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private static boolean translucent(Activity a) {
        TypedArray t = a.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean r = t.getBoolean(0, false) || t.getBoolean(1, false);
        t.recycle();
        return r;
    }

    private static String name(Object o) {
        String n = o.getClass().getName();
        return n.substring(n.lastIndexOf('.') + 1);
    }

    /** An activity start (or a permission prompt): who asked, with what, for which request code (-1: none). */
    private record Start(Activity caller, Intent intent, int requestCode) { }

    private static Object convert(String s, Class<?> type) {
        if (type == int.class || type == Integer.class) return Integer.parseInt(s);
        if (type == long.class || type == Long.class) return Long.parseLong(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(s);
        if (type == double.class || type == Double.class) return Double.parseDouble(s);
        if (type == float.class || type == Float.class) return Float.parseFloat(s);
        return s;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> load(String name) {
        try {
            return (Class<T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no class " + name, e);
        }
    }
}
