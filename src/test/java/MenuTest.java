/*
 * Walks the main menu, the settings screen, its value picker and help using MIDP number-key codes:
 * 56 is 8, 54 is 6, 49 is 1, 50 is 2, 48 is 0 and 42 is the star key. Each test checks which
 * screen is current and reads static option values, so it can follow how each key press changes
 * them.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2 to 5 and 10: main menu, settings, value picker, help and the sound key. */
public class MenuTest {
   @Before
   public void atMenu() {
      // Screens and statics persist between tests, so each test starts from the menu with Yeni
      // Oyun highlighted.
      Game.toMenu();
   }

   @Test
   public void menuMovesAndNewGameOpensKickoff() {
      Game.tap(56);
      assertEquals(2, MainMenu.selection);
      Game.tap(-1);
      assertEquals(1, MainMenu.selection);
      Game.tap(Game.FIRE);
      assertSame(GameMidlet.playScreen, Game.screen());
      assertEquals(3, PlayScreen.state);
      // The clock counts tenths of roundTime seconds; for example, 90 seconds gives 900.
      assertEquals(GameMidlet.roundTime * 10, Game.getInt("timeLeft"));
   }

   @Test
   public void settingsReachTheMatchAndRightSoftGoesBack() {
      Game.tap(56);
      Game.tap(Game.FIRE);
      assertSame(MainMenu.settings, Game.screen());
      Game.tap(Game.RIGHT_SOFT);
      assertSame(GameMidlet.mainMenu, Game.screen());

      Game.tap(Game.FIRE);
      // The first three options are zeroed, so each press of 6 below steps from a known value.
      SettingsScreen2.optionValues[0] = 0;
      SettingsScreen2.optionValues[1] = 0;
      SettingsScreen2.optionValues[2] = 0;
      Game.tap(56);
      Game.tap(54);
      Game.tap(56);
      for (int i = 0; i < 3; i++) Game.tap(54);
      // Three presses of 6 from 0 leave index 3, labelled 5 dak; key 1 then starts the match with
      // 300 seconds, which is 3000 tenths.
      assertEquals("5 dak", SettingsScreen2.durationLabels[SettingsScreen2.optionValues[2]]);
      Game.tap(49);
      assertSame(GameMidlet.playScreen, Game.screen());
      assertEquals(3, PlayScreen.state);
      assertEquals(3000, Game.getInt("timeLeft"));
      assertEquals("Alaves", MainMenu.teamNames[PlayScreen.rightTeam]);
   }

   @Test
   public void pickerStoresOnConfirmAndLeavesValueOnCancel() {
      MainCanvas.setScreen(MainMenu.settings);
      // Row 5 starts at 0. Fire opens the picker, two presses of 8 reach 2 and key 1 stores it.
      // Reopening, pressing 2 and cancelling with the right soft key keeps 2.
      SettingsScreen2.selectedRow = 5;
      SettingsScreen2.optionValues[5] = 0;
      Game.tap(Game.FIRE);
      assertTrue(Game.screen() instanceof SettingsScreen);
      Game.tap(56);
      Game.tap(56);
      Game.tap(49);
      assertSame(MainMenu.settings, Game.screen());
      assertEquals(2, SettingsScreen2.optionValues[5]);

      Game.tap(Game.FIRE);
      Game.tap(50);
      Game.tap(Game.RIGHT_SOFT);
      assertSame(MainMenu.settings, Game.screen());
      assertEquals(2, SettingsScreen2.optionValues[5]);
   }

   @Test
   public void helpScrollsAndReturnsToSettings() {
      MainCanvas.setScreen(MainMenu.settings);
      Game.tap(48);
      HelpScreen help = (HelpScreen) Game.screen();
      Game.tap(56);
      Game.tap(56);
      Game.tap(50);
      // Two presses of 8 and one of 2 leave the help scrolled by one step.
      assertEquals(1, help.scrollOffset);
      Game.tap(49);
      assertSame(MainMenu.settings, Game.screen());
   }

   @Test
   public void starTurnsSoundOffAndTheSettingsRowFollows() {
      MainCanvas.setScreen(MainMenu.settings);
      // With the sound row at 0, the star key turns SoundManager off and back on, and row 6
      // follows each change.
      SettingsScreen2.optionValues[6] = 0;
      Game.frames(1);
      assertTrue(SoundManager.enabled);
      Game.tap(42);
      assertFalse(SoundManager.enabled);
      assertEquals("kapali", SettingsScreen2.soundNames[SettingsScreen2.optionValues[6]]);
      Game.tap(42);
      assertTrue(SoundManager.enabled);
      assertEquals(0, SettingsScreen2.optionValues[6]);
   }
}
