import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 6, 7 and 8: goals, restarts, fouls, half and full time, and the cup. */
public class RulesTest {
   /** Runs frames until the match leaves the given state, at most limit of them. */
   static void framesWhile(int state, int limit) {
      for (int i = 0; i < limit && PlayScreen.state == state; i++) Game.frames(1);
   }

   /** A loose ball, last touched by side, leaves (x, y) in direction. */
   static void kick(int x, int y, int direction, int side) {
      Game.lineUp(400, 450);
      PlayScreen.ball.setPosition(x, y);
      PlayScreen.ball.lastSide = side;
      PlayScreen.ball.kick(direction, 0);
   }

   @Test
   public void aShotAtTheKeeperIsSavedOnePastHimCountsAndLeadsToAKickoff() {
      Game.kickOff();
      kick(175, 45, 0, 0);
      framesWhile(1, 5);
      assertEquals(1, PlayScreen.state);
      assertEquals(0, Game.getInt("myGoals"));

      kick(150, 45, 0, 0);
      framesWhile(1, 5);
      assertEquals(5, PlayScreen.state);
      assertEquals(1, Game.getInt("myGoals"));
      assertEquals(0, Game.getInt("rivalGoals"));
      framesWhile(5, 30);
      assertEquals(3, PlayScreen.state);
      assertEquals(175, PlayScreen.ball.x);
   }

   @Test
   public void overTheTouchlineTheOtherSideThrowsIn() {
      Game.kickOff();
      kick(330, 275, 2, 0);
      framesWhile(1, 5);
      assertEquals(8, PlayScreen.state);
      assertEquals(14, Game.getInt("messageIndex"));
      assertTrue(Game.getInt("chosenPlayer") >= 7);
      framesWhile(8, 300);
      framesWhile(9, 2);
      assertEquals(1, PlayScreen.state);

      // Turned up at the touchline, the player has put the ball over it and kicks it along it.
      turnAndKick(4, 275, 2, 50);
      assertEquals(8, PlayScreen.state);
   }

   /** The home player at (x, y) holds the ball facing frame, then turns with key and kicks at once. */
   static void turnAndKick(int x, int y, int frame, int key) {
      PlayScreen ps = Game.kickOff();
      Game.lineUp(400, 450);
      Player p = ps.homePlayers[0];
      p.setPosition(x, y);
      p.frame = frame;
      p.activate();
      MainCanvas.instance.keyPressed(key);
      MainCanvas.instance.keyPressed(Game.FIRE);
      Game.frames(1);
      MainCanvas.instance.keyReleased(key);
      MainCanvas.instance.keyReleased(Game.FIRE);
   }

   @Test
   public void overTheGoalLineAHomeCornerWaitsForFireAndAnAwayGoalKickGoesByItself() {
      Game.kickOff();
      kick(60, 45, 0, 1);
      framesWhile(1, 5);
      assertEquals(13, Game.getInt("messageIndex"));
      framesWhile(11, 20);
      assertEquals(12, PlayScreen.state);
      Game.frames(10);
      assertEquals(12, PlayScreen.state);
      Game.tap(Game.FIRE);
      assertEquals(1, PlayScreen.state);

      Game.kickOff();
      kick(60, 45, 0, 0);
      framesWhile(1, 5);
      assertEquals(12, Game.getInt("messageIndex"));
      framesWhile(11, 20);
      framesWhile(12, 10);
      assertEquals(1, PlayScreen.state);

      // Turned right at the top line, the same happens over the goal line.
      turnAndKick(60, 22, 4, 54);
      assertEquals(11, PlayScreen.state);
   }

   /** A home player at (homeX, homeY) tackles the away carrier at (x, y) with fire held. */
   static void tackle(int x, int y, int frame, int homeX, int homeY) {
      PlayScreen ps = Game.kickOff();
      Game.lineUp(400, 450);
      Player carrier = ps.awayPlayers[0];
      carrier.setPosition(x, y);
      carrier.frame = frame;
      carrier.activate();
      ps.homePlayers[0].setPosition(homeX, homeY);
      Game.tap(Game.FIRE);
      assertEquals(14, PlayScreen.state);
   }

   @Test
   public void aFoulGivesAFreeKickOrInTheBoxAPenaltyThatTheComputerTakes() {
      // Close enough to the ball wherever the carrier's next step takes it.
      tackle(175, 200, 4, 176, 206);
      assertEquals(18, Game.getInt("messageIndex"));
      framesWhile(14, 20);
      assertEquals(16, PlayScreen.state);
      framesWhile(16, 20);
      assertEquals(1, PlayScreen.state);

      // In the home side's box the carrier steps down and to the right, onto the tackler.
      tackle(100, 470, 3, 108, 476);
      assertEquals(17, Game.getInt("messageIndex"));
      // Players in the other box are not in the way of the penalty.
      Player far = GameMidlet.playScreen.homePlayers[1];
      far.setPosition(100, 60);
      framesWhile(14, 20);
      assertEquals(15, PlayScreen.state);
      assertEquals(60, far.y);
      framesWhile(15, 20);
      assertEquals(1, PlayScreen.state);
   }

   @Test
   public void anAwaySupportPlayerWalksOnToItsSlot() {
      PlayScreen ps = Game.kickOff();
      Game.lineUp(100, 60);
      // One away player chases the loose ball from 100 px off; the nearest other one supports.
      ps.awayPlayers[1].setPosition(173, 171);
      Player support = ps.awayPlayers[0];
      // Its slot (0, 150) scaled by 12/10 lies at (178, 458); unscaled it would be at y 428.
      support.setPosition(173, 440);
      Game.frames(6);
      assertEquals(1, PlayScreen.state);
      assertTrue(support.distanceSquaredToPoint(178, 458) < 50);

      // With the ball at a home player's feet, the away side still takes up its slots.
      Game.lineUp(100, 60);
      ps.homePlayers[0].setPosition(172, 272);
      ps.homePlayers[0].activate();
      ps.awayPlayers[1].setPosition(173, 171);
      support = ps.awayPlayers[2];
      support.setPosition(173, 440);
      Game.frames(6);
      assertEquals(1, PlayScreen.state);
      assertTrue(support.y > 440);
   }

   @Test
   public void halfTimeSwapsTheEndsAndRefillsTheClock() {
      Game.kickOff();
      Game.set("timeLeft", 2);
      Game.frames(1);
      assertEquals(13, PlayScreen.state);
      assertEquals(Game.getInt("matchLength") * 10, Game.getInt("timeLeft"));
      framesWhile(13, 20);
      assertEquals(3, PlayScreen.state);
      assertEquals(1, Game.getInt("half"));
   }

   static void fullTime(int myGoals, int rivalGoals) {
      Game.set("roundActive", false);
      Game.set("timeLeft", 0);
      Game.set("myGoals", myGoals);
      Game.set("rivalGoals", rivalGoals);
      Game.frames(1);
   }

   @Test
   public void fullTimeInASingleMatchEndsItAndADrawIsReplayed() {
      Game.kickOff();
      fullTime(1, 1);
      assertEquals(6, PlayScreen.state);
      assertEquals(8, Game.getInt("messageIndex"));
      framesWhile(6, 30);
      assertSame(GameMidlet.playScreen, Game.screen());
      assertEquals(3, PlayScreen.state);
      assertEquals(0, Game.getInt("myGoals"));

      Game.tap(Game.FIRE);
      fullTime(2, 0);
      assertEquals(6, Game.getInt("messageIndex"));
      framesWhile(6, 30);
      assertSame(GameMidlet.mainMenu, Game.screen());
   }

   @Test
   public void theCupGoesOnAfterAWinGivesExtraTimeAtNilNilAndEndsOnALossOrAWonFinal() {
      startCup();
      int rival = PlayScreen.rightTeam;
      fullTime(1, 0);
      framesWhile(6, 30);
      assertEquals(3, PlayScreen.state);
      assertEquals(1, Game.getInt("cupRound"));
      assertTrue(PlayScreen.rightTeam != rival);

      Game.tap(Game.FIRE);
      fullTime(0, 0);
      assertEquals(1, PlayScreen.state);
      assertTrue(Game.getInt("timeLeft") > 0);
      fullTime(0, 1);
      assertEquals(6, PlayScreen.state);
      framesWhile(6, 30);
      assertSame(GameMidlet.mainMenu, Game.screen());

      startCup();
      Game.set("cupRound", 3);
      fullTime(1, 0);
      assertEquals(7, Game.getInt("messageIndex"));
      framesWhile(6, 30);
      assertSame(GameMidlet.mainMenu, Game.screen());
   }

   /** Kupa in the settings, Basla, then fire at the kickoff. */
   static void startCup() {
      Game.toMenu();
      MainCanvas.setScreen(MainMenu.settings);
      SettingsScreen2.optionValues[4] = 1;
      Game.tap(49);
      Game.tap(Game.FIRE);
   }
}
