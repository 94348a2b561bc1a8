/*
 * Main menu screen whose rows 0 to 3, indexed by selection, resume play, start a new round, open
 * settings and exit. onKeyPressed only stores the key in pendingKey. render passes it to handleKey
 * at the start of the next frame and then draws the header and rows, highlighting the selected
 * row. handleKey then puts back 57, a code that no case matches, so each press acts once.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu extends Screen {
   private static Image ballImage;
   public static GameMidlet gameMidlet;
   public static int selection = 0;
   public static int holdCount = 0;
   public int phase;
   public static int state = 0;

   /**
    * These are copied from Screen's width and height when the class initializes, so later changes
    * to the canvas size are not seen.
    */
   public static int screenWidth = width;
   public static int screenHeight = height;
   public static int difficulty = 0;
   public static int homeTeam = 0;
   public static int kitColor = 0;
   public static int pitchHeight = 120;
   public static int awayTeam = 0;
   public static int kitVariant = 0;
   public int resumeState;
   public static int kitColorCount = 10;
   public boolean canContinue = false;
   public static int pendingKey = 57;
   public static final String[] teamNames = SettingsScreen2.teamNames;
   public static SettingsScreen2 settings = new SettingsScreen2();

   public MainMenu(GameMidlet owner) {
      gameMidlet = owner;
      this.phase = 1;
      state = 0;
      // While canContinue is true, render hides row 0 and moves the selection off it, so the menu
      // opens on row 1.
      this.canContinue = true;
      selection = 1;

      try {
         ballImage = Image.createImage("/ballm.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void onKeyPressed(int key) {
      pendingKey = key;
   }

   public void handleKey(int key) {
      pendingKey = 57;
      switch(key) {
      case -6:
      case -10:
      case 53:
         switch(selection) {
         case 0:
            // Continue restores the play state saved in resumeState instead of starting a new
            // round.
            PlayScreen.state = this.resumeState;
            this.canContinue = true;
            this.switchTo(GameMidlet.playScreen);
            break;
         case 1:
            // Passes 0 as the game type; the settings screen passes its own chosen value to the
            // same method.
            GameMidlet.playScreen.startRound(0);
            this.switchTo(GameMidlet.playScreen);
            break;
         case 2:
            // reset puts the settings screen back on its first row with input unlocked before it
            // becomes current.
            settings.reset();
            this.switchTo(settings);
            SettingsScreen2.inputLocked = 0;
            break;
         case 3:
            // Display.setCurrent(null) asks for the application to go to the background before
            // notifyDestroyed ends it.
            GameMidlet.display.setCurrent(null);
            gameMidlet.notifyDestroyed();
         }
         break;
      case -2:
      case 56:
         SoundManager.play(0);
         // Clamped at 3, so another down press from row 3 leaves it at 3; holdCount restarts on
         // every move.
         selection += selection == 3 ? 0 : 1;
         holdCount = 0;
         break;
      case -1:
      case 50:
         SoundManager.play(0);
         // Clamped at 0; from 1 this reaches 0, which render sets straight back to 1 while
         // canContinue is true.
         selection -= selection == 0 ? 0 : 1;
         holdCount = 0;
      }
   }

   public void render(Graphics graphics) {
      this.handleKey(pendingKey);
      // Runs after handleKey, so an up press from row 1 never shows the hidden row 0 as selected.
      if (this.canContinue && selection == 0) {
         selection = 1;
      }

      graphics.setColor(16777215);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      graphics.setColor(656508);
      // The dark bar, drawn first, is a pixel wider on each side and reaches two pixels lower than
      // the blue bar, leaving a dark rim on its left, right and bottom.
      graphics.fillRoundRect(1, 0, screenWidth - 3, 27, 6, 6);
      graphics.setColor(255);
      graphics.fillRoundRect(2, -2, screenWidth - 5, 27, 6, 6);
      // The image's right edge sits 4 pixels from the screen edge.
      graphics.drawImage(ballImage, screenWidth - 4, 2, Graphics.TOP | Graphics.RIGHT);
      graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      graphics.setColor(16777215);
      // The label bottoms below, at y 55, 75, 95 and 115, fall inside boxes starting at 38, 58, 78
      // and 98.
      graphics.drawString("Real Soccer", screenWidth / 2 - 10, 3, Graphics.TOP | Graphics.HCENTER);
      graphics.setColor(0);
      // Row 0 is drawn only when canContinue is false; a highlighted row gets a blue box and white
      // text, then the colour returns to black for the next label.
      if (!this.canContinue) {
         if (selection != 0) {
            graphics.drawString("Devam", 25, 55, Graphics.BOTTOM | Graphics.LEFT);
         } else {
            graphics.setColor(255);
            graphics.fillRoundRect(21, 38, 88, 20, 4, 4);
            graphics.setColor(16777215);
            graphics.drawString("Devam", 25, 55, Graphics.BOTTOM | Graphics.LEFT);
            graphics.setColor(0);
         }
      }

      if (selection != 1) {
         graphics.drawString("Yeni Oyun", 25, 75, Graphics.BOTTOM | Graphics.LEFT);
      } else {
         graphics.setColor(255);
         graphics.fillRoundRect(21, 58, 88, 20, 4, 4);
         graphics.setColor(16777215);
         graphics.drawString("Yeni Oyun", 25, 75, Graphics.BOTTOM | Graphics.LEFT);
         graphics.setColor(0);
      }

      if (selection != 2) {
         graphics.drawString("Ayarlar", 25, 95, Graphics.BOTTOM | Graphics.LEFT);
      } else {
         graphics.setColor(255);
         graphics.fillRoundRect(21, 78, 88, 20, 4, 4);
         graphics.setColor(16777215);
         graphics.drawString("Ayarlar", 25, 95, Graphics.BOTTOM | Graphics.LEFT);
         graphics.setColor(0);
      }

      if (selection != 3) {
         graphics.drawString("Çıkış", 25, 115, Graphics.BOTTOM | Graphics.LEFT);
      } else {
         graphics.setColor(255);
         graphics.fillRoundRect(21, 98, 88, 20, 4, 4);
         graphics.setColor(16777215);
         graphics.drawString("Çıkış", 25, 115, Graphics.BOTTOM | Graphics.LEFT);
         graphics.setColor(255);
      }

   }
}
