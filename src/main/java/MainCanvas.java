/*
 * Full-screen canvas that turns device key events into shared static queues and keeps handing its
 * Graphics to whichever Screen is current. keyPressed and keyReleased fill pressQueue and
 * releaseQueue and track held keys in pressedKeys, and Screen.draw drains them through the poll
 * methods. startThread must run before anything is drawn, because paint returns early while paused
 * is true.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MainCanvas extends FullCanvas implements Runnable {
   public Thread renderThread;
   public static MainCanvas instance;
   public static Screen currentScreen;
   public static final Vector pressedKeys = new Vector();
   public static final Vector pressQueue = new Vector();
   public static final Vector releaseQueue = new Vector();
   public static GameMidlet midlet;
   public static boolean paused = true;
   public static int canvasWidth = 128;
   public static int canvasHeight = 128;
   public static int frameCount = 0;
   public static Date nextFrameTime = new Date();
   public static int lastKey = 0;

   public MainCanvas(GameMidlet owner) {
      midlet = owner;
      instance = this;
   }

   public void keyPressed(int key) {
      // '*' toggles sound
      if (key == 42) {
         SoundManager.enabled = !SoundManager.enabled;
         // Keeps settings row 6 in step with the toggle: 0 while sound is on and 1 while it is
         // off, the same mapping SettingsScreen2 applies.
         SettingsScreen2.optionValues[6] = SoundManager.enabled ? 0 : 1;
      } else {
         lastKey = key;
         if (!pressedKeys.contains(new Integer(key)) && !pressQueue.contains(new Integer(key))) {
            pressedKeys.addElement(new Integer(key));
            pressQueue.addElement(new Integer(key));
            // Past 10 waiting presses the whole queue is dropped, but the key stays in
            // pressedKeys, so it still reaches onKeyHeld.
            if (pressQueue.size() > 10) {
               pressQueue.removeAllElements();
               return;
            }

         }
      }
   }

   public void keyReleased(int key) {
      pressedKeys.removeElement(new Integer(key));
      releaseQueue.addElement(new Integer(key));
      if (releaseQueue.size() > 10) {
         releaseQueue.removeAllElements();
      }

   }

   public static void setScreen(Screen screen) {
      currentScreen = screen;
   }

   public void paint(Graphics graphics) {
      try {
         if (paused) {
            return;
         }

         // Until the time set by pauseFor has passed, paint draws nothing; for example,
         // pauseFor(500) skips drawing for about half a second.
         if ((new Date()).getTime() - nextFrameTime.getTime() >= 0L && currentScreen != null) {
            currentScreen.draw(graphics);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void run() {
      try {
         while(true) {
            // Repaints are requested with no delay; pacing comes only from nextFrameTime and from
            // the frameInterval check in Screen.draw.
            this.repaint();
         }
      } catch (Exception e) {
         // On an exception a new render thread is started, and this one ends.
         this.startThread();
      }
   }

   public void startThread() {
      paused = false;
      this.renderThread = new Thread(this);
      this.renderThread.start();
   }

   public static boolean hasPressedKey() {
      return pressQueue.size() > 0;
   }

   public static boolean hasReleasedKey() {
      return releaseQueue.size() > 0;
   }

   public static int pollPressedKey() {
      // The newest press comes out first, so queued keys are read in reverse order; callers check
      // hasPressedKey first because lastElement fails on an empty queue.
      int key = (Integer)pressQueue.lastElement();
      pressQueue.removeElement(pressQueue.lastElement());
      pressQueue.trimToSize();
      return key;
   }

   public static int pollReleasedKey() {
      int key = (Integer)releaseQueue.lastElement();
      releaseQueue.removeElement(releaseQueue.lastElement());
      return key;
   }

   public static void pauseFor(long millis) {
      nextFrameTime = new Date((new Date()).getTime() + millis);
   }
}
