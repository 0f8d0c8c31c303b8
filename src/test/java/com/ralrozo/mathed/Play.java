package com.ralrozo.mathed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.ralrozo.an.game.AppScreen;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs MathedActivity in Robolectric on a 480x800 portrait screen and plays the steps in the file named
 * by the first argument, one a line: tap X Y, drag X1 Y1 X2 Y2, back, dialog N (1 positive, 2 negative,
 * 3 neutral button), dialog item N (list item N, from 0), wait MS, shot NAME (target/screens/NAME.png).
 * Lines that are empty or start with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Play {
  static final int W = 480, H = 800;
  /** Log tags of Robolectric and the framework, left out of the printed log. */
  static final Set<String> HOST_TAGS = Set.of("SystemFonts", "OverlayConfig", "LifecycleMonitor", "WindowOnBackDispatcher", "SoundPool");

  public static void main(String[] args) {
    System.setProperty("play.steps", args.length > 0 ? args[0] : "steps.txt");
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Result result = JUnitCore.runClasses(Play.class);
    for (Failure f : result.getFailures()) System.out.println(f.getTrace());
    // The game's threads are not daemons; exit so that exec:java does not wait for them.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** The surface: the game draws into back, a post swaps it with front, the last drawn frame. */
  final Object lock = new Object();
  Bitmap front = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
  Bitmap back = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
  volatile int frames;

  final SurfaceHolder holder = new SurfaceHolder() {
    @Override public Canvas lockCanvas() { return new Canvas(back); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) {
      synchronized (lock) { Bitmap b = front; front = back; back = b; frames++; }
    }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, W, H); }
    @Override public Surface getSurface() { return null; }
    @Override public boolean isCreating() { return false; }
    @Override public void addCallback(Callback callback) {}
    @Override public void removeCallback(Callback callback) {}
    @Override public void setType(int type) {}
    @Override public void setFixedSize(int width, int height) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
  };

  MathedActivity activity;
  int logsSeen;

  @Test
  public void play() throws Exception {
    ActivityController<MathedActivity> controller = Robolectric.buildActivity(MathedActivity.class).setup();
    activity = controller.get();
    GameView view = activity.gameView;
    view.surfaceCreated(holder);
    view.surfaceChanged(holder, PixelFormat.RGBA_8888, W, H);
    idle(100);
    report("start");
    List<String> lines = Files.readAllLines(Paths.get(System.getProperty("play.steps")));
    for (String line : lines) {
      String[] s = line.trim().split("\\s+");
      if (s[0].isEmpty() || s[0].startsWith("#")) continue;
      switch (s[0]) {
        case "tap":
          touch(MotionEvent.ACTION_DOWN, f(s[1]), f(s[2]));
          idle(50);
          touch(MotionEvent.ACTION_UP, f(s[1]), f(s[2]));
          break;
        case "drag":
          touch(MotionEvent.ACTION_DOWN, f(s[1]), f(s[2]));
          for (int i = 1; i <= 10; i++) {
            idle(20);
            touch(MotionEvent.ACTION_MOVE, f(s[1]) + (f(s[3]) - f(s[1])) * i / 10, f(s[2]) + (f(s[4]) - f(s[2])) * i / 10);
          }
          touch(MotionEvent.ACTION_UP, f(s[3]), f(s[4]));
          break;
        case "back": {
          // As on a device, the key goes to the dialog showing, else to the activity.
          AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
          android.view.Window.Callback w = d != null && d.isShowing() ? d : activity;
          w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
          w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
          break;
        }
        case "dialog": {
          AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
          if (d == null || !d.isShowing()) throw new IllegalStateException("no dialog showing: " + line);
          if (s[1].equals("item")) shadowOf(d).clickOnItem(Integer.parseInt(s[2]));
          else d.getButton(-Integer.parseInt(s[1])).performClick();
          break;
        }
        case "wait":
          idle(Integer.parseInt(s[1]));
          break;
        case "shot":
          // Waits for a frame begun after this step, so that the picture follows the steps before it.
          for (int n = frames + 2, t = 0; frames < n && t < 3000; t += 10) idle(10);
          new File("target/screens").mkdirs();
          try (FileOutputStream out = new FileOutputStream("target/screens/" + s[1] + ".png")) {
            synchronized (lock) { front.compress(Bitmap.CompressFormat.PNG, 100, out); }
          }
          break;
        default:
          throw new IllegalArgumentException("unknown step: " + line);
      }
      idle(0);
      report(line.trim());
    }
    if (!activity.isFinishing()) activity.finish();
    controller.pause().stop().destroy();
    report("end");
  }

  static float f(String s) {
    return Float.parseFloat(s);
  }

  void touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
    activity.dispatchTouchEvent(e);
    e.recycle();
  }

  /** Sleeps MS real milliseconds while the looper clock advances alike, running what falls due. */
  void idle(int ms) throws InterruptedException {
    for (int t = 0; t < ms; t += 10) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  void report(String step) {
    StringBuilder b = new StringBuilder(step).append(" | screen ").append(AppScreen.getCurrentScreen());
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    if (d != null && d.isShowing()) {
      ShadowAlertDialog sd = shadowOf(d);
      b.append(" | dialog \"").append(sd.getTitle()).append("\": ").append(sd.getMessage());
      if (d.getListView() != null && sd.getItems() != null) b.append(" items ").append(String.join(", ", sd.getItems()));
    }
    for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
      b.append(" | started ").append(i);
    if (activity.isFinishing()) b.append(" | finishing");
    List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
    for (; logsSeen < logs.size(); logsSeen++)
      if (!HOST_TAGS.contains(logs.get(logsSeen).tag))
        b.append(" | log ").append(logs.get(logsSeen).tag).append(": ").append(logs.get(logsSeen).msg);
    System.out.println(b);
  }
}
