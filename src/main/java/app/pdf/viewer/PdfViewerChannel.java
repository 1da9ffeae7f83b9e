package app.pdf.viewer;

import h.b.d.b.b_2;
import h.b.e.a.j_2;
import h.b.e.a.j_2.c_2;

/**
 * All state is static, so every instance shares one channel and one handler. Sends made before
 * setup are dropped without notice.
 */
public final class PdfViewerChannel {
    public static final PdfViewerChannel instance = new PdfViewerChannel();
    public static j_2 channel;
    public static c_2 pendingHandler;
    public static boolean enabled;

    public final void setup(b_2 flutterEngine) {
        // Each call replaces the channel. The channel name and the method names below must match
        // those used on the Flutter side.
        channel = new j_2(flutterEngine.h().i(), "io.flutter.channel/pdf_viewer");
        // pendingHandler is never cleared, so it is installed again on every setup.
        c_2 localPendingHandler = pendingHandler;
        if (localPendingHandler != null) {
            setMethodCallHandler(localPendingHandler);
        }
    }

    public final void sendDefaultPdf() {
        j_2 localChannel = channel;
        if(localChannel!=null){
            localChannel.c("defaultPdf", "");
        }
    }

    public final void sendDismissTrial() {
        j_2 localChannel = channel;
        if(localChannel!=null){
            localChannel.c("dismissTrial", "");
        }
    }

    public final void sendExit() {
        j_2 localChannel = channel;
        if(localChannel!=null){
            localChannel.c("exit", "");
        }
    }

    public final void sendFileOptions(FileOption fileOptions) {
        j_2 localChannel = channel;
        if(localChannel!=null){
            // The ordinal is sent, so the receiver depends on the constant order of FileOption. A
            // null option throws here.
            localChannel.c("fileOptions", fileOptions.ordinal());
        }

    }

    /**
     * enabled is only stored. Nothing in this class acts on it.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    public final void sendUrl() {
        j_2 localChannel = channel;
        if(localChannel!=null){
            localChannel.c("url", "");
        }
    }

    public final void sendPrint(String filename) {
        j_2 localChannel = channel;
        if(localChannel!=null){
            localChannel.c("print", filename);
        }
    }

    // Installs the handler now, or keeps it until the channel is set up.
    public final void setMethodCallHandler(c_2 handler) {
        j_2 localChannel = channel;
        if (localChannel != null) {
            if(localChannel!=null)
                localChannel.e(handler);
        } else {
            pendingHandler = handler;
        }
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void sendStartTrial() {
        j_2 localChannel = channel;
        if(localChannel!=null){
            localChannel.c("startTrial", "");
        }
    }

    public final void sendWhatsapp() {
        j_2 localChannel = channel;
        if(localChannel!=null){
            localChannel.c("whatsapp", "");
        }

    }
}
