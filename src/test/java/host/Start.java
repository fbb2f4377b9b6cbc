package host;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.Utils;
import com.unity3d.player.UnityPlayer;

import gateway.CloudGameServer;
import gateway.HooGateway;
import libcore.content.type.MimeMap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app in Robolectric (its Android host here) from the launcher that the manifest names,
 * then does the host's part, one call an argument, in order:
 * a Unity2Android method with its arguments as Unity's scripts pass them ("initApp 1 hoo 1"),
 * a MiguGameSdk call as a host app makes it ("sdk init key", "sdk setMiguGameInfo {json}": a bean as JSON, a callback
 * that prints what it hears, the application or the top screen as the context), or a user's act on the top screen
 * ("tap id", "tap outer id/id" or "tap text", "scroll id", "type id text" where the text @sms is the SMS code the
 * gateway sent last, "back", "wait ms"), or the device's ("install com.tencent.mm": another app installed;
 * "pick file...": the system's picker answers; "screenshot name": the system saves one), or the gateway operator's
 * ("gateway message ...": a public method of HooGateway). An argument @sign is the gateway's upload sign for the
 * app's token, as Unity's scripts fetch it. After each it prints the top screen's texts, toasts and the messages
 * sent to Unity. A launch link (hooworld://...) as the first argument is the launcher's intent data.
 * The app's gateway is its stand-in (stubs/gateway) on this machine; it prints the SMS codes it sends.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = Start.Loads.class)
public class Start {

    static final String UNITY2ANDROID = "com.drabetor.lib_hoo.Unity2Android";
    static final String MIGU_GAME_SDK = "cn.telvebex.gamehall.sdk.MiguGameSdk";

    public static void main(String[] args) {
        System.setProperty("start.calls", String.join("\n", args));
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        List<String> calls = new ArrayList<>(List.of(System.getProperty("start.calls", "").split("\n")));
        Uri link = !calls.isEmpty() && calls.get(0).contains("://") ? Uri.parse(calls.remove(0)) : null;
        Host host = new Host(link);
        System.out.println("== start");
        print(host);
        for (String call : calls) {
            if (call.isBlank()) continue;
            System.out.println("== " + call);
            String report;
            try {
                report = host.call(call.trim());
            } catch (Exception e) {
                report = "failed: " + e;
            }
            if (report != null) System.out.println("   -> " + report);
            print(host);
        }
    }

    private int toasts;
    private int messages;
    private int loads;

    /** Keeps each URL (or script) a WebView of the app is told to load: Robolectric's WebView loads nothing. */
    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class Loads extends org.robolectric.shadows.ShadowWebView {
        public static final List<String> urls = new ArrayList<>();

        @org.robolectric.annotation.Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    private void print(Host host) {
        Activity top = host.top();
        System.out.println("   screen: " + (top == null ? "none" : top.getClass().getName()));
        if (top != null) System.out.println("   texts: " + Host.texts(top.getWindow().getDecorView()));
        for (View window : host.front()) {
            List<String> texts = Host.texts(window);
            if (!texts.isEmpty() && (top == null || window != top.getWindow().getDecorView())) System.out.println("   window: " + texts);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) System.out.println("   toast: " + Host.toast(shown.get(toasts)));
        for (; messages < UnityPlayer.messages.size(); messages++) System.out.println("   unity: " + UnityPlayer.messages.get(messages));
        for (; loads < Loads.urls.size(); loads++) System.out.println("   web: " + Loads.urls.get(loads));
    }

    /** The Android host: starts each activity that the app starts, and makes the host's calls. */
    public static class Host {
        final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /** The picker (a start outside the app, for a result) that nothing has answered yet, and the screen that opened it. */
        private ShadowActivity.IntentForResult picker;
        private Activity pickerAsker;
        /** The stand-in for the app's gateway, on this machine. */
        public final HooGateway gateway;
        /** The stand-in for the cloud-game SDK's API server, on this machine. */
        public final CloudGameServer cloudGame;

        public Host(Uri link) throws Exception {
            gateway = HooGateway.start();
            cloudGame = CloudGameServer.start();
            Context context = RuntimeEnvironment.getApplication();
            Utils.init(RuntimeEnvironment.getApplication()); // utilcode keeps the Application of an earlier run otherwise
            ShadowEnvironment.addExternalDir(new File(context.getCacheDir(), "sdcard").getPath()); // the device's shared storage
            // the user has granted what the app asks for
            String[] asked = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            // the device's media store takes the "image/*" that utilcode's save2Album writes: it knows an extension for it
            MimeMap types = MimeMap.getDefault();
            if (types.guessExtensionFromMimeType("image/*") == null) MimeMap.setDefaultSupplier(() -> types.buildUpon().addMimeMapping("?image/*", List.of("?jpg")).build());
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (link != null) launch.setAction(Intent.ACTION_VIEW).setData(link);
            launch(launch);
        }

        /** The top activity that is not finishing, or null. */
        public Activity top() {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).get();
                if (!activity.isFinishing() && !activity.isDestroyed()) return activity;
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        private void launch(Intent intent) throws ClassNotFoundException {
            if (intent.getComponent() == null) intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
            if (intent.getComponent() == null) {
                System.out.println("   started outside the app: " + intent);
                return;
            }
            Activity below = top();
            if (below != null) controller(below).pause().stop();
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
        }

        private ActivityController<? extends Activity> controller(Activity activity) {
            for (ActivityController<? extends Activity> c : stack) if (c.get() == activity) return c;
            throw new IllegalStateException(activity.toString());
        }

        /**
         * Lets ms of the app's time pass (its clock, its main looper, and real time for its background work), starting
         * what it starts; a screen that closes hands its result to the one below, which comes back to the front.
         */
        public void settle(long ms) throws Exception {
            settle(ms, 30);
        }

        /** The same, giving background work (and the wall clock) realMs of each 50 ms. */
        private void settle(long ms, long realMs) throws Exception {
            for (long passed = 0; passed <= ms; passed += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                started();
                for (int i = stack.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> c = stack.get(i);
                    Activity closing = c.get();
                    if (!closing.isFinishing() || closing.isDestroyed()) continue;
                    boolean wasTop = top() == null || stack.indexOf(controller(top())) < i;
                    (wasTop ? c.pause().stop() : c).destroy();
                    Activity back = top();
                    if (wasTop && back != null) {
                        ActivityController<? extends Activity> below = controller(back);
                        below.restart();
                        try {
                            shadowOf(back).receiveResult(closing.getIntent(), shadowOf(closing).getResultCode(), shadowOf(closing).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // it was not started for a result
                        }
                        below.resume();
                    }
                    shadowOf(Looper.getMainLooper()).idle();
                }
                Thread.sleep(realMs);
            }
        }

        /** Starts what the app has started: its own screens, on top; a picker outside it, kept open for "pick". */
        private void started() throws ClassNotFoundException {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
            ShadowActivity.IntentForResult asked;
            while (top() != null && (asked = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                if (asked.requestCode < 0 || asked.intent.getComponent() != null) continue; // one of the app's own screens
                picker = asked;
                pickerAsker = top();
            }
        }

        /** One host call; answers what it returned, or why it could not be made. */
        public String call(String line) throws Exception {
            String[] words = line.split(" ");
            String name = words[0];
            String[] args = java.util.Arrays.copyOfRange(words, 1, words.length);
            for (int i = 0; i < args.length; i++) if ("@sign".equals(args[i])) args[i] = uploadSign();
            Object answer = null;
            switch (name) {
                case "tap": tap(line.substring(4).trim()); break;
                case "scroll": scroll(args[0]); break;
                case "type":
                    String text = line.substring(line.indexOf(args[0]) + args[0].length()).trim();
                    ((EditText) view(args[0])).setText("@sms".equals(text) ? gateway.lastCode : text); // @sms: the code the gateway sent last
                    break;
                case "back": top().onBackPressed(); break;
                case "install": // another app on the device, e.g. WeChat: install com.tencent.mm
                    PackageInfo app = new PackageInfo();
                    app.packageName = args[0];
                    app.applicationInfo = new ApplicationInfo();
                    app.applicationInfo.packageName = args[0];
                    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
                    break;
                case "pick": answer = pick(args); break;
                case "screenshot": answer = screenshot(args[0]); break;
                case "gateway": answer = invoke(HooGateway.class.getName(), gateway, args[0], java.util.Arrays.copyOfRange(args, 1, args.length)); break;
                case "wait": settle(Long.parseLong(args[0]), 50); return null; // as much real time as the app's
                case "js": // a page's call of a JS bridge in the top screen: js <bridge name> <method> <args>
                    Object bridge = shadowOf(webView(top().getWindow().getDecorView())).getJavascriptInterface(args[0]);
                    answer = invoke(bridge.getClass().getName(), bridge, args[1], java.util.Arrays.copyOfRange(args, 2, args.length));
                    break;
                case "sdk": answer = invoke(MIGU_GAME_SDK, null, args[0], java.util.Arrays.copyOfRange(args, 1, args.length)); break;
                default:
                    Class<?> unity2Android;
                    try {
                        unity2Android = Class.forName(UNITY2ANDROID);
                    } catch (ClassNotFoundException e) {
                        return "not in the build: " + UNITY2ANDROID;
                    }
                    answer = invoke(UNITY2ANDROID, unity2Android.getMethod("getInstance").invoke(null), name, args);
            }
            settle(500);
            return answer == null ? null : String.valueOf(answer);
        }

        /**
         * A finger on the view with that id name ("outer/id": inside the view with the outer id; a view that isn't
         * enabled takes no tap), or else on the shown text that reads exactly so: a touch at its middle, which goes to
         * it or to the nearest view holding it that takes it.
         */
        private void tap(String target) {
            if (java.util.Arrays.stream(target.split("/")).allMatch(name -> id(name) != 0)) {
                View view = view(target);
                if (view.isEnabled()) view.performClick();
                return;
            }
            View text = null;
            List<View> windows = front();
            for (int i = windows.size() - 1; text == null && i >= 0; i--) text = text(windows.get(i), target);
            if (text == null) throw new IllegalStateException("no view reads " + target + " on " + top().getClass().getName());
            Rect seen = new Rect(); // the part of it on the screen, in its window
            if (!text.getGlobalVisibleRect(seen)) { // below the fold: the finger scrolls it up first
                text.requestRectangleOnScreen(new Rect(0, 0, text.getWidth(), text.getHeight()), true);
                shadowOf(Looper.getMainLooper()).idle();
                if (!text.getGlobalVisibleRect(seen)) throw new IllegalStateException(target + " is off the screen");
            }
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) touch(text, now, now, action, seen.exactCenterX(), seen.exactCenterY());
        }

        /** A finger drags the shown view with that id name, on the screen, up by its visible height: down, moves, up. */
        private void scroll(String idName) {
            Rect seen = new Rect();
            View view = views(idName).stream().filter(v -> v.getGlobalVisibleRect(seen)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("no view " + idName + " on the screen"));
            long down = SystemClock.uptimeMillis();
            int moves = 10;
            for (int i = 0; i <= moves + 1; i++) {
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i > moves ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                float y = seen.bottom - 1 - (seen.height() - 1) * (float) Math.min(i, moves) / moves;
                touch(view, down, down + 16L * i, action, seen.exactCenterX(), y);
            }
        }

        /** One touch event at a point of the view's window. */
        private static void touch(View view, long down, long at, int action, float x, float y) {
            MotionEvent touch = MotionEvent.obtain(down, at, action, x, y, 0);
            view.getRootView().dispatchTouchEvent(touch);
            touch.recycle();
        }

        private static View text(View view, String text) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return view;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                View found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
            return null;
        }

        /**
         * The system's picker that the top screen opened answers it: the device puts each file in its media store
         * (name and type from the file; a video's first frame readable, as the device's decoder reads it), and the
         * picker hands back their content URIs (one as data, more as clip data). Answers those URIs.
         */
        private String pick(String[] paths) throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            started();
            if (picker == null || pickerAsker != top()) throw new IllegalStateException("no picker is open");
            List<String> uris = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase());
                String kind = mime == null ? "" : mime;
                Uri collection = kind.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : kind.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Files.getContentUri("external");
                Uri uri = null;
                try (Cursor row = context.getContentResolver().query(collection, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
                    if (row.moveToFirst()) uri = ContentUris.withAppendedId(collection, row.getLong(0)); // a file the store has already
                }
                if (uri == null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
                    values.put(MediaStore.MediaColumns.SIZE, file.length());
                    uri = context.getContentResolver().insert(collection, values);
                    try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                        Files.copy(file.toPath(), out);
                    }
                }
                // the host's retriever reads a first frame at 1 µs
                if (kind.startsWith("video/")) ShadowMediaMetadataRetriever.addFrame(context, uri, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
                uris.add(uri.toString());
            }
            Intent answer = new Intent().setData(Uri.parse(uris.get(0)));
            if (uris.size() > 1) {
                answer.setClipData(ClipData.newRawUri("", answer.getData()));
                for (String more : uris.subList(1, uris.size())) answer.getClipData().addItem(new ClipData.Item(Uri.parse(more)));
            }
            ShadowActivity.IntentForResult asked = picker;
            picker = null;
            shadowOf(pickerAsker).receiveResult(asked.intent, Activity.RESULT_OK, answer);
            return String.join(" ", uris);
        }

        /** The system saves a screenshot: a new row under Pictures/Screenshots/ in the media store, its observers told. */
        private String screenshot(String name) {
            ContentResolver store = RuntimeEnvironment.getApplication().getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots/");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            Uri uri = store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            store.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            try (Cursor row = store.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                return row.getString(0);
            }
        }

        /** What Unity's scripts fetch with LoadScene's token and hand to setAliyunInfo: the gateway's upload sign. */
        private String uploadSign() throws Exception {
            Object hoo = Class.forName("com.drabetor.lib_hoo.Hoo").getField("INSTANCE").get(null);
            HttpURLConnection c = (HttpURLConnection) new URL(gateway.url() + "/member/oss/getAliyunUploadSign").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", (String) hoo.getClass().getMethod("getToken").invoke(hoo));
            c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }

        private Object invoke(String className, Object target, String name, String[] args) throws Exception {
            Class<?> type;
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException e) {
                return "not in the build: " + className;
            }
            Method[] methods = type.getMethods();
            // the fewest parameters first, so the same call always takes the same overload
            java.util.Arrays.sort(methods, java.util.Comparator.comparing((Method m) -> m.getParameterCount()).thenComparing(Method::toString));
            for (Method m : methods) {
                if (!m.getName().equals(name)) continue;
                Class<?>[] params = m.getParameterTypes();
                Object[] values = new Object[params.length];
                int next = 0;
                try {
                    for (int i = 0; i < params.length; i++) {
                        if (params[i] == Application.class) values[i] = RuntimeEnvironment.getApplication();
                        else if (Context.class.isAssignableFrom(params[i])) values[i] = top();
                        else if (params[i].isInterface()) values[i] = callback(params[i]);
                        else if (next < args.length) values[i] = value(params[i], args[next++]);
                        else throw new IllegalArgumentException(params[i].getName());
                    }
                } catch (IllegalArgumentException | com.alibaba.fastjson.JSONException e) {
                    continue;
                }
                if (next == args.length) return m.invoke(target, values);
            }
            return "no such call: " + name + " with " + args.length + " arguments";
        }

        /** A host's callback: prints each call it gets. */
        private static Object callback(Class<?> type) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
                }
                System.out.println("   callback: " + type.getSimpleName() + "." + method.getName() + (args == null ? "()" : java.util.Arrays.toString(args)));
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });
        }

        private static Object value(Class<?> type, String arg) throws Exception {
            if (type == String.class) return arg;
            if (type == int.class) return Integer.parseInt(arg);
            if (type == long.class) return Long.parseLong(arg);
            if (type == boolean.class) return Boolean.parseBoolean(arg);
            if (type == byte[].class) return arg.startsWith("@") ? Files.readAllBytes(Paths.get(arg.substring(1))) : arg.getBytes(StandardCharsets.UTF_8);
            if (arg.startsWith("{")) return com.alibaba.fastjson.JSON.parseObject(arg, type); // a bean, as JSON
            throw new IllegalArgumentException(type.getName());
        }

        /** The view with that id name in the topmost window that shows one (a popup, a dialog, the top screen). */
        public View view(String idName) {
            List<View> found = views(idName);
            if (found.isEmpty()) throw new IllegalStateException("no view " + idName + " on " + top().getClass().getName());
            return found.get(0);
        }

        /** The shown views with that id name ("outer/id": inside the shown views with the outer id), topmost window first. */
        private List<View> views(String idName) {
            String[] path = idName.split("/");
            List<View> found = new ArrayList<>();
            List<View> windows = front();
            for (int i = windows.size() - 1; i >= 0; i--) {
                List<View> outer = new ArrayList<>();
                shown(windows.get(i), id(path[0]), outer);
                for (View view : outer) {
                    if (path.length == 1) found.add(view);
                    else shown(view, id(path[1]), found);
                }
            }
            return found;
        }

        private static void shown(View view, int id, List<View> out) {
            if (!view.isShown()) return;
            if (view.getId() == id) out.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), id, out);
        }

        private static int id(String name) {
            Context context = RuntimeEnvironment.getApplication();
            return context.getResources().getIdentifier(name, "id", context.getPackageName());
        }

        /** The root views of the windows showing now (screens, dialogs, popups), bottom first. */
        public static List<View> windows() {
            List<View> out = new ArrayList<>();
            WindowManagerGlobal global = WindowManagerGlobal.getInstance();
            for (String name : global.getViewRootNames()) {
                View root = global.getRootView(name);
                if (root != null && root.isShown()) out.add(root);
            }
            return out;
        }

        /** The top screen's window, then its dialogs and popups. */
        public List<View> front() {
            List<View> out = windows();
            int top = top() == null ? -1 : out.indexOf(top().getWindow().getDecorView());
            return top < 0 ? out : out.subList(top, out.size());
        }

        /** A toast's text, whether it is a plain one or carries its own view. */
        public static String toast(Toast toast) {
            return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : String.join(" ", texts(toast.getView()));
        }

        /** The newest toast's text, or null. */
        public static String lastToast() {
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            return shown.isEmpty() ? null : toast(shown.get(shown.size() - 1));
        }

        /** The first WebView under a view, or null. */
        public static android.webkit.WebView webView(View view) {
            if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
            return null;
        }

        /** The visible texts under a view, in order. */
        public static List<String> texts(View view) {
            List<String> out = new ArrayList<>();
            if (view.getVisibility() != View.VISIBLE) return out;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
            return out;
        }
    }
}
