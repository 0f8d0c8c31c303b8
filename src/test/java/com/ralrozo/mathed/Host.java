package com.ralrozo.mathed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part of a device: builds MathedActivity in Robolectric on a 480x800 portrait screen, gives its
 * GameView a surface whose canvas draws into a screen-sized bitmap, so that the game's own threads start and
 * draw, and sends touches, keys and dialog clicks while the main looper runs. An activity that the game starts
 * and the manifest declares opens on top of it, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public abstract class Host {
  static final int W = 480, H = 800;

  /** The surface: the game draws into back, a post swaps it with front, the last drawn frame. */
  final Object lock = new Object();
  /**
   * Two screen-sized buffers: the game draws into back while front holds the last posted frame.
   */
  Bitmap front = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
  Bitmap back = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
  /**
   * Volatile: the game thread bumps it and the test thread reads it.
   */
  volatile int frames;

  final SurfaceHolder holder = new SurfaceHolder() {
    @Override public Canvas lockCanvas() { return new Canvas(back); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) {
      // The swap and the count happen under lock, so frame() never copies a half-swapped buffer.
      synchronized (lock) { Bitmap b = front; front = back; back = b; frames++; }
    }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, W, H); }
    @Override public Surface getSurface() { return null; }
    @Override public boolean isCreating() { return false; }
    // Callbacks are ignored; start() calls surfaceCreated and surfaceChanged itself.
    @Override public void addCallback(Callback callback) {}
    @Override public void removeCallback(Callback callback) {}
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int width, int height) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
  };

  ActivityController<MathedActivity> controller;
  MathedActivity activity;
  /** The activity the game started, on top of MathedActivity, or null. */
  ActivityController<? extends Activity> top;

  /** Starts the activity, hands its view the surface and waits for the menus to load. */
  MathedActivity start() throws InterruptedException {
    controller = Robolectric.buildActivity(MathedActivity.class).setup();
    activity = controller.get();
    // Created before changed, the order the system uses.
    activity.gameView.surfaceCreated(holder);
    activity.gameView.surfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
    // Polls for up to 10 s without failing, then gives 100 ms more for the first frames.
    for (int t = 0; activity.gameView.loading && t < 10000; t += 10) idle(10);
    idle(100);
    return activity;
  }

  @After
  public void stop() {
    if (controller == null) return;
    // The top activity goes first, then MathedActivity under it.
    if (top != null) top.pause().stop().destroy();
    top = null;
    // finish() only if the game has not already finished the activity.
    if (!activity.isFinishing()) activity.finish();
    controller.pause().stop().destroy();
    controller = null;
  }

  void touch(int action, float x, float y) {
    // Event times come from the same uptime clock that the looper runs on.
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    onTop().dispatchTouchEvent(e);
    e.recycle();
  }

  void tap(float x, float y) throws InterruptedException {
    touch(MotionEvent.ACTION_DOWN, x, y);
    // 50 ms between press and lift, so the game sees the press in a frame before the release.
    idle(50);
    touch(MotionEvent.ACTION_UP, x, y);
    idle(0);
  }

  void drag(float x1, float y1, float x2, float y2) throws InterruptedException {
    touch(MotionEvent.ACTION_DOWN, x1, y1);
    // Ten moves, each i/10 of the way, 20 ms apart.
    for (int i = 1; i <= 10; i++) {
      idle(20);
      touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
    }
    touch(MotionEvent.ACTION_UP, x2, y2);
    idle(0);
  }

  /** The Back key: to the dialog showing, as on a device, or else to the activity on top. */
  void back() {
    android.view.Window.Callback w = dialog() != null ? dialog() : onTop();
    w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The activity on top: the one the game started, or else MathedActivity. */
  Activity onTop() {
    return top != null ? top.get() : activity;
  }

  /**
   * The system's part after a step: an activity that the game started and the manifest declares is built with
   * that intent and set up over MathedActivity, which pauses; once it finishes it goes and MathedActivity
   * resumes. Returns the started intents that nothing here answers.
   */
  List<Intent> follow() throws ClassNotFoundException {
    List<Intent> unanswered = new ArrayList<>();
    // Drains every started intent; any the package manager cannot resolve is only collected.
    for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
      ResolveInfo r = activity.getPackageManager().resolveActivity(i, 0);
      if (r == null) {
        unanswered.add(i);
        continue;
      }
      // MathedActivity pauses before the new activity is built over it, as on a device.
      controller.pause();
      top = Robolectric.buildActivity(Class.forName(r.activityInfo.name).asSubclass(Activity.class), i).setup();
    }
    // A finished top is torn down only after the loop, then MathedActivity resumes.
    if (top != null && top.get().isFinishing()) {
      top.pause().stop().destroy();
      top = null;
      controller.resume();
    }
    return unanswered;
  }

  /** Clicks the view that shows text in the activity on top, and fails if there is none. */
  void press(String text) {
    View v = find(onTop().getWindow().getDecorView(), text, new ArrayList<>());
    if (v == null) throw new IllegalStateException("nothing shows " + text);
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The first view under v that shows text, or null; each text shown on the way is added to shown. */
  static View find(View v, String text, List<String> shown) {
    if (v instanceof TextView) {
      String shows = ((TextView) v).getText().toString();
      shown.add(shows);
      if (shows.equals(text)) return v;
    }
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View f = find(((ViewGroup) v).getChildAt(i), text, shown);
      if (f != null) return f;
    }
    return null;
  }

  /** The dialog showing, or null. */
  static AlertDialog dialog() {
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    return d != null && d.isShowing() ? d : null;
  }

  /** Clicks button n (1 positive, 2 negative, 3 neutral) of the dialog showing. */
  static void dialog(int n) {
    // The dialog button constants are negative: BUTTON_POSITIVE is -1, NEGATIVE -2, NEUTRAL -3.
    dialog().getButton(-n).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Sleeps MS real milliseconds while the looper clock advances alike, running what falls due. */
  static void idle(int ms) throws InterruptedException {
    for (int t = 0; t < ms; t += 10) {
      // The real sleep lets the game's threads run; the looper then advances the same 10 ms so
      // delayed posts fall due.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
    // Runs whatever is due now, even when ms is 0.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits, with the looper running, until c holds, and fails if it does not within 20 seconds. */
  static void until(BooleanSupplier c) throws InterruptedException {
    // Gives up after 20 s; the final assert reports the failure.
    for (int t = 0; !c.getAsBoolean() && t < 20000; t += 10) idle(10);
    assertTrue(c.getAsBoolean());
  }

  /** Waits for a frame begun after this call and returns a copy of it. */
  Bitmap frame() throws InterruptedException {
    // A frame may already be under way, so it waits for two more to get one begun after the call;
    // after 3 s it takes whatever front holds.
    for (int n = frames + 2, t = 0; frames < n && t < 3000; t += 10) idle(10);
    synchronized (lock) { return front.copy(Bitmap.Config.ARGB_8888, false); }
  }
}
