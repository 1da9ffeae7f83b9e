/*
 * Provides logging entry points whose bodies are empty, so each call has no effect.
 */
package app.cache.pool;

public final class LogStub {

    public static void log(String msg) {
    }

    public static void logWithArg(String msg, Object arg) {
    }

    public static void logWithArgs(String msg, Object arg1, Object arg2, Object arg3) {
    }

    public static void logEmpty() {
    }

}
