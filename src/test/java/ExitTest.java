/*
 * Checks that pressing 8 twice from Yeni Oyun and then fire ends the MIDlet, so MicroEmulator no
 * longer holds its context.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 2: Cikis ends the MIDlet. */
public class ExitTest {
   @Test
   public void exitEndsTheMidlet() {
      Game.toMenu();
      assertNotNull(org.microemu.MIDletBridge.getMIDletContext(GameMidlet.midlet));
      Game.tap(56);
      Game.tap(56);
      Game.tap(Game.FIRE);
      assertNull(org.microemu.MIDletBridge.getMIDletContext(GameMidlet.midlet));
   }
}
