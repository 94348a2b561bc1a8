/*
 * Drives the match screen with Game's key taps and frame runs, starting most tests from a fresh
 * kickoff. PlayScreen's static state tells the phases apart: 3 is the kickoff wait, 1 is open play
 * and 2 is the pause, as the assertions show. The private clock is read by reflection. One
 * emulator serves the whole JVM, so each test sets up the screen and positions it needs.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 6 and 9 and Devam of job 2: kickoff, moving and kicking, pause, menu and help. */
public class MatchTest {
   @Test
   public void fireAtKickoffStartsPlayAndTheClockRuns() {
      Game.toMenu();
      Game.tap(Game.FIRE);
      Game.frames(3);
      assertEquals(3, PlayScreen.state);
      int before = Game.getInt("timeLeft");
      Game.tap(Game.FIRE);
      assertEquals(1, PlayScreen.state);
      Game.frames(5);
      assertTrue(Game.getInt("timeLeft") < before);
   }

   @Test
   public void heldKeysMoveTheHighlightedPlayerAndFireKicks() {
      PlayScreen ps = Game.kickOff();
      // The home side stays in view, so no one is steered back toward the ball.
      Game.lineUp(340, 40);
      Player p = ps.homePlayers[0];
      p.setPosition(150, 300);
      MainCanvas.instance.keyPressed(54);
      Game.frames(4);
      MainCanvas.instance.keyReleased(54);
      Game.frames(1);
      assertTrue(p.highlighted);
      // Holding 6 for four frames moved the player 20 px right, and holding 1 for two frames moved
      // it 10 px left and 10 px up.
      assertEquals(170, p.x);
      assertEquals(300, p.y);
      MainCanvas.instance.keyPressed(49);
      Game.frames(2);
      MainCanvas.instance.keyReleased(49);
      Game.frames(1);
      assertEquals(160, p.x);
      assertEquals(290, p.y);

      // With frame 2 set and activated as the carrier, fire releases the ball, which moves right
      // at once and keeps moving over the next two frames.
      p.frame = 2;
      p.activate();
      int ballX = PlayScreen.ball.x;
      Game.tap(Game.FIRE);
      assertFalse(p.active);
      int flown = PlayScreen.ball.x;
      assertTrue(flown > ballX);
      Game.frames(2);
      assertTrue(PlayScreen.ball.x > flown);
   }

   @Test
   public void rightSoftPausesAndPressedAgainPlayGoesOn() {
      Game.kickOff();
      Game.tap(Game.RIGHT_SOFT);
      assertEquals(2, PlayScreen.state);
      // The clock is read only after pausing, so five paused frames must leave it unchanged.
      int clock = Game.getInt("timeLeft");
      Game.frames(5);
      assertEquals(clock, Game.getInt("timeLeft"));
      Game.tap(Game.RIGHT_SOFT);
      assertEquals(1, PlayScreen.state);
   }

   @Test
   public void leftSoftLeavesForMenuAndDevamGoesBack() {
      Game.kickOff();
      Game.tap(Game.LEFT_SOFT);
      assertSame(GameMidlet.mainMenu, Game.screen());
      assertFalse(GameMidlet.mainMenu.canContinue);
      // Leaving through the left soft key puts the selection on row 0, where fire returns straight
      // to open play.
      assertEquals(0, MainMenu.selection);
      Game.tap(Game.FIRE);
      assertSame(GameMidlet.playScreen, Game.screen());
      assertEquals(1, PlayScreen.state);
   }

   @Test
   public void zeroOpensHelpAndItsConfirmReturnsToTheMatch() {
      Game.kickOff();
      Game.tap(48);
      assertTrue(Game.screen() instanceof HelpScreen);
      Game.tap(49);
      assertSame(GameMidlet.playScreen, Game.screen());
      assertEquals(1, PlayScreen.state);
   }
}
