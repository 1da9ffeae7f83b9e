/*
 * Drives the activity's app method channel through a Host and checks each reply or started Intent.
 * call wraps alternating keys and values into a map via args and sends it on CHANNEL. started pops
 * the next Intent the activity launched, so each test asserts launches in the order they happened.
 * The static pdf helper builds real PDFBox files that this class and the viewer tests both use as
 * input. JUnit builds a new instance per test method, so each test gets its own host and launch
 * state such as the one-time push payload does not leak between tests.
 */
package app.flutter.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.TextView;

import app.example.DartExample.Host;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import io.flutter.DartSide.Reply;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfChannelActivityTest {
    /**
     * Channel name the activity's method handler listens on; every call below goes here.
     */
    static final String CHANNEL = "io.flutter.channel/app_methods";

    final Host host = new Host(new Intent(Intent.ACTION_MAIN));

    /**
     * Pairs alternate key then value, so args("path", "/x", "option", 2) gives {path=/x,
     * option=2}. An odd count runs past the array end, a non-String key fails the cast, and a
     * repeated key keeps its last value.
     */
    static Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * With no pairs this still sends an empty map, not the explicit null the push payload test
     * sends.
     */
    Reply call(String method, Object... keyValues) {
        return host.dart.send(CHANNEL, method, args(keyValues));
    }

    /**
     * Returns null once no recorded launches are left.
     */
    Intent started() {
        return shadowOf(host.activity).getNextStartedActivity();
    }

    /** A PDF of the given pages in the app's files; protected by password when one is given. */
    public static File pdf(File dir, String name, int pages, String password) throws Exception {
        File file = new File(dir, name);
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            // A null password leaves the file unencrypted; otherwise the same text is both the
            // owner and the user password, with default access permissions.
            if (password != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                // Protection is set before save because the policy takes effect when the document
                // is written.
                document.protect(policy);
            }
            document.save(file);
        }
        return file;
    }

    @Test
    public void pushPayloadIsHandedOnceFromTheLaunchAndFromNewIntents() {
        // Launch extras carrying the wzrk_pn key come back whole, as a map of every extra, on the
        // first ask and as null on the second.
        Host pushed = new Host(new Intent(Intent.ACTION_MAIN).putExtra("wzrk_pn", "true").putExtra("title", "Hi"));
        assertEquals(args("wzrk_pn", "true", "title", "Hi"),
                pushed.dart.send(CHANNEL, "getPushPayload", null).value);
        assertNull(pushed.dart.send(CHANNEL, "getPushPayload", null).value);

        // A new intent without that key leaves nothing to hand out; one with it makes that
        // intent's extras the payload.
        host.activity.onNewIntent(new Intent().putExtra("other", "x"));
        assertNull(call("getPushPayload").value);
        host.activity.onNewIntent(new Intent().putExtra("wzrk_pn", "1"));
        assertEquals(args("wzrk_pn", "1"), call("getPushPayload").value);
    }

    @Test
    public void defaultViewerIsAskedForAndLookedUpThroughTheProvider() throws Exception {
        File file = pdf(host.activity.getFilesDir(), "a.pdf", 1, null);
        assertNull(call("getDefaultViewer", "path", file.getPath()).value);

        assertTrue(call("askForDefaultViewer", "path", file.getPath()).done);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The provider maps a file under getFilesDir() to the files/ segment, so a.pdf becomes
        // .../files/a.pdf.
        assertEquals("content://scan.pdf.document.camera.scanner.provider/files/a.pdf", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.viewer";
        viewer.activityInfo.name = "Viewer";
        // The resolve info is registered against the very Intent the ask started, so the lookup
        // must build a matching view Intent for the same provider URI to find com.viewer.
        shadowOf(host.activity.getPackageManager()).addResolveInfoForIntent(view, viewer);
        assertEquals("com.viewer", call("getDefaultViewer", "path", file.getPath()).value);
    }

    @Test
    public void settingsContactAndToastAreStarted() {
        call("openAppSettings", "packageId", "com.example");
        Intent settings = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.example"), settings.getData());

        // Two phone numbers become two data rows in list order; email and org are passed too, yet
        // the list holds only two rows.
        call("addContact", "name", "Ann", "phone", Arrays.asList("1", "2"), "email", "a@b.c", "org", "Acme");
        Intent contact = started();
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("Ann", contact.getStringExtra(ContactsContract.Intents.Insert.NAME));
        List<ContentValues> rows = contact.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        assertEquals(2, rows.size());
        assertEquals("2", rows.get(1).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));

        call("showToast", "content", "Saved", "length", 1);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(call("unknownMethod").notImplemented);
    }

    @Test
    public void whatsappIsDetectedAndSharedWithSkippedNulls() throws Exception {
        // The check looks for the com.whatsapp package, so it turns true only after that package
        // is installed in the shadow package manager.
        assertEquals(false, call("isWhatsappInstalled").value);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(host.activity.getPackageManager()).installPackage(whatsapp);
        assertEquals(true, call("isWhatsappInstalled").value);

        File a = pdf(host.activity.getFilesDir(), "a.pdf", 1, null);
        File b = pdf(host.activity.getCacheDir(), "b.pdf", 1, null);
        // The null path is skipped, the files dir maps to files/ and the cache dir to cache/, and
        // list order is kept.
        call("shareImagesWhatsapp", "paths", Arrays.asList(a.getPath(), null, b.getPath()), "text", "hi");
        Intent share = started();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("hi", share.getStringExtra(Intent.EXTRA_TEXT));
        List<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Arrays.asList(Uri.parse("content://scan.pdf.document.camera.scanner.provider/files/a.pdf"),
                Uri.parse("content://scan.pdf.document.camera.scanner.provider/cache/b.pdf")), uris);
    }

    @Test
    public void theNativeAdFactoryIsRegisteredWhileTheEngineRuns() {
        FlutterEngine engine = host.activity.getFlutterEngine();
        // Unregistering returns the factory registered when the engine started, which lets the
        // test build a view with it directly.
        GoogleMobileAdsPlugin.NativeAdFactory factory = GoogleMobileAdsPlugin.unregisterNativeAdFactory(engine, "nativeAdView");
        NativeAdView view = factory.createNativeAd(new NativeAd() {
            @Override
            public String getHeadline() {
                return "Scan more";
            }
        }, null);
        assertEquals("Scan more", ((TextView) view.getHeadlineView()).getText().toString());

        // Registration is restored first, so the null after destroy shows that tearing down the
        // activity unregisters it, not the earlier unregister call.
        GoogleMobileAdsPlugin.registerNativeAdFactory(engine, "nativeAdView", factory);
        host.controller.destroy();
        assertNull(GoogleMobileAdsPlugin.unregisterNativeAdFactory(engine, "nativeAdView"));
    }

    @Test
    public void viewerLaunchPassesItsExtrasAndOffersTheSheetsOnlyOnce() {
        call("launchViewer", "path", "/x.pdf", "option", 2, "showDefaultDialog", true,
                "showTrialDialog", true, "trialInDays", 7);
        Intent first = started();
        assertEquals("/x.pdf", first.getStringExtra("path"));
        assertEquals(2, first.getIntExtra("option", -1));
        assertTrue(first.getBooleanExtra("showDefaultDialog", false));
        assertTrue(first.getBooleanExtra("showTrialDialog", false));
        assertEquals(7, first.getIntExtra("trialInDays", 0));

        // The second launch sends the same flags, yet both sheets come through as false. The reads
        // default to true, so the extras must be present and set to false, not just missing.
        call("launchViewer", "path", "/x.pdf", "option", 2, "showDefaultDialog", true,
                "showTrialDialog", true, "trialInDays", 7);
        Intent second = started();
        assertFalse(second.getBooleanExtra("showDefaultDialog", true));
        assertFalse(second.getBooleanExtra("showTrialDialog", true));
    }

    @Test
    public void pdfsAreDecryptedEncryptedAndChecked() throws Exception {
        File dir = host.activity.getFilesDir();
        File locked = pdf(dir, "locked.pdf", 2, "secret");
        File open = new File(dir, "open.pdf");

        // A wrong password gives error code 401 with "Wrong Password" and writes no output file.
        Reply wrong = call("decryptPdf", "path", locked.getPath(), "decryptedPdfPath", open.getPath(), "password", "no");
        assertEquals("401", wrong.errorCode);
        assertEquals("Wrong Password", wrong.errorMessage);
        assertFalse(open.exists());
        assertEquals("Invalid File", call("decryptPdf", "path", new File(dir, "none.pdf").getPath(),
                "decryptedPdfPath", open.getPath(), "password", "secret").errorMessage);

        assertTrue(call("decryptPdf", "path", locked.getPath(), "decryptedPdfPath", open.getPath(), "password", "secret").done);
        try (PDDocument document = PDDocument.load(open)) {
            assertEquals(2, document.getNumberOfPages());
            assertFalse(document.isEncrypted());
        }

        File relocked = new File(dir, "relocked.pdf");
        assertTrue(call("encryptPdf", "path", open.getPath(), "encryptedPdfPath", relocked.getPath(), "password", "pw").done);
        // Loading without a password must throw InvalidPasswordException; the empty catch is the
        // passing path, and fail runs only if the load succeeds.
        try {
            PDDocument.load(relocked).close();
            fail("the encrypted copy must need its password");
        } catch (InvalidPasswordException expected) {
        }
        PDDocument.load(relocked, "pw").close();

        assertEquals(true, call("isEncrypted", "path", relocked.getPath()).value);
        assertEquals(false, call("isEncrypted", "path", open.getPath()).value);
        // A missing file also replies with code 401, the same code as a wrong password, so only
        // the message tells the two apart.
        Reply missing = call("isEncrypted", "path", new File(dir, "none.pdf").getPath());
        assertEquals("401", missing.errorCode);
        assertEquals("Invalid File", missing.errorMessage);
    }
}
