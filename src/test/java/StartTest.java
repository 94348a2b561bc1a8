import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the splash gives way to the menu, and a new game runs the default 90 seconds. */
public class StartTest {
   @Test
   public void splashGivesWayToMenuAndNewGameHasDefaultClock() {
      Screen first = Game.screen();
      assertSame(GameMidlet.mainMenu, first);
      assertSame(GameMidlet.canvas, GameMidlet.display.getCurrent());
      assertEquals(90, GameMidlet.roundTime);
      Game.tap(Game.FIRE);
      assertEquals(900, Game.getInt("timeLeft"));
   }
}
