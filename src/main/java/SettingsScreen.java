/*
 * Edits one game option chosen by selectItem, listing that option's labels around a highlighted
 * current value. onKeyPressed stores keys, and handleKey applies them from render, one per frame.
 * OK writes the value into the manager's optionValues and Cancel discards it; both return to the
 * manager screen. selectItem must run before the first render, since it fills labels and loads
 * selectedValue.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SettingsScreen extends Screen
{

    public int selectedItem;
    public SettingsScreen2 manager;
    /**
     * Label array of the option being edited; render indexes it up to optionCounts[selectedItem] -
     * 1.
     */
    public String labels[];
    /**
     * Swatch colours for option 3, indexed by selectedValue, so that option needs no more values
     * than this array has entries.
     */
    public int colors[] = {
        0xffffff, 0xffff00, 0xdd7c0a, 0x0, 0x60985, 0x7073ff, 0xcd853f, 0xff0000, 0x96c8, 0x9600
    };
    /**
     * Static, so the value under edit is shared by every instance until selectItem reloads it.
     */
    public static int selectedValue = 0;
    public static int screenWidth;
    public static int screenHeight;
    public static int keyRepeat = 0;
    public static int lastKey = 57;
    /**
     * While nonzero, onKeyPressed drops key presses; selectItem clears it.
     */
    public static int locked = 0;
    public int dirty;

    public SettingsScreen(SettingsScreen2 settingsscreen2)
    {
        selectedItem = 0;
        manager = settingsscreen2;
    }

    public void selectItem(int i)
    {
        selectedItem = i;
        switch(selectedItem)
        {
        case 0: // '\0'
            labels = manager.teamNames;
            break;

        case 1: // '\001'
            labels = manager.availableTeams;
            break;

        case 2: // '\002'
            labels = manager.durationLabels;
            break;

        case 3: // '\003'
            labels = manager.kitColorNames;
            break;

        case 4: // '\004'
            labels = manager.modeNames;
            break;

        case 5: // '\005'
            labels = manager.difficultyNames;
            break;

        case 6: // '\006'
            labels = manager.soundNames;
            break;
        }
        dirty = 1;
        locked = 0;
        // Starts from the stored value, so Cancel leaves the option unchanged.
        selectedValue = manager.optionValues[selectedItem];
    }

    public void onKeyPressed(int i)
    {
        if(locked != 0)
            return;
        lastKey = i;
    }

    public void handleKey(int i)
    {
        // 57 matches no case, so resetting to it marks the key as consumed.
        lastKey = 57;
        switch(i)
        {
        case -2: // '\376'
        case 56: // '8'
            SoundManager.play(0);
            // Stops at the last index: with 3 values, 2 stays 2.
            selectedValue += selectedValue != manager.optionCounts[selectedItem] - 1 ? 1 : 0;
            keyRepeat = 0;
            break;

        case -1: // '\377'
        case 50: // '2'
            SoundManager.play(0);
            selectedValue -= selectedValue != 0 ? 1 : 0;
            keyRepeat = 0;
            break;

        // OK keys commit the edited value before leaving.
        case -10:
        case -6: // 'ú'
        case 49: // '1'
            manager.optionValues[selectedItem] = selectedValue;
            switchTo(manager);
            break;

        // Cancel keys leave without writing, so optionValues keeps its old value.
        case -7: // 'ù'
        case 51: // '3'
            switchTo(manager);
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
        switch(selectedItem)
        {
        case 1: // '\001'
            g.drawString("Rakip Takim", 10, 1, Graphics.TOP | Graphics.LEFT);
            break;

        case 0: // '\0'
            g.drawString("Takimin", 10, 1, Graphics.TOP | Graphics.LEFT);
            break;

        case 2: // '\002'
            g.drawString("Oyun S\374resi", 10, 1, Graphics.TOP | Graphics.LEFT);
            break;

        case 3: // '\003'
            g.drawString("Forma rengi", 10, 1, Graphics.TOP | Graphics.LEFT);
            break;

        case 4: // '\004'
            g.drawString("Oyun tipi", 10, 1, Graphics.TOP | Graphics.LEFT);
            break;

        case 5: // '\005'
            g.drawString("Zorluk", 10, 1, Graphics.TOP | Graphics.LEFT);
            break;

        case 6: // '\006'
            g.drawString("Ses", 10, 1, Graphics.TOP | Graphics.LEFT);
            break;
        }
        g.setClip(screenWidth - 16, 0, 14, 16);
        // The icon sheet has one 16-pixel row per option. Item 2 draws it at y -32, so rows 32 to
        // 47 fall inside the clip.
        g.drawImage(manager.iconsImage, screenWidth - 16, 0 - selectedItem * 16, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 20, screenWidth, screenHeight - 20);
        g.setClip(4, 22, 12, 6);
        g.setColor(0xffffff);
        g.fillRect(4, 22, 12, 6);
        // The top and bottom arrows each pick one of two selectorImage variants by whether more
        // labels lie beyond that end of the visible list.
        if(selectedValue <= 3)
            g.drawImage(manager.selectorImage, 4, 14, Graphics.TOP | Graphics.LEFT);
        else
            g.drawImage(manager.selectorImage, 4, 7, Graphics.TOP | Graphics.LEFT);
        g.setClip(4, 105, 12, 6);
        if(manager.optionCounts[selectedItem] - selectedValue <= 4)
            g.drawImage(manager.selectorImage, -11, 90, Graphics.TOP | Graphics.LEFT);
        else
            g.drawImage(manager.selectorImage, -11, 97, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // Up to three labels above the current one, 10 pixels apart going up from y 40. For value
        // 1 only labels[0] is drawn, at y 40.
        for(int i = selectedValue; i > 0 & i > selectedValue - 3; i--)
            g.drawString(labels[i - 1], 35, 40 - 10 * (selectedValue - i), Graphics.TOP | Graphics.LEFT);

        // Up to three labels below, at y 85, 95 and 105; the bound stops at the last label.
        for(int j = selectedValue + 1; j < manager.optionCounts[selectedItem] & j < selectedValue + 4; j++)
            g.drawString(labels[j], 35, 75 - 10 * (selectedValue - j), Graphics.TOP | Graphics.LEFT);

        // The highlight band is drawn after the list so it covers any label beneath it, and the
        // current label goes on top.
        g.setColor(0x125212);
        g.fillRoundRect(1, 53, screenWidth - 3, 31, 6, 6);
        g.setColor(0x87308);
        g.fillRoundRect(2, 50, screenWidth - 5, 31, 6, 6);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString(labels[selectedValue], 20, 59, Graphics.TOP | Graphics.LEFT);
        g.setClip(4, 52, 8, 28);
        g.drawImage(manager.selectorImage, -23, 52, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Option 3 also shows a swatch of the selected colour.
        if(selectedItem == 3)
        {
            g.setColor(colors[selectedValue]);
            g.fillRoundRect(85, 60, 30, 14, 4, 4);
            g.setColor(0x189318);
            g.drawRoundRect(85, 60, 30, 14, 4, 4);
            g.setColor(0);
            g.drawRoundRect(84, 59, 32, 16, 4, 4);
        }
        g.setColor(0x88);
        g.fillRoundRect(0, screenHeight - 11, 40, 12, 8, 8);
        g.fillRoundRect(90, screenHeight - 11, 37, 12, 8, 8);
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Tamam", 3, screenHeight - 10, Graphics.TOP | Graphics.LEFT);
        g.drawString("Iptal", screenWidth - 3, screenHeight - 10, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Copies the inherited width and height once, when the class is loaded.
     */
    static 
    {
        screenWidth = SettingsScreen.width;
        screenHeight = SettingsScreen.height;
    }
}
