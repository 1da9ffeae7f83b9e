package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's MethodChannel: sets this channel's handler on the messenger, and records
 * the calls that native code invokes towards Dart.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) {
            messenger.methodHandlers.remove(name);
        } else {
            messenger.methodHandlers.put(name, handler);
        }
    }

    public void invokeMethod(String method, Object arguments) {
        // The call is only recorded for DartSide to read; no Dart handler runs and nothing
        // replies, unlike Flutter, which sends the call to Dart.
        messenger.invoked(name).add(new MethodCall(method, BinaryMessenger.copy(arguments)));
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
