/*
 * Checks AppActivity's static entry points by reading the intents they start and the logs they
 * write, with a fresh activity built for each test. They cover sharing, mail, the store page, the
 * camera, the parents' mail page, banner height and purchases. nativeCalls is shared with other
 * test classes: it copies System.out to capture what the game's native side is told while a job
 * runs.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.kg.parentsmail.WebViewDemo;
import com.sellevio.utils.plugin.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The calls the game's native side gets while the job runs (its stand-in prints each as "game: ..."). */
    public static List<String> nativeCalls(ThrowingRunnable job) throws Throwable {
        // Standard output is copied byte by byte to both the old stream and a buffer. It is
        // restored in finally even when the job throws, so later output goes only to the console
        // again.
        ByteArrayOutputStream told = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                told.write(b);
            }
        }, true));
        try {
            job.run();
        } finally {
            System.setOut(out);
        }
        // Keeps only the lines that start with "game: " and drops those 6 characters, so a printed
        // "game: finishgift 20" yields "finishgift 20".
        return told.toString().lines().filter(l -> l.startsWith("game: ")).map(l -> l.substring(6)).toList();
    }

    private Intent nextStarted() {
        // Idling first runs anything the entry point queued on the main looper, so its activity
        // start has been recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsFromTheManifest() {
        // The manifest's application class is used, and setup registers the activity both as the
        // static _activity and in the activity list.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals(activity, AppActivity._activity);
        assertTrue(BaseApplication.ACTIVITY_LINKED_LIST.contains(activity));
    }

    @Test
    public void shareOpensAChooserWithTheText() {
        AppActivity.share();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, and that intent carries the share text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("I would like to share this with you...", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendEmailAttachesTheImage() {
        AppActivity.sendEmail("/sdcard/DCIM/Camera/a.jpg");
        // The wrapped intent is typed image/jpg and carries the image as a file URI in
        // EXTRA_STREAM.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/Camera/a.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void commentOpensTheMarketPage() {
        AppActivity.comment();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void captureImagePathIsMadeAndScanned() {
        String path = AppActivity.getCaptureImgPath();
        // Year, month, day and 24-hour time, so photos of different days and hours don't share a name.
        assertTrue(new File(path).getName().matches("Princess Spa Salon\\d{14}\\.jpg"));
        // The photo's directory must already exist, and flushing the path hands it to the media
        // scanner.
        assertTrue(new File(path).getParentFile().isDirectory());
        AppActivity.flushCameraEnviroment(path);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void showCameraOpensTheCameraApp() {
        AppActivity.showCamera();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, nextStarted().getAction());
    }

    @Test
    public void parentsMailOpensAtNineTenths() {
        AppActivity.showParentsMail();
        Intent intent = nextStarted();
        assertEquals(WebViewDemo.class.getName(), intent.getComponent().getClassName());
        // The default of 0 makes a missing size extra fail, and 0.9 must come through exactly.
        assertEquals(0.9, intent.getDoubleExtra("size", 0), 0.0);
    }

    @Test
    @Config(qualifiers = "w768dp")
    public void bannerHeightFollowsTheScreenWidth() {
        assertEquals(90, activity.GetBannerHeight());
    }

    @Test
    public void purchaseItemLogsTheSku() {
        // The sku must appear in a log message under AppActivity.TAG.
        AppActivity.purchaseItem("coins_100");
        assertTrue(ShadowLog.getLogsForTag(AppActivity.TAG).stream().anyMatch(l -> l.msg.contains("coins_100")));
    }
}
