package io.flutter.plugin.common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Flutter's BinaryMessenger. Messages pass as Java objects (no codec): each channel
 * name is routed to the handler that native code set on it, and what native code sends towards
 * Dart (method calls, events) is kept per channel for the Dart side (io.flutter.DartSide) to read.
 */
public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new ConcurrentHashMap<>();
    final Map<String, List<MethodCall>> invoked = new ConcurrentHashMap<>();

    public MethodChannel.MethodCallHandler methodHandler(String channel) {
        return methodHandlers.get(channel);
    }

    public EventChannel.StreamHandler streamHandler(String channel) {
        return streamHandlers.get(channel);
    }

    /** Copies maps and lists as the message codec would, so a later change by the sender is not seen. */
    public static Object copy(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> map = new java.util.HashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(copy(k), copy(v)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new java.util.ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(copy(v)));
            return list;
        }
        // Arrays such as byte[] pass by reference here, and a type the standard codec can't encode
        // passes unchanged, while Flutter's codec copies the former and throws on the latter.
        return value;
    }

    /** The channels that have a stream handler, and those that native code invoked calls on. */
    public java.util.Set<String> streamChannels() {
        return streamHandlers.keySet();
    }

    public java.util.Set<String> invokedChannels() {
        return invoked.keySet();
    }

    /** The calls that native code invoked on this channel, oldest first. */
    public List<MethodCall> invoked(String channel) {
        return invoked.computeIfAbsent(channel, name -> new CopyOnWriteArrayList<>());
    }
}
