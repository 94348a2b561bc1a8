/*
 * Shows a scrollable list of key bindings with a header, scroll arrows and an OK label.
 * onKeyPressed only records a key. Each render call passes the recorded key to handleKey, which
 * scrolls or switches screens and then resets it, so a press acts once per frame. Which screen the
 * exit returns to depends on the constructor that built the screen.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * mode 0 returns to the settings manager. mode 1 returns to the play screen and sets
 * PlayScreen.state to resumeState.
 */
public class HelpScreen extends Screen
{

    /**
     * First visible line, kept between 0 and 4 so the seven-line window never runs past the eleven
     * helpLines.
     */
    public int scrollOffset;
    public SettingsScreen2 manager;
    /**
     * Must be set by the caller before a mode 1 exit, since it is written back to
     * PlayScreen.state.
     */
    public int resumeState;
    public int mode;
    public static final String helpLines[] = {
        "1 - yukari-sol", "2 - yukari", "3 - yukari-sag", "4 - sol", "5 - vur", "6 - sag", "7 - asagi-sag", "8 - asagi", "9 - asagi-sol", "0 - yardim", 
        "* - ses"
    };
    public static int screenWidth;
    public static int screenHeight;
    /**
     * 57 is no case in handleKey, so it means no pending key.
     */
    public static int lastKey = 57;
    public int unusedIndex;
    public int unusedCounter;

    public HelpScreen(SettingsScreen2 settingsscreen2)
    {
        scrollOffset = 0;
        unusedIndex = 0;
        unusedCounter = 0;
        mode = 0;
        manager = settingsscreen2;
    }

    public HelpScreen()
    {
        scrollOffset = 0;
        unusedIndex = 0;
        unusedCounter = 0;
        manager = MainMenu.settings;
        mode = 1;
    }

    public void onKeyPressed(int i)
    {
        lastKey = i;
    }

    public void handleKey(int i)
    {
        // Cleared first so the same key is not replayed on the next render.
        lastKey = 57;
        switch(i)
        {
        case -2: // '\376'
        case 56: // '8'
            SoundManager.play(0);
            scrollOffset += scrollOffset < 4 ? 1 : 0;
            break;

        case -1: // '\377'
        case 50: // '2'
            SoundManager.play(0);
            scrollOffset -= scrollOffset != 0 ? 1 : 0;
            break;

        case -6: 
        case 49: // '1'
            if(mode == 0)
                switchTo(manager);
            else
            if(mode == 1)
            {
                switchTo(GameMidlet.playScreen);
                PlayScreen.state = resumeState;
            }
            break;
        }
    }

    public void render(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        handleKey(lastKey);
        g.setColor(0xa047c);
        g.fillRoundRect(1, 0, screenWidth - 3, 18, 6, 6);
        g.setColor(0xff);
        g.fillRoundRect(2, -2, screenWidth - 5, 18, 6, 6);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.setColor(0xffffff);
        g.drawString("Yardim", 10, 1, Graphics.TOP | Graphics.LEFT);
        g.setClip(screenWidth - 15, 0, 16, 14);
        // The clip shows one icon cell; drawing the sheet at y -112 brings the cell that starts
        // 112 pixels down into view.
        g.drawImage(manager.iconsImage, screenWidth - 16, -112, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Each arrow is a 12 by 6 window onto selectorImage. Shifting the image by 7 pixels picks
        // the other variant, chosen by whether the list can scroll that way.
        g.setClip(4, 32, 12, 6);
        g.setColor(0xffffff);
        g.fillRect(4, 32, 12, 6);
        if(scrollOffset == 0)
            g.drawImage(manager.selectorImage, 4, 24, Graphics.TOP | Graphics.LEFT);
        else
            g.drawImage(manager.selectorImage, 4, 17, Graphics.TOP | Graphics.LEFT);
        g.setClip(4, 105, 12, 6);
        if(scrollOffset > 3)
            g.drawImage(manager.selectorImage, -11, 90, Graphics.TOP | Graphics.LEFT);
        else
            g.drawImage(manager.selectorImage, -11, 97, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Tuslar:", 25, 25, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
        g.fillRect(25, 40, 150, 125);
        g.setColor(0x40a040);
        for(int i = scrollOffset; i < scrollOffset + 7; i++)
            if(i < helpLines.length)
                g.drawString(helpLines[i], 25, 40 + 11 * (i - scrollOffset), Graphics.TOP | Graphics.LEFT);

        g.setColor(0x88);
        g.fillRoundRect(-2, screenHeight - 12, 40, 22, 8, 8);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Tamam", 3, screenHeight - 10, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Copies the inherited width and height once, when the class is loaded.
     */
    static 
    {
        screenWidth = HelpScreen.width;
        screenHeight = HelpScreen.height;
    }
}
