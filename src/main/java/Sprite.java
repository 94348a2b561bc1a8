/*
 * Base for pitch figures, whose world-pixel positions are drawn relative to PlayScreen's camera.
 * Most sprites move speed pixels per step, keep their centre on the pitch and stay out of two goal
 * boxes. Mode 2 moves pixel by pixel and reports reaching a line through kickType. moveToTarget is
 * called each tick, and steers while predictDistance finds the next step gets closer. An active
 * sprite drags PlayScreen.ball along after every move.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Sprite
{

    public int x;
    public int y;
    public int width;
    public int height;
    /**
     * Facing, 0 up through 7 up-left clockwise; it picks the sheet column and where alignBall
     * places the ball.
     */
    public int frame;
    public int step;
    /**
     * 0 takes the home kit and a fixed speed of 5; 2 switches move to pixel steps with line
     * detection.
     */
    public int mode;
    public boolean active;
    public boolean highlighted;
    public int speed;
    public int targetX;
    public int targetY;
    public int direction;
    public boolean reachedTarget;

    public Sprite()
    {
    }

    public void draw(Graphics g)
    {
        if(!isOnScreen())
            return;
        // Converts world to screen by subtracting the camera and adding hudOffset. The shadow sits
        // at three quarters of the height and is drawn first so the figure overlaps it.
        g.setClip(-PlayScreen.cameraX + x + 1, -PlayScreen.cameraY + PlayScreen.hudOffset + y + (3 * height) / 4 - 4, PlayScreen.shadowImage.getWidth(), PlayScreen.shadowImage.getHeight());
        g.drawImage(PlayScreen.shadowImage, -PlayScreen.cameraX + x + 1, -PlayScreen.cameraY + PlayScreen.hudOffset + y + (3 * height) / 4 - 4, 0);
        g.setClip(-PlayScreen.cameraX + x, -PlayScreen.cameraY + PlayScreen.hudOffset + y, PlayScreen.playerWidth, PlayScreen.playerHeight);
        // The sheet has a column per frame % 4 and a row per step, with three rows per kit colour.
        // Mode 0 uses homeKitColor and other modes use awayKitColor. Example: frame 5, step 1, kit
        // colour 2 gives column 1 and row 7.
        g.drawImage(PlayScreen.playersImage, (-PlayScreen.cameraX + x) - PlayScreen.playerWidth * (frame % 4), (-PlayScreen.cameraY + PlayScreen.hudOffset + y) - PlayScreen.playerHeight * step - 3 * PlayScreen.playerHeight * (mode != 0 ? PlayScreen.awayKitColor : PlayScreen.homeKitColor), 0);
        g.setClip(0, 0, PlayScreen.screenWidth, PlayScreen.viewHeight);
        g.setColor(0x80ff80);
        if(highlighted)
            g.drawArc(-PlayScreen.cameraX + x - 3, (-PlayScreen.cameraY + PlayScreen.hudOffset + y) - 3, width + 6, height + 6, 0, 360);
    }

    public boolean isOnScreen()
    {
        // The low-side margin is 30 pixels plus the sprite size: with cameraX 100 and playerWidth
        // 16, x must be 54 or more.
        return x >= PlayScreen.cameraX - PlayScreen.playerWidth - 30 && x <= PlayScreen.cameraX + PlayScreen.screenWidth + 30 && y >= PlayScreen.cameraY - PlayScreen.playerHeight - 30 && y <= PlayScreen.cameraY + PlayScreen.viewHeight + 30;
    }

    public int distanceSquaredTo(Sprite sprite)
    {
        // Squared distance between centres, with no square root: centres (10,10) and (13,14) give
        // 9 + 16 = 25.
        return ((x + width / 2) - (sprite.x + sprite.width / 2)) * ((x + width / 2) - (sprite.x + sprite.width / 2)) + ((y + height / 2) - (sprite.y + sprite.height / 2)) * ((y + height / 2) - (sprite.y + sprite.height / 2));
    }

    public int distanceSquaredToPoint(int i, int j)
    {
        return ((x + width / 2) - i) * ((x + width / 2) - i) + ((y + height / 2) - j) * ((y + height / 2) - j);
    }

    public void setPosition(int i, int j)
    {
        x = i;
        y = j;
        updateSpeed();
    }

    public void updateSpeed()
    {
        if(mode == 0)
        {
            speed = 5;
        } else
        {
            // Difficulty 0, 1 and 2 give 3, 4 and 5; any other value keeps the current speed.
            switch(MainMenu.difficulty)
            {
            case 0: // '\0'
                speed = 3;
                break;

            case 1: // '\001'
                speed = 4;
                break;

            case 2: // '\002'
                speed = 5;
                break;
            }
        }
    }

    /**
     * Returns 0 after a step, -1 when a goal box blocks the step and nothing moves, and 1 when a
     * mode 2 sprite reaches a pitch line.
     */
    public int move(int i, int j)
    {
        if(mode == 2)
        {
            // Mode 2 moves i and j pixels, not multiplied by speed, inside x 10 to 340 and y 30 to
            // 520. Leaving that area clamps the sprite to the line and sets kickType: 3, 2 or 1
            // for the top, middle or bottom of the left side, 5, 6 or 7 on the right, 4 on the top
            // line and 0 on the bottom.
            if(x + i < 10)
                if(y + j <= 30)
                {
                    x = 10;
                    y = 30;
                    PlayScreen.kickType = 3;
                } else
                if(y + j >= 520)
                {
                    x = 10;
                    y = 520;
                    PlayScreen.kickType = 1;
                } else
                {
                    if(i != 0)
                        y += (j * (x - 10)) / -i;
                    x = 10;
                    PlayScreen.kickType = 2;
                }
            else
            if(x + i > 340)
                if(y + j <= 30)
                {
                    x = 340;
                    y = 30;
                    PlayScreen.kickType = 5;
                } else
                if(y + j >= 520)
                {
                    x = 340;
                    y = 520;
                    PlayScreen.kickType = 7;
                } else
                {
                    y += (j * (340 - x)) / i;
                    x = 340;
                    PlayScreen.kickType = 6;
                }
            else
            if(y + j < 30)
            {
                if(j != 0)
                    x += (i * (y - 30)) / -j;
                y = 30;
                PlayScreen.kickType = 4;
            } else
            if(y + j > 520)
            {
                x += (i * (520 - y)) / j;
                y = 520;
                PlayScreen.kickType = 0;
            } else
            {
                if(x + i > 10 && x + i < 340)
                    x += i;
                if(y + j > 30 && y + j < 520)
                    y += j;
                step = (step + 1) % 2;
                alignBall();
                return 0;
            }
            return 1;
        }
        // Blocks any step whose box would overlap x 140 to 210 with y 0 to 40 or 510 to 550,
        // unless PlayScreen.state is 4.
        if(PlayScreen.state != 4 && x + i * speed + width >= 140 && x + i * speed <= 210 && (y + j * speed >= 0 && y + j * speed <= 40 || y + j * speed >= 510 && y + j * speed <= 550))
            return -1;
        // Each axis is checked on its own, so the sprite slides along an edge while its centre
        // stays inside 7..343 by 27..523. Step cycles 0 to 2.
        if(x + i * speed + width / 2 > 7 && x + i * speed + width / 2 < 343)
            x += i * speed;
        if(y + j * speed + height / 2 > 27 && y + j * speed + height / 2 < 523)
            y += j * speed;
        step = (step + 1) % 3;
        alignBall();
        return 0;
    }

    public void setTarget(int i, int j, int k)
    {
        reachedTarget = false;
        targetX = i;
        targetY = j;
        direction = k;
        updateSpeed();
    }

    public boolean moveToTarget()
    {
        if(reachedTarget)
            return true;
        // Steps only while the predicted next centre is strictly nearer the target. Once no step
        // helps, the sprite arrives, faces direction and gets its normal speed back.
        if(predictDistance(targetX, targetY, targetX, targetY) < distanceSquaredToPoint(targetX, targetY))
        {
            steerTowards(targetX, targetY, false);
        } else
        {
            reachedTarget = true;
            frame = direction;
            updateSpeed();
        }
        return reachedTarget;
    }

    public void steerTowards(int i, int j, boolean flag)
    {
        int k = 0;
        int l = 0;
        if(x < i)
            k = 1;
        else
        if(x > i)
            k = -1;
        // An axis closer than one step stops: with speed 5, x 100 and target 103, k becomes 0
        // instead of stepping past.
        if(Math.abs(x - i) < speed)
            k = 0;
        if(y < j)
            l = 1;
        else
        if(y > j)
            l = -1;
        if(Math.abs(y - j) < speed)
            l = 0;
        frame = directionIndex(k, l);
        // tries the diagonal step first, then each axis on its own
        if(move(k, l) == -1 && move(k, 0) == -1 && move(0, l) == -1)
        {
        }
    }

    /**
     * Mirrors the non-mode-2 branch of move without changing state: the same direction choice, a
     * goal-box check that zeroes both axes, and per-axis edge limits. Returns the squared distance
     * from the predicted centre to (k, l).
     */
    public int predictDistance(int i, int j, int k, int l)
    {
        int i1 = 0;
        int j1 = 0;
        if(x < i)
            i1 = 1;
        else
        if(x > i)
            i1 = -1;
        if(Math.abs(x - i) < speed)
            i1 = 0;
        if(y < j)
            j1 = 1;
        else
        if(y > j)
            j1 = -1;
        if(Math.abs(y - j) < speed)
            j1 = 0;
        if(PlayScreen.state != 4 && x + i1 * speed + width >= 140 && x + i1 * speed <= 210 && (y + j1 * speed >= 0 && y + j1 * speed <= 40 || y + j1 * speed >= 510 && y + j1 * speed <= 550))
        {
            j1 = 0;
            i1 = 0;
        }
        int k1;
        if(x + i1 * speed + width / 2 > 7 && x + i1 * speed + width / 2 < 343)
            k1 = (x + width / 2) + i1 * speed;
        else
            k1 = x + width / 2;
        int l1;
        if(y + j1 * speed + height / 2 > 27 && y + j1 * speed + height / 2 < 523)
            l1 = (y + height / 2) + j1 * speed;
        else
            l1 = y + height / 2;
        return (k1 - k) * (k1 - k) + (l1 - l) * (l1 - l);
    }

    /**
     * Up is 0, then clockwise to 7 for up-left; (0, 0) gives -1.
     */
    public int directionIndex(int i, int j)
    {
        if(j == -1)
        {
            if(i == -1)
                return 7;
            return i != 1 ? 0 : 1;
        }
        if(j == 1)
        {
            if(i == -1)
                return 5;
            return i != 1 ? 4 : 3;
        }
        if(i == -1)
            return 6;
        return i != 1 ? -1 : 2;
    }

    /**
     * Gives this sprite the ball. The ball's steps is reset to the Trajectory.offsets length,
     * lastSide records this sprite's mode, and PlayScreen.moveCounter restarts.
     */
    public void activate()
    {
        // Must be set before alignBall, which does nothing for an inactive sprite.
        active = true;
        PlayScreen.ball.steps = Trajectory.offsets.length;
        PlayScreen.ball.lastSide = mode;
        PlayScreen.moveCounter = 0;
        alignBall();
    }

    public void alignBall()
    {
        if(!active)
            return;
        // Places the ball at the edge the sprite faces; for frame 2 its centre sits on the right
        // edge at half height.
        switch(frame)
        {
        case 0: // '\0'
            PlayScreen.ball.setPosition(x + (width - PlayScreen.ball.width) / 2, y - PlayScreen.ball.height / 2);
            break;

        case 1: // '\001'
            PlayScreen.ball.setPosition(x + (width * 3) / 4, y - 1);
            break;

        case 2: // '\002'
            PlayScreen.ball.setPosition(x + width - PlayScreen.ball.width / 2, y + (height - PlayScreen.ball.height) / 2);
            break;

        case 3: // '\003'
            PlayScreen.ball.setPosition(x + (width * 3) / 4, y + height / 2);
            break;

        case 4: // '\004'
            PlayScreen.ball.setPosition(x + (width - PlayScreen.ball.width) / 2, (y + height) - PlayScreen.ball.height / 2);
            break;

        case 5: // '\005'
            PlayScreen.ball.setPosition(x, y + height / 2);
            break;

        case 6: // '\006'
            PlayScreen.ball.setPosition(x - PlayScreen.ball.width / 2, y + (height - PlayScreen.ball.height) / 2);
            break;

        case 7: // '\007'
            PlayScreen.ball.setPosition(x - 3, y - 3);
            break;
        }
    }

    public int tileDistance(int i, int j, int k, int l)
    {
        // Counts the moves needed along the longer axis: from (0,0) to (23,10) at speed 5 that is
        // 23 / 5 = 4.
        if(Math.abs(i - k) > Math.abs(j - l))
            return Math.abs(i - k) / speed;
        else
            return Math.abs(j - l) / speed;
    }
}
