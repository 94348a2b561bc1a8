/*
 * Base class for the game's screens. draw, called from MainCanvas.paint, runs at most once per
 * frameInterval milliseconds. Each run passes one queued press and one queued release to the
 * subclass, calls onKeyHeld for every held key, and then calls render and update in that order.
 * switchTo calls the next screen's onEnter before making it current, and only then this screen's
 * onExit.
 */
import java.util.Date;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {
   public static int width;
   public static int height;
   public Date lastFrame = new Date();
   public long frameInterval = 10L;
   public Date now;
   public boolean active = false;
   public static GameMidlet midlet;

   public void switchTo(Screen next) {
      next.onEnter();
      MainCanvas.setScreen(next);
      this.onExit();
   }

   public void onEnter() {
   }

   public void onExit() {
   }

   public void onKeyPressed(int key) {
   }

   public void onKeyReleased(int key) {
   }

   public void onKeyHeld(int key) {
   }

   public void draw(Graphics graphics) {
      this.now = new Date();
      if (this.now.getTime() - this.lastFrame.getTime() >= this.frameInterval) {
         if (MainCanvas.hasPressedKey()) {
            this.onKeyPressed(pollPressedKey());
         }

         if (MainCanvas.hasReleasedKey()) {
            this.onKeyReleased(pollReleasedKey());
         }

         for(int i = 0; i < MainCanvas.pressedKeys.size(); ++i) {
            this.onKeyHeld((Integer)MainCanvas.pressedKeys.elementAt(i));
         }

         this.lastFrame = this.now;
         this.render(graphics);
         this.update();
      }

   }

   public static int pollPressedKey() {
      return MainCanvas.pollPressedKey();
   }

   public static int pollReleasedKey() {
      return MainCanvas.pollReleasedKey();
   }

   public abstract void render(Graphics graphics);

   public void update() {
   }

   public void pauseFor(long millis) {
      MainCanvas.pauseFor(millis);
   }

   static {
      // This runs once, when the class loads, so it copies the canvas size and midlet as they are
      // at that moment.
      width = MainCanvas.canvasWidth;
      height = MainCanvas.canvasHeight;
      midlet = MainCanvas.midlet;
   }
}
