/*
 * Plays short tone clips through a single shared Sound object, which play reloads with the clip
 * for ids 0 to 3, then stops any current sound and starts the clip once. Ids 0 and 3 load
 * clipSelect, 1 loads clipMove and 2 loads clipGoal; any other id replays the clip that was loaded
 * last. Nothing plays while enabled is false, and playback exceptions are ignored.
 */
import com.nokia.mid.sound.Sound;

import java.util.Date;

public class SoundManager {
   public static boolean enabled = true;
   public static Date lastPlayed = new Date();
   private static final byte[] clipInit = new byte[]{
           2, 74, 58, 64, 4, 0, 35, 32,
           81, 5, -46, 81, -123, -40, 81, -123, -40, 81, -120, 56, 66, 4, 73, 68, 18, 33, 2, 18, 65, 66,
           0, 0
   };

   private static final byte[] clipSelect = new byte[]{
           2, 74, 58, 64, 4, 0, 13, 32,
           -125, -116, 73, 38, 19, 96, 0
   };

   private static final byte[] clipMove = new byte[]{
           2, 74, 58, 64, 4, 0, 7, 12,
           -126, 48, 0
   };

   private static final byte[] clipGoal = new byte[]{
           2, 74, 58, 64, 4, 0, 57, 38,
           -126, -52, 32, -62, -52, 32, -61, 20, 44, -62, -84, 44, -61, 12, 52, -126,
           8, 48, -62, -52, 32, -62, 44, 32, -61, 116, 52, -62, 12, 52, -62, 12,
           52, -61, 12, 52, -61, 108, 48, -128, 0
   };
   private static Sound sound = new Sound(clipInit, 1);

   public static void play(int id) {
      if (enabled) {
         if (id == 0) {
            sound.init(clipSelect, 1);
         }

         if (id == 1) {
            sound.init(clipMove, 1);
         }

         if (id == 2) {
            sound.init(clipGoal, 1);
         }

         if (id == 3) {
            sound.init(clipSelect, 1);
         }

         // clip 3 is not replayed within 1.1 seconds of the previous sound
         if (id != 3 || (new Date()).getTime() - lastPlayed.getTime() >= 1100L) {
            // This is stamped for every id that plays, so any sound starts the 1.1 second wait
            // that applies to clip 3.
            lastPlayed = new Date();

            try {
               sound.stop();
               sound.play(1);
            } catch (Exception e) {
            }
         }
      }
   }
}
