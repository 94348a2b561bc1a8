/*
 * Builds the game once in the constructor and shares it through static fields that other screens
 * read. The splash screen is set on a shared canvas, which is shown before its thread starts.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{

    public static Display display;
    public static PlayScreen playScreen;
    public static MainMenu mainMenu;
    public static boolean started = false;
    public static MIDlet midlet = null;
    public static int roundTime = 90;
    public static MainCanvas canvas;

    public GameMidlet()
    {
        midlet = this;
        DeviceControl.setLights(0, 100);
        canvas = new MainCanvas(this);
        display = Display.getDisplay(this);
        // RoundTime from the application properties replaces the default of 90; a non-numeric
        // value makes parseInt throw.
        if(getAppProperty("RoundTime") != null)
            roundTime = Integer.parseInt(getAppProperty("RoundTime"));
        playScreen = new PlayScreen();
        mainMenu = new MainMenu(this);
        canvas.setScreen(new SplashScreen(this));
        display.setCurrent(canvas);
        canvas.startThread();
    }

    public void startApp()
    {
    }

    public void pauseApp()
    {
        notifyPaused();
    }

    public void destroyApp(boolean flag)
    {
        Display.getDisplay(this).setCurrent(null);
    }

}
