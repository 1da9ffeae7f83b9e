package io.flutter.plugin.common;

import java.util.Map;

/** Stand-in for Flutter's MethodCall: a method name and its arguments (a map, a list or a value). */
public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under key when the arguments are a map; null otherwise. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        // Arguments that are not a map give null in this stub, while Flutter's MethodCall throws
        // ClassCastException for anything but null, a Map or a JSONObject.
        return null;
    }

    @Override
    public String toString() {
        return method + " " + arguments;
    }
}
