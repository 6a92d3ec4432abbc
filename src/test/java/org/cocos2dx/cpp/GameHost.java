package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.lang.reflect.Modifier;

/**
 * Starts the game as Android would: Robolectric creates GameApplication and AppActivity from the
 * manifest and takes the activity through its lifecycle. Then the AppActivity entry points named
 * in the system property "calls" are called in order, as the game's native code calls them,
 * e.g. "share getCaptureImgPath showOptAD:100,200,80,80"; "click:ID" taps the view of that id
 * name, in the dialog showing or else in the screen in front; "tap:X,Y" touches that screen at
 * X,Y; "back" presses its back key; a screen of the app that a call opens comes in front;
 * "wait:S" lets S seconds pass; "resume" takes
 * the activity through pause and resume, as when the player comes back to the game. After the
 * calls the activity pauses, stops and is destroyed. The SDK's server stand-in runs unless
 * the system property "server" is "off". The README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    private static Dialog shownDialog;
    /** The screen in front: AppActivity, or a screen of the app that a call opened. */
    private static Activity top;

    @Test
    public void run() throws Exception {
        if (!"off".equals(System.getProperty("server"))) {
            server.StubServer.start();
        }
        System.out.println("host: application " + RuntimeEnvironment.getApplication().getClass().getName());
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();
        top = activity;
        settle();
        for (String call : System.getProperty("calls", "").trim().split("\\s+")) {
            if (call.isEmpty()) continue;
            if (call.startsWith("click:")) {
                click(activity, call.substring(6));
                opened(activity);
                continue;
            }
            if (call.startsWith("tap:")) {
                String[] xy = call.substring(4).split(",");
                tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                System.out.println("host: " + call);
                opened(activity);
                continue;
            }
            if (call.equals("back")) {
                top.onBackPressed();
                settle();
                System.out.println("host: back");
                opened(activity);
                continue;
            }
            if (call.startsWith("wait:")) {
                long seconds = Long.parseLong(call.substring(5));
                Thread.sleep(seconds * 1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
                settle();
                System.out.println("host: " + call);
                continue;
            }
            if (call.equals("resume")) {
                controller.pause().resume();
                settle();
                System.out.println("host: resume");
                continue;
            }
            String name = call.contains(":") ? call.substring(0, call.indexOf(':')) : call;
            String[] args = call.contains(":") ? call.substring(call.indexOf(':') + 1).split(",") : new String[0];
            Method method = find(name, args.length);
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(method.getParameterTypes()[i], args[i]);
            }
            Object target = Modifier.isStatic(method.getModifiers()) ? null : activity;
            Object result = method.invoke(target, values);
            settle();
            System.out.println("host: " + call + " -> " + (method.getReturnType() == void.class ? "(void)" : result));
            opened(activity);
        }
        controller.pause().stop().destroy();
        settle();
        System.out.println("host: activity closed");
    }

    /**
     * Prints the activities the last call started; a screen of the app itself opens in front.
     * A screen in front that has finished gives the front back to AppActivity.
     */
    private static void opened(AppActivity activity) throws Exception {
        for (Activity from : new Activity[] {top, activity}) {
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                System.out.println("host:   started " + started + " " + started.getExtras());
                ComponentName cmp = started.getComponent();
                if (cmp != null && cmp.getPackageName().equals(activity.getPackageName())) {
                    top = Robolectric.buildActivity(Class.forName(cmp.getClassName()).asSubclass(Activity.class), started).setup().get();
                    settle();
                    System.out.println("host:   showing " + cmp.getShortClassName());
                }
            }
        }
        if (top != activity && top.isFinishing()) {
            System.out.println("host:   closed " + top.getClass().getSimpleName());
            top = activity;
        }
    }

    /**
     * "tap:X,Y" touches the screen in front at X,Y (pixels).
     */
    private static void tap(float x, float y) throws InterruptedException {
        View root = top.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * "click:ID" taps the view of that id name in the dialog showing, or else in the activity.
     */
    private static void click(AppActivity activity, String idName) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : top.findViewById(id);
        System.out.println("host: click:" + idName + " -> " + (view != null && view.performClick()));
        settle();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // the main looper's clock moves on as on a device, so delayed posts run too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
            System.out.println("host: dialog showing: " + dialog.getClass().getName());
        }
        shownDialog = dialog;
    }

    private static Method find(String name, int count) {
        for (Method m : AppActivity.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == count) return m;
        }
        throw new IllegalArgumentException("AppActivity has no entry point " + name + " with " + count + " arguments");
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        return value;
    }
}
