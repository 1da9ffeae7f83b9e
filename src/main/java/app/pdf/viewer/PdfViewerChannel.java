package app.pdf.viewer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

/**
 * All state is static, so every instance shares one channel and one handler. Sends made before
 * setup are dropped without notice.
 */
public final class PdfViewerChannel {
    public static final PdfViewerChannel instance = new PdfViewerChannel();
    public static MethodChannel channel;
    public static MethodCallHandler pendingHandler;
    public static boolean enabled;

    public final void setup(FlutterEngine flutterEngine) {
        // Each call replaces the channel. The channel name and the method names below must match
        // those used on the Flutter side.
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "io.flutter.channel/pdf_viewer");
        // pendingHandler is the last handler set and is never cleared, so it is installed again on
        // every setup.
        MethodCallHandler localPendingHandler = pendingHandler;
        if (localPendingHandler != null) {
            setMethodCallHandler(localPendingHandler);
        }
    }

    public final void sendDefaultPdf() {
        MethodChannel localChannel = channel;
        if(localChannel!=null){
            localChannel.invokeMethod("defaultPdf", "");
        }
    }

    public final void sendDismissTrial() {
        MethodChannel localChannel = channel;
        if(localChannel!=null){
            localChannel.invokeMethod("dismissTrial", "");
        }
    }

    public final void sendExit() {
        MethodChannel localChannel = channel;
        if(localChannel!=null){
            localChannel.invokeMethod("exit", "");
        }
    }

    public final void sendFileOptions(FileOption fileOptions) {
        MethodChannel localChannel = channel;
        if(localChannel!=null){
            // The ordinal is sent, so the receiver depends on the constant order of FileOption. A
            // null option throws here.
            localChannel.invokeMethod("fileOptions", fileOptions.ordinal());
        }

    }

    /**
     * enabled is only stored. Nothing in this class acts on it.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    public final void sendUrl() {
        MethodChannel localChannel = channel;
        if(localChannel!=null){
            localChannel.invokeMethod("url", "");
        }
    }

    public final void sendPrint(String filename) {
        MethodChannel localChannel = channel;
        if(localChannel!=null){
            localChannel.invokeMethod("print", filename);
        }
    }

    // Installs the handler now if the channel is set up, and keeps it for the next setup.
    public final void setMethodCallHandler(MethodCallHandler handler) {
        MethodChannel localChannel = channel;
        if (localChannel != null) {
            pendingHandler = handler;
            if(localChannel!=null)
                localChannel.setMethodCallHandler(handler);
        } else {
            pendingHandler = handler;
        }
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void sendStartTrial() {
        MethodChannel localChannel = channel;
        if(localChannel!=null){
            localChannel.invokeMethod("startTrial", "");
        }
    }

    public final void sendWhatsapp() {
        MethodChannel localChannel = channel;
        if(localChannel!=null){
            localChannel.invokeMethod("whatsapp", "");
        }

    }
}
