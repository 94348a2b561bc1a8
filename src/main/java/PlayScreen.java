/*
 * Runs one football match: seven outfield players per side, two goalkeepers and a ball move on a
 * 350 by 550 pitch whose lines sit at x 10 and 340 and at y 30, 275 and 520. Each render call
 * first runs updateGame, which moves the static state number through kickoff, open play, set
 * pieces, goals, half time and full time. It then draws the pitch, sprites, overlays and HUD
 * through a camera clamped around the ball. Key handlers only set direction flags, joyDirection
 * and kickPressed, which the state handlers read and clear on later ticks. startRound must run
 * before play; the ball, camera, state and images are static fields that the static pauseGame and
 * resumeGame also reach.
 */
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayScreen extends Screen {
    public static Image groundImage;
    public static Image gatesImage;
    /**
     * The constructor takes ball.width from this image and ball.height as half of its height.
     */
    public static Image ballImage;
    public static Image messageImage;
    /**
     * Sprite sheet read as 4 columns by 30 rows; playerWidth and playerHeight are the size of one
     * cell.
     */
    public static Image playersImage;
    public static Image shadowImage;
    private final int margin = 19;
    /**
     * Indexed by messageIndex: 0..3 name the cup rounds by cupRound, 5 to 8 end a match, 9 is
     * drawn in state 5 after a goal, 10 in state 2, 12 to 14 announce goal kick, corner and
     * throw-in, 15 the kickoff, 16 half time, and 17 and 18 are chosen by callFoul.
     */
    private static final String[] messages;
    public Player[] homePlayers;
    public Player[] awayPlayers;
    /**
     * Sixteen slots: 0..6 are homePlayers, 7..13 awayPlayers, 14 and 15 goalkeepers. Loops bounded
     * by 14 therefore skip the keepers, and loops bounded by 16 include them.
     */
    public Player[] allPlayers;
    /**
     * Index 0 keeps the default mode and index 1 gets mode 1, so goalkeepers[side] is the keeper
     * whose mode equals side. setupKickoff puts goalkeepers[half] in the bottom goal.
     */
    private Player[] goalkeepers;
    /**
     * Its x, y, steps, frame and lastSide drive the out-of-play, set-piece, save and goal checks
     * below.
     */
    public static Trajectory ball;
    /**
     * Offsets from the ball centre. Home players use them as they are, away players scaled by
     * 12/10 in updateAi, and the throw-in layout by 3/5 or 4/5; for example {70, -200} becomes
     * {84, -240} for the away side.
     */
    public static final int[][] supportSlots = new int[][] {
        new int[] { -70, -70 },
        new int[] { -70, 70 },
        new int[] { 70, -70 },
        new int[] { 70, 70 },
        new int[] { 0, -150 },
        new int[] { 0, 150 },
        new int[] { -150, 0 },
        new int[] { 150, 0 },
        new int[] { -70, -200 },
        new int[] { -70, 200 },
        new int[] { 70, -200 },
        new int[] { 70, 200 } };
    public int[][][] setupPositions;
    /**
     * Index into MainMenu.teamNames for the name drawn at the top right; leftTeam is drawn at the
     * top left.
     */
    public static int rightTeam;
    public static int leftTeam;
    /**
     * Index below MainMenu.kitColorCount; after pickTeams it always differs from homeKitColor.
     */
    public static int awayKitColor;
    public static int homeKitColor;
    /**
     * Direction flags set by onKeyHeld or steerPlayer and turned into joyDirection by
     * updateMoveDirection; render clears them after each updateGame.
     */
    private boolean up;
    private boolean down;
    /**
     * Set by a fire key in onKeyPressed. The state that reads it clears it, and updateAi clears it
     * at the end of every open-play tick, so one press counts once.
     */
    private boolean kickPressed;
    private boolean left;
    private boolean right;
    /**
     * Allows one extension of the second half in mode 1 when the score is 0:0; reset for every new
     * match.
     */
    private boolean extraTimeGiven;
    /**
     * True in the first half. The first time the clock runs out it turns false and state 13 starts
     * half time; the next time the clock runs out the match ends.
     */
    private boolean roundActive;
    /**
     * One flag per entry of MainMenu.teamNames; marks the home team and every rival already met,
     * so pickTeams does not repeat one.
     */
    private boolean[] usedTeams;
    /**
     * 0 or 1. It decides which goal each keeper guards and where the away side attacks: the bottom
     * goal in half 0, the top goal in half 1.
     */
    private int half;
    /**
     * 0 or 1. Mode 1 plays cup rounds counted by cupRound 0..3 and may give extra time; mode 0
     * replays only a drawn match.
     */
    private int mode;
    private int cupRound;
    /**
     * Counts down while messageIndex is drawn: 2000 usually, 4000 at full time. It drops by 200
     * per normal tick and by 40 per walking tick, so 2000 lasts 10 or 50 ticks.
     */
    private int messageTimer;
    private int messageIndex;
    /**
     * -1 when empty. A queued index is shown once the current messageTimer has run out.
     */
    private int pendingMessage;
    /**
     * Row of setupPositions the home team uses at the next kickoff; after a goal updateAi sets it
     * to the side that conceded.
     */
    private int startSide;
    /**
     * The first-half startSide, kept so the second half can start with the other row.
     */
    private int startingSide;
    /**
     * Target x for the away ball carrier, drawn again in 145..204 each time the carrier reaches
     * it, so the run weaves.
     */
    private int lineX;
    private int rivalGoals;
    private int myGoals;
    /**
     * Ticks spent in state 5 after a goal; the restart comes on the 16th.
     */
    private int waitCounter;
    private int shotTimer;
    private int replayTimer;
    /**
     * Clock in tenths of a second as drawHud reads it: 600 per minute and 10 per second. updateAi
     * takes 2 off per open-play tick.
     */
    private int timeLeft;
    /**
     * Copied from GameMidlet.roundTime; each half starts with matchLength * 10 in timeLeft.
     */
    private int matchLength;
    /**
     * allPlayers index of the throw-in taker. Takers at index 7 or above throw by themselves in
     * state 9; home takers wait for fire.
     */
    private int chosenPlayer;
    /**
     * Ticks in state 12; a set piece taken by side 1 fires once this reaches 5.
     */
    private int stateTicks;
    /**
     * Team that committed the last foul: 0 after a home tackle, 1 after an away one. The kick goes
     * to team 1 - side, aimed at the goal of goalkeepers[side].
     */
    private int side;
    /**
     * allPlayers index of the penalty or free-kick taker.
     */
    private int selectedPlayer;
    /**
     * Ticks in state 15 or 16; when side is 0 the computer taker turns at tick 7 and kicks on tick
     * 11.
     */
    private int stateFrames;
    /**
     * Facing used for the throw-in: handleBallOut turns the taker to it and takeThrowIn launches
     * along it or a neighbour.
     */
    public static int kickType;
    /**
     * Pitch coordinates of the view's top-left corner, kept by centerCamera within 0..350 -
     * viewWidth and 0..550 - viewHeight.
     */
    public static int cameraX;
    public static int cameraY;
    public static int playerWidth;
    public static int playerHeight;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Screen pixels above the pitch view taken by the score bar; the constructor raises it to 32.
     */
    public static int hudOffset;
    public static int viewWidth;
    /**
     * Pitch height shown on screen: the screen height less hudOffset and a 16 pixel bottom strip.
     */
    public static int viewHeight;
    public static int tilesX;
    public static int tilesY;
    /**
     * Direction 0..7 clockwise from up (0 up, 2 right, 4 down, 6 left, odd values diagonal), or -1
     * when no direction is held. The facing frames set in this class follow the same numbering.
     */
    public static int joyDirection;
    /**
     * Advanced by 4 or 15 on each updateGame tick; onKeyHeld combines a second arrow into a
     * diagonal only while this is below 31.
     */
    public static int tickCounter;
    /**
     * Last joyDirection other than -1, read by onKeyHeld to combine a second arrow with it.
     */
    public static int lastDirection;
    /**
     * Counts open-play ticks; the away carrier searches for passes only once it is at least 5.
     */
    public static int moveCounter;
    /**
     * Game phase: 0 idle, 1 open play, 2 paused, 3 waiting for kickoff, 4 walking to targets, 5
     * after a goal, 6 full time, 7 in a menu or help, 8 and 9 throw-in, 11 and 12 goal kick or
     * corner, 13 half time, 14 foul message, 15 penalty, 16 free kick.
     */
    public static int state;
    /**
     * State restored when resumeGame leaves state 2 or 7.
     */
    public static int savedState;
    private Font smallFont;
    private Font mediumFont;
    private Font bigFont;
    private Font scoreFont;
    private Random random;
    /**
     * Set by the constructor so the static pauseGame can switch screens.
     */
    public static PlayScreen instance;
    /**
     * Set by states that wait for fire; render draws the hint for one frame and clears it.
     */
    public boolean showHint;
    /**
     * Index of the highlighted home player, kept by drawAimLine and used by steerPlayer.
     */
    public int drawIndex;
    public int aimTicks;
    /**
     * Once more than a second has passed, render copies frameCount into fpsCount and restarts the
     * count.
     */
    public Date lastTick;
    public int fpsCount;
    public int frameCount;
    
    /**
     * Takes the absolute value of nextInt() modulo bound, giving 0..bound-1 for a positive bound;
     * a bound of 0 throws ArithmeticException.
     */
    public int randomInt(final int bound) {
        return Math.abs(random.nextInt()) % bound;
    }
    
    /**
     * Scatters all seven players of each side: x in 10..339, y either 275..489 in the lower half
     * or 60..274 in the upper. Home players take the lower half in half 0 and away players in half
     * 1, so the sides start in opposite halves; every away mode is set back to 1.
     */
    public void placePlayers() {
        int i = 0;
        while (i < 7) {
            homePlayers[i].setPosition(10 + randomInt(330), (half == 0) ? (275 + randomInt(215)) : (60 + randomInt(215)));
            awayPlayers[i].setPosition(10 + randomInt(330), (half == 1) ? (275 + randomInt(215)) : (60 + randomInt(215)));
            awayPlayers[i].mode = 1;
            ++i;
        }
    }
    
    /**
     * Picks a rival index not yet in usedTeams and marks it used. The first loop needs an unused
     * team, or it never ends. The second loop needs MainMenu.kitColorCount of at least 2.
     */
    public void pickTeams() {
        // Mode 0 starts from the menu's chosen rival; mode 1 starts from leftTeam, which is
        // already marked used, so the loop below always draws a random rival.
        if (mode == 0) {
            rightTeam = MainMenu.awayTeam;
        }
        else {
            rightTeam = leftTeam;
        }
        // Draws until an unused index comes up, then marks it so later cup rounds skip it.
        while (usedTeams[rightTeam]) {
            rightTeam = randomInt(usedTeams.length);
        }
        usedTeams[rightTeam] = true;
        // Starting equal to the home colour forces at least one draw, so the rival kit always
        // differs.
        awayKitColor = homeKitColor;
        while (awayKitColor == homeKitColor) {
            awayKitColor = randomInt(MainMenu.kitColorCount);
        }
    }
    
    /**
     * Starts a fresh match in newMode: clears scores and team use, picks the rival, fills the
     * clock and sets up the first-half kickoff, leaving state 3.
     */
    public void startRound(final int newMode) {
        mode = newMode;
        matchLength = GameMidlet.roundTime;
        cupRound = 0;
        state = 0;
        placePlayers();
        rivalGoals = 0;
        myGoals = 0;
        // usedTeams is cleared before the home team is marked, and pickTeams runs after that, so
        // the rival can never be the home team.
        for (int i = 0; i < usedTeams.length; ++i) {
            usedTeams[i] = false;
        }
        leftTeam = MainMenu.homeTeam;
        homeKitColor = MainMenu.kitColor;
        usedTeams[leftTeam] = true;
        pickTeams();
        // A matchLength of 5 gives 50 tenths, which drawHud shows as 0:05.
        timeLeft = matchLength * 10;
        extraTimeGiven = false;
        // Random 0 or 1; startingSide keeps it so the second half can start with the other side.
        startSide = randomInt(2);
        startingSide = startSide;
        roundActive = true;
        setupKickoff(0);
        if (newMode == 1) {
            // Shows the round name, messages 0..3, chosen by cupRound.
            messageTimer = 2000;
            messageIndex = cupRound;
        }
    }
    
    /**
     * Clears input, puts the ball on the centre spot, lays out both teams and keepers for a
     * kickoff in newHalf, then waits in state 3 for fire.
     */
    public void setupKickoff(final int newHalf) {
        half = newHalf;
        kickPressed = false;
        right = false;
        left = false;
        down = false;
        up = false;
        lineX = 175;
        ball.setPosition(175, 275);
        // steps is set to Trajectory.offsets.length, the bound updateAi compares steps against
        // when it tests whether the ball is still following a kick.
        ball.steps = Trajectory.offsets.length;
        for (int i = 0; i < 7; ++i) {
            // The first four of each side come from setupPositions. Example: startSide 0 in half 0
            // puts home player 2 at (127, 309) facing 4; in half 1 the offset is negated, giving
            // (127, 241). The away side reads the other row.
            if (i < 4) {
                homePlayers[i].setPosition(setupPositions[startSide][i][0], 275 + ((startSide == newHalf) ? setupPositions[startSide][i][1] : (-setupPositions[startSide][i][1])));
                homePlayers[i].frame = setupPositions[startSide][i][2];
                homePlayers[i].highlighted = false;
                awayPlayers[i].setPosition(setupPositions[1 - startSide][i][0], 275 + ((startSide == newHalf) ? setupPositions[1 - startSide][i][1] : (-setupPositions[1 - startSide][i][1])));
                awayPlayers[i].frame = setupPositions[1 - startSide][i][2];
            }
            else {
                homePlayers[i].setPosition(10 + randomInt(330), (newHalf == 0) ? (275 + randomInt(235)) : (40 + randomInt(235)));
                homePlayers[i].frame = randomInt(8);
                homePlayers[i].highlighted = false;
                awayPlayers[i].setPosition(10 + randomInt(330), (newHalf == 1) ? (275 + randomInt(235)) : (40 + randomInt(235)));
                awayPlayers[i].frame = randomInt(8);
            }
            // Nobody holds the ball until play starts.
            homePlayers[i].active = false;
            awayPlayers[i].active = false;
        }
        // goalkeepers[newHalf] stands in the bottom goal facing up and the other in the top goal
        // facing down, so the keepers swap ends between halves.
        goalkeepers[newHalf].setPosition(175, 523 - PlayScreen.playerHeight);
        goalkeepers[1 - newHalf].setPosition(175, 27);
        goalkeepers[newHalf].speed = 2;
        goalkeepers[1 - newHalf].speed = 2;
        goalkeepers[newHalf].frame = 0;
        goalkeepers[1 - newHalf].frame = 4;
        // The kickoff message is queued only when the home side kicks off; updateGame shows it
        // once no other message is running.
        if (startSide == 0) {
            pendingMessage = 15;
        }
        state = 3;
    }
    
    /**
     * Draws the message panel near the top and centres messages[index] on the screen in the medium
     * font.
     */
    public void drawMessage(final Graphics g, final int index) {
        g.drawImage(PlayScreen.messageImage, PlayScreen.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER);
        g.setColor(16777215);
        g.setFont(mediumFont);
        g.drawString(PlayScreen.messages[index], (PlayScreen.screenWidth - mediumFont.stringWidth(PlayScreen.messages[index])) / 2, (PlayScreen.screenHeight - mediumFont.getHeight()) / 2, 0);
    }
    
    /**
     * Draws the tiled ground and the pitch markings, using pitch coordinates shifted by the camera
     * and moved down by hudOffset.
     */
    public void drawPitch(final Graphics g) {
        // Starting one partial tile left and up makes the 3 by 3 tile grid scroll with the camera;
        // with a 100 px tile and cameraX 250 the first column starts at -50.
        final int startX = -(PlayScreen.cameraX % PlayScreen.groundImage.getWidth());
        final int startY = -(PlayScreen.cameraY % PlayScreen.groundImage.getHeight());
        int i = 0;
        while (i < 3) {
            for (int j = 0; j < 3; ++j) {
                g.drawImage(PlayScreen.groundImage, i * PlayScreen.groundImage.getWidth() + startX, j * PlayScreen.groundImage.getHeight() + startY, 0);
            }
            ++i;
        }
        // Each line is drawn twice, one pixel apart, to be two pixels thick: touchlines at x 10
        // and 340, goal lines at y 30 and 520.
        g.setColor(7073651);
        g.drawLine(-PlayScreen.cameraX + 10, -PlayScreen.cameraY + PlayScreen.hudOffset + 30, -PlayScreen.cameraX + 10, -PlayScreen.cameraY + PlayScreen.hudOffset + 520);
        g.drawLine(-PlayScreen.cameraX - 1 + 10, -PlayScreen.cameraY + PlayScreen.hudOffset + 30, -PlayScreen.cameraX - 1 + 10, -PlayScreen.cameraY + PlayScreen.hudOffset + 520);
        g.drawLine(-PlayScreen.cameraX + 340, -PlayScreen.cameraY + PlayScreen.hudOffset + 30, -PlayScreen.cameraX + 340, -PlayScreen.cameraY + PlayScreen.hudOffset + 520);
        g.drawLine(-PlayScreen.cameraX + 1 + 340, -PlayScreen.cameraY + PlayScreen.hudOffset + 30, -PlayScreen.cameraX + 1 + 340, -PlayScreen.cameraY + PlayScreen.hudOffset + 520);
        g.drawLine(-PlayScreen.cameraX + 10, -PlayScreen.cameraY + PlayScreen.hudOffset + 30, -PlayScreen.cameraX + 340, -PlayScreen.cameraY + PlayScreen.hudOffset + 30);
        g.drawLine(-PlayScreen.cameraX + 10, -PlayScreen.cameraY - 1 + PlayScreen.hudOffset + 30, -PlayScreen.cameraX + 340, -PlayScreen.cameraY - 1 + PlayScreen.hudOffset + 30);
        g.drawLine(-PlayScreen.cameraX + 10, -PlayScreen.cameraY + PlayScreen.hudOffset + 520, -PlayScreen.cameraX + 340, -PlayScreen.cameraY + PlayScreen.hudOffset + 520);
        g.drawLine(-PlayScreen.cameraX + 10, -PlayScreen.cameraY + 1 + PlayScreen.hudOffset + 520, -PlayScreen.cameraX + 340, -PlayScreen.cameraY + 1 + PlayScreen.hudOffset + 520);
        // Centre circle of diameter 100 around the centre spot (175, 275); the halfway line
        // follows.
        g.drawArc(-PlayScreen.cameraX + 125, -PlayScreen.cameraY + PlayScreen.hudOffset + 225, 100, 100, 0, 360);
        g.drawArc(-PlayScreen.cameraX + 126, -PlayScreen.cameraY + PlayScreen.hudOffset + 226, 98, 98, 0, 360);
        g.drawLine(-PlayScreen.cameraX + 10, -PlayScreen.cameraY + PlayScreen.hudOffset + 275, -PlayScreen.cameraX + 340, -PlayScreen.cameraY + PlayScreen.hudOffset + 275);
        g.drawLine(-PlayScreen.cameraX + 10, -PlayScreen.cameraY + 1 + PlayScreen.hudOffset + 275, -PlayScreen.cameraX + 340, -PlayScreen.cameraY + 1 + PlayScreen.hudOffset + 275);
        // The boxes span x 74..276 and reach y 90 at the top and 460 at the bottom; callFoul and
        // setupPenalty test the same bounds.
        g.drawLine(-PlayScreen.cameraX + 74, -PlayScreen.cameraY - 1 + PlayScreen.hudOffset + 90, -PlayScreen.cameraX + 276, -PlayScreen.cameraY - 1 + PlayScreen.hudOffset + 90);
        g.drawLine(-PlayScreen.cameraX + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 90, -PlayScreen.cameraX + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 90);
        g.drawLine(-PlayScreen.cameraX + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 30, -PlayScreen.cameraX + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 90);
        g.drawLine(-PlayScreen.cameraX + 1 + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 30, -PlayScreen.cameraX + 1 + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 90);
        g.drawLine(-PlayScreen.cameraX - 1 + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 30, -PlayScreen.cameraX - 1 + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 90);
        g.drawLine(-PlayScreen.cameraX + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 30, -PlayScreen.cameraX + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 90);
        g.drawLine(-PlayScreen.cameraX + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 460, -PlayScreen.cameraX + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 460);
        g.drawLine(-PlayScreen.cameraX + 74, -PlayScreen.cameraY - 1 + PlayScreen.hudOffset + 460, -PlayScreen.cameraX + 276, -PlayScreen.cameraY - 1 + PlayScreen.hudOffset + 460);
        g.drawLine(-PlayScreen.cameraX + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 460, -PlayScreen.cameraX + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 520);
        g.drawLine(-PlayScreen.cameraX + 1 + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 460, -PlayScreen.cameraX + 1 + 74, -PlayScreen.cameraY + PlayScreen.hudOffset + 520);
        g.drawLine(-PlayScreen.cameraX - 1 + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 460, -PlayScreen.cameraX - 1 + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 520);
        g.drawLine(-PlayScreen.cameraX + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 460, -PlayScreen.cameraX + 276, -PlayScreen.cameraY + PlayScreen.hudOffset + 520);
        // The arcs are circles of radius about 101 centred at (175, 24) and (175, 526). The top
        // one draws 220..320 degrees, the part below its centre, reaching y 125; the bottom one
        // draws 40..140 degrees, reaching y 425.
        g.drawArc(-PlayScreen.cameraX + 175 - 101, -PlayScreen.cameraY + PlayScreen.hudOffset + 125 - 202, 202, 202, 220, 100);
        g.drawArc(-PlayScreen.cameraX + 175 - 100, -PlayScreen.cameraY + PlayScreen.hudOffset + 125 - 201, 200, 200, 220, 100);
        g.drawArc(-PlayScreen.cameraX + 175 - 101, -PlayScreen.cameraY + PlayScreen.hudOffset + 550 - 125, 202, 202, 40, 100);
        g.drawArc(-PlayScreen.cameraX + 175 - 100, -PlayScreen.cameraY + PlayScreen.hudOffset + 550 - 124, 200, 200, 40, 100);
    }
    
    /**
     * Runs one game tick and then draws the frame, so game speed follows the render rate plus the
     * pauses inside updateGame.
     */
    public void render(final Graphics pen) {
        this.updateGame();
        // The direction flags are cleared after the tick, so held keys must be reported again
        // through onKeyHeld; steerPlayer may set them afresh.
        this.right = false;
        this.up = false;
        this.left = false;
        this.down = false;
        this.steerPlayer();
        // State 0 draws nothing.
        if (PlayScreen.state != 0) {
            this.drawPitch(pen);
            for (int i = 0; i < 7; ++i) {
                homePlayers[i].draw(pen);
                awayPlayers[i].draw(pen);
            }
            goalkeepers[0].draw(pen);
            goalkeepers[1].draw(pen);
            PlayScreen.ball.draw(pen);
            // Near the top end the top half of the goal image is drawn over the sprites, so
            // players and ball pass behind the net.
            if (PlayScreen.cameraY <= PlayScreen.gatesImage.getHeight() / 2) {
                pen.setClip(-PlayScreen.cameraX + (350 - PlayScreen.gatesImage.getWidth()) / 2, -PlayScreen.cameraY + PlayScreen.hudOffset + 0, PlayScreen.gatesImage.getWidth(), PlayScreen.gatesImage.getHeight() / 2);
                pen.drawImage(PlayScreen.gatesImage, -PlayScreen.cameraX + (350 - PlayScreen.gatesImage.getWidth()) / 2, -PlayScreen.cameraY + PlayScreen.hudOffset + 0, 0);
                pen.setClip(0, 0, PlayScreen.screenWidth, PlayScreen.screenHeight);
            }
            // Near the bottom end the image is placed so that its lower half, the only part the
            // clip lets through, ends at y 550.
            if (PlayScreen.cameraY >= 550 - PlayScreen.viewHeight - PlayScreen.gatesImage.getHeight() / 2) {
                pen.setClip(-PlayScreen.cameraX + (350 - PlayScreen.gatesImage.getWidth()) / 2, -PlayScreen.cameraY + PlayScreen.hudOffset + 550 - PlayScreen.gatesImage.getHeight() / 2, PlayScreen.gatesImage.getWidth(), PlayScreen.gatesImage.getHeight() / 2);
                pen.drawImage(PlayScreen.gatesImage, -PlayScreen.cameraX + (350 - PlayScreen.gatesImage.getWidth()) / 2, -PlayScreen.cameraY + PlayScreen.hudOffset + 550 - PlayScreen.gatesImage.getHeight(), 0);
                pen.setClip(0, 0, PlayScreen.screenWidth, PlayScreen.screenHeight);
            }
            this.drawAimLine(pen);
            // Top bar: the labels Oyuncu and Rakip, then the panels drawn over them; drawHud
            // writes the score, clock and team names last, on top.
            pen.setColor(38400);
            pen.fillRoundRect(2, 7, PlayScreen.screenWidth - 4, 15, 8, 8);
            pen.setColor(0);
            pen.drawRoundRect(2, 7, PlayScreen.screenWidth - 4, 15, 8, 8);
            pen.setColor(16777215);
            pen.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            pen.drawString("Oyuncu", 7, 13, 0);
            pen.drawString("Rakip", 95, 13, 0);
            pen.setColor(0);
            pen.drawRoundRect(40, 10, 46, 16, 8, 8);
            pen.setColor(255);
            pen.fillRoundRect(0, -2, PlayScreen.screenWidth - 1, 12, 8, 8);
            pen.setColor(0);
            pen.drawRoundRect(0, -2, PlayScreen.screenWidth - 1, 12, 8, 8);
            pen.setColor(255);
            pen.fillRoundRect(40, 10, 46, 16, 8, 8);
            pen.setColor(0);
            pen.fillRoundRect(42, 10, 42, 14, 8, 8);
            this.drawHud(pen);
            // Bottom strip with the soft-key labels; onKeyPressed maps -6 to the menu and -7 to
            // pause.
            pen.setColor(255);
            pen.fillRect(0, PlayScreen.screenHeight - 10, PlayScreen.screenWidth, 10);
            pen.setColor(0);
            pen.drawLine(0, PlayScreen.screenHeight - 11, PlayScreen.screenWidth, PlayScreen.screenHeight - 11);
            pen.setColor(16777215);
            pen.setFont(mediumFont);
            pen.drawString("Menü", 2, PlayScreen.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM);
            pen.drawString("Durdur", PlayScreen.screenWidth - 2, PlayScreen.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
            // The hint shows for this frame only; a waiting state sets showHint again on the next
            // tick.
            if (showHint) {
                pen.setFont(smallFont);
                pen.setColor(11184810);
                pen.drawString("press fire", PlayScreen.screenWidth / 2, PlayScreen.screenHeight - 1, Graphics.HCENTER | Graphics.BOTTOM);
                showHint = false;
            }
            // Overlay order: goal message, then any timed message, then the pause message last.
            if (PlayScreen.state == 5) {
                this.drawMessage(pen, 9);
            }
            if (messageTimer > 0) {
                this.drawMessage(pen, messageIndex);
            }
            if (PlayScreen.state == 2) {
                this.drawMessage(pen, 10);
            }
        }
        if (new Date().getTime() - lastTick.getTime() > 1000L) {
            lastTick = new Date();
            fpsCount = frameCount;
            frameCount = 0;
        }
        ++frameCount;
        pen.setColor(16777215);
    }
    
    /**
     * Draws the score centred in the top bar, the clock at the bottom right and both team names.
     */
    public void drawHud(final Graphics g) {
        g.setColor(6485903);
        g.setFont(bigFont);
        // myGoals is printed first, on the side labelled Oyuncu.
        final String score = myGoals + ":" + rivalGoals;
        g.drawString(score, (PlayScreen.screenWidth - g.getFont().stringWidth(score)) / 2, 14, 0);
        // timeLeft holds tenths: 735 gives minutes 1 and seconds 73 % 60 = 13, shown as 1:13.
        final int minutes = timeLeft / 600;
        final int seconds = timeLeft / 10 % 60;
        // In open play, sound 3 plays on every drawn frame while the clock shows 0:01..0:10.
        if (PlayScreen.state == 1 && minutes == 0 && seconds <= 10 && seconds > 0) {
            SoundManager.play(3);
        }
        g.setFont(bigFont);
        // Seconds are padded to two digits, so 5 seconds show as 0:05.
        final String timeString = minutes + ":" + ((seconds < 10) ? "0" : "") + seconds;
        g.setColor(6485903);
        g.drawString(timeString, PlayScreen.screenWidth - bigFont.stringWidth(timeString) - 4, PlayScreen.screenHeight - 25, 0);
        g.setFont(scoreFont);
        g.setColor(16777215);
        g.drawString(MainMenu.teamNames[PlayScreen.leftTeam], 4, 1, Graphics.TOP | Graphics.LEFT);
        g.setColor(16777215);
        g.drawString(MainMenu.teamNames[PlayScreen.rightTeam], PlayScreen.screenWidth - 4 - g.getFont().stringWidth(MainMenu.teamNames[PlayScreen.rightTeam]), 1, 0);
    }
    
    /**
     * Picks the set piece for a foul by side: message 17 when the ball lies in a box strip (x
     * 74..276, y at most 90 or at least 460) and nearer goalkeepers[side], otherwise 18. State 14
     * shows it, and updateGame then calls setupPenalty or setupFreeKick.
     */
    public void callFoul() {
        PlayScreen.state = 14;
        if (goalkeepers[side].distanceSquaredTo(PlayScreen.ball) < goalkeepers[1 - side].distanceSquaredTo(PlayScreen.ball) && 74 <= PlayScreen.ball.x && PlayScreen.ball.x <= 276 && (PlayScreen.ball.y <= 90 || PlayScreen.ball.y >= 460)) {
            messageIndex = 17;
            messageTimer = 2000;
        }
        else {
            messageIndex = 18;
            messageTimer = 2000;
        }
    }
    
    /**
     * Sets up message 17 from callFoul. The kicker stands on a spot at x 175 just above the top
     * box (y 90 - playerHeight). If goalkeepers[side] is in the bottom half, the spot is at y 460
     * facing down (frame 4) and players are pushed up instead. Ends in state 15.
     */
    public void setupPenalty() {
        // Defaults for the top goal; the bottom case below flips the spot, the push direction and
        // the facing.
        int spotX = 175;
        int spotY = 90 - PlayScreen.playerHeight;
        int stepY = 20;
        int newFrame = 0;
        if (goalkeepers[side].y > 275) {
            spotY = 460;
            stepY = -20;
            newFrame = 4;
        }
        int dist = -1;
        selectedPlayer = -1;
        // The taker is the player of team 1 - side nearest the spot; the keepers at 14 and 15 are
        // not searched.
        for (int i = 0; i < 14; ++i) {
            if (allPlayers[i].mode == 1 - side && (selectedPlayer == -1 || dist > allPlayers[i].distanceSquaredToPoint(spotX, spotY))) {
                selectedPlayer = i;
                dist = allPlayers[i].distanceSquaredToPoint(spotX, spotY);
            }
            // push players out of the penalty area
            while (allPlayers[i].x + PlayScreen.playerWidth >= 74 && allPlayers[i].x <= 276 && (stepY > 0 ? allPlayers[i].y <= 90 : allPlayers[i].y + PlayScreen.playerHeight >= 460)) {
                // A player at y 60 with stepY 20 moves to 80 and then 100, past the box edge at
                // 90.
                allPlayers[i].y += stepY;
            }
            allPlayers[i].active = false;
            allPlayers[i].highlighted = false;
        }
        // The defending keeper is centred on the spot's x.
        goalkeepers[side].x = spotX;
        // The taker is pushed out with everyone else in the loop above and is put on the spot only
        // here, after it.
        allPlayers[selectedPlayer].setPosition(spotX, spotY);
        allPlayers[selectedPlayer].frame = newFrame;
        allPlayers[selectedPlayer].activate();
        allPlayers[selectedPlayer].alignBall();
        PlayScreen.state = 15;
    }
    
    /**
     * Releases the taker and has the ball configure along the taker's facing frame, with a random
     * third argument of 3..7; nextPoint takes the first step at once and open play resumes.
     */
    public void takePenalty() {
        allPlayers[selectedPlayer].active = false;
        PlayScreen.ball.configure(allPlayers[selectedPlayer].frame, 0, 3 + randomInt(5));
        PlayScreen.ball.nextPoint();
        PlayScreen.state = 1;
    }
    
    /**
     * Like takePenalty, but the ball is launched along the taker's facing.
     */
    public void takeFreeKick() {
        allPlayers[selectedPlayer].active = false;
        PlayScreen.ball.launch(allPlayers[selectedPlayer].frame);
        PlayScreen.ball.nextPoint();
        PlayScreen.state = 1;
    }
    
    /**
     * Places the taker on the ball, faces them toward the goal of goalkeepers[side], builds a wall
     * of fouling players when play is near that goal, and waits in state 16.
     */
    public void setupFreeKick() {
        int dist = -1;
        selectedPlayer = -1;
        final boolean[] taken = new boolean[14];
        // The taker is the player of team 1 - side nearest the ball; every field player loses the
        // ball and highlight, and nobody is in the wall yet.
        for (int i = 0; i < 14; ++i) {
            if (allPlayers[i].mode == 1 - side && (selectedPlayer == -1 || dist > allPlayers[i].distanceSquaredToPoint(PlayScreen.ball.x, PlayScreen.ball.y))) {
                selectedPlayer = i;
                dist = allPlayers[i].distanceSquaredToPoint(PlayScreen.ball.x, PlayScreen.ball.y);
            }
            taken[i] = false;
            allPlayers[i].active = false;
            allPlayers[i].highlighted = false;
        }
        int newFrame = 0;
        final int[][] offs = new int[3][2];
        // Ball between the boxes: the wall stands 50 px toward the keeper on the ball-to-keeper
        // line. Example: ball (200, 300), keeper (175, 27): oy is -50 and ox = -50 * -25 / -273 =
        // -4 by integer division, so the wall offsets are (-19, -50), (-4, -50) and (11, -50).
        if (PlayScreen.ball.y >= 90 && PlayScreen.ball.y + PlayScreen.ball.height <= 460) {
            int ox;
            int oy;
            if (goalkeepers[side].y < PlayScreen.ball.y) {
                newFrame = 0;
                oy = -50;
                ox = oy * (goalkeepers[side].x - PlayScreen.ball.x) / (goalkeepers[side].y - PlayScreen.ball.y);
            }
            else {
                newFrame = 4;
                oy = 50;
                ox = oy * (goalkeepers[side].x - PlayScreen.ball.x) / (goalkeepers[side].y - PlayScreen.ball.y);
            }
            offs[0][0] = ox - 15;
            offs[0][1] = oy;
            offs[1][0] = ox;
            offs[1][1] = oy;
            offs[2][0] = ox + 15;
            offs[2][1] = oy;
        }
        else {
            int ox;
            int oy;
            if (goalkeepers[side].x < PlayScreen.ball.x) {
                newFrame = 6;
                oy = 0;
                ox = -50;
            }
            else {
                newFrame = 2;
                oy = 0;
                ox = 50;
            }
            offs[0][0] = ox;
            offs[0][1] = oy - 15;
            offs[1][0] = ox;
            offs[1][1] = oy;
            offs[2][0] = ox;
            offs[2][1] = oy + 15;
        }
        allPlayers[selectedPlayer].setPosition(PlayScreen.ball.x, PlayScreen.ball.y);
        allPlayers[selectedPlayer].frame = newFrame;
        allPlayers[selectedPlayer].activate();
        allPlayers[selectedPlayer].alignBall();
        // build a wall of up to three players between the ball and the goal
        if ((PlayScreen.cameraY <= 90 || PlayScreen.cameraY + PlayScreen.viewHeight >= 460) && goalkeepers[side].distanceSquaredTo(PlayScreen.ball) < goalkeepers[1 - side].distanceSquaredTo(PlayScreen.ball)) {
            for (int l = 0; l < 3; ++l) {
                // A wall slot is used only if the whole player fits inside x 10..340 and y
                // 30..520; it goes to the nearest player of team side not yet in the wall.
                if (PlayScreen.ball.x + offs[l][0] >= 10 && PlayScreen.ball.x + offs[l][0] + PlayScreen.playerWidth <= 340 && PlayScreen.ball.y + offs[l][1] >= 30 && PlayScreen.ball.y + offs[l][1] + PlayScreen.playerHeight <= 520) {
                    dist = -1;
                    int bi = -1;
                    for (int j = 0; j < 14; ++j) {
                        if (allPlayers[j].mode == side && !taken[j] && (bi == -1 || allPlayers[j].distanceSquaredTo(PlayScreen.ball) < dist)) {
                            bi = j;
                            dist = allPlayers[j].distanceSquaredTo(PlayScreen.ball);
                        }
                    }
                    taken[bi] = true;
                    allPlayers[bi].setPosition(PlayScreen.ball.x + offs[l][0], PlayScreen.ball.y + offs[l][1]);
                    allPlayers[bi].frame = newFrame;
                }
            }
        }
        PlayScreen.state = 16;
    }
    
    /**
     * If the ball left over a touchline, this sets up message 14. The nearest player of the team
     * other than ball.lastSide walks to the ball, facing kickType, and the rest walk to slots
     * around it (state 8). Otherwise it left over a goal line, and the choice is message 12 or 13
     * (state 11).
     */
    public void handleBallOut() {
        // The ball is still between the goal lines, so it went out over a touchline.
        if (PlayScreen.ball.y > 30 && PlayScreen.ball.y + PlayScreen.ball.height / 2 < 520) {
            chosenPlayer = -1;
            for (int i = 0; i < 14; ++i) {
                allPlayers[i].active = false;
                allPlayers[i].highlighted = false;
                allPlayers[i].reachedTarget = true;
                if (allPlayers[i].mode == 1 - PlayScreen.ball.lastSide && (chosenPlayer == -1 || allPlayers[chosenPlayer].distanceSquaredTo(PlayScreen.ball) > allPlayers[i].distanceSquaredTo(PlayScreen.ball))) {
                    chosenPlayer = i;
                }
            }
            // The taker walks to the ball facing kickType; state 8 gives them the ball once they
            // are within squared distance 50 of it.
            allPlayers[chosenPlayer].setTarget(PlayScreen.ball.x, PlayScreen.ball.y, PlayScreen.kickType);
            // Each team walks its own index through supportSlots. Team 1 starts at slot 1, so the
            // first slots of the two teams differ.
            final int[] indexes = new int[2];
            indexes[0] = 0;
            indexes[1] = 1;
            for (int j = 0; j < 14; ++j) {
                if (j != chosenPlayer) {
                    // Slots off the pitch are skipped. The throwing team stands at 3/5 of each
                    // offset, the other team at 4/5, so {-70, -70} becomes (-42, -42) or (-56,
                    // -56) from the ball centre.
                    while (indexes[allPlayers[j].mode] < PlayScreen.supportSlots.length) {
                        int slotX = PlayScreen.ball.x + PlayScreen.ball.width / 2;
                        int slotY = PlayScreen.ball.y + PlayScreen.ball.height / 2;
                        if (allPlayers[j].mode == 1 - PlayScreen.ball.lastSide) {
                            slotX += PlayScreen.supportSlots[indexes[allPlayers[j].mode]][0] * 3 / 5;
                            slotY += PlayScreen.supportSlots[indexes[allPlayers[j].mode]][1] * 3 / 5;
                        }
                        else {
                            slotX += PlayScreen.supportSlots[indexes[allPlayers[j].mode]][0] * 4 / 5;
                            slotY += PlayScreen.supportSlots[indexes[allPlayers[j].mode]][1] * 4 / 5;
                        }
                        if (10 <= slotX + PlayScreen.playerWidth / 2 && slotX - PlayScreen.playerWidth / 2 <= 340 && 30 <= slotY + PlayScreen.playerHeight / 2 && slotY - PlayScreen.playerHeight / 2 <= 520) {
                            allPlayers[j].setTarget(slotX, slotY, allPlayers[j].frame);
                            ++indexes[allPlayers[j].mode];
                            break;
                        }
                        ++indexes[allPlayers[j].mode];
                    }
                    // A player still flagged reachedTarget after the search is placed at random
                    // inside x 10..339, y 40..509.
                    if (allPlayers[j].reachedTarget) {
                        allPlayers[j].setPosition(10 + randomInt(330), 40 + randomInt(470));
                    }
                }
            }
            // State 8 walks everyone to their targets while message 14 shows.
            messageIndex = 14;
            messageTimer = 2000;
            PlayScreen.state = 8;
        }
        else {
            // Over a goal line every player, keepers included, loses the ball before message 12 or
            // 13 shows; state 11 then sets up the kick.
            for (int i = 0; i < 16; ++i) {
                allPlayers[i].active = false;
                allPlayers[i].highlighted = false;
            }
            // Message 12 if the ball is nearer goalkeepers[1 - lastSide], otherwise message
            // 13.
            if (PlayScreen.ball.distanceSquaredTo(goalkeepers[PlayScreen.ball.lastSide]) > PlayScreen.ball.distanceSquaredTo(goalkeepers[1 - PlayScreen.ball.lastSide])) {
                messageIndex = 12;
            }
            else {
                messageIndex = 13;
            }
            messageTimer = 2000;
            PlayScreen.state = 11;
        }
    }
    
    /**
     * A diagonal kickType is thrown as it is; a straight one is spread over itself and its two
     * neighbours. Example: kickType 4 gives 3, 4 or 5, and kickType 0 gives 0, 1 or 7 because -1
     * is not a direction.
     */
    public void takeThrowIn() {
        allPlayers[chosenPlayer].active = false;
        if (PlayScreen.kickType % 2 == 1) {
            PlayScreen.ball.launch(PlayScreen.kickType);
        }
        else if (PlayScreen.kickType == 0) {
            final int val = randomInt(3);
            if (val == 2) {
                PlayScreen.ball.launch(7);
            }
            else {
                PlayScreen.ball.launch(val);
            }
        }
        else {
            PlayScreen.ball.launch(PlayScreen.kickType - 1 + randomInt(3));
        }
        PlayScreen.ball.nextPoint();
        PlayScreen.state = 1;
    }
    
    /**
     * The keeper nearer the ball takes the goal kick, facing into the pitch: down (4) from the top
     * goal, up (0) from the bottom. performKick chooses the final direction.
     */
    public void setupGoalKick() {
        int index = 0;
        if (goalkeepers[1].distanceSquaredTo(PlayScreen.ball) < goalkeepers[0].distanceSquaredTo(PlayScreen.ball)) {
            index = 1;
        }
        goalkeepers[index].activate();
        if (goalkeepers[index].y < 275) {
            goalkeepers[index].frame = 4;
        }
        else {
            goalkeepers[index].frame = 0;
        }
        goalkeepers[index].alignBall();
    }
    
    /**
     * For message 13, the ball goes to the nearest corner, inset 3 px. It faces diagonally into
     * the pitch: top-left 3, top-right 5, bottom-right 7, bottom-left 1. The taker is the player
     * of the team other than ball.lastSide nearest that corner.
     */
    public void setupCorner() {
        int closestPlayer = -1;
        int gx = 13;
        int gy = 33;
        int gframe = 3;
        // Starts from the top-left corner and moves to a later corner only when it is strictly
        // nearer, so ties go to the earlier corner in the order top-left, top-right, bottom-right,
        // bottom-left.
        if (PlayScreen.ball.distanceSquaredToPoint(340, 30) < PlayScreen.ball.distanceSquaredToPoint(gx, gy)) {
            gx = 337;
            gy = 33;
            gframe = 5;
        }
        if (PlayScreen.ball.distanceSquaredToPoint(340, 520) < PlayScreen.ball.distanceSquaredToPoint(gx, gy)) {
            gx = 337;
            gy = 517;
            gframe = 7;
        }
        if (PlayScreen.ball.distanceSquaredToPoint(10, 520) < PlayScreen.ball.distanceSquaredToPoint(gx, gy)) {
            gx = 13;
            gy = 517;
            gframe = 1;
        }
        for (int i = 0; i < 14; ++i) {
            if (allPlayers[i].mode == 1 - PlayScreen.ball.lastSide && (closestPlayer == -1 || allPlayers[closestPlayer].distanceSquaredToPoint(gx, gy) > allPlayers[i].distanceSquaredToPoint(gx, gy))) {
                closestPlayer = i;
            }
        }
        allPlayers[closestPlayer].setPosition(gx, gy);
        allPlayers[closestPlayer].frame = gframe;
        allPlayers[closestPlayer].activate();
        allPlayers[closestPlayer].alignBall();
    }
    
    /**
     * Kicks for whichever of the 16 players is active, the taker set by setupGoalKick or
     * setupCorner, and returns to open play even when none is.
     */
    public void performKick() {
        for (int i = 0; i < 16; ++i) {
            if (allPlayers[i].active) {
                int newFrame = allPlayers[i].frame;
                // A goal kick aims at the keeper's nearest teammate. Of the three directions into
                // the pitch it keeps the one whose point 10 px ahead lies nearest that teammate;
                // ties keep the straight kick. Corners keep their diagonal facing.
                if (messageIndex == 12) {
                    int closest = -1;
                    int dist = -1;
                    for (int j = 0; j < 14; ++j) {
                        // Matching mode finds teammates among indices 0..13, so the keepers at 14
                        // and 15 are never candidates.
                        if (allPlayers[i].mode == allPlayers[j].mode && (closest == -1 || allPlayers[i].distanceSquaredTo(allPlayers[j]) < dist)) {
                            dist = allPlayers[i].distanceSquaredTo(allPlayers[j]);
                            closest = j;
                        }
                    }
                    if (allPlayers[i].y < 275) {
                        newFrame = 4;
                        dist = allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x, allPlayers[i].y + 10);
                        if (dist > allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x + 10, allPlayers[i].y + 10)) {
                            dist = allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x + 10, allPlayers[i].y + 10);
                            newFrame = 3;
                        }
                        if (dist > allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x - 10, allPlayers[i].y + 10)) {
                            dist = allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x - 10, allPlayers[i].y + 10);
                            newFrame = 5;
                        }
                    }
                    else {
                        newFrame = 0;
                        dist = allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x, allPlayers[i].y - 10);
                        if (dist > allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x + 10, allPlayers[i].y - 10)) {
                            dist = allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x + 10, allPlayers[i].y - 10);
                            newFrame = 1;
                        }
                        if (dist > allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x - 10, allPlayers[i].y - 10)) {
                            dist = allPlayers[closest].distanceSquaredToPoint(allPlayers[i].x - 10, allPlayers[i].y - 10);
                            newFrame = 7;
                        }
                    }
                }
                allPlayers[i].active = false;
                PlayScreen.ball.launch(newFrame);
                PlayScreen.ball.nextPoint();
            }
        }
        PlayScreen.state = 1;
    }
    
    /**
     * One tick of the state machine: runs the handler for the current state, then moves the camera
     * to the ball, counts down the message timer and pauses.
     */
    public void updateGame() {
        // Idle: only pauses and sets the hint, with no camera, timer or message work.
        if (PlayScreen.state == 0) {
            showHint = true;
            this.pauseFor(500L);
            return;
        }
        // When the goal-kick or corner message ends, the taker is placed and state 12 waits for
        // the kick.
        if (PlayScreen.state == 11) {
            if (messageTimer <= 0) {
                if (messageIndex == 12) {
                    this.setupGoalKick();
                }
                else {
                    this.setupCorner();
                }
                stateTicks = 0;
                PlayScreen.state = 12;
            }
        }
        else if (PlayScreen.state == 12) {
            ++stateTicks;
            // setupGoalKick and setupCorner activated the taker, so ball.lastSide is now the
            // taker's side: the computer's (1) set piece fires by itself after 5 frames, the home
            // side's (0) waits for fire.
            if ((PlayScreen.ball.lastSide == 1 && stateTicks >= 5) || (PlayScreen.ball.lastSide == 0 && kickPressed)) {
                this.performKick();
                kickPressed = false;
            }
        }
        else if (PlayScreen.state == 13) {
            // Half time: the second half starts with the other kickoff row and the keepers at
            // swapped ends.
            if (messageTimer <= 0) {
                startSide = 1 - startingSide;
                this.setupKickoff(1 - half);
                showHint = true;
            }
        }
        else if (PlayScreen.state == 14) {
            // When the foul message ends, the penalty or free kick is set up with a fresh tick
            // count.
            if (messageTimer <= 0) {
                stateFrames = 0;
                if (messageIndex == 17) {
                    this.setupPenalty();
                }
                else {
                    this.setupFreeKick();
                }
            }
        }
        else if (PlayScreen.state == 15) {
            ++stateFrames;
            if (side == 0) {
                if (stateFrames > 10) {
                    this.takePenalty();
                }
                else if (stateFrames == 7) {
                    if (PlayScreen.ball.y < 275) {
                        allPlayers[selectedPlayer].frame = ((randomInt(3) == 0) ? 7 : randomInt(2));
                    }
                    else {
                        allPlayers[selectedPlayer].frame = 3 + randomInt(3);
                    }
                    allPlayers[selectedPlayer].alignBall();
                }
            }
            else if (kickPressed) {
                this.takePenalty();
            }
            else if (PlayScreen.joyDirection != -1) {
                allPlayers[selectedPlayer].frame = PlayScreen.joyDirection;
                allPlayers[selectedPlayer].alignBall();
            }
        }
        else if (PlayScreen.state == 16) {
            ++stateFrames;
            if (side == 0) {
                if (stateFrames > 10) {
                    this.takeFreeKick();
                }
                else if (stateFrames == 7) {
                    if (allPlayers[selectedPlayer].frame == 0) {
                        allPlayers[selectedPlayer].frame = ((randomInt(3) == 0) ? 7 : randomInt(2));
                    }
                    else if (allPlayers[selectedPlayer].frame == 4) {
                        allPlayers[selectedPlayer].frame = 3 + randomInt(3);
                    }
                    allPlayers[selectedPlayer].alignBall();
                }
            }
            else if (kickPressed) {
                this.takeFreeKick();
            }
            else if (PlayScreen.joyDirection != -1) {
                allPlayers[selectedPlayer].frame = PlayScreen.joyDirection;
                allPlayers[selectedPlayer].alignBall();
            }
        }
        else if (PlayScreen.state == 6) {
            if (messageTimer <= 0) {
                // Mode 0 replays only a drawn match and leaves otherwise. Mode 1 replays a draw,
                // leaves when rivalGoals is higher, and leaves after round 3 (cupRound 3).
                // Otherwise it goes to the next round with a new rival.
                if (mode == 0) {
                    if (rivalGoals != myGoals) {
                        PlayScreen.state = 0;
                        this.switchTo(GameMidlet.mainMenu);
                        return;
                    }
                    // The replay restarts from a first-half kickoff, and roundActive true brings
                    // half time back.
                    myGoals = 0;
                    rivalGoals = 0;
                    timeLeft = matchLength * 10;
                    roundActive = true;
                    placePlayers();
                    startSide = randomInt(2);
                    startingSide = startSide;
                    this.setupKickoff(0);
                }
                else if (rivalGoals > myGoals) {
                    PlayScreen.state = 0;
                    this.switchTo(GameMidlet.mainMenu);
                    return;
                }
                else if (rivalGoals == myGoals) {
                    myGoals = 0;
                    rivalGoals = 0;
                    timeLeft = matchLength * 10;
                    roundActive = true;
                    extraTimeGiven = false;
                    placePlayers();
                    startSide = randomInt(2);
                    startingSide = startSide;
                    this.setupKickoff(0);
                    // The same round name is shown again for the replay.
                    messageTimer = 2000;
                    messageIndex = cupRound;
                }
                else if (cupRound == 3) {
                    PlayScreen.state = 0;
                    this.switchTo(GameMidlet.mainMenu);
                    return;
                }
                else {
                    // cupRound rises before pickTeams and the message, so the new rival plays
                    // under the next round's name.
                    ++cupRound;
                    myGoals = 0;
                    rivalGoals = 0;
                    timeLeft = matchLength * 10;
                    roundActive = true;
                    extraTimeGiven = false;
                    placePlayers();
                    startSide = randomInt(2);
                    startingSide = startSide;
                    this.pickTeams();
                    this.setupKickoff(0);
                    messageTimer = 2000;
                    messageIndex = cupRound;
                }
            }
        }
        else if (PlayScreen.state == 5) {
            // After a goal the restart comes on the 16th tick in the same half, with startSide
            // already set by updateAi to the side that conceded.
            ++waitCounter;
            if (waitCounter > 15) {
                this.setupKickoff(half);
            }
        }
        else if (PlayScreen.state == 3) {
            // Kickoff wait: fire starts open play.
            if (kickPressed) {
                PlayScreen.state = 1;
                kickPressed = false;
            }
            else {
                showHint = true;
            }
        }
        else if (PlayScreen.state == 8) {
            // Throw-in walk: every field player takes three moveToTarget steps per tick. The call
            // stands before && so it still runs after done has turned false.
            boolean done = true;
            for (int i = 0; i < 14; ++i) {
                done = (allPlayers[i].moveToTarget() && done);
                done = (allPlayers[i].moveToTarget() && done);
                done = (allPlayers[i].moveToTarget() && done);
            }
            // The taker gets the ball once within squared distance 50 of it, even before everyone
            // else arrives.
            if (allPlayers[chosenPlayer].distanceSquaredTo(PlayScreen.ball) < 50) {
                allPlayers[chosenPlayer].activate();
                allPlayers[chosenPlayer].alignBall();
            }
            if (done) {
                PlayScreen.state = 9;
            }
            // A press during the walk is dropped, so the throw waits for a fresh press in state 9.
            kickPressed = false;
        }
        else if (PlayScreen.state == 9) {
            // Away takers, index 7 or above, throw at once; home takers wait for fire.
            if (chosenPlayer >= 7 || kickPressed) {
                this.takeThrowIn();
            }
        }
        else if (PlayScreen.state == 4) {
            // Both sides take one step per tick until everyone has arrived, then wait for the
            // kickoff.
            boolean done = true;
            for (int i = 0; i < 7; ++i) {
                done = (homePlayers[i].moveToTarget() && done);
                done = (awayPlayers[i].moveToTarget() && done);
            }
            if (done) {
                PlayScreen.state = 3;
            }
        }
        else if (PlayScreen.state == 1) {
            this.updateAi();
        }
        // The camera follows the ball in every state except 0.
        this.centerCamera(PlayScreen.ball.x, PlayScreen.ball.y);
        // Walking states run short ticks: pauseFor(20), 40 off the message timer and 4 on
        // tickCounter. Other states use pauseFor(150), 200 and 15, so a 2000 timer lasts 50 or 10
        // ticks.
        if (PlayScreen.state == 4 || PlayScreen.state == 8) {
            if (messageTimer > 0) {
                messageTimer -= 40;
            }
            PlayScreen.tickCounter += 4;
            this.pauseFor(20L);
        }
        else {
            if (messageTimer > 0) {
                messageTimer -= 200;
            }
            PlayScreen.tickCounter += 15;
            this.pauseFor(150L);
        }
        // A queued message, such as the kickoff notice, waits until the current one has run out.
        if (pendingMessage != -1 && messageTimer <= 0) {
            messageIndex = pendingMessage;
            messageTimer = 2000;
            pendingMessage = -1;
        }
    }
    
    /**
     * One open-play tick. The controlled home player follows input. Other home players take the
     * nearest free support slot around the ball. The away side either runs with the ball,
     * shoots or passes, or chases it. The ball, keepers, tackles, out of play and the clock
     * follow.
     */
    public void updateAi() {
        // selected ends as the highest-index home player holding the ball, or -1.
        int selected = -1;
        final boolean[] taken = new boolean[7];
        for (int i = 0; i < 7; ++i) {
            if (homePlayers[i].active) {
                selected = i;
            }
            taken[i] = false;
            homePlayers[i].highlighted = false;
        }
        // Slot flags for the home side; they are cleared again before the away side picks.
        final boolean[] takenSlots = new boolean[PlayScreen.supportSlots.length];
        for (int k = 0; k < PlayScreen.supportSlots.length; ++k) {
            takenSlots[k] = false;
        }
        int carrier = -1;
        // A home player has the ball: input moves them, and fire kicks along their facing and
        // releases them.
        if (selected != -1) {
            taken[selected] = true;
            homePlayers[selected].updateFromInput();
            homePlayers[selected].highlighted = true;
            if (kickPressed) {
                PlayScreen.ball.launch(homePlayers[selected].frame);
                homePlayers[selected].active = false;
                kickPressed = false;
            }
            // Every other home player claims the nearest free slot around the ball centre,
            // stopping early at a slot within squared distance 200. They steer only when
            // predictDistance for the slot is below their current squared distance to it.
            for (int j = 0; j < 7; ++j) {
                if (!taken[j]) {
                    final int ballX = PlayScreen.ball.x + PlayScreen.ball.width / 2;
                    final int ballY = PlayScreen.ball.y + PlayScreen.ball.height / 2;
                    int dist = -1;
                    int slot = -1;
                    for (int l = 0; l < PlayScreen.supportSlots.length; ++l) {
                        if (!takenSlots[l] && (slot == -1 || dist > homePlayers[j].distanceSquaredToPoint(ballX + PlayScreen.supportSlots[l][0], ballY + PlayScreen.supportSlots[l][1]))) {
                            slot = l;
                            dist = homePlayers[j].distanceSquaredToPoint(ballX + PlayScreen.supportSlots[l][0], ballY + PlayScreen.supportSlots[l][1]);
                            if (dist < 200) {
                                break;
                            }
                        }
                    }
                    if (slot != -1) {
                        takenSlots[slot] = true;
                        if (homePlayers[j].distanceSquaredToPoint(ballX + PlayScreen.supportSlots[slot][0], ballY + PlayScreen.supportSlots[slot][1]) > homePlayers[j].predictDistance(ballX + PlayScreen.supportSlots[slot][0], ballY + PlayScreen.supportSlots[slot][1], ballX + PlayScreen.supportSlots[slot][0], ballY + PlayScreen.supportSlots[slot][1])) {
                            homePlayers[j].steerTowards(ballX + PlayScreen.supportSlots[slot][0], ballY + PlayScreen.supportSlots[slot][1], true);
                        }
                        taken[j] = true;
                    }
                }
                else {
                    taken[j] = false;
                }
                // carrier ends as the highest-index away player holding the ball.
                if (awayPlayers[j].active) {
                    carrier = j;
                }
                // taken is emptied entry by entry here because the same array is reused for the
                // away players below.
                taken[j] = false;
            }
        }
        else {
            // dist ends as the smallest and dist2 as the largest squared distance from the ball to
            // a home player.
            int dist = -1;
            int dist2 = -1;
            for (int j = 0; j < 7; ++j) {
                if (dist == -1 || dist > PlayScreen.ball.distanceSquaredTo(homePlayers[j])) {
                    dist = PlayScreen.ball.distanceSquaredTo(homePlayers[j]);
                }
                if (dist2 < PlayScreen.ball.distanceSquaredTo(homePlayers[j])) {
                    dist2 = PlayScreen.ball.distanceSquaredTo(homePlayers[j]);
                }
            }
            for (int j = 0; j < 7; ++j) {
                if (dist == PlayScreen.ball.distanceSquaredTo(homePlayers[j]) && (PlayScreen.ball.distanceSquaredTo(homePlayers[j]) != dist2 || dist == dist2)) {
                    taken[j] = true;
                    homePlayers[j].updateFromInput();
                    homePlayers[j].highlighted = true;
                }
                if (!taken[j]) {
                    final int ballX = PlayScreen.ball.x + PlayScreen.ball.width / 2;
                    final int ballY = PlayScreen.ball.y + PlayScreen.ball.height / 2;
                    int slotDist = -1;
                    int slot = -1;
                    for (int m = 0; m < PlayScreen.supportSlots.length; ++m) {
                        if (!takenSlots[m] && (slot == -1 || slotDist > homePlayers[j].distanceSquaredToPoint(ballX + PlayScreen.supportSlots[m][0], ballY + PlayScreen.supportSlots[m][1]))) {
                            slot = m;
                            slotDist = homePlayers[j].distanceSquaredToPoint(ballX + PlayScreen.supportSlots[m][0], ballY + PlayScreen.supportSlots[m][1]);
                            if (slotDist < 200) {
                                break;
                            }
                        }
                    }
                    if (slot != -1) {
                        takenSlots[slot] = true;
                        if (homePlayers[j].distanceSquaredToPoint(ballX + PlayScreen.supportSlots[slot][0], ballY + PlayScreen.supportSlots[slot][1]) > homePlayers[j].predictDistance(ballX + PlayScreen.supportSlots[slot][0], ballY + PlayScreen.supportSlots[slot][1], ballX + PlayScreen.supportSlots[slot][0], ballY + PlayScreen.supportSlots[slot][1])) {
                            homePlayers[j].steerTowards(ballX + PlayScreen.supportSlots[slot][0], ballY + PlayScreen.supportSlots[slot][1], true);
                        }
                        taken[j] = true;
                    }
                }
                if (awayPlayers[j].active) {
                    carrier = j;
                }
                taken[j] = false;
            }
        }
        int chosenAway = -1;
        // An away player has the ball: it shoots when near the target, otherwise it passes or
        // runs.
        if (carrier != -1) {
            // When the carrier's x is within speed / 2 + 1 of lineX, a new lineX in 145..204 is
            // drawn.
            if (awayPlayers[carrier].x - awayPlayers[carrier].speed / 2 - 1 <= lineX && lineX <= awayPlayers[carrier].x + awayPlayers[carrier].speed / 2 + 1) {
                lineX = 145 + Math.abs(random.nextInt()) % 60;
            }
            // The away side aims at y 475 by the bottom goal in half 0 and at y 75 by the top goal
            // in half 1.
            int targetX = lineX;
            int targetY = 75;
            if (half == 0) {
                targetY = 475;
            }
            final int d = awayPlayers[carrier].tileDistance(PlayScreen.ball.x, PlayScreen.ball.y, targetX, targetY);
            // Within 2 tiles of the target the carrier shoots, keeping a facing already aimed at
            // the goal or else going straight. Example in half 0 with x over 212: direction 5
            // comes with chance 4/5 * 1/2 = 2/5; failing that, the x over 138 test gives direction
            // 3 with the same chance.
            if (d <= 2) {
                int newFrame = awayPlayers[carrier].frame;
                if (half == 0) {
                    if (newFrame > 5 || newFrame < 3) {
                        newFrame = 4;
                    }
                    if (awayPlayers[carrier].x > 212 && randomInt(5) > 0 && randomInt(2) > 0) {
                        awayPlayers[carrier].frame = 5;
                        newFrame = 5;
                    }
                    else if (awayPlayers[carrier].x > 138 && randomInt(5) > 0 && randomInt(2) > 0) {
                        awayPlayers[carrier].frame = 3;
                        newFrame = 3;
                    }
                }
                else if (half == 1) {
                    if (newFrame != 7 && newFrame != 0 && newFrame != 1) {
                        newFrame = 0;
                    }
                    if (awayPlayers[carrier].x > 212 && randomInt(5) > 0 && randomInt(2) > 0) {
                        awayPlayers[carrier].frame = 7;
                        newFrame = 7;
                    }
                    else if (awayPlayers[carrier].x > 138 && randomInt(5) > 0 && randomInt(2) > 0) {
                        awayPlayers[carrier].frame = 1;
                        newFrame = 1;
                    }
                }
                PlayScreen.ball.launch(newFrame);
                awayPlayers[carrier].active = false;
            }
            else {
                int bestFrame = -1;
                int bestDist = -1;
                // From the fifth open-play tick on, each direction 0..7 is traced along
                // Trajectory.offsets, plus up to 5 extra steps, until some away player is within
                // step tiles of the point. The first direction that reaches one is taken and
                // scored as steps plus tiles from that point to the target.
                if (moveCounter >= 5) {
                    for (int dir = 0; dir < 8; ++dir) {
                        int passX = PlayScreen.ball.x;
                        int passY = PlayScreen.ball.y;
                        int step = 0;
                        boolean stuck = false;
                        while (!stuck && step < Trajectory.offsets.length + 5) {
                            if (step < Trajectory.offsets.length) {
                                passX += Trajectory.offsets[dir][step][0];
                                passY += Trajectory.offsets[dir][step][1];
                            }
                            ++step;
                            for (int p = 0; p < 7; ++p) {
                                if (awayPlayers[p].tileDistance(awayPlayers[p].x, awayPlayers[p].y, passX, passY) <= step) {
                                    stuck = true;
                                    break;
                                }
                            }
                        }
                        if (stuck && (bestFrame == -1 || step + awayPlayers[0].tileDistance(passX, passY, targetX, targetY) < bestDist)) {
                            bestFrame = dir;
                            bestDist = step + awayPlayers[0].tileDistance(passX, passY, targetX, targetY);
                            break;
                        }
                    }
                }
                // The pass is made only when that score beats the carrier's own tile distance d;
                // otherwise the carrier runs at the target.
                if (bestDist < d && bestDist != -1) {
                    PlayScreen.ball.launch(bestFrame);
                    awayPlayers[carrier].active = false;
                }
                else {
                    awayPlayers[carrier].steerTowards(targetX, targetY, true);
                }
                // The carrier is kept out of the support slots below.
                taken[carrier] = true;
            }
        }
        else {
            // No away carrier: each away player within twice the nearest squared distance chases
            // the ball, distances measured to the point that centres the player on the ball.
            int nearest = -1;
            for (int j = 0; j < 7; ++j) {
                if (nearest == -1 || nearest > awayPlayers[j].distanceSquaredToPoint(PlayScreen.ball.x + PlayScreen.ball.width / 2 - awayPlayers[j].width / 2, PlayScreen.ball.y + PlayScreen.ball.height / 2 - awayPlayers[j].height / 2)) {
                    nearest = awayPlayers[j].distanceSquaredToPoint(PlayScreen.ball.x + PlayScreen.ball.width / 2 - awayPlayers[j].width / 2, PlayScreen.ball.y + PlayScreen.ball.height / 2 - awayPlayers[j].height / 2);
                }
            }
            for (int j = 0; j < 7; ++j) {
                if (nearest * 2 >= awayPlayers[j].distanceSquaredToPoint(PlayScreen.ball.x + PlayScreen.ball.width / 2 - awayPlayers[j].width / 2, PlayScreen.ball.y + PlayScreen.ball.height / 2 - awayPlayers[j].height / 2)) {
                    taken[j] = true;
                    // A chaser steers when predictDistance is below its current squared distance;
                    // otherwise it becomes chosenAway, which a later chaser that steers resets to
                    // -1.
                    if (awayPlayers[j].predictDistance(PlayScreen.ball.x + PlayScreen.ball.width / 2 - awayPlayers[j].width / 2, PlayScreen.ball.y + PlayScreen.ball.height / 2 - awayPlayers[j].height / 2, PlayScreen.ball.x + PlayScreen.ball.width / 2 - awayPlayers[j].width / 2, PlayScreen.ball.y + PlayScreen.ball.height / 2 - awayPlayers[j].height / 2) < awayPlayers[j].distanceSquaredToPoint(PlayScreen.ball.x + PlayScreen.ball.width / 2 - awayPlayers[j].width / 2, PlayScreen.ball.y + PlayScreen.ball.height / 2 - awayPlayers[j].height / 2)) {
                        awayPlayers[j].steerTowards(PlayScreen.ball.x + PlayScreen.ball.width / 2 - awayPlayers[j].width / 2, PlayScreen.ball.y + PlayScreen.ball.height / 2 - awayPlayers[j].height / 2, false);
                        chosenAway = -1;
                    }
                    else {
                        chosenAway = j;
                    }
                }
            }
        }
        // Away players left free take the slots scaled by 12/10, with no early stop in the search.
        for (int k = 0; k < PlayScreen.supportSlots.length; ++k) {
            takenSlots[k] = false;
        }
        for (int k = 0; k < 7; ++k) {
            if (!taken[k]) {
                final int ballX = PlayScreen.ball.x + PlayScreen.ball.width / 2;
                final int ballY = PlayScreen.ball.y + PlayScreen.ball.height / 2;
                int slotDist = -1;
                int slot = -1;
                for (int l = 0; l < PlayScreen.supportSlots.length; ++l) {
                    if (!takenSlots[l] && (slot == -1 || slotDist > awayPlayers[k].distanceSquaredToPoint(ballX + PlayScreen.supportSlots[l][0] * 12 / 10, ballY + PlayScreen.supportSlots[l][1] * 12 / 10))) {
                        slot = l;
                        slotDist = awayPlayers[k].distanceSquaredToPoint(ballX + PlayScreen.supportSlots[l][0] * 12 / 10, ballY + PlayScreen.supportSlots[l][1] * 12 / 10);
                    }
                }
                if (slot != -1) {
                    takenSlots[slot] = true;
                    if (awayPlayers[k].distanceSquaredToPoint(ballX + PlayScreen.supportSlots[slot][0] * 12 / 10, ballY + PlayScreen.supportSlots[slot][1] * 12 / 10) > awayPlayers[k].predictDistance(ballX + PlayScreen.supportSlots[slot][0] * 12 / 10, ballY + PlayScreen.supportSlots[slot][1] * 12 / 10, ballX + PlayScreen.supportSlots[slot][0] * 12 / 10, ballY + PlayScreen.supportSlots[slot][1] * 12 / 10)) {
                        awayPlayers[k].steerTowards(ballX + PlayScreen.supportSlots[slot][0] * 12 / 10, ballY + PlayScreen.supportSlots[slot][1] * 12 / 10, true);
                    }
                    taken[k] = true;
                }
            }
        }
        ++moveCounter;
        // nextPoint moves the ball one step; a nonzero result with x in the goal mouth 140..210 is
        // handled as a save or a goal.
        final int ballHit = PlayScreen.ball.nextPoint();
        // The keeper nearer the ball in y is the one at that end.
        int goalkeeperIndex = 0;
        if (Math.abs(PlayScreen.ball.y - goalkeepers[1].y) < Math.abs(PlayScreen.ball.y - goalkeepers[0].y)) {
            goalkeeperIndex = 1;
        }
        if (ballHit != 0 && PlayScreen.ball.x >= 140 && PlayScreen.ball.x <= 210) {
            // Inside the keeper's width it is a save: the ball is put on the keeper and kicked
            // back into the pitch, down (3..5) from the top goal, up (0, 1 or 7) from the bottom.
            if (PlayScreen.ball.x >= goalkeepers[goalkeeperIndex].x && PlayScreen.ball.x < goalkeepers[goalkeeperIndex].x + goalkeepers[goalkeeperIndex].width) {
                if (goalkeepers[goalkeeperIndex].y < 275) {
                    PlayScreen.ball.x = goalkeepers[goalkeeperIndex].x + goalkeepers[goalkeeperIndex].width / 2;
                    PlayScreen.ball.y = goalkeepers[goalkeeperIndex].y;
                    PlayScreen.ball.kick(3 + randomInt(3), -7);
                }
                else {
                    PlayScreen.ball.x = goalkeepers[goalkeeperIndex].x + goalkeepers[goalkeeperIndex].width / 2;
                    PlayScreen.ball.y = goalkeepers[goalkeeperIndex].y;
                    int kick = randomInt(3);
                    if (kick == 2) {
                        kick = 7;
                    }
                    PlayScreen.ball.kick(kick, -7);
                }
            }
            else {
                // State 5 shows message 9 and restarts play after 16 ticks.
                PlayScreen.state = 5;
                SoundManager.play(2);
                // A goal in the top goal in half 0, or the bottom goal in half 1, counts to
                // myGoals. That is the end opposite the home team's starting half. startSide
                // goes to the side that conceded, for the restart.
                if ((goalkeepers[goalkeeperIndex].y < 275 && half == 0) || (goalkeepers[goalkeeperIndex].y > 275 && half == 1)) {
                    ++myGoals;
                    startSide = 1;
                }
                else {
                    ++rivalGoals;
                    startSide = 0;
                }
                // carry the ball one more step into the net
                if (PlayScreen.ball.steps < Trajectory.offsets[PlayScreen.ball.frame].length && 140 <= PlayScreen.ball.x + Trajectory.offsets[PlayScreen.ball.frame][PlayScreen.ball.steps][0] && PlayScreen.ball.x + PlayScreen.ball.width + Trajectory.offsets[PlayScreen.ball.frame][PlayScreen.ball.steps][0] <= 210 && (PlayScreen.ball.y + Trajectory.offsets[PlayScreen.ball.frame][PlayScreen.ball.steps][1] <= 30 || PlayScreen.ball.y + Trajectory.offsets[PlayScreen.ball.frame][PlayScreen.ball.steps][1] >= 520)) {
                    PlayScreen.ball.x += Trajectory.offsets[PlayScreen.ball.frame][PlayScreen.ball.steps][0];
                    PlayScreen.ball.y += Trajectory.offsets[PlayScreen.ball.frame][PlayScreen.ball.steps][1];
                }
                waitCounter = 0;
            }
        }
        // A ball no longer following a kick, near a goal line (y at most 40 or at least 510) and
        // within the keeper's span, is cleared by the keeper the same way unless a field player
        // holds it.
        if (PlayScreen.ball.steps >= Trajectory.offsets.length && (PlayScreen.ball.y <= 40 || PlayScreen.ball.y >= 510) && PlayScreen.ball.x >= goalkeepers[goalkeeperIndex].x && PlayScreen.ball.x <= goalkeepers[goalkeeperIndex].x + goalkeepers[goalkeeperIndex].width) {
            boolean anyActive = false;
            for (int j = 0; j < 7; ++j) {
                anyActive = anyActive || homePlayers[j].active || awayPlayers[j].active;
            }
            if (!anyActive) {
                if (goalkeepers[goalkeeperIndex].y < 275) {
                    PlayScreen.ball.x = goalkeepers[goalkeeperIndex].x + goalkeepers[goalkeeperIndex].width / 2;
                    PlayScreen.ball.y = goalkeepers[goalkeeperIndex].y;
                    PlayScreen.ball.kick(3 + randomInt(3), -7);
                }
                else {
                    PlayScreen.ball.x = goalkeepers[goalkeeperIndex].x + goalkeepers[goalkeeperIndex].width / 2;
                    PlayScreen.ball.y = goalkeepers[goalkeeperIndex].y;
                    int kick = randomInt(3);
                    if (kick == 2) {
                        kick = 7;
                    }
                    PlayScreen.ball.kick(kick, -7);
                }
            }
        }
        // Keepers follow the ball centre sideways but stay inside x 140..210. They move speed * 2
        // / 2 pixels, or speed * (7..10) / 2 while steps is below offsets[0].length and the ball
        // frame is odd; with speed 2 that is 2 or 7..10.
        for (int j = 0; j < 2; ++j) {
            if (goalkeepers[j].x + goalkeepers[j].width / 2 < PlayScreen.ball.x + PlayScreen.ball.width / 2 && goalkeepers[j].x + goalkeepers[j].width < 210) {
                goalkeepers[j].x += goalkeepers[j].speed * ((PlayScreen.ball.steps < Trajectory.offsets[0].length && PlayScreen.ball.frame % 2 == 1) ? (7 + randomInt(4)) : 2) / 2;
            }
            if (goalkeepers[j].x + goalkeepers[j].width / 2 > PlayScreen.ball.x + PlayScreen.ball.width / 2 && goalkeepers[j].x > 140) {
                goalkeepers[j].x -= goalkeepers[j].speed * ((PlayScreen.ball.steps < Trajectory.offsets[0].length && PlayScreen.ball.frame % 2 == 1) ? (7 + randomInt(4)) : 2) / 2;
            }
        }
        // active is the first player holding the ball, home checked before away at each index,
        // away ones numbered 7..13.
        int active = -1;
        for (int j = 0; j < 7; ++j) {
            if (homePlayers[j].active) {
                active = j;
                break;
            }
            if (awayPlayers[j].active) {
                active = 7 + j;
                break;
            }
        }
        // hit is the first player within squared distance 50 of the ball from the side not holding
        // it; when nobody holds it, either side can hit.
        int hit = -1;
        for (int j = 0; j < 7; ++j) {
            if ((active >= 7 || active == -1) && PlayScreen.ball.distanceSquaredTo(homePlayers[j]) < 50) {
                hit = j;
                break;
            }
            if ((active < 7 || active == -1) && PlayScreen.ball.distanceSquaredTo(awayPlayers[j]) < 50) {
                hit = 7 + j;
                break;
            }
        }
        // The hitter takes the ball and everyone else loses it.
        if (hit != -1) {
            for (int j = 0; j < 7; ++j) {
                homePlayers[j].active = false;
                awayPlayers[j].active = false;
                if (j == hit) {
                    homePlayers[j].activate();
                }
                if (j + 7 == hit) {
                    awayPlayers[j].activate();
                }
            }
        }
        else if (chosenAway != -1) {
            awayPlayers[chosenAway].activate();
        }
        // A change of possession is a tackle. A home tackle is a foul when fire was pressed this
        // tick or on a 1 in 10 draw, an away tackle on a 1 in 5 draw; side records the fouling
        // team for callFoul.
        if (active != -1 && hit != -1) {
            if (hit < 7 && (kickPressed || randomInt(10) == 0)) {
                side = 0;
                this.callFoul();
            }
            else if (hit >= 7 && randomInt(5) == 0) {
                side = 1;
                this.callFoul();
            }
        }
        kickPressed = false;
        // Out of play only in open play, when the ball passes a line outside the goal mouth x
        // 140..210; a goal or foul this tick has already changed the state.
        if (PlayScreen.state == 1 && (PlayScreen.ball.x <= 10 || PlayScreen.ball.x + PlayScreen.ball.width / 2 >= 340 || PlayScreen.ball.y <= 30 || PlayScreen.ball.y + PlayScreen.ball.height / 2 >= 520) && (PlayScreen.ball.x < 140 || PlayScreen.ball.x > 210)) {
            this.handleBallOut();
        }
        // The first time the clock drops to 2 or less, half time begins and the clock refills;
        // after that it runs down to 0 and the match ends, with one extension first in mode 1 at
        // 0:0.
        if (timeLeft - 2 <= 0 && roundActive) {
            timeLeft = matchLength * 10;
            roundActive = false;
            PlayScreen.state = 13;
            messageTimer = 2000;
            messageIndex = 16;
        }
        else if (timeLeft > 0) {
            timeLeft -= 2;
        }
        else if (rivalGoals == myGoals && rivalGoals == 0 && !extraTimeGiven && mode == 1) {
            // The extension is 2/5 of a half: matchLength 5 adds 2 * 5 * 10 / 5 = 20 tenths.
            timeLeft += 2 * matchLength * 10 / 5;
            extraTimeGiven = true;
        }
        else {
            messageTimer = 4000;
            // In mode 1 before the last round (cupRound below 3), the win message is 6 instead
            // of 7. State 6 reads the same goal counts to choose replay, next round or exit.
            if (mode != 0 && (mode != 1 || cupRound >= 3)) {
                if (rivalGoals > myGoals) {
                    messageIndex = 5;
                }
                else if (rivalGoals == myGoals) {
                    messageIndex = 8;
                }
                else if (rivalGoals < myGoals) {
                    messageIndex = 7;
                }
            }
            else if (rivalGoals > myGoals) {
                messageIndex = 5;
            }
            else if (rivalGoals == myGoals) {
                messageIndex = 8;
            }
            else if (rivalGoals < myGoals) {
                messageIndex = 6;
            }
            PlayScreen.state = 6;
        }
    }
    
    /**
     * Recomputes joyDirection from the flags, which stay set until render clears them.
     */
    public void onKeyReleased(final int key) {
        this.updateMoveDirection();
    }
    
    /**
     * The current state is stored in mainMenu.resumeState. State 7 keeps render from drawing
     * any overlay while the menu is shown.
     */
    public static void pauseGame() {
        GameMidlet.mainMenu.resumeState = PlayScreen.state;
        PlayScreen.state = 7;
        MainMenu.state = 0;
        MainMenu.selection = 0;
        GameMidlet.mainMenu.canContinue = false;
        instance.switchTo(GameMidlet.mainMenu);
    }
    
    /**
     * Toggles the pause: from state 2 or 7 it restores savedState; from any other state but 0 it
     * saves the state and enters state 2, where render shows message 10 and updateGame runs no
     * state handler.
     */
    public static void resumeGame() {
        if (PlayScreen.state == 7 || PlayScreen.state == 2) {
            PlayScreen.state = PlayScreen.savedState;
        }
        else if (PlayScreen.state != 0) {
            PlayScreen.savedState = PlayScreen.state;
            PlayScreen.state = 2;
        }
    }
    
    /**
     * Key 42 is ignored. Key 48 opens help and keeps the state in resumeState. Soft keys -6 and
     * -7 are the Menü and Durdur labels drawn in render. Keys -10, 53 and 35 all count as fire.
     */
    public void onKeyPressed(final int key) {
        if (key == 42) {
            return;
        }
        if (key == 48) {
            final HelpScreen helpScreen = new HelpScreen();
            helpScreen.resumeState = PlayScreen.state;
            PlayScreen.state = 7;
            this.switchTo(helpScreen);
            return;
        }
        if (key == -6) {
            pauseGame();
        }
        else if (key == -7) {
            resumeGame();
        }
        // Fire is tested separately from the soft keys; kickPressed waits for whichever state
        // reads it next.
        if (key == -10 || key == 53 || key == 35) {
            kickPressed = true;
        }
    }
    
    /**
     * Arrows and 2/4/6/8 give single directions; 1/3/7/9 give diagonals. A second arrow within
     * tickCounter 31 is combined with lastDirection into a diagonal.
     */
    public void onKeyHeld(final int key) {
        switch (key) {
            case -4:
            case 54: {
                right = true;
                // Example: with lastDirection 0 and tickCounter 20, right also sets up, which
                // gives joyDirection 1.
                if (PlayScreen.lastDirection == 0 && PlayScreen.tickCounter < 31) {
                    up = true;
                }
                if (PlayScreen.lastDirection == 4 && PlayScreen.tickCounter < 31) {
                    down = true;
                }
                break;
            }
            case -3:
            case 52: {
                left = true;
                if (PlayScreen.lastDirection == 0 && PlayScreen.tickCounter < 31) {
                    up = true;
                }
                if (PlayScreen.lastDirection == 4 && PlayScreen.tickCounter < 31) {
                    down = true;
                }
                break;
            }
            case -2:
            case 56: {
                down = true;
                if (PlayScreen.lastDirection == 2 && PlayScreen.tickCounter < 31) {
                    right = true;
                }
                if (PlayScreen.lastDirection == 6 && PlayScreen.tickCounter < 31) {
                    left = true;
                }
                break;
            }
            case -1:
            case 50: {
                up = true;
                if (PlayScreen.lastDirection == 2 && PlayScreen.tickCounter < 31) {
                    right = true;
                }
                if (PlayScreen.lastDirection == 6 && PlayScreen.tickCounter < 31) {
                    left = true;
                }
                break;
            }
            case 49: {
                up = true;
                left = true;
                break;
            }
            case 51: {
                up = true;
                right = true;
                break;
            }
            case 55: {
                down = true;
                left = true;
                break;
            }
            case 57: {
                down = true;
                right = true;
                break;
            }
            default:
                break;
        }
        this.updateMoveDirection();
        // lastDirection only keeps a real direction, so a tick with no flags leaves the previous
        // one.
        if (PlayScreen.joyDirection != -1) {
            PlayScreen.lastDirection = PlayScreen.joyDirection;
        }
    }
    
    /**
     * In open play, when the highlighted home player is off screen, points the flags from that
     * player toward the ball and recomputes joyDirection; key flags were already cleared by
     * render.
     */
    public void steerPlayer() {
        if (PlayScreen.state == 1 && !homePlayers[drawIndex].isOnScreen()) {
            up = false;
            down = false;
            left = false;
            right = false;
            if (homePlayers[drawIndex].x > PlayScreen.ball.x) {
                left = true;
            }
            else if (homePlayers[drawIndex].x < PlayScreen.ball.x) {
                right = true;
            }
            if (homePlayers[drawIndex].y > PlayScreen.ball.y) {
                up = true;
            }
            else if (homePlayers[drawIndex].y < PlayScreen.ball.y) {
                down = true;
            }
            System.out.println("L " + left + " R " + right + " U " + up + " D " + down);
            this.updateMoveDirection();
        }
    }
    
    /**
     * Maps the flags to 0..7 clockwise from up, or -1. Up wins over down and left over right, so
     * up, down and left together give 7.
     */
    public void updateMoveDirection() {
        if (up) {
            if (left) {
                PlayScreen.joyDirection = 7;
            }
            else if (right) {
                PlayScreen.joyDirection = 1;
            }
            else {
                PlayScreen.joyDirection = 0;
            }
        }
        else if (down) {
            if (left) {
                PlayScreen.joyDirection = 5;
            }
            else if (right) {
                PlayScreen.joyDirection = 3;
            }
            else {
                PlayScreen.joyDirection = 4;
            }
        }
        else if (left) {
            PlayScreen.joyDirection = 6;
        }
        else if (right) {
            PlayScreen.joyDirection = 2;
        }
        else {
            PlayScreen.joyDirection = -1;
        }
    }
    
    /**
     * Centres the view on a point, clamped to the 350 by 550 pitch. Example: viewWidth 176 and
     * centerX 300, which exceeds 350 - 88 = 262, give cameraX 174.
     */
    public void centerCamera(final int centerX, final int centerY) {
        if (centerX < PlayScreen.viewWidth / 2) {
            PlayScreen.cameraX = 0;
        }
        else if (centerX > 350 - PlayScreen.viewWidth / 2) {
            PlayScreen.cameraX = 350 - PlayScreen.viewWidth;
        }
        else {
            PlayScreen.cameraX = centerX - PlayScreen.viewWidth / 2;
        }
        if (centerY < PlayScreen.viewHeight / 2) {
            PlayScreen.cameraY = 0;
        }
        else if (centerY > 550 - PlayScreen.viewHeight / 2) {
            PlayScreen.cameraY = 550 - PlayScreen.viewHeight;
        }
        else {
            PlayScreen.cameraY = centerY - PlayScreen.viewHeight / 2;
        }
    }
    
    /**
     * For a highlighted home player, records drawIndex and, when the player lies outside the
     * screen-sized rectangle at the camera, draws a dotted line from them to the ball.
     */
    public void drawAimLine(final Graphics g) {
        for (int i = 0; i < homePlayers.length; ++i) {
            if (homePlayers[i].highlighted) {
                drawIndex = i;
                // no line while the highlighted player is fully visible
                if (PlayScreen.cameraX < homePlayers[i].x && PlayScreen.cameraX + PlayScreen.screenWidth > homePlayers[i].x + 10 && PlayScreen.cameraY < homePlayers[i].y && PlayScreen.cameraY + PlayScreen.screenHeight > homePlayers[i].y + 10) {
                    return;
                }
                final int sx = homePlayers[i].x - PlayScreen.cameraX + 5;
                final int sy = homePlayers[i].y - PlayScreen.cameraY + 5;
                g.setClip(0, 0, PlayScreen.screenWidth, PlayScreen.screenHeight);
                g.setColor(16777215);
                // The style is reset so later drawing is solid.
                g.setStrokeStyle(Graphics.DOTTED);
                g.drawLine(sx, sy + PlayScreen.hudOffset, PlayScreen.ball.x - PlayScreen.cameraX + 5, PlayScreen.ball.y - PlayScreen.cameraY + 5 + PlayScreen.hudOffset);
                g.setStrokeStyle(Graphics.SOLID);
            }
        }
    }
    
    static {
        messages = new String[] { "1/8 FINAL", "1/4 FINAL", "1/2 FINAL", "FINAL", "Kaleler degisiyor", "Oyunu kaybettin", "Oyunu kazandin", "FINALi kazandin", "Süre doldu", "GOL!", "DURDUR", "Emin misin?", "Gol Vurusu", "Korner Vurusu", "Taç", "Baslama Vurusu", "Devre Arasi", "Penalti", "Frikik" };
        rightTeam = 0;
        leftTeam = 0;
        awayKitColor = 0;
        homeKitColor = 0;
        kickType = 0;
        cameraX = 0;
        cameraY = 0;
        // Replaced by 32 in the constructor.
        hudOffset = 5;
        // No direction is held at start.
        joyDirection = -1;
        // Starts above onKeyHeld's limit of 31, so the first arrows are not combined into a
        // diagonal.
        tickCounter = 1000;
        lastDirection = -1;
        moveCounter = 0;
        state = 0;
        savedState = 0;
    }
    
    /**
     * Loads the images, sizes the view from the screen, fills the kickoff table and builds the 16
     * players and the ball; it reads MainMenu.teamNames and GameMidlet.roundTime.
     */
    public PlayScreen() {
        this.up = false;
        this.down = false;
        this.kickPressed = false;
        this.left = false;
        this.right = false;
        this.extraTimeGiven = false;
        this.roundActive = false;
        this.half = 0;
        this.mode = 0;
        this.cupRound = 0;
        this.messageTimer = 0;
        this.messageIndex = 0;
        this.pendingMessage = -1;
        this.startSide = 0;
        this.startingSide = 0;
        this.rivalGoals = 0;
        this.myGoals = 0;
        this.waitCounter = 0;
        this.shotTimer = 0;
        this.replayTimer = 0;
        this.timeLeft = 0;
        // Replaced by GameMidlet.roundTime further down.
        this.matchLength = 5;
        this.chosenPlayer = -1;
        this.stateTicks = 0;
        this.side = 0;
        this.selectedPlayer = 0;
        this.stateFrames = 0;
        this.smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.bigFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.random = new Random();
        this.showHint = true;
        this.drawIndex = 0;
        this.aimTicks = 0;
        this.lastTick = new Date();
        this.fpsCount = 0;
        this.frameCount = 0;
        frameInterval = 0L;
        this.matchLength = GameMidlet.roundTime;
        PlayScreen.instance = this;
        PlayScreen.screenWidth = this.width;
        PlayScreen.screenHeight = this.height;
        // Load errors are swallowed here; the size reads below use playersImage, groundImage and
        // ballImage, so those must have loaded.
        try {
            PlayScreen.ballImage = Image.createImage("/ball.png");
            PlayScreen.groundImage = Image.createImage("/ground.png");
            PlayScreen.gatesImage = Image.createImage("/gates.png");
            PlayScreen.playersImage = Image.createImage("/players.png");
            PlayScreen.shadowImage = Image.createImage("/shadow.png");
            PlayScreen.messageImage = Image.createImage("/mes.png");
        }
        catch (Exception ex) {}
        this.usedTeams = new boolean[MainMenu.teamNames.length];
        // One cell of the 4-column, 30-row sprite sheet.
        PlayScreen.playerWidth = PlayScreen.playersImage.getWidth() / 4;
        PlayScreen.playerHeight = PlayScreen.playersImage.getHeight() / 30;
        PlayScreen.hudOffset = 32;
        PlayScreen.viewWidth = PlayScreen.screenWidth;
        // Example: a 176 by 208 screen leaves a pitch view 160 px high.
        PlayScreen.viewHeight = PlayScreen.screenHeight - PlayScreen.hudOffset - 16;
        PlayScreen.tilesX = PlayScreen.viewWidth / PlayScreen.groundImage.getWidth() + 2;
        PlayScreen.tilesY = PlayScreen.viewHeight / PlayScreen.groundImage.getHeight() + 2;
        // Kickoff table for four players per side: row 0 sits on and just below the halfway line,
        // row 1 above it with negative offsets, before setupKickoff mirrors either.
        this.setupPositions = new int[2][4][3];
        this.setupPositions[0][0][0] = 159;
        this.setupPositions[0][0][1] = 0;
        this.setupPositions[0][0][2] = 2;
        this.setupPositions[0][1][0] = 190;
        this.setupPositions[0][1][1] = 0;
        this.setupPositions[0][1][2] = 6;
        this.setupPositions[0][2][0] = 127;
        this.setupPositions[0][2][1] = 34;
        this.setupPositions[0][2][2] = 4;
        this.setupPositions[0][3][0] = 34 + 160 + 28;
        this.setupPositions[0][3][1] = 34;
        this.setupPositions[0][3][2] = 0;
        this.setupPositions[1][0][0] = 34 + 160 + 28;
        this.setupPositions[1][0][1] = -34;
        this.setupPositions[1][0][2] = 4;
        this.setupPositions[1][1][0] = 127;
        this.setupPositions[1][1][1] = -34;
        this.setupPositions[1][1][2] = 0;
        this.setupPositions[1][2][0] = 127 - 64 + 32;
        this.setupPositions[1][2][1] = -10;
        this.setupPositions[1][2][2] = 2;
        this.setupPositions[1][3][0] = 34 + 160 + 28 + 32;
        this.setupPositions[1][3][1] = -10;
        this.setupPositions[1][3][2] = 6;
        // Home players at 0..6, away at 7..13, keepers at 14 and 15; away players and
        // goalkeepers[1] get mode 1.
        this.allPlayers = new Player[16];
        this.homePlayers = new Player[7];
        this.awayPlayers = new Player[7];
        for (int i = 0; i < 7; ++i) {
            this.homePlayers[i] = new Player();
            this.awayPlayers[i] = new Player();
            this.awayPlayers[i].mode = 1;
            this.allPlayers[i] = this.homePlayers[i];
            this.allPlayers[7 + i] = this.awayPlayers[i];
        }
        this.goalkeepers = new Player[2];
        this.goalkeepers[0] = new Player();
        this.goalkeepers[1] = new Player();
        this.goalkeepers[1].mode = 1;
        this.allPlayers[14] = this.goalkeepers[0];
        this.allPlayers[15] = this.goalkeepers[1];
        PlayScreen.ball = new Trajectory();
        PlayScreen.ball.width = PlayScreen.ballImage.getWidth();
        PlayScreen.ball.height = PlayScreen.ballImage.getHeight() / 2;
        // Fills the clock for a first half; startRound does the same.
        this.timeLeft = this.matchLength * 10;
    }
}
