package app.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the Dart side and the host: starts PdfChannelActivity under Robolectric, then runs the
 * lines of the file named by -Dcalls: `channel method {json arguments}` sends a call and prints its
 * reply; `click <view id name>` and `back` act on the screen in front. After each line it prints
 * what native code invoked, each event, and each activity the app started; one of the app's own
 * activities is started as Android would, and each screen is written as a PNG under -Dshots.
 */
@RunWith(RobolectricTestRunner.class)
public class DartExample {

    /** The app as the host runs it: the launched activity, the Dart side, the screens in front. */
    public static final class Host {
        public final PdfChannelActivity activity;
        public final DartSide dart;
        public final List<Activity> screens = new ArrayList<>();
        private final Map<String, Integer> seen = new HashMap<>();
        private final Map<String, List<Object>> events = new HashMap<>();

        public Host(Intent launch) {
            resetFileProviderCache();
            ActivityController<PdfChannelActivity> controller =
                    Robolectric.buildActivity(PdfChannelActivity.class, launch).setup();
            activity = controller.get();
            screens.add(activity);
            // The main thread's clock moves on as the Dart side waits, so delayed work and animations run.
            dart = new DartSide(activity.getFlutterEngine(),
                    () -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5)));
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
                throw new IllegalStateException(e);
            }
        }

        public Activity front() {
            return screens.get(screens.size() - 1);
        }

        /** Starts the app's own activity that front() asked for, as Android would; returns the new intents. */
        public List<Intent> started() {
            List<Intent> intents = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(front()).getNextStartedActivity()) != null; ) {
                intents.add(intent);
                if (intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                    try {
                        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                                .asSubclass(Activity.class);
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
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            return view != null ? view : front().findViewById(id);
        }

        public void back() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            } else {
                front().onBackPressed();
            }
            dart.waitFor(50);
        }

        void run(String line, File shots, int step) throws Exception {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts[0].equals("click")) {
                find(parts[1]).performClick();
                dart.waitFor(200);
            } else if (parts[0].equals("back")) {
                back();
            } else {
                Object arguments = parts.length > 2 ? fromJson(parts[2]) : null;
                System.out.println("  reply: " + dart.send(parts[0], parts[1], arguments, 5_000));
            }
            print();
            screens.removeIf(Activity::isFinishing);
            if (shots != null && screens.size() > 1) {
                shots.mkdirs();
                File png = new File(shots, String.format("%02d-%s.png", step, front().getClass().getSimpleName()));
                write(front().getWindow().getDecorView(), png);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    write(dialog.getWindow().getDecorView(), new File(shots, String.format("%02d-dialog.png", step)));
                }
                System.out.println("  screen: " + png);
            }
        }

        /** Prints what is new since the last line: native calls, events, started activities. */
        public void print() {
            for (String channel : dart.messenger().invokedChannels()) {
                List<MethodCall> calls = dart.invoked(channel);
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
                Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction())
                        ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
                System.out.println("  started " + (shown == intent ? "" : "chooser for ") + describe(shown));
            }
        }
    }

    static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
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
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Object fromJson(String json) throws Exception {
        return plain(new JSONObject(json));
    }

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
            return;
        }
        String shots = System.getProperty("shots");
        Host host = new Host(new Intent(Intent.ACTION_MAIN));
        // The device's storage: the files beside the calls file are in the app's files folder ($FILES).
        File[] files = new File(new File(calls).getAbsoluteFile().getParentFile(), "files").listFiles();
        for (File file : files == null ? new File[0] : files) {
            Files.copy(file.toPath(), new File(host.activity.getFilesDir(), file.getName()).toPath());
        }
        int step = 0;
        for (String line : Files.readAllLines(new File(calls).toPath())) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            line = line.replace("$FILES", host.activity.getFilesDir().getPath());
            System.out.println("> " + line);
            host.run(line, shots == null ? null : new File(shots), ++step);
        }
    }
}
