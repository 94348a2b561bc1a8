import java.util.Date;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Starts GameMidlet once per test JVM in MicroEmulator's headless mode, then drives it the way the
 * phone does: keys in through MainCanvas, frames through the current screen's draw.
 */
public class Game {
   static final int FIRE = 53, LEFT_SOFT = -6, RIGHT_SOFT = -7;
   static final Graphics g = start();

   static {
      for (int i = 0; i < 20 && MainCanvas.currentScreen != GameMidlet.mainMenu; i++) frames(1);
      if (MainCanvas.currentScreen != GameMidlet.mainMenu) throw new AssertionError("the splash never gave way to the menu");
   }

   static Graphics start() {
      System.setProperty("java.awt.headless", "true");
      // Not a lambda: that would wait for this class to finish initialising.
      new Thread(new Runnable() {
         public void run() {
            org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "GameMidlet"});
         }
      }).start();
      long end = System.currentTimeMillis() + 30000;
      while (GameMidlet.canvas == null || GameMidlet.canvas.renderThread == null) {
         if (System.currentTimeMillis() > end) throw new AssertionError("the MIDlet never showed its splash");
         sleep(20);
      }
      // The emulator's own repaint loop stops; from here on the test runs every frame.
      MainCanvas.paused = true;
      sleep(100);
      return Image.createImage(128, 128).getGraphics();
   }

   static void sleep(long ms) {
      try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
   }

   /** Puts the main menu back on the screen with Yeni Oyun highlighted. */
   static void toMenu() {
      MainCanvas.setScreen(GameMidlet.mainMenu);
      MainMenu.selection = 1;
   }

   static Screen screen() {
      return MainCanvas.currentScreen;
   }

   /** Runs n frames of whatever screen is current, each as soon as it may act. */
   static void frames(int n) {
      for (int i = 0; i < n; i++) {
         Screen s = MainCanvas.currentScreen;
         s.lastFrame = new Date(0);
         s.draw(g);
      }
   }

   /** Reads a whole-number field that the play screen keeps to itself. */
   static int getInt(String name) {
      try {
         return field(name).getInt(GameMidlet.playScreen);
      } catch (IllegalAccessException e) {
         throw new AssertionError(e);
      }
   }

   /** Sets a field that the play screen keeps to itself. */
   static void set(String name, Object value) {
      try {
         field(name).set(GameMidlet.playScreen, value);
      } catch (IllegalAccessException e) {
         throw new AssertionError(e);
      }
   }

   private static java.lang.reflect.Field field(String name) {
      try {
         java.lang.reflect.Field f = PlayScreen.class.getDeclaredField(name);
         f.setAccessible(true);
         return f;
      } catch (NoSuchFieldException e) {
         throw new AssertionError(e);
      }
   }

   /** Yeni Oyun from the main menu, then fire: open play at the kickoff. */
   static PlayScreen kickOff() {
      toMenu();
      tap(FIRE);
      tap(FIRE);
      return GameMidlet.playScreen;
   }

   /**
    * The ball at rest on the centre spot, nobody on it and no direction held; the home side lined
    * up at homeY, the away side at awayY.
    */
   static void lineUp(int homeY, int awayY) {
      PlayScreen ps = GameMidlet.playScreen;
      PlayScreen.joyDirection = -1;
      for (String flag : new String[]{"up", "down", "left", "right"}) set(flag, false);
      PlayScreen.ball.setPosition(175, 275);
      PlayScreen.ball.steps = Trajectory.offsets.length;
      for (int i = 0; i < 16; i++) ps.allPlayers[i].active = false;
      for (int i = 0; i < 7; i++) {
         ps.homePlayers[i].setPosition(80 + 30 * i, homeY);
         ps.awayPlayers[i].setPosition(80 + 30 * i, awayY);
      }
   }

   /** Presses and lets go of a key, one frame each. */
   static void tap(int key) {
      MainCanvas.instance.keyPressed(key);
      frames(1);
      MainCanvas.instance.keyReleased(key);
      frames(1);
   }
}
