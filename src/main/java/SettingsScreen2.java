/*
 * Settings screen with seven rows, each holding an index in optionValues that is bounded by the
 * matching entry in optionCounts. The rows are 0 home team, 1 opponent, 2 match length, 3 kit
 * colour, 4 game type, 5 difficulty and 6 sound. Presses go into pendingKey unless inputLocked is
 * set, and render applies them through handleKey before drawing. Keys 49 and -6 copy every value
 * into MainMenu, GameMidlet.roundTime and SoundManager, then start a round on
 * GameMidlet.playScreen.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SettingsScreen2 extends Screen {
   public static Image iconsImage;
   public static Image selectorImage;
   public int page;
   public MainMenu mainMenu;
   public static int selectedRow = 0;
   public static int moveTicks = 0;
   public static int screenWidth = width;
   public static int screenHeight = height;
   /**
    * Row 0 allows 72 choices, so only teamNames[0..71] can be picked as the home team; row 1
    * allows one fewer because the home team is left out.
    */
   public static int[] optionCounts = new int[]{72, 71, 8, 10, 2, 3, 2};
   public static int[] optionValues = new int[]{0, 0, 0, 0, 0, 0, 0};
   public SettingsScreen optionPicker;
   public static final String[] teamNames = new String[]{
           "AC Milan", "Ajaccio", "Alaves", "Arsenal",
           "AS Roma", "Aston Villa", "Atalanta",
           "Auxerre", "Barcelona", "Bastia",
           "Birmingham", "Blackburn", "Bochum",
           "Bologna", "Bolton W.", "Bordeaux",
           "Brescia", "Chelsea", "Chievo",
           "Como", "Dynamo Kyiv", "Empoli", "Espanyol", "Everton", "Fulham", "Guingamp",
           "Hannover", "Hertha BSC", "Inter Milan",
           "Juventus", "Lazio", "Le Havre",
           "Leeds U.", "Lens", "Leverkusen", "Lille", "Liverpool", "Lyon",
           "Malaga", "Mallorca", "Manchester",
           "Marseille", "Modena", "Monaco", "Munich",
           "Nantes", "Newcastle", "Nice",
           "Nurnberg", "Osasuna", "Paris S.G.",
           "Parma", "Perugia", "Piacenza", "Real Betis",
           "Real Madrid", "Reggina", "Rennes", "Schalke", "Sedan", "Sevilla", "Sochaux",
           "Strasbourg", "Stuttgart", "Sunderland",
           "Torino", "Tottenham", "Troyes", "Udinese",
           "Valencia", "Valladolid", "Villarreal", "West Ham", "Wolfsburg"};
   /**
    * render rebuilds this as teamNames without the home team; entries after index 70 are never
    * rewritten.
    */
   public static final String[] availableTeams = new String[]{
           "AC Milan", "Ajaccio", "Alaves", "Arsenal",
           "AS Roma", "Aston Villa", "Atalanta",
           "Auxerre", "Barcelona", "Bastia",
           "Birmingham", "Blackburn", "Bochum",
           "Bologna", "Bolton W.", "Bordeaux",
           "Brescia", "Chelsea", "Chievo",
           "Como", "Dynamo Kyiv", "Empoli", "Espanyol", "Everton", "Fulham", "Guingamp",
           "Hannover", "Hertha BSC", "Inter Milan",
           "Juventus", "Lazio", "Le Havre",
           "Leeds U.", "Lens", "Leverkusen", "Lille", "Liverpool", "Lyon",
           "Malaga", "Mallorca", "Manchester",
           "Marseille", "Modena", "Monaco", "Munich",
           "Nantes", "Newcastle", "Nice",
           "Nurnberg", "Osasuna", "Paris S.G.",
           "Parma", "Perugia", "Piacenza", "Real Betis",
           "Real Madrid", "Reggina", "Rennes", "Schalke", "Sedan", "Sevilla", "Sochaux",
           "Strasbourg", "Stuttgart", "Sunderland",
           "Torino", "Tottenham", "Troyes", "Udinese",
           "Valencia", "Valladolid", "Villarreal", "West Ham", "Wolfsburg"};

   public static final String[] durationLabels = new String[]{"1 dak", "2 dak", "3 dak", "5 dak", "10 dak", "15 dak", "20 dak", "30 dak"};
   public static final String[] kitColorNames = new String[]{"Beyaz", "Sari", "Turuncu", "Siyah", "Koyu Mavi", "A\u00e7ik Mavi", "Kahve", "Kirmizi", "Turkuaz", "Yesil"};
   public static final String[] modeNames = new String[]{"Tek", "Kupa"};
   public static final String[] difficultyNames = new String[]{"Kolay", "Normal", "Zor"};
   public static final String[] soundNames = new String[]{"a\u00e7ik", "kapali"};
   public static int pendingKey = 57;
   /**
    * While this is nonzero, onKeyPressed drops presses; the constructor, reset and MainMenu set it
    * back to 0.
    */
   public static int inputLocked = 0;

   public SettingsScreen2() {
      this.optionPicker = new SettingsScreen(this);
      this.mainMenu = GameMidlet.mainMenu;
      this.page = 1;
      inputLocked = 0;
      selectedRow = 0;

      try {
         iconsImage = Image.createImage("/icons.png");
         selectorImage = Image.createImage("/sel.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void reset() {
      this.page = 1;
      inputLocked = 0;
      selectedRow = 0;
   }

   public void onKeyPressed(int key) {
      if (inputLocked != 0) {
         return;
      }

      pendingKey = key;
   }

   public void handleKey(int key) {
      // Cleared first, so the key acts only in this frame, even when a case switches screens.
      pendingKey = 57;
      switch(key) {
      case -7:
      case 51:
         // Leaving applies nothing, but optionValues is static, so the choices are still there on
         // the next visit.
         MainMenu.state = 0;
         this.switchTo(GameMidlet.mainMenu);
         break;
      case -6:
      case 49:
         MainMenu.difficulty = optionValues[5];
         MainMenu.homeTeam = optionValues[0];
         MainMenu.kitColor = optionValues[3];
         // the opponent list skips the player's own team
         MainMenu.awayTeam = optionValues[1] + (optionValues[1] < optionValues[0] ? 0 : 1);
         // Each pair of kit colours shares a variant: colours 0 and 1 give 2, and colour 9 gives
         // 6.
         MainMenu.kitVariant = optionValues[3] / 2 + 2;
         // The match length in seconds is 60 times the minute figure in durationLabels, so index 3
         // gives 300.
         switch(optionValues[2]) {
         case 0:
            GameMidlet.roundTime = 60;
            break;
         case 1:
            GameMidlet.roundTime = 120;
            break;
         case 2:
            GameMidlet.roundTime = 180;
            break;
         case 3:
            GameMidlet.roundTime = 300;
            break;
         case 4:
            GameMidlet.roundTime = 600;
            break;
         case 5:
            GameMidlet.roundTime = 900;
            break;
         case 6:
            GameMidlet.roundTime = 1200;
            break;
         case 7:
            GameMidlet.roundTime = 1800;
         }

         // A value of 1 turns sound off and 0 turns it on, the same mapping as the '*' toggle in
         // MainCanvas.
         if (optionValues[6] == 1) {
            SoundManager.enabled = false;
         } else {
            SoundManager.enabled = true;
         }

         GameMidlet.playScreen.startRound(optionValues[4]);
         this.switchTo(GameMidlet.playScreen);
         break;
      case -10:
      case 53:
         // selectItem runs before switchTo, so the row is already set when the picker's onEnter
         // runs.
         this.optionPicker.selectItem(selectedRow);
         this.switchTo(this.optionPicker);
         break;
      case 48:
         this.switchTo(new HelpScreen(this));
         break;
      case -4:
      case 54:
         // Clamped to the row's last index; for example, a duration at index 7 of 8 stays at 7.
         // The click sound plays even when nothing changes.
         if (optionValues[selectedRow] < optionCounts[selectedRow] - 1) {
            optionValues[selectedRow]++;
         }
         SoundManager.play(0);
         break;
      case -3:
      case 52:
         if (optionValues[selectedRow] > 0) {
            optionValues[selectedRow]--;
         }
         SoundManager.play(0);
         break;
      case -2:
      case 56:
         SoundManager.play(0);
         selectedRow += selectedRow == 6 ? 0 : 1;
         moveTicks = 0;
         break;
      case -1:
      case 50:
         SoundManager.play(0);
         selectedRow -= selectedRow == 0 ? 0 : 1;
         moveTicks = 0;
      }

   }

   public void render(Graphics graphics) {
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      this.handleKey(pendingKey);
      // Applied again on every frame, so a change to the sound row takes effect while the screen
      // is still open.
      if (optionValues[6] == 1) {
         SoundManager.enabled = false;
      } else {
         SoundManager.enabled = true;
      }

      int i;
      // The list is rebuilt only while row 0 or 1 is selected. Example: with home team 3,
      // availableTeams[0..2] are teamNames[0..2] and availableTeams[3..70] are teamNames[4..71].
      if (selectedRow <= 1) {
         for(i = 0; i < optionValues[0]; ++i) {
            availableTeams[i] = teamNames[i];
         }

         for(i = optionValues[0] + 1; i < optionCounts[0]; ++i) {
            availableTeams[i - 1] = teamNames[i];
         }
      }

      graphics.setColor(656508);
      graphics.fillRoundRect(1, 0, screenWidth - 3, 18, 6, 6);
      graphics.setColor(255);
      graphics.fillRoundRect(2, -2, screenWidth - 5, 18, 6, 6);
      graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      graphics.setColor(16777215);
      graphics.drawString("Ayarlar", 10, 1, Graphics.TOP | Graphics.LEFT);
      // The clip window shows a 14 by 16 region of icons.png starting 112 pixels down the image,
      // placed at the right end of the header.
      graphics.setClip(screenWidth - 16, 0, 14, 16);
      graphics.drawImage(iconsImage, screenWidth - 16, -112, Graphics.TOP | Graphics.LEFT);
      graphics.setClip(0, 0, screenWidth, screenHeight);
      graphics.setColor(1200658);

      // Rows are 14 pixels apart; this first set, at x 0 and y 20 plus 14 per row, shows around
      // the edges of the second set drawn one pixel right and higher.
      for(i = 0; i < 7; ++i) {
         graphics.fillRoundRect(0, 20 + 14 * i, screenWidth - 1, 12, 4, 4);
      }

      graphics.setColor(553736);

      for(i = 0; i < 7; ++i) {
         graphics.fillRoundRect(1, 19 + 14 * i, screenWidth - 3, 12, 4, 4);
      }

      graphics.setColor(3054382);

      for(i = 0; i < 7; ++i) {
         graphics.drawLine(80, 21 + 14 * i, 80, 40 + 13 * i);
      }

      graphics.setColor(8906119);
      graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      graphics.drawString("Takimin", 2, 22, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("Rakip Takim", 2, 36, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("Oyun Süresi", 2, 50, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("Forma rengi", 2, 64, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("Oyun tipi", 2, 78, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("Zorluk", 2, 92, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("Ses", 2, 106, Graphics.TOP | Graphics.LEFT);
      // The 24 by 7 clip window sits on the selected row while the image starts 3 pixels further
      // left, so only part of sel.png shows; for row 2 the window is at y 50.
      graphics.setClip(54, 22 + 14 * selectedRow, 24, 7);
      graphics.drawImage(selectorImage, 51, 22 + 14 * selectedRow, Graphics.TOP | Graphics.LEFT);
      graphics.setClip(0, 0, screenWidth, screenHeight);
      graphics.setColor(16777215);
      graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      // Values are drawn to the right of the divider at x 80; the opponent is read from
      // availableTeams, so it matches the index that the start keys convert.
      graphics.drawString(teamNames[optionValues[0]], 81, 22, Graphics.TOP | Graphics.LEFT);
      graphics.drawString(availableTeams[optionValues[1]], 81, 36, Graphics.TOP | Graphics.LEFT);
      graphics.drawString(durationLabels[optionValues[2]], 81, 50, Graphics.TOP | Graphics.LEFT);
      graphics.drawString(kitColorNames[optionValues[3]], 81, 64, Graphics.TOP | Graphics.LEFT);
      graphics.drawString(modeNames[optionValues[4]], 81, 78, Graphics.TOP | Graphics.LEFT);
      graphics.drawString(difficultyNames[optionValues[5]], 81, 92, Graphics.TOP | Graphics.LEFT);
      graphics.drawString(soundNames[optionValues[6]], 81, 106, Graphics.TOP | Graphics.LEFT);
      graphics.setColor(136);
      graphics.fillRoundRect(-2, screenHeight - 11, 35, 12, 8, 8);
      graphics.fillRoundRect(73, screenHeight - 11, 54, 12, 8, 8);
      graphics.setColor(16777215);
      graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
      graphics.drawString("Basla", 3, screenHeight - 10, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("Ana Menü", screenWidth - 3, screenHeight - 10, Graphics.TOP | Graphics.RIGHT);
   }
}
