/*
 * Sets the inherited frameInterval to 300 and draws the logo while frameCount is 0 to 8. The
 * render at 9 draws nothing, and the render at 10 switches to the main menu without counting
 * further.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Screen
{

    private Image logoImage;
    public GameMidlet gameMidlet;
    public int frameCount;

    public SplashScreen(GameMidlet gamemidlet)
    {
        frameCount = 0;
        frameInterval = 300L;
        try
        {
            logoImage = Image.createImage("/logo.png");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        gameMidlet = gamemidlet;
    }

    public void onKeyPressed(int i)
    {
    }

    public void render(Graphics g)
    {
        if(frameCount <= 8)
            g.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        else
        if(frameCount == 10)
        {
            switchTo(gameMidlet.mainMenu);
            return;
        }
        frameCount++;
    }
}
