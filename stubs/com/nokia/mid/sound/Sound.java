// Stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound), which no registry serves.
package com.nokia.mid.sound;

/**
 * Keeps the clip it was given and makes no sound.
 */
public class Sound {
   private byte[] data;
   private int type;

   public Sound(byte[] data, int type) {
      init(data, type);
   }

   public void init(byte[] data, int type) {
      this.data = data;
      this.type = type;
   }

   public void play(int loop) {
   }

   public void stop() {
   }
}
