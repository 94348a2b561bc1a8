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

   static Graphics start() {
      System.setProperty("java.awt.headless", "true");
      // Not a lambda: that would wait for this class to finish initialising.
      new Thread(new Runnable() {
         public void run() {
            org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "GameMidlet"});
         }
      }).start();
      long end = System.currentTimeMillis() + 30000;
      while (GameMidlet.mainMenu == null || MainCanvas.currentScreen != GameMidlet.mainMenu) {
         if (System.currentTimeMillis() > end) throw new AssertionError("the splash never gave way to the menu");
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

   /** Reads a field the class keeps to itself. */
   static Object get(Object owner, String name) {
      try {
         java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
         f.setAccessible(true);
         return f.get(owner);
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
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
