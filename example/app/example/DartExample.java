/*
 * Runs the app as a Flutter host would, under Robolectric. The test method copies the files beside
 * the calls file into the app's files folder, then feeds each remaining line to Host.run, which
 * clicks, presses back, injects a camera frame or sends a channel call. After every line,
 * Host.print answers a new permission request, prints the native calls and events it has not
 * printed yet, and lets started() bring up the app's own requested activities. Host's shared state
 * is the screens stack (whose top is front()), the per-channel counts in seen, and the last
 * permission request it answered.
 */
package app.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import app.flutter.pdf.PdfChannelActivity;
import io.flutter.DartSide;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the Dart side and the host: starts PdfChannelActivity under Robolectric, then runs the
 * lines of the file named by -Dcalls: `channel method {json arguments}` sends a call and prints its
 * reply; `click <view id name>` and `back` act on the screen in front; `frame <image file>` hands
 * the image to the camera as a preview frame. A permission that the app asks for is granted. After
 * each line it prints
 * what native code invoked, each event, and each activity the app started; one of the app's own
 * activities is started as Android would, and each screen is written as a PNG under -Dshots.
 */
@RunWith(RobolectricTestRunner.class)
public class DartExample {

    /** The app as the host runs it: the launched activity, the Dart side, the screens in front. */
    public static final class Host {
        public final ActivityController<PdfChannelActivity> controller;
        public final PdfChannelActivity activity;
        public final DartSide dart;
        /**
         * Activities in launch order. run drops finishing ones after each line, so pressing back
         * on a second screen leaves the launched activity in front again.
         */
        public final List<Activity> screens = new ArrayList<>();
        /**
         * Counts already printed: native calls under the channel name, events under "event " plus
         * the channel name. The prefix keeps a stream channel's count apart from a method channel
         * of the same name.
         */
        private final Map<String, Integer> seen = new HashMap<>();
        /**
         * One list per stream channel, taken from dart.listen. print reads each list from the
         * count stored in seen onward.
         */
        public final Map<String, List<Object>> events = new HashMap<>();
        /**
         * The request answerPermissions last handled. grantPermissions compares by identity, so a
         * request that stays the last one is not granted again on every print.
         */
        private ShadowActivity.PermissionsRequest answered;

        public Host(Intent launch) {
            // Cleared before the activity is built, so file roots cached by an earlier Host in the
            // same JVM do not carry over into this one.
            resetFileProviderCache();
            // setup() takes the activity through create, start and resume before the engine is
            // read from it.
            controller = Robolectric.buildActivity(PdfChannelActivity.class, launch).setup();
            activity = controller.get();
            screens.add(activity);
            // The main thread's clock moves on as the Dart side waits, so delayed work and animations run.
            dart = new DartSide(activity.getFlutterEngine(),
                    () -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5)));
            // Every stream channel is subscribed before any line runs, so events sent in reply to
            // the first call are kept too.
            for (String channel : dart.messenger().streamChannels()) {
                events.put(channel, dart.listen(channel));
            }
        }

        /** Each Host is a new app process: FileProvider's per-process cache of roots starts empty. */
        private static void resetFileProviderCache() {
            try {
                java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                // A renamed or missing cache field ends the run here rather than leaving stale
                // roots in place.
                throw new IllegalStateException(e);
            }
        }

        public Activity front() {
            return screens.get(screens.size() - 1);
        }

        /** Starts the app's own activity that front() asked for, as Android would; returns the new intents. */
        public List<Intent> started() {
            List<Intent> intents = new ArrayList<>();
            // front() is evaluated again on each pass, so once a screen is pushed, the loop also
            // drains intents that the new screen started while being set up.
            for (Intent intent; (intent = shadowOf(front()).getNextStartedActivity()) != null; ) {
                intents.add(intent);
                // Only explicit intents for this package are built. Choosers and intents for other
                // apps are just returned for print to describe.
                if (intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                    try {
                        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                                .asSubclass(Activity.class);
                        // The new screen goes through its lifecycle to resumed, and then 300 ms of
                        // waiting let its posted work run.
                        screens.add(Robolectric.buildActivity(type, intent).setup().get());
                        dart.waitFor(300);
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            return intents;
        }

        public View find(String idName) {
            // The id is looked up by name in the app's resources, so "save" finds the view whose
            // id is save.
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog is searched first because it covers the activity. The front
            // activity is the fallback when the dialog has no view with that id.
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            return view != null ? view : front().findViewById(id);
        }

        public void back() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog takes the back press, as on a device. Cancelling it dismisses it
            // and fires its cancel listener, and only without one does the front activity get
            // onBackPressed.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            } else {
                front().onBackPressed();
            }
            dart.waitFor(50);
        }

        void run(String line, File shots, int step) throws Exception {
            // A limit of 3 keeps the JSON whole even when it contains spaces: ch m {"a": 1} splits
            // into ch, m and {"a": 1}.
            String[] parts = line.trim().split("\\s+", 3);
            if (parts[0].equals("click")) {
                find(parts[1]).performClick();
                dart.waitFor(200);
            } else if (parts[0].equals("back")) {
                back();
            } else if (parts[0].equals("frame")) {
                frame(BitmapFactory.decodeFile(parts[1]));
                dart.waitFor(1_000);
            } else {
                // Without a third part, the call carries null arguments.
                Object arguments = parts.length > 2 ? fromJson(parts[2]) : null;
                DartSide.Reply reply = dart.send(parts[0], parts[1], arguments, 2_000);
                System.out.println("  reply: " + reply);
                // When the reply is not done, pending output is printed first, and after 500 ms
                // more the reply is printed again.
                if (!reply.done) {
                    print();
                    dart.waitFor(500);
                    System.out.println("  reply, later: " + reply);
                }
            }
            print();
            // Runs after print, so a screen that finished during this line no longer counts as
            // front() for the shot.
            screens.removeIf(Activity::isFinishing);
            // Shots are written only while a screen beyond the launched activity is up.
            if (shots != null && screens.size() > 1) {
                shots.mkdirs();
                // Step 3 with PdfChannelActivity in front gives 03-PdfChannelActivity.png. The
                // dialog shot shares the step number.
                File png = new File(shots, String.format("%02d-%s.png", step, front().getClass().getSimpleName()));
                write(front().getWindow().getDecorView(), png);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    write(dialog.getWindow().getDecorView(), new File(shots, String.format("%02d-dialog.png", step)));
                }
                System.out.println("  screen: " + png);
            }
        }

        /** The device: the camera that the app opened. */
        public Camera camera() {
            Object handler = dart.messenger().methodHandler("com.appyhigh.autodetection/method");
            // Two private fields are read in turn: the channel handler's camera field, then that
            // object's camera field. A renamed field throws IllegalStateException.
            return (Camera) field(field(handler, "camera"), "camera");
        }

        private static Object field(Object owner, String name) {
            try {
                java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Hands the image to the camera's preview callback as an NV21 frame of the preview size. */
        @SuppressWarnings("deprecation")
        public void frame(Bitmap image) {
            Camera camera = camera();
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Scaled to the preview size so the byte count matches what the app's preview callback
            // reads.
            Bitmap scaled = Bitmap.createScaledBitmap(image, size.width, size.height, true);
            int[] argb = new int[size.width * size.height];
            scaled.getPixels(argb, 0, size.width, 0, 0, size.width, size.height);
            // NV21 is a full Y plane followed by one V,U pair per 2x2 block, so width*height*3/2
            // bytes; 640x480 gives 460800.
            byte[] nv21 = new byte[argb.length * 3 / 2];
            for (int y = 0; y < size.height; y++) {
                for (int x = 0; x < size.width; x++) {
                    int c = argb[y * size.width + x];
                    int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                    // A white pixel, r = g = b = 255, gives (220*255+128)>>8 = 219, plus 16, so Y
                    // is 235.
                    nv21[y * size.width + x] = (byte) Math.min(255, ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    // Chroma comes from the top-left pixel of each 2x2 block. Chroma row y/2 holds
                    // width bytes, with V at even x and U at x+1.
                    if (y % 2 == 0 && x % 2 == 0) {
                        int uv = argb.length + (y / 2) * size.width + x;
                        // Clamped to 0..255 because the byte cast would otherwise wrap. White
                        // gives V = U = 128.
                        nv21[uv] = (byte) Math.max(0, Math.min(255, ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                        nv21[uv + 1] = (byte) Math.max(0, Math.min(255, ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    }
                }
            }
            shadowOf(camera).invokePreviewCallback(nv21);
        }

        /** The person grants what the app asked for, as the system dialog would return it. */
        private void grantPermissions() {
            // getLastRequestedPermission keeps returning the same request until the app asks
            // again.
            ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
            if (request != null && request != answered) {
                answerPermissions(true);
                System.out.println("  granted " + Arrays.toString(request.requestedPermissions));
            }
        }

        /**
         * Answers the app's last permission request through Activity's own dispatch, as Android does:
         * a permission that the app's manifest does not request is denied whatever the person says.
         */
        public void answerPermissions(boolean grant) {
            ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
            answered = request;
            List<String> declared;
            try {
                String[] requested = activity.getPackageManager().getPackageInfo(
                        activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                // A manifest without uses-permission gives null here; it is treated as an empty
                // list, so every permission is denied.
                declared = requested == null ? List.of() : Arrays.asList(requested);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                String permission = request.requestedPermissions[i];
                boolean granted = grant && declared.contains(permission);
                if (granted) {
                    // Granted in the shadow application as well, so the app's later permission
                    // checks see it.
                    shadowOf(activity.getApplication()).grantPermissions(permission);
                }
                results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            // The names and results go in the same order, under the extras that Activity reads
            // back when dispatching.
            Intent data = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            try {
                java.lang.reflect.Method dispatch = Activity.class.getDeclaredMethod(
                        "dispatchRequestPermissionsResult", int.class, Intent.class);
                dispatch.setAccessible(true);
                // Activity's own dispatch reads these extras and calls onRequestPermissionsResult,
                // so fragments and listeners are reached as on a device.
                dispatch.invoke(front(), request.requestCode, data);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Prints what is new since the last line: native calls, events, started activities. */
        public void print() {
            // Granting before the 20 ms wait lets the app act on the answer now, and the calls it
            // makes in response are printed in this same pass.
            grantPermissions();
            dart.waitFor(20);
            for (String channel : dart.messenger().invokedChannels()) {
                List<MethodCall> calls = dart.invoked(channel);
                // Only calls past the stored count are printed: with seen at 2 and 5 calls, calls
                // 2 to 4 are printed and 5 is stored.
                for (int i = seen.getOrDefault(channel, 0); i < calls.size(); i++) {
                    System.out.println("  native call on " + channel + ": " + calls.get(i));
                }
                seen.put(channel, calls.size());
            }
            for (Map.Entry<String, List<Object>> entry : events.entrySet()) {
                List<Object> list = entry.getValue();
                for (int i = seen.getOrDefault("event " + entry.getKey(), 0); i < list.size(); i++) {
                    System.out.println("  event on " + entry.getKey() + ": " + list.get(i));
                }
                seen.put("event " + entry.getKey(), list.size());
            }
            for (Intent intent : started()) {
                // A chooser carries the real intent in EXTRA_INTENT. That inner intent is
                // described, prefixed with "chooser for".
                Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction())
                        ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                System.out.println("  started " + (shown == intent ? "" : "chooser for ") + describe(shown));
            }
        }
    }

    static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
        // Shows the component's class name for an explicit intent, otherwise the package set on
        // it, or null when neither is set.
        text.append(" package=").append(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getPackage());
        text.append(" type=").append(intent.getType()).append(" data=").append(intent.getData());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return text.toString();
    }

    static void write(View view, File png) throws Exception {
        // At least 1 by 1, because createBitmap throws for a zero size, which a view that was
        // never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Object fromJson(String json) throws Exception {
        // nextValue parses any JSON value, so a bare number, string or array also works as
        // arguments.
        return plain(new org.json.JSONTokener(json).nextValue());
    }

    /**
     * Turns org.json trees into HashMap, ArrayList and plain scalars recursively, the types a
     * standard Flutter codec can encode; JSONObject.NULL becomes null, so {"a":[1,null]} gives
     * {a=[1, null]}.
     */
    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(plain(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null) {
            // Without -Dcalls the test does nothing, so an ordinary test run passes.
            return;
        }
        String shots = System.getProperty("shots");
        Host host = new Host(new Intent(Intent.ACTION_MAIN));
        // The device's storage: the files beside the calls file are in the app's files folder ($FILES).
        File[] files = new File(new File(calls).getAbsoluteFile().getParentFile(), "files").listFiles();
        // listFiles gives null when there is no files folder, and then nothing is copied.
        for (File file : files == null ? new File[0] : files) {
            Files.copy(file.toPath(), new File(host.activity.getFilesDir(), file.getName()).toPath());
        }
        int step = 0;
        for (String line : Files.readAllLines(new File(calls).toPath())) {
            // Blank lines and lines starting with # are skipped without advancing step.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // Substituted before the echo, so the printed line shows the real path.
            line = line.replace("$FILES", host.activity.getFilesDir().getPath());
            System.out.println("> " + line);
            // The step counts only executed lines, which number the shots 01, 02 and so on.
            host.run(line, shots == null ? null : new File(shots), ++step);
        }
    }
}
