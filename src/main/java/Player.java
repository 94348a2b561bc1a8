/**
 * Player sprite steered by the shared joystick direction. updateFromInput faces the sprite that
 * way and moves it one step, with directions 0 to 7 running clockwise from up, as in
 * Sprite.directionIndex.
 */
public class Player extends Sprite
{

    public Player()
    {
        x = 0;
        y = 0;
        width = PlayScreen.playerWidth;
        height = PlayScreen.playerHeight;
        speed = 5;
        frame = 0;
        step = 0;
        mode = 0;
        active = false;
        highlighted = false;
        reachedTarget = true;
    }

    public void updateFromInput()
    {
        // A direction of -1 keeps the last facing and matches no case, so the sprite stays put.
        if(PlayScreen.joyDirection != -1)
            frame = PlayScreen.joyDirection;
        switch(PlayScreen.joyDirection)
        {
        case 1: // '\001'
            move(1, -1);
            break;

        case 3: // '\003'
            move(1, 1);
            break;

        case 2: // '\002'
            move(1, 0);
            break;

        case 0: // '\0'
            move(0, -1);
            break;

        case 4: // '\004'
            move(0, 1);
            break;

        case 7: // '\007'
            move(-1, -1);
            break;

        case 5: // '\005'
            move(-1, 1);
            break;

        case 6: // '\006'
            move(-1, 0);
            break;
        }
    }
}
