/*
 * Bridges native code to Flutter over one MethodChannel. setup builds the channel on an engine's
 * messenger, and each send method then invokes a named Dart method; before any setup they do
 * nothing. The handler for calls coming from Dart is kept in a static field, so it can be set
 * before or after setup and is installed either way. All state is static, so the instance field is
 * only a shared access point.
 */
package app.pdf.viewer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

public final class PdfViewerChannel {
    public static final PdfViewerChannel instance = new PdfViewerChannel();
    public static MethodChannel channel;
    public static MethodCallHandler pendingHandler;
    public static boolean enabled;

    public final void setup(FlutterEngine flutterEngine) {
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "io.flutter.channel/pdf_viewer");
        // pendingHandler is the last handler set and is never cleared, so it is installed again on
        // every setup.
        if (pendingHandler != null) {
            setMethodCallHandler(pendingHandler);
        }
    }

    public final void sendDefaultPdf() {
        if (channel != null) {
            channel.invokeMethod("defaultPdf", "");
        }
    }

    public final void sendDismissTrial() {
        if (channel != null) {
            channel.invokeMethod("dismissTrial", "");
        }
    }

    public final void sendExit() {
        if (channel != null) {
            channel.invokeMethod("exit", "");
        }
    }

    public final void sendFileOptions(FileOption fileOptions) {
        if (channel != null) {
            // Sends the enum ordinal as an int, for example 12 for PDF_TO_JPEG, so both sides must
            // agree on FileOption's order. A null option throws here when the channel exists.
            channel.invokeMethod("fileOptions", fileOptions.ordinal());
        }

    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void sendUrl() {
        if (channel != null) {
            channel.invokeMethod("url", "");
        }
    }

    public final void sendPrint(String password) {
        if (channel != null) {
            // The password string itself is the call's argument.
            channel.invokeMethod("print", password);
        }
    }

    // Installs the handler now if the channel is set up, and keeps it for the next setup.
    public final void setMethodCallHandler(MethodCallHandler handler) {
        pendingHandler = handler;
        if (channel != null) {
            channel.setMethodCallHandler(handler);
        }
    }

    public final void setEnabled(boolean value) {
        // Only stored; in this class nothing but isEnabled reads it.
        enabled = value;
    }

    public final void sendStartTrial() {
        if (channel != null) {
            channel.invokeMethod("startTrial", "");
        }
    }

    public final void sendWhatsapp() {
        if (channel != null) {
            channel.invokeMethod("whatsapp", "");
        }

    }
}
