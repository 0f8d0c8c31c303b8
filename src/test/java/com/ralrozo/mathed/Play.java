package com.ralrozo.mathed;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import com.ralrozo.an.game.AppScreen;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs MathedActivity in its host (see Host) and plays the steps in the file named by the first
 * argument, one a line: tap X Y, drag X1 Y1 X2 Y2, back, press TEXT (clicks the view showing TEXT in the
 * activity on top), dialog N (1 positive, 2 negative, 3 neutral button), dialog item N (list item N, from 0),
 * wait MS, shot NAME (target/screens/NAME.png). Lines that are empty or start with # are skipped. After each
 * step it prints the step, the screen, any dialog shown, any activity started that nothing here answers, the
 * activity on top with the texts it shows, and what the stand-ins logged.
 */
public class Play extends Host {
  /** Log tags of Robolectric and the framework, left out of the printed log. */
  static final Set<String> HOST_TAGS = Set.of("SystemFonts", "OverlayConfig", "LifecycleMonitor", "WindowOnBackDispatcher", "SoundPool");

  public static void main(String[] args) {
    // Falls back to steps.txt when no argument is given.
    System.setProperty("play.steps", args.length > 0 ? args[0] : "steps.txt");
    // Set before runClasses, since Robolectric reads its system properties as the run starts.
    System.setProperty("robolectric.usePreinstrumentedJars", "false");
    Result result = JUnitCore.runClasses(Play.class);
    for (Failure f : result.getFailures()) System.out.println(f.getTrace());
    // The game's threads are not daemons; exit so that exec:java does not wait for them.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  int logsSeen;

  @Test
  public void play() throws Exception {
    start();
    report("start", follow());
    List<String> lines = Files.readAllLines(Paths.get(System.getProperty("play.steps")));
    for (String line : lines) {
      // A blank line splits into one empty string, so the isEmpty check below skips it.
      String[] s = line.trim().split("\\s+");
      if (s[0].isEmpty() || s[0].startsWith("#")) continue;
      switch (s[0]) {
        case "tap": tap(f(s[1]), f(s[2])); break;
        case "drag": drag(f(s[1]), f(s[2]), f(s[3]), f(s[4])); break;
        case "back": back(); break;
        // substring(6) drops "press " and keeps any inner spaces of TEXT, which split would have
        // broken up.
        case "press": press(line.trim().substring(6).trim()); break;
        case "dialog":
          // Checked first, so a step run with no dialog showing stops with the line that caused
          // it.
          if (dialog() == null) throw new IllegalStateException("no dialog showing: " + line);
          // "dialog item N" clicks list item N; "dialog N" presses button N.
          if (s[1].equals("item")) shadowOf(dialog()).clickOnItem(Integer.parseInt(s[2]));
          else dialog(Integer.parseInt(s[1]));
          break;
        case "wait": idle(Integer.parseInt(s[1])); break;
        case "shot":
          Bitmap shot = frame();
          new File("target/screens").mkdirs();
          try (FileOutputStream out = new FileOutputStream("target/screens/" + s[1] + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
          }
          break;
        default:
          throw new IllegalArgumentException("unknown step: " + line);
      }
      idle(0);
      report(line.trim(), follow());
    }
    stop();
    report("end", List.of());
  }

  static float f(String s) {
    return Float.parseFloat(s);
  }

  void report(String step, List<Intent> started) {
    StringBuilder b = new StringBuilder(step).append(" | screen ").append(AppScreen.getCurrentScreen());
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    if (d != null && d.isShowing()) {
      ShadowAlertDialog sd = shadowOf(d);
      b.append(" | dialog \"").append(sd.getTitle()).append("\": ").append(sd.getMessage());
      // Items are listed only for a list dialog that has them.
      if (d.getListView() != null && sd.getItems() != null) b.append(" items ").append(String.join(", ", sd.getItems()));
    }
    for (Intent i : started) b.append(" | started ").append(i);
    if (top != null) {
      List<String> shown = new ArrayList<>();
      find(top.get().getWindow().getDecorView(), null, shown);
      b.append(" | on top ").append(top.get().getClass().getSimpleName()).append(": ").append(String.join(", ", shown));
    }
    if (activity.isFinishing()) b.append(" | finishing");
    List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
    // logsSeen carries across reports, so each log line is printed once, under the step that
    // caused it.
    for (; logsSeen < logs.size(); logsSeen++)
      if (!HOST_TAGS.contains(logs.get(logsSeen).tag))
        b.append(" | log ").append(logs.get(logsSeen).tag).append(": ").append(logs.get(logsSeen).msg);
    System.out.println(b);
  }
}
