package io.flutter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Dart side's part of the Flutter stand-in, for the example and the tests: sends a method call
 * on a channel and waits for its reply, listens on an event channel, and reads the calls that
 * native code invoked. idle runs the main thread's pending work (Robolectric's main looper here).
 */
public final class DartSide {
    private final BinaryMessenger messenger;
    private final Runnable idle;

    public DartSide(FlutterEngine engine, Runnable idle) {
        this.messenger = engine.getDartExecutor().getBinaryMessenger();
        this.idle = idle;
    }

    public Reply send(String channel, String method, Object arguments) {
        // Gives up after 20 seconds and returns the reply with done still false, while a Dart call
        // would wait for its reply with no limit.
        return send(channel, method, arguments, 20_000);
    }

    /** Sends the call and waits up to timeoutMillis for its reply; an unanswered call says so. */
    public Reply send(String channel, String method, Object arguments, long timeoutMillis) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = messenger.methodHandler(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            // As Flutter's channel does, a handler that throws answers with an error.
            if (!reply.done) {
                reply.error("error", e.getMessage(), null);
            }
        }
        long end = System.currentTimeMillis() + timeoutMillis;
        idle.run();
        while (!reply.done && System.currentTimeMillis() < end) {
            pause(5);
            idle.run();
        }
        return reply;
    }

    /** Runs the main thread's work for about millis, as time passes on the Dart side. */
    public void waitFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            idle.run();
            pause(5);
        } while (System.currentTimeMillis() < end);
        idle.run();
    }

    /** Listens on an event channel; the list fills with each event (an error as "error code message"). */
    public List<Object> listen(String channel) {
        List<Object> events = new CopyOnWriteArrayList<>();
        // onListen always gets null arguments and onCancel is never called in this stub, while
        // Dart's receiveBroadcastStream passes its arguments and cancelling the subscription calls
        // onCancel.
        messenger.streamHandler(channel).onListen(null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(BinaryMessenger.copy(event));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add("error " + errorCode + " " + errorMessage);
            }

            @Override
            public void endOfStream() {
                events.add("endOfStream");
            }
        });
        return events;
    }

    public BinaryMessenger messenger() {
        return messenger;
    }

    public List<MethodCall> invoked(String channel) {
        return messenger.invoked(channel);
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A reply as Dart receives it: a value, an error, not implemented, or none yet. */
    public static final class Reply implements MethodChannel.Result {
        public volatile boolean done;
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile boolean notImplemented;

        @Override
        public void success(Object result) {
            submit();
            value = BinaryMessenger.copy(result);
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            submit();
            errorCode = code;
            errorMessage = message;
            done = true;
        }

        @Override
        public void notImplemented() {
            submit();
            notImplemented = true;
            done = true;
        }

        private synchronized void submit() {
            // Flutter's engine takes a reply on the main thread only, and throws on any other.
            if (!android.os.Looper.getMainLooper().isCurrentThread()) {
                throw new IllegalStateException("Reply sent off the main thread");
            }
            if (done) {
                throw new IllegalStateException("Reply already submitted");
            }
        }

        @Override
        public String toString() {
            if (!done) {
                return "no reply";
            }
            if (notImplemented) {
                return "notImplemented";
            }
            if (errorCode != null) {
                return "error " + errorCode + " " + errorMessage;
            }
            return "success " + (value instanceof byte[] ? ((byte[]) value).length + " bytes" : value);
        }
    }
}
