/*
 * Runs a two-player bomb-passing game on a fixed 128 by 128 MIDP canvas. paint both advances and
 * draws each frame, and keyPressed moves the game through its stages using the gameState,
 * menuState, menuPage and selectionStep fields it shares with paint: the instruction page, partner
 * selection, the story page, play, pause and the end-of-round screens. During play the bomb
 * belongs to activeSide. The fire key passes it, and paint slides it between the two lanes; a
 * collision with the holder, or a bush hit while side one holds it, sets roundOver. After that,
 * fire either calls resetRound and spends a life or, on the last life, leads from a score screen
 * to endGame. Images are loaded in showNotify and released in hideNotify, so paint depends on the
 * canvas having been shown since it was last hidden.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TagGameCanvas extends Canvas {

    /**
     * Owning MIDlet; paint and the key handlers reach the menu's background and arrow images, its
     * intro player and the display through it.
     */
    NuclearTagTeam_SE1 midlet;
    /**
     * Index 0 is the upper character (starts at y 38, drawn with front frames) and index 1 the
     * lower one (y 83, back frames); activeSide indexes this array.
     */
    ActorSprite[] players = new ActorSprite[2];
    /**
     * opponents[i] is paired with players[i]: it is painted, hit-tested and reset together with
     * that player only.
     */
    HazardSprite[] opponents = new HazardSprite[2];
    Random random;
    int width;
    int height;
    /**
     * Toggled by the pound key; while true, paint shows only the pause box, whatever gameState is.
     */
    boolean paused;
    boolean running;
    /**
     * Set from bomb count and distance just before endGame compares it with the stored scores.
     */
    int totalScore;
    int gameStarted;
    int gameOver;
    /**
     * Counts play frames only; it times the boat voyage every 1000 frames, the bush run every 200
     * and the bomb bob every 4.
     */
    int frameCount;
    /**
     * Counts every paint call, menus included; it drives the blinking arrows and the cursor flash
     * and is cleared by resetRound.
     */
    int tickCount;
    /**
     * 0 while on the menu pages, 1 during play; any other value makes paint show the pause box.
     */
    int gameState;
    /**
     * 0 shows the scrolling instructions, 1 shows the page chosen by menuPage.
     */
    int menuState;
    /**
     * 0 is partner selection, 1 the animated story page; fire on page 1 starts play.
     */
    int menuPage;
    /**
     * Number of partners already picked, 0 to 2; at 2 the cursor stops moving and fire opens the
     * story page.
     */
    int selectionStep;
    /**
     * Falls by 2 each play frame until the round ends; the shown distance score is -distance/6, so
     * 300 frames give 600/6 = 100.
     */
    int distance;
    /**
     * Shared scroll for the platform and building tiles, falling 5 per frame; the tiles stay on
     * screen because their base x values leapfrog once they pass -128 or -160.
     */
    int scrollOffset;
    int fillerTimer;
    int menuTimer;
    int horizonX;
    int lastKey;
    int lastBest;
    int fireCooldown;
    int bdFlag;
    /**
     * Base x of the two building images, 160 apart; paint draws the building image, not
     * fenceImage, at these.
     */
    int fenceX1;
    int fenceX2;
    int fenceY;
    /**
     * Base x of two runs of four platform tiles, 128 apart; platformY is the row they sit on.
     */
    int platformX1;
    int platformX2;
    int platformY;
    int gunDelay;
    int gunDelayMax;
    int newFlag;
    /**
     * Left x the bomb is drawn from; slideOffset is added to it.
     */
    int bombBaseX;
    /**
     * Bomb y for each lane step: index 0 (81) lies by the lower player and index 5 (40) by the
     * upper one, so a pass lifts or lowers the bomb one entry per frame over five frames.
     */
    int[] laneY = new int[]{
            81, 72, 64, 56, 48, 40
    };
    /**
     * Index into laneY, 0 to 5, stepped one per frame toward the holder's end.
     */
    int laneIndex;
    /**
     * 1 while a pass slide is under way; it blocks further passes and jumps until paint sets it
     * back to 0.
     */
    int moving;
    /**
     * Horizontal offset added to bombBaseX; it follows the holder's offsetX except during a slide.
     */
    int slideOffset;
    int resetFlag;
    /**
     * Per-frame slide amount, computed once per slide while slideStarted is true, so the bomb
     * moves at a constant speed.
     */
    int slideStep;
    boolean slideStarted;
    /**
     * Each row is an absolute x,y screen position for one hitFrame step of the lower player's
     * bush-hit animation; hitFrame is raised before it is read, so rows 1 to 12 are used and row 0
     * is skipped.
     */
    int[][] mushHitPath = {
            {
                    13, 70
            }, {
                    13, 70
            }, {
                    12, 77
            }, {
                    10, 80
            }, {
                    10, 80
            }, {
                    1, 80
            }, {
                    -4, 83
            }, {
                    4, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    0, 83
            }, {
                    4, 83
            }, {
                    8, 83
            }
    };
    int[][] mushHitPathAlt = {
            {
                    13, 70
            }, {
                    13, 70
            }, {
                    12, 77
            }, {
                    10, 80
            }, {
                    10, 80
            }, {
                    1, 80
            }, {
                    -4, 83
            }, {
                    4, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    0, 83
            }, {
                    4, 83
            }, {
                    8, 83
            }
    };
    int[][] osamaHitPath = {
            {
                    13, 70
            }, {
                    8, 60
            }, {
                    2, 45
            }, {
                    -5, 55
            }, {
                    -10, 60
            }, {
                    -20, 70
            }, {
                    -71, 83
            }, {
                    -81, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    0, 83
            }, {
                    4, 83
            }, {
                    8, 83
            }
    };
    int[][] osamaHitPathAlt = {
            {
                    13, 70
            }, {
                    8, 60
            }, {
                    2, 45
            }, {
                    -5, 55
            }, {
                    -10, 60
            }, {
                    -20, 70
            }, {
                    -71, 83
            }, {
                    -81, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    0, 83
            }, {
                    4, 83
            }, {
                    8, 83
            }
    };
    /**
     * Read like mushHitPath, but paint adds players[1].offsetX to its x values, so they are
     * relative to the lower player; kongFallPath below holds the same rows and is read the same
     * way.
     */
    int[][] osamaFallPath = {
            {
                    13, 65
            }, {
                    6, 55
            }, {
                    -5, 45
            }, {
                    -10, 45
            }, {
                    -20, 55
            }, {
                    -31, 65
            }, {
                    -71, 65
            }, {
                    -81, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    4, 83
            }, {
                    8, 83
            }
    };
    int[][] osamaFallPathAlt = {
            {
                    13, 65
            }, {
                    6, 55
            }, {
                    -5, 45
            }, {
                    -10, 45
            }, {
                    -20, 55
            }, {
                    -31, 65
            }, {
                    -71, 65
            }, {
                    -81, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    4, 83
            }, {
                    8, 83
            }
    };
    int[][] kongFallPath = {
            {
                    13, 65
            }, {
                    6, 55
            }, {
                    -5, 45
            }, {
                    -10, 45
            }, {
                    -20, 55
            }, {
                    -31, 65
            }, {
                    -71, 65
            }, {
                    -81, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    4, 83
            }, {
                    8, 83
            }
    };
    int[][] kongFallPathAlt = {
            {
                    13, 65
            }, {
                    6, 55
            }, {
                    -5, 45
            }, {
                    -10, 45
            }, {
                    -20, 55
            }, {
                    -31, 65
            }, {
                    -71, 65
            }, {
                    -81, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    -61, 83
            }, {
                    4, 83
            }, {
                    8, 83
            }
    };
    /**
     * Step of the bush-hit animation, 1 to 12; raised before each use and cleared at 12.
     */
    int hitFrame;
    /**
     * Latched once the lower player touches the bush box, so the hit is not tested again until the
     * animation ends and clears it.
     */
    boolean bushHit;
    /**
     * 0 while the bush waits off screen, 1 while it walks left.
     */
    int bushState;
    int bushX;
    int bushY;
    int turn;
    int bushFrame;
    /**
     * Index into mushHitFrames during the hit animation, 1 to 4, advanced on even frames only.
     */
    int blastFrame;
    /**
     * Offset of the bomb knocked from the lower player, growing by 5 per frame up to 25.
     */
    int bombDropX;
    int bombDropY;
    boolean hitSignal;
    int boatX;
    int boatY;
    /**
     * 1 while the boat is on a voyage; a new voyage can start only after this drops back to 0.
     */
    int boatActive;
    int waveFrame;
    /**
     * 0 sails left to x -15, 1 sails back right to 90, 2 sails left until x reaches -width, where
     * boatActive drops to 0.
     */
    int boatPhase;
    int gunX;
    int gunY;
    /**
     * Random 0 to 2, rolled each frame while no shot is in flight; a roll of 1 fires.
     */
    int shotRoll;
    /**
     * 1 while a shot falls; gunX is frozen then, so the shot does not follow the boat.
     */
    int gunFiring;
    /**
     * Frames since the blast began; it picks the blast image and ends the blast at 11.
     */
    int tagTimer;
    /**
     * Frames since the last shot ended; while firing, the gunner sits one pixel lower for the
     * first 8 of them.
     */
    int gunTimer;
    /**
     * Index of the player holding the bomb; it starts at 1, the lower player, and flips on every
     * pass.
     */
    int activeSide;
    /**
     * Set on a pass; while it is nonzero, keyReleased leaves the holder running.
     */
    int keyHeld;
    /**
     * Side handled in the current pass of paint's sprite loop, passed on to both sprite paint
     * calls.
     */
    int sideIndex;
    /**
     * Two pairs of black squares for the round-over transition. Each is drawn again 64 pixels
     * lower, so four squares grow around the points (32,32), (96,32), (32,96) and (96,96).
     */
    int pauseBarX;
    int pauseBarY;
    int pauseBarX2;
    int pauseBarY2;
    int pauseBarW;
    int pauseBarH;
    int pauseBarW2;
    int pauseBarH2;
    /**
     * 0 while the bars grow, 1 while they shrink; the fire key can start the next life only in
     * phase 1.
     */
    int pauseBarPhase;
    /**
     * Partner picked for side 0 as a 1-based row of partnerNames (1 to 3, 0 before a pick); it
     * chooses which frame set paint uses.
     */
    int sideZeroCharacter;
    int sideOneCharacter;
    /**
     * Story-page animation state: menuFrame cycles the sprite frames, menuTick times pose
     * reversals and menuPose indexes menuMarkerPositions.
     */
    int menuFrame;
    int menuX;
    int menuY;
    int menuTick;
    int menuPose;
    /**
     * 1 while the story-page marker moves toward pose 6 (side zero's end), 0 while it moves back
     * toward pose 0.
     */
    int menuPoseFlip;
    /**
     * Bomb positions on the story page for menuPose 0 to 6. Each is drawn 5 left and 15 down and
     * then shifted up 80 by the translate, so pose 0 at (27,135) lands at (22,70).
     */
    int[][] menuMarkerPositions = {
            {
                    27, 135
            }, {
                    27, 119
            }, {
                    35, 103
            }, {
                    35, 87
            }, {
                    35, 79
            }, {
                    27, 80
            }, {
                    27, 83
            }
    };
    /**
     * 1 while the up key is held, 2 for down and 0 after release; the instruction page scrolls 5
     * pixels per paint while it is set.
     */
    int keyDirection;
    /**
     * Zero or negative vertical offset of the instruction text.
     */
    int instructionScroll;
    /**
     * 0-based highlighted row on the partner page.
     */
    int menuCursor;
    /**
     * Passes made this game; each is worth 50 points on the score screen.
     */
    int bombCount;
    int livesLeft;
    /**
     * 0 shows the round-over bars, 2 the score screen and 1 a Game Over screen.
     */
    int endType;
    /**
     * Set once the score or Game Over screen is up; the fire key calls endGame from the score
     * screen only when it is 1.
     */
    int canRestart;
    /**
     * 1 while the bush-hit animation runs; it hides side one's normally drawn bomb, since the
     * animation draws its own.
     */
    int hitActive;
    /**
     * 1 while the blast animation plays over the lower player.
     */
    int tagActive;

    Image bombImage;
    Image platformImage;
    Image building;
    /**
     * Frame arrays are filled from index 1 by showNotify, so index 0 stays null and each counter
     * that indexes them runs from 1.
     */
    Image[] mineFrames = new Image[3];
    Image[] blastFrames = new Image[4];
    Image fenceImage;
    Image soldierImage;
    Image[] mushBombFrames = new Image[5];
    Image[] mushFrontFrames = new Image[5];
    Image[] mushBackFrames = new Image[5];
    Image[] osamaBombFrames = new Image[5];
    Image[] osamaFrontFrames = new Image[5];
    Image[] osamaBackFrames = new Image[5];
    Image[] kongBombFrames = new Image[5];
    Image[] kongFrontFrames = new Image[5];
    Image[] kongBackFrames = new Image[5];
    Image[] mushHitFrames = new Image[5];
    Image[] osamaFallFrames = new Image[3];
    Image[] kongFallFrames = new Image[3];
    Image[] bushFrames = new Image[5];

    Image boatImage;
    Image gunnerImage;

    Image[] waveFrames = new Image[3];
    Image[] flameFrames = new Image[4];
    Image mushFallImage;
    /**
     * 1 once the holder is caught; it stops scrolling, the slide and the held-bomb drawing, and
     * turns on the end-of-round screens.
     */
    int roundOver;

    /**
     * Row order here sets the 1-based character numbers stored in sideZeroCharacter and
     * sideOneCharacter.
     */
    String[] partnerNames = {
            "MushaRuffian", "YoMama", "Kim II Kong"
    };
    String[] storyLines = {
            "The Tag", "partners have", "to pass a", "nuclear bomb", "to each other", "without being", "caught"
    };

    /**
     * At 14 pixels apart from y 42, these 17 lines reach y 280, well past the clip window, so the
     * instruction page always scrolls.
     */
    String[] instructionLines = {
            "Your average ,", "everyday power hungry", "terrorist despot needs", "a break too what with",
            "the entire ' free '", "world breathing down", "his neck in a constant", "battle of hide & seek .",
            "Its time for the", "' despots of the world '", "to unite and play tag .", "Choose a likeminded ",
            "despotic partner and", "keep your cherished", "nuclear bombs from", "being snatched away",
            "from you ."
    };

    /**
     * Shown under the shrinking bars between lives.
     */
    String[] footerLines = {
            "Sticks and stones", "make break my bones,", "but Bush will", "never catch me."
    };

    /**
     * Size is fixed at 128 by 128, not read from the canvas. Opponents start 250 apart
     * horizontally, each player is 45 pixels below the other, and each opponent sits 22 pixels
     * below its player.
     */
    TagGameCanvas(NuclearTagTeam_SE1 nuclearTagTeam_SE1) {
        paused = false;
        running = true;
        totalScore = 0;
        gameStarted = 0;
        gameOver = 0;
        midlet = nuclearTagTeam_SE1;
        width = 128;
        height = 128;
        random = new Random();
        for (int j = 0; j < 2; j++) {
            opponents[j] = new HazardSprite(-20 + j * 250, 60 + j * 45, this);
        }
        for (int k = 0; k < 2; k++) {
            players[k] = new ActorSprite(12, 38 + k * 45, this);
        }
        activeSide = 1;
        frameCount = 0;
        distance = 0;
        scrollOffset = 0;
        fillerTimer = 0;
        gameState = 0;
        menuState = 0;
        menuPage = 0;
        selectionStep = 0;
        menuTimer = 0;
        horizonX = 128;
        lastKey = 0;
        platformX1 = 0;
        platformX2 = 128;
        platformY = 53;
        fenceX1 = 0;
        fenceX2 = 160;
        fenceY = 0;
        bombBaseX = 22;
        bushX = 225;
        bushY = 78;
        bushFrame = 0;
        blastFrame = 1;
        bombDropX = 0;
        bombDropY = 0;
        boatX = -150;
        boatY = 78;
        gunX = boatX + 29;
        gunY = 144;
        shotRoll = 0;
        gunFiring = 1;
        boatPhase = 2;
        // The bars start as zero-size squares centred on the left and right quarter points.
        pauseBarX = width / 4;
        pauseBarY = height / 4;
        pauseBarX2 = width / 4 + width / 2;
        pauseBarY2 = height / 4;
        pauseBarW = 0;
        pauseBarH = 0;
        pauseBarW2 = 0;
        pauseBarH2 = 0;
        livesLeft = 3;
        menuFrame = 0;
        menuX = 3;
        menuY = 100;
        menuTick = 26;
        menuPose = 0;
        menuPoseFlip = 1;
    }

    /**
     * Called when the canvas becomes visible: it drops the MIDlet's logo and intro images, then
     * loads each game image that is still null. One failed load ends the try block and leaves the
     * later images null.
     */
    public void showNotify() {
        try {
            midlet.logoImage = null;
            midlet.introImage = null;
            if (building == null) {
                building = Image.createImage("/bldg.png");
            }
            // Indices 1 to 4 map to image files numbered 1 to 4; index 0 is left null.
            for (int l1 = 1; l1 < 5; l1++) {
                if (mushBombFrames[l1] == null) {
                    mushBombFrames[l1] = Image.createImage("/mush_bomb" + l1 + ".png");
                }
                if (mushFrontFrames[l1] == null) {
                    mushFrontFrames[l1] = Image.createImage("/mush_front" + l1 + ".png");
                }
                if (mushBackFrames[l1] == null) {
                    mushBackFrames[l1] = Image.createImage("/mush_back" + l1 + ".png");
                }
                if (osamaBombFrames[l1] == null) {
                    osamaBombFrames[l1] = Image.createImage("/osama_bomb" + l1 + ".png");
                }
                if (osamaFrontFrames[l1] == null) {
                    osamaFrontFrames[l1] = Image.createImage("/osama_front" + l1 + ".png");
                }
                if (osamaBackFrames[l1] == null) {
                    osamaBackFrames[l1] = Image.createImage("/osama_back" + l1 + ".png");
                }
                if (kongBombFrames[l1] == null) {
                    kongBombFrames[l1] = Image.createImage("/kong_bomb" + l1 + ".png");
                }
                if (kongFrontFrames[l1] == null) {
                    kongFrontFrames[l1] = Image.createImage("/kong_front" + l1 + ".png");
                }
                if (kongBackFrames[l1] == null) {
                    kongBackFrames[l1] = Image.createImage("/kong_back" + l1 + ".png");
                }
                if (bushFrames[l1] == null) {
                    bushFrames[l1] = Image.createImage("/bush" + l1 + ".png");
                }
                if (mushHitFrames[l1] == null) {
                    mushHitFrames[l1] = Image.createImage("/mush_hit" + l1 + ".png");
                }
            }

            // Blast and flame use three frames, indices 1 to 3.
            for (int l1 = 1; l1 < 4; l1++) {
                if (blastFrames[l1] == null) {
                    blastFrames[l1] = Image.createImage("/blast" + l1 + ".png");
                }
                if (flameFrames[l1] == null) {
                    flameFrames[l1] = Image.createImage("/flame" + l1 + ".png");
                }
            }
            // Two-frame sets use indices 1 and 2.
            for (int l1 = 1; l1 < 3; l1++) {
                if (mineFrames[l1] == null) {
                    mineFrames[l1] = Image.createImage("/mine" + l1 + ".png");
                }
                if (osamaFallFrames[l1] == null) {
                    osamaFallFrames[l1] = Image.createImage("/osama_fall" + l1 + ".png");
                }
                if (kongFallFrames[l1] == null) {
                    kongFallFrames[l1] = Image.createImage("/kong_fall" + l1 + ".png");
                }
                if (waveFrames[l1] == null) {
                    waveFrames[l1] = Image.createImage("/wave" + l1 + ".png");
                }
            }
            if (bombImage == null) {
                bombImage = Image.createImage("/bomb.png");
            }

            if (boatImage == null) {
                boatImage = Image.createImage("/boat.png");
            }
            if (gunnerImage == null) {
                gunnerImage = Image.createImage("/boatgunner.png");
            }
            if (fenceImage == null) {
                fenceImage = Image.createImage("/fence.png");
            }
            if (platformImage == null) {
                platformImage = Image.createImage("/platform.png");
            }
            if (mushFallImage == null) {
                mushFallImage = Image.createImage("/mush_fall2.png");
            }
            if (soldierImage == null) {
                soldierImage = Image.createImage("/soldier2.png");
            }
        } catch (Exception exception) {
            System.out.println("error in shownotify" + exception);
        }
    }

    /**
     * Releases every image while the canvas is hidden. paint draws these without null checks, so
     * it depends on showNotify having run since the last hide.
     */
    public void hideNotify() {
        building = null;
        for (int i = 1; i < 5; i++) {
            mushBombFrames[i] = null;
            mushFrontFrames[i] = null;
            mushBackFrames[i] = null;
            osamaBombFrames[i] = null;
            osamaFrontFrames[i] = null;
            osamaBackFrames[i] = null;
            kongBombFrames[i] = null;
            kongFrontFrames[i] = null;
            kongBackFrames[i] = null;
            bushFrames[i] = null;
            mushHitFrames[i] = null;
        }

        for (int k = 1; k < 4; k++) {
            blastFrames[k] = null;
            flameFrames[k] = null;
        }

        for (int l = 1; l < 3; l++) {
            mineFrames[l] = null;
            osamaFallFrames[l] = null;
            kongFallFrames[l] = null;
            waveFrames[l] = null;
        }

        bombImage = null;

        boatImage = null;
        gunnerImage = null;
        fenceImage = null;
        platformImage = null;
        mushFallImage = null;
        soldierImage = null;
    }

    /**
     * Draws one frame and also advances all game and menu animation, so the game runs at the
     * repaint rate. When paused, or in any state other than 0 or 1, it draws only the pause box.
     * State 0 draws the instruction, partner or story page. Play scrolls the scene, moves the
     * boat, bush and bomb, tests collisions and runs the end-of-round screens.
     */
    public void paint(Graphics g) {
        tickCount++;

        try {
            // Stops the menu's intro sound on every paint; any exception is caught and logged, so
            // drawing goes on.
            midlet.menu.introPlayer.stop();
        } catch (Exception _ex) {
            System.out.println("exception caught");
        }
        if (paused || gameState != 1) {
            // Reached when paused, or when gameState is neither 0 nor 1; play with pause set lands
            // here too.
            if (paused || gameState != 0) {
                g.setColor(255, 255, 255);
                // The box sits 10 pixels above and below the centre line.
                g.fillRoundRect(5, height / 2 - 10, width - 10, 20, 10, 10);
                g.setColor(0, 0, 0);
                g.drawString("PAUSED", width / 2, height / 2 - 7, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Continue(#)", width, height, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }
            if (menuState == 0) {
                int startingY = 42;
                int lineSpace = 14;
                g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                // Clip to the text window from y 40 to 112, so scrolled lines do not spill over
                // the header and arrows.
                g.setClip(0, 40, 128, 72);

                g.setColor(255, 0, 0);

                for (int j1 = 0; j1 < instructionLines.length; j1++) {
                    g.drawString(instructionLines[j1], width / 2, startingY + j1 * lineSpace + instructionScroll, Graphics.TOP | Graphics.HCENTER);
                }
                g.setClip(0, 0, width, height);

                // The text bottom is 42 + 17 * 14 = 280, beyond 128 - 42 = 86, so scrolling
                // applies: up while the offset is below 0, down while the bottom still reaches
                // past 86.
                if (startingY + instructionLines.length * lineSpace > height - startingY) {
                    if (keyDirection == 1) {

                        if (instructionScroll < 0) {
                            instructionScroll += 5;
                        }

                    } else if (keyDirection == 2 && startingY + instructionLines.length * lineSpace + instructionScroll > height - startingY) {

                        instructionScroll -= 5;

                    }

                }
                if (startingY + instructionLines.length * lineSpace > height - startingY) {
                    // The arrows blink off on every eighth paint; up shows only when scrolled,
                    // down only while text remains below.
                    if (instructionScroll < 0 && tickCount % 8 != 0) {
                        g.drawImage(midlet.menu.arrowUpImage, width / 2, 30, Graphics.TOP | Graphics.HCENTER);
                    }
                    if (startingY + instructionLines.length * lineSpace + instructionScroll > height - startingY && tickCount % 8 != 0) {
                        g.drawImage(midlet.menu.arrowDownImage, width / 2, 116, Graphics.TOP | Graphics.HCENTER);
                        return;
                    }
                }
                return;
            }
            if (menuState == 1) {
                if (menuPage == 0) {
                    // Rows start at y 50 and are 22 apart; each box is 17 high, leaving a 5-pixel
                    // gap.
                    int lineSpace = 22;
                    int startingY = 50;
                    g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(94, 0, 118);
                    g.drawString("Choose Tag Partner", width / 2, 30, Graphics.TOP | Graphics.HCENTER);
                    for (int i3 = 0; i3 < partnerNames.length; i3++) {
                        // The cursor row flashes a lighter frame every third paint until both
                        // partners are picked.
                        if (i3 == menuCursor) {
                            g.setColor(255, 225, 255);
                            if (tickCount % 3 == 0 && selectionStep < 2) {
                                g.fillRoundRect(3, startingY + i3 * lineSpace - 2, width - 6, lineSpace - 1, 15, 15);
                            }
                        }
                        g.setColor(102, 0, 0);
                        g.fillRoundRect(5, startingY + i3 * lineSpace, width - 10, lineSpace - 5, 15, 15);
                        // Picked partners are drawn highlighted; the stored pick is 1-based, hence
                        // the -1 to get the row.
                        if (selectionStep > 0) {
                            g.setColor(255, 255, 0);
                            g.fillRoundRect(5, startingY + (sideZeroCharacter - 1) * lineSpace, width - 10, lineSpace - 5, 15, 15);
                            g.setColor(0, 0, 255);
                            g.fillRoundRect(6, startingY + (sideZeroCharacter - 1) * lineSpace + 1, width - 10 - 2, lineSpace - 5 - 2, 15, 15);
                        }
                        if (selectionStep > 1) {
                            g.setColor(255, 255, 0);
                            g.fillRoundRect(5, startingY + (sideOneCharacter - 1) * lineSpace, width - 10, lineSpace - 5, 15, 15);
                            g.setColor(0, 0, 255);
                            g.fillRoundRect(6, startingY + (sideOneCharacter - 1) * lineSpace + 1, width - 10 - 2, lineSpace - 5 - 2, 15, 15);
                        }
                    }

                    // Names are drawn in a second pass so no box from a later row covers them.
                    for (int j3 = 0; j3 < partnerNames.length; j3++) {
                        g.setColor(-13249);
                        g.drawString(partnerNames[j3], width / 2, startingY + j3 * lineSpace, Graphics.TOP | Graphics.HCENTER);
                    }
                    g.setClip(0, 0, width, height);
                    return;
                }
                if (menuPage == 1) {
                    g.setColor(112, 80, 58);
                    g.fillRect(0, 0, width, height);
                    int lineSpace = 14;
                    int startingY = 15;
                    g.setColor(255, 255, 255);
                    for (int k3 = 0; k3 < storyLines.length; k3++) {
                        g.drawString(storyLines[k3], width / 2 - 15, startingY + k3 * lineSpace - 4, Graphics.TOP | Graphics.LEFT);
                    }
                    // menuTick times the pose reversals; menuFrame cycles 1 to 4 because index 0
                    // of the frame arrays is null.
                    menuTick++;
                    menuFrame++;
                    if (menuFrame > 4) {
                        menuFrame = 1;
                    }
                    // Everything below is laid out 80 pixels lower than it appears: menuY 100
                    // shows at y 20 and the lower partner at 73.
                    g.translate(0, -80);
                    if (sideZeroCharacter == 1) {
                        // Side zero holds the bomb while the marker rests at pose 6 on the outward
                        // run.
                        if (menuPoseFlip == 1 && menuPose == 6) {
                            g.drawImage(mushBombFrames[menuFrame], menuX + 8, menuY, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(mushFrontFrames[menuFrame], menuX, menuY, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (sideZeroCharacter == 2) {
                        if (menuPoseFlip == 1 && menuPose == 6) {
                            g.drawImage(osamaBombFrames[menuFrame], menuX + 8, menuY, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(osamaFrontFrames[menuFrame], menuX, menuY, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (sideZeroCharacter == 3) {
                        if (menuPoseFlip == 1 && menuPose == 6) {
                            g.drawImage(kongBombFrames[menuFrame], menuX + 8, menuY, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(kongFrontFrames[menuFrame], menuX, menuY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    if (sideOneCharacter == 1) {
                        // Side one holds the bomb while the marker rests at pose 0 on the return
                        // run.
                        if (menuPoseFlip == 0 && menuPose == 0) {
                            g.drawImage(mushBombFrames[menuFrame], menuX + 8, menuY + 53, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(mushBackFrames[menuFrame], menuX, menuY + 53, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (sideOneCharacter == 2) {
                        if (menuPoseFlip == 0 && menuPose == 0) {
                            g.drawImage(osamaBombFrames[menuFrame], menuX + 8, menuY + 53, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(osamaBackFrames[menuFrame], menuX, menuY + 53, Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (sideOneCharacter == 3) {
                        if (menuPoseFlip == 0 && menuPose == 0) {
                            g.drawImage(kongBombFrames[menuFrame], menuX + 8, menuY + 53, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(kongBackFrames[menuFrame], menuX + 5, menuY + 53, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    g.drawImage(bombImage, menuMarkerPositions[menuPose][0] - 5, menuMarkerPositions[menuPose][1] + 15, Graphics.TOP | Graphics.LEFT);
                    g.translate(0, 80);
                    // menuTick starts at 26 and is raised before this test, so the first reversal
                    // comes at 50 and then every 25 ticks.
                    if (menuTick % 25 == 0 && menuPoseFlip == 0) {
                        menuPoseFlip = 1;
                    } else if (menuTick % 25 == 0 && menuPoseFlip == 1) {
                        menuPoseFlip = 0;
                    }
                    // The marker moves one pose per paint toward 6 or 0 and waits there until the
                    // next reversal; crossing the 7 poses takes 6 paints.
                    if (menuPoseFlip == 1 && menuPose < 6) {
                        menuPose++;
                        return;
                    }
                    if (menuPoseFlip == 0 && menuPose > 0) {
                        menuPose--;
                        return;
                    }
                }
            }
        } else {
            g.setColor(255, 0, 0);
            g.fillRect(0, 0, width, height);
            // Only play frames count, and roundOver freezes distance and scroll, so the distance
            // score stops growing once the holder is caught.
            frameCount++;
            if (roundOver == 0) {
                distance -= 2;
                scrollOffset -= 5;
            }
            // Leapfrog the two tile runs: once one has scrolled past -128 it moves 128 beyond the
            // other. Example: scrollOffset -130 puts platformX1 = 0 at -130, so it becomes 256 and
            // reappears at 126.
            if (platformX1 + scrollOffset < -128) {
                platformX1 = platformX2 + 128;
            } else if (platformX2 + scrollOffset < -128) {
                platformX2 = platformX1 + 128;
            }
            // The building images leapfrog the same way with a period of 160.
            if (fenceX1 + scrollOffset < -160) {
                fenceX1 = fenceX2 + 160;
            } else if (fenceX2 + scrollOffset < -160) {
                fenceX2 = fenceX1 + 160;
            }
            g.setColor(65, 1, 1);
            g.fillRect(0, 0, 128, 60);

            g.drawImage(platformImage, platformX1 + scrollOffset, platformY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(platformImage, platformX2 + scrollOffset, platformY, Graphics.TOP | Graphics.LEFT);
            // Each run is drawn as four copies 33 pixels apart.
            g.drawImage(platformImage, platformX1 + scrollOffset + 33, platformY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(platformImage, platformX2 + scrollOffset + 33, platformY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(platformImage, platformX1 + scrollOffset + 66, platformY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(platformImage, platformX2 + scrollOffset + 66, platformY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(platformImage, platformX1 + scrollOffset + 99, platformY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(platformImage, platformX2 + scrollOffset + 99, platformY, Graphics.TOP | Graphics.LEFT);

            g.drawImage(building, fenceX1 + scrollOffset, fenceY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(building, fenceX2 + scrollOffset, fenceY, Graphics.TOP | Graphics.LEFT);

            // A boat voyage starts every 1000 play frames, but only after the last one has ended.
            if (frameCount % 1000 == 0 && boatActive == 0) {
                boatX = 128;
                boatY = 78;
                boatPhase = 0;
                gunX = boatX + 18;
                gunY = 82;
                gunFiring = 0;
                boatActive = 1;
            }
            waveFrame++;
            if (waveFrame > 6) {
                waveFrame = 1;
            }
            // Example from x 128: 72 steps of 2 reach -16 and switch to phase 1, 53 steps bring
            // the boat to 90, and 109 more reach -128, where the voyage ends. With the
            // constructor's x -150 and phase 2, the boat starts inactive.
            if (boatPhase == 0) {
                if (boatX > -15) {
                    boatX -= 2;
                } else {
                    boatPhase = 1;
                }
            } else if (boatPhase == 1) {
                if (boatX < 90) {
                    boatX += 2;
                } else {
                    boatPhase = 2;
                }
            } else if (boatPhase == 2) {
                if (boatX > -width) {
                    boatX -= 2;
                } else {
                    boatActive = 0;
                }
            }
            g.drawImage(boatImage, boatX, boatY, Graphics.TOP | Graphics.LEFT);
            // The wave image alternates every three frames: waveFrame 1 to 3 shows image 1, and 4
            // to 6 shows image 2.
            if (waveFrame < 4) {
                g.drawImage(waveFrames[1], boatX - 10, boatY + 12, Graphics.TOP | Graphics.LEFT);
            } else if (waveFrame <= 6) {
                g.drawImage(waveFrames[2], boatX - 10, boatY + 12, Graphics.TOP | Graphics.LEFT);
            }
            gunTimer++;
            if (gunFiring == 1 && gunTimer < 9) {
                g.drawImage(gunnerImage, boatX + 14, boatY - 6, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(gunnerImage, boatX + 14, boatY - 7, Graphics.TOP | Graphics.LEFT);
            }
            if (gunFiring == 0) {
                // The roll is redone each frame while idle; abs keeps the remainder of a negative
                // nextInt in 0 to 2.
                shotRoll = Math.abs(random.nextInt() % 3);
            }
            if (shotRoll == 1) {
                gunFiring = 1;
                // The shot falls 6 pixels a frame from y 82. Once it passes 230 it resets, which
                // ends the shot and restarts gunTimer.
                if (gunY < 230) {
                    gunY += 6;
                } else {
                    gunFiring = 0;
                    gunTimer = 0;
                    gunY = 82;
                }
            }
            // An idle shot rides along with the boat.
            if (gunFiring == 0) {
                gunX = boatX + 18;
            }
            g.setColor(150, 0, 0);
            if (gunFiring == 1) {
                g.fillRect(gunX, gunY, 2, 7);
            }
            // Blast image 1 shows for tagTimer 1 to 3, image 2 for 4 to 6 and image 3 for 7 to 10,
            // drawn 20 pixels left of the lower player.
            if (tagActive == 1) {
                tagTimer++;
                if (tagTimer < 2) {
                    g.drawImage(blastFrames[1], players[1].startX + players[1].offsetX - 20, players[1].startY + players[1].offsetY, Graphics.TOP | Graphics.LEFT);

                } else if (tagTimer < 4) {

                    g.drawImage(blastFrames[1], players[1].startX + players[1].offsetX - 20, players[1].startY + players[1].offsetY, Graphics.TOP | Graphics.LEFT);

                } else if (tagTimer < 7) {

                    g.drawImage(blastFrames[2], players[1].startX + players[1].offsetX - 20, players[1].startY + players[1].offsetY, Graphics.TOP | Graphics.LEFT);

                } else if (tagTimer < 11) {

                    g.drawImage(blastFrames[3], players[1].startX + players[1].offsetX - 20, players[1].startY + players[1].offsetY, Graphics.TOP | Graphics.LEFT);

                }
                // When the blast ends, the round ends only if side one still holds the bomb.
                if (tagTimer >= 11) {
                    if (tagActive == 1 && activeSide == 1) {
                        roundOver = 1;
                    }
                    tagActive = 0;
                    hitSignal = false;
                    tagTimer = 0;
                }
            }


            // Slide the bomb toward the middle position while it is being passed
            if (moving == 1 && roundOver == 0) {
                // Right of 48, the bomb slides left at a fixed step of one fifth of its starting
                // distance from 50.
                if (bombBaseX + slideOffset >= 48 && bombBaseX + slideOffset < 110) {

                    if (!slideStarted) {
                        // Example: a bomb at 100 gives a step of (100 - 50) / 5 = 10. It passes
                        // 90, 80, 70, 60 and 50, then stops at 40, six frames later.
                        slideStep = (bombBaseX + slideOffset - 50) / 5;
                        slideStarted = true;
                    }
                    // A start from 48 to 54 gives a step of 0 under integer division, which would
                    // never move, so the slide ends at once.
                    if (slideStep == 0) {
                        moving = 0;
                        slideStarted = false;
                    }
                    slideOffset -= slideStep;
                    if (bombBaseX + slideOffset <= 48) {
                        moving = 0;
                        slideStarted = false;
                    }

                } else if (bombBaseX + slideOffset >= 22 && bombBaseX + slideOffset < 48) {

                    if (!slideStarted) {
                        // Example: from 22 the step is 28 / 5 = 5, giving 27, 32, 37, 42, 47 and
                        // then 52, where the slide stops after six frames.
                        slideStep = (50 - (bombBaseX + slideOffset)) / 5;
                        slideStarted = true;
                    }
                    // From 46 or 47 the step is 0, so the slide ends at once.
                    if (slideStep == 0) {
                        moving = 0;
                        slideStarted = false;
                    }
                    slideOffset += slideStep;
                    if (bombBaseX + slideOffset >= 48) {
                        moving = 0;
                        slideStarted = false;
                    }

                } else {

                    // Outside 22 to 109 no slide is attempted.
                    moving = 0;
                    slideStarted = false;
                }
            } else {
                // Without a slide, the bomb follows the holder's horizontal offset.
                slideOffset = players[activeSide].offsetX;
            }

            // laneIndex walks one step per frame toward the holder: up to 5 for side 0, down to 0
            // for side 1.
            if (laneIndex < 5 && activeSide == 0) {
                laneIndex++;
            } else if (laneIndex > 0 && activeSide == 1) {
                laneIndex--;
            }

            for (int i3 = 0; i3 < 2; i3++) {
                // The holder gets its bomb-carrying frames only once the bomb reaches its lane
                // end; otherwise side 0 uses front frames and side 1 back frames.
                Image img[] = new Image[5];
                if (i3 == 0) {
                    sideIndex = 0;
                    if (sideZeroCharacter == 1) {
                        if (activeSide == 0 && laneIndex == 5) {
                            img = mushBombFrames;
                        } else {
                            img = mushFrontFrames;
                        }
                    } else if (sideZeroCharacter == 2) {
                        if (activeSide == 0 && laneIndex == 5) {
                            img = osamaBombFrames;
                        } else {
                            img = osamaFrontFrames;
                        }
                    } else if (sideZeroCharacter == 3) {
                        if (activeSide == 0 && laneIndex == 5) {
                            img = kongBombFrames;
                        } else {
                            img = kongFrontFrames;
                        }
                    }
                } else if (i3 == 1) {
                    sideIndex = 1;
                    if (sideOneCharacter == 1) {
                        if (activeSide == 1 && laneIndex == 0) {
                            img = mushBombFrames;
                        } else {
                            img = mushBackFrames;
                        }
                    } else if (sideOneCharacter == 2) {
                        if (activeSide == 1 && laneIndex == 0) {
                            img = osamaBombFrames;
                        } else {
                            img = osamaBackFrames;
                        }
                    } else if (sideOneCharacter == 3) {
                        if (activeSide == 1 && laneIndex == 0) {
                            img = kongBombFrames;
                        } else {
                            img = kongBackFrames;
                        }
                    }
                }
                // Each opponent is moved and drawn before its own player is tested against it.
                opponents[i3].paint(g, random, sideIndex);
                if (!players[i3].hit) {
                    // The player box is 12 by 20, starting 5 right and 10 below the sprite origin.
                    // Each opponent type has its own box, and an alerted type 2 reaches 40 pixels
                    // to its left.
                    if (opponents[i3].type == 0) {
                        players[i3].hit = hitTest(g, players[i3].startX + players[i3].offsetX + 5, players[i3].startY + players[i3].offsetY + 10, 12, 20, opponents[i3].x + 3, opponents[i3].y, 10, 8);
                    } else if (opponents[i3].type == 1) {
                        players[i3].hit = hitTest(g, players[i3].startX + players[i3].offsetX + 5, players[i3].startY + players[i3].offsetY + 10, 12, 20, opponents[i3].x + 10, opponents[i3].y - 7, 13, 15);
                    } else if (opponents[i3].type == 2) {
                        if (!opponents[i3].alerted) {
                            players[i3].hit = hitTest(g, players[i3].startX + players[i3].offsetX + 5, players[i3].startY + players[i3].offsetY + 10, 12, 20, opponents[i3].x + 15, opponents[i3].y - 20, 15, 20);
                        } else if (opponents[i3].alerted) {
                            players[i3].hit = hitTest(g, players[i3].startX + players[i3].offsetX + 5, players[i3].startY + players[i3].offsetY + 10, 12, 20, opponents[i3].x - 40, opponents[i3].y - 20, 40, 15);
                        }
                    }
                    // Both sides are checked in each pass of the loop, so a hit on the holder ends
                    // the round whichever side is being handled.
                    if (players[0].hit && activeSide == 0) {
                        roundOver = 1;
                    } else if (players[1].hit && activeSide == 1) {
                        roundOver = 1;
                    }
                    // A kind 0 opponent that hits the player not holding the bomb is marked
                    // crashed instead.
                    if (players[0].hit && activeSide == 1 && opponents[0].type == 0) {
                        opponents[0].crashed = 1;
                    } else if (players[1].hit && activeSide == 0 && opponents[1].type == 0) {
                        opponents[1].crashed = 1;
                    }

                }

                // The bush is tested against the lower player only, and only until the hit
                // animation clears bushHit.
                if (!bushHit) {

                    bushHit = hitTest(g, players[1].startX + players[1].offsetX + 5, players[1].startY + players[1].offsetY + 10, 12, 20, bushX, bushY, 15, 30);

                    if (bushHit) {

                        hitActive = 1;
                    }
                }

                if (!hitSignal && hitSignal) {

                    tagActive = 1;

                    if (activeSide == 1) {
                        roundOver = 1;
                    }

                }
                players[i3].paint(g, img, opponents[i3].type, opponents[i3].x, opponents[i3].y, sideIndex);
                // Recovery after a knockback: startX climbs 10 per frame while below 12 and
                // grounded, and only a value above 12 reaches the reset branch. Example: -15 goes
                // to -5, 5 and then 15, which snaps back to 12 and resets the pair.
                if (players[i3].startX < 12 && players[i3].grounded == 1) {
                    players[i3].startX += 10;
                } else if (players[i3].startX > 12) {
                    players[i3].grounded = 0;
                    players[i3].startX = 12;
                    opponents[i3].active = false;
                    players[i3].deathFrame = 0;
                    players[i3].pendingAnim = 0;
                }
            }
            // A new bush run starts only while no bush walks, no boat is out, opponent 1 is near
            // the screen and frameCount is a multiple of 200. It starts at 225 and walks 5 per
            // frame, taking 65 frames to reach -100.
            if (bushState == 0 && boatActive == 0 && opponents[1].active && opponents[1].x > -100 && opponents[1].x < width + 50 && frameCount % 200 == 0) {
                bushX = 225;
                bushState = 1;
            } else if (bushX >= -100 && bushState == 1) {
                bushX -= 5;
            } else if (bushX <= -100 && bushState == 1) {
                bushState = 0;
            }
            // bushFrame cycles 1 to 4; its starting 0 is raised to 1 before the first draw,
            // because frame 0 is null.
            if (bushFrame >= 4) {
                bushFrame = 1;
            } else {
                bushFrame++;
            }
            g.drawImage(bushFrames[bushFrame], bushX, bushY, Graphics.TOP | Graphics.LEFT);
            if (hitActive == 1) {
                try {
                    if (frameCount % 1 == 0) {
                        hitFrame++;
                    }
                    // Steps 1 to 7 show the lower player's fall image along the path table for its
                    // partner; steps 8 to 12 show its back frames only while side 0 holds the
                    // bomb.
                    if (hitFrame <= 7) {
                        if (sideOneCharacter == 1) {
                            g.drawImage(mushHitFrames[blastFrame], mushHitPath[hitFrame][0], mushHitPath[hitFrame][1], Graphics.TOP | Graphics.LEFT);

                        } else if (sideOneCharacter == 2) {

                            g.drawImage(osamaFallFrames[2], osamaFallPath[hitFrame][0] + players[1].offsetX, osamaFallPath[hitFrame][1], Graphics.TOP | Graphics.LEFT);

                        } else if (sideOneCharacter == 3) {

                            g.drawImage(kongFallFrames[2], kongFallPath[hitFrame][0] + players[1].offsetX, kongFallPath[hitFrame][1], Graphics.TOP | Graphics.LEFT);

                        }
                    } else if (hitFrame <= 12 && activeSide == 0) {
                        if (sideOneCharacter == 1) {

                            g.drawImage(mushBackFrames[bushFrame], mushHitPath[hitFrame][0], mushHitPath[hitFrame][1], Graphics.TOP | Graphics.LEFT);

                        } else if (sideOneCharacter == 2) {

                            g.drawImage(osamaBackFrames[bushFrame], osamaFallPath[hitFrame][0] + players[1].offsetX, osamaFallPath[hitFrame][1], Graphics.TOP | Graphics.LEFT);

                        } else if (sideOneCharacter == 3) {

                            g.drawImage(kongBackFrames[bushFrame], kongFallPath[hitFrame][0] + players[1].offsetX, kongFallPath[hitFrame][1], Graphics.TOP | Graphics.LEFT);

                        }
                    }
                    // The loose bomb drifts 5 right and 5 down per frame for five frames, and is
                    // drawn only if side one held it.
                    if (bombDropX < 25) {
                        bombDropX += 5;
                        bombDropY += 5;
                    }
                    if (activeSide == 1) {
                        g.drawImage(bombImage, bombBaseX + players[1].offsetX + bombDropX, laneY[laneIndex] + bombDropY, Graphics.TOP | Graphics.LEFT);
                    }
                    // Raised only on even frameCount values, and held at 4.
                    if (frameCount % 2 == 0 && blastFrame < 4) {
                        blastFrame++;
                    }
                    // At step 12 the animation ends. If side one held the bomb the round is over;
                    // otherwise bushHit clears so the bush can strike again.
                    if (hitFrame >= 12) {
                        System.out.println("hit_cnt!!!!!!!!!!!!!!!==>" + hitFrame);
                        hitFrame = 0;
                        blastFrame = 1;
                        if (hitActive == 1 && activeSide == 1) {
                            roundOver = 1;
                            hitActive = 0;
                        } else {
                            hitActive = 0;
                            bushHit = false;
                        }
                    }
                } catch (Exception exception) {
                    // An error while drawing the animation is logged, and the rest of the frame is
                    // still drawn.
                    System.out.println("1111111111111111 " + exception);
                }
            }


            // The held bomb is drawn for the holder unless it was caught or the round is over, and
            // drops 1 pixel every fourth frame as a bob. Side one's bomb also hides during the hit
            // animation, which draws its own.
            if (activeSide == 0 && !players[0].hit && roundOver == 0) {
                if (frameCount % 4 == 0) {
                    g.drawImage(bombImage, bombBaseX + slideOffset, laneY[laneIndex] + 1 + players[activeSide].offsetY, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(bombImage, bombBaseX + slideOffset, laneY[laneIndex] + players[activeSide].offsetY, Graphics.TOP | Graphics.LEFT);
                }
            }
            if (activeSide == 1 && !players[1].hit && roundOver == 0 && hitActive == 0) {
                if (frameCount % 4 == 0) {
                    g.drawImage(bombImage, bombBaseX + slideOffset, laneY[laneIndex] + 1 + players[activeSide].offsetY, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(bombImage, bombBaseX + slideOffset, laneY[laneIndex] + players[activeSide].offsetY, Graphics.TOP | Graphics.LEFT);
                }
            }

            // One bomb icon per life, at x 0, 14 and 28.
            for (int k2 = livesLeft; k2 > 0; k2--) {
                g.drawImage(bombImage, k2 * 14 - 14, 3, Graphics.TOP | Graphics.LEFT);
            }

            g.setColor(255, 255, 0);
            // Live distance score; for example, distance -600 shows 100.
            g.drawString("" + (-distance / 6), width / 2 + 25, 4, Graphics.TOP | Graphics.LEFT);
            // Round-over transition: the bars grow and then shrink, and the return below skips the
            // score screens.
            if (roundOver == 1 && endType == 0) {
                g.setColor(255, 0, 0);

                // Black bars grow to cover the screen, then shrink back
                if (pauseBarH <= height - height / 4 && pauseBarPhase == 0) {
                    pauseBarX -= 10;
                    pauseBarY -= 10;
                    // The size grows by 20 per frame while the corner moves back 10, keeping each
                    // square centred. From 0 the height goes 20, 40, 60, 80 and 100; 100 passes 96
                    // (height less a quarter), so shrinking starts after five frames.
                    pauseBarW += 20;
                    pauseBarH += 20;
                    pauseBarX2 -= 10;
                    pauseBarY2 -= 10;
                    pauseBarW2 += 20;
                    pauseBarH2 += 20;
                    if (pauseBarH >= height - height / 4) {
                        pauseBarPhase = 1;
                    }
                } else if (pauseBarH >= 0 && pauseBarPhase == 1) {
                    // Shrinking goes on while the height is 0 or more, so from 100 it takes six
                    // cuts to reach -20.
                    pauseBarX += 10;
                    pauseBarY += 10;
                    pauseBarW -= 20;
                    pauseBarH -= 20;
                    pauseBarX2 += 10;
                    pauseBarY2 += 10;
                    pauseBarW2 -= 20;
                    pauseBarH2 -= 20;
                }

                // On the last life, once the bars are gone, the score screen (endType 2) takes
                // over and fire may end the game.
                if (livesLeft == 1 && pauseBarPhase == 1 && pauseBarH <= 0) {
                    endType = 2;
                    canRestart = 1;
                }
                // With lives to spare, the footer text is drawn under the shrinking bars, so it
                // appears as they close.
                if (pauseBarPhase == 1 && livesLeft != 1) {
                    g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    int lineSpace = 14;
                    int startingY = 43;
                    g.setColor(255, 0, 0);
                    for (int l3 = 0; l3 < footerLines.length; l3++) {
                        g.drawString(footerLines[l3], width / 2, startingY + l3 * lineSpace, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                g.setColor(0, 0, 0);
                g.fillRect(pauseBarX, pauseBarY, pauseBarW, pauseBarH);
                // Each bar is drawn again 64 pixels lower to cover the bottom half.
                g.fillRect(pauseBarX, pauseBarY + height / 2, pauseBarW, pauseBarH);
                g.fillRect(pauseBarX2, pauseBarY2, pauseBarW2, pauseBarH2);
                g.fillRect(pauseBarX2, pauseBarY2 + height / 2, pauseBarW2, pauseBarH2);
                g.setColor(255, 255, 255);
                return;
            }
            // endType 1 draws a Game Over screen; the fire key handler acts only on endType 0 and
            // 2.
            if (roundOver == 1 && endType == 1) {
                g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                canRestart = 1;
                g.setColor(94, 0, 118);
                g.drawString("Game Over", width / 2, height / 2 - 40, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Press Fire", width / 2, height / 2 + 40, Graphics.TOP | Graphics.HCENTER);
            } else if (roundOver == 1 && endType == 2) {
                g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0, 0, 0);
                // Example: 4 passes and distance -600 give 200 + 100 = 300.
                g.drawString("BombScore", 20, 45, Graphics.TOP | Graphics.LEFT);
                g.drawString("" + bombCount * 50, width / 2 + 25, 45, Graphics.TOP | Graphics.LEFT);
                g.drawString("Distance", 20, 65, Graphics.TOP | Graphics.LEFT);
                g.drawString("" + (-distance / 6), width / 2 + 25, 65, Graphics.TOP | Graphics.LEFT);
                g.drawString("Total", 20, 85, Graphics.TOP | Graphics.LEFT);
                // Same formula as totalScore in keyPressed; the two must stay in step.
                g.drawString("" + (bombCount * 50 + -distance / 6), width / 2 + 25, 85, Graphics.TOP | Graphics.LEFT);
            }
        }
    }


    /**
     * Prepares the next life after a catch. It gives the bomb back to side one and clears the
     * slide, bush, blast and boat state. It also returns each player and opponent to its start and
     * closes the bars. Distance, scrollOffset, frameCount, bombCount and livesLeft are left alone,
     * so the score keeps adding up across lives.
     */
    public void resetRound() {
        tickCount = 0;
        bombBaseX = 22;
        activeSide = 1;
        laneIndex = 0;
        moving = 0;
        slideOffset = 0;
        resetFlag = 0;
        slideStep = 0;
        slideStarted = false;
        roundOver = 0;
        bushX = 225;
        bushY = 78;
        bombDropX = 0;
        bombDropY = 0;
        hitActive = 0;
        bushState = 0;
        bushHit = false;
        bushFrame = 0;
        blastFrame = 1;
        tagActive = 0;
        hitSignal = false;
        boatX = -150;
        boatY = 78;
        boatActive = 0;
        gunX = boatX + 18;
        gunY = 82;
        shotRoll = 0;
        gunFiring = 1;
        waveFrame = 0;
        boatPhase = 2;
        canRestart = 0;
        for (int i = 0; i < 2; i++) {
            players[i].hit = false;
            // Players go back to their own baseX and baseY.
            players[i].startX = players[i].baseX;
            players[i].startY = players[i].baseY;
            players[i].offsetX = 0;
            players[i].running = 0;
            players[i].frame = 1;
            players[i].jumping = 0;
            players[i].jumpTimer = 0;
            players[i].offsetY = 0;
            players[i].tickCount = 0;
            players[i].pushOffsetX = 0;
            players[i].pushOffsetY = 0;
            players[i].attackCount = 0;
            players[i].grounded = 0;
            players[i].attackFrame = 0;
            players[i].deathFrame = 0;
            players[i].pendingAnim = 0;
        }

        for (int j = 0; j < 2; j++) {
            opponents[j].frame = 0;
            opponents[j].x = opponents[j].startX;
            opponents[j].y = opponents[j].startY;
            opponents[j].distance = 0;
            opponents[j].active = true;
            // Every opponent restarts as type 0.
            opponents[j].type = 0;
            opponents[j].alerted = false;
            opponents[j].animFrame = 0;
            opponents[j].spawnCount = 9;
            opponents[j].crashed = 0;
        }

        // pauseBarPhase must be 0 again, so the next round-over grows the bars instead of
        // shrinking them.
        pauseBarPhase = 0;
        pauseBarX = width / 4;
        pauseBarY = height / 4;
        pauseBarX2 = width / 4 + width / 2;
        pauseBarY2 = height / 4;
        pauseBarW = 0;
        pauseBarH = 0;
        pauseBarW2 = 0;
        pauseBarH2 = 0;
        // The story-page animation and the instruction scroll restart here as well.
        menuFrame = 0;
        menuX = 3;
        menuY = 100;
        menuTick = 26;
        menuPose = 0;
        menuPoseFlip = 1;
        instructionScroll = 0;
    }


    /**
     * Resets the game-wide state for a new game and opens partner selection (menuState 1, page 0).
     * It clears both picks, the pass count, distance, scroll and lives. Per-round fields such as
     * roundOver and player positions are not touched here; resetRound covers those.
     */
    public void showMenu() {
        frameCount = 0;
        distance = 0;
        scrollOffset = 0;
        fillerTimer = 0;
        gameState = 0;
        menuState = 1;
        menuPage = 0;
        selectionStep = 0;
        endType = 0;
        sideZeroCharacter = 0;
        sideOneCharacter = 0;
        menuCursor = 0;
        menuTimer = 0;
        horizonX = 128;
        lastKey = 0;
        platformX1 = 0;
        platformX2 = 128;
        platformY = 53;
        bombCount = 0;
        livesLeft = 3;
        fenceX1 = 0;
        fenceX2 = 160;
        fenceY = 0;
    }

    // True when a corner or the centre of the second box lies strictly inside the first box
    public boolean hitTest(Graphics g, int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Only points of the second box are tested, so a larger second box whose corners and
        // centre all fall outside the first gives no hit, and a point on an edge does not count.
        // Example: a first box (10,10,12,20) and a second box (20,25,10,10) give true, because the
        // corner (20,25) lies inside.
        boolean hit = false;

        if (x2 > x1 && x2 < x1 + w1 && y2 > y1 && y2 < y1 + h1) {
            hit = true;

        } else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 > y1 && y2 < y1 + h1) {
            hit = true;
        } else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1) {
            hit = true;
        } else if (x2 > x1 && x2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1) {
            hit = true;
        } else if (x2 + w2 / 2 > x1 && x2 + w2 / 2 < x1 + w1 && y2 + h2 / 2 > y1 && y2 + h2 / 2 < y1 + h1) {
            hit = true;
        }
        return hit;
    }

    /**
     * Marks the game over and loads the stored names and scores into RecordStorage's arrays before
     * comparing. A total no greater than each of the five loaded scores sends the player back to
     * the menu in its "wannacompete" state; beating any one of them opens a new TopScoreForm.
     * totalScore must be set before the call.
     */
    public void endGame() {
        gameOver = 1;
        RecordStorage.loadScores(RecordStorage.names, RecordStorage.scores);

        if (totalScore <= RecordStorage.scores[0] && totalScore <= RecordStorage.scores[1] && totalScore <= RecordStorage.scores[2] && totalScore <= RecordStorage.scores[3] && totalScore <= RecordStorage.scores[4]) {
            midlet.menu.state = "wannacompete";
            midlet.display.setCurrent(midlet.menu);
        } else {
            midlet.topScoreForm = new TopScoreForm(midlet);
            midlet.display.setCurrent(midlet.topScoreForm);
        }
    }

    /**
     * Any release stops the holder running unless keyHeld is set, and clears keyDirection so the
     * instruction page stops scrolling.
     */
    public void keyReleased(int keyCode) {

        if (players[activeSide].running == 1 && keyHeld == 0) {
            players[activeSide].running = 0;
        }
        keyDirection = 0;
    }

    /**
     * Each key is taken both as its digit constant and as a negative device code. The fire key has
     * three jobs: it steps through the menu pages, passes the bomb during play and confirms the
     * end-of-round screens.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
            case KEY_NUM2:
                keyDirection = 1;
                // Up moves the cursor and, from step 1 on, skips the row side zero took; it wraps
                // from row 0 to row 2. Example: with sideZeroCharacter 2, moving up from row 2
                // skips row 1 and lands on 0.
                if (menuState == 1 && menuPage == 0 && selectionStep < 2) {
                    menuCursor--;
                    if (menuCursor == sideZeroCharacter - 1 && selectionStep == 1) {
                        menuCursor--;
                    }
                    if (menuCursor < 0) {
                        menuCursor = 2;
                        // If the wrapped row is the taken one, step once more.
                        if (menuCursor == sideZeroCharacter - 1) {
                            menuCursor--;
                        }
                    }
                }
                // During play, up makes the holder jump, but not during a slide.
                if (gameState == 1 && moving == 0) {
                    players[activeSide].jumping = 1;
                }
                break;

            case -2:
            case KEY_NUM8:
                keyDirection = 2;
                // Down mirrors up: it skips the taken row, wraps from 2 to 0 and steps past the
                // taken row again if needed.
                if (menuState == 1 && menuPage == 0 && selectionStep < 2) {
                    menuCursor++;
                    if (menuCursor == sideZeroCharacter - 1 && selectionStep == 1) {
                        menuCursor++;
                    }
                    if (menuCursor > 2) {
                        menuCursor = 0;
                        if (menuCursor == sideZeroCharacter - 1) {
                            menuCursor++;
                        }
                    }
                }
                break;

            case -5:
            case KEY_NUM5:
                if (gameState == 0) {
                    if (menuState == 0) {
                        menuState = 1;
                    } else if (menuState == 1) {
                        if (menuPage == 0) {
                            // Step 0 stores side zero's 1-based pick and moves the cursor to the
                            // next row, with wrapping, so it never rests on the taken row in step
                            // 1.
                            if (selectionStep == 0) {
                                sideZeroCharacter = menuCursor + 1;
                                selectionStep++;
                                menuCursor++;
                                if (menuCursor > 2) {
                                    menuCursor = 0;
                                }
                            } else if (selectionStep == 1) {
                                // This pick cannot equal side zero's, because cursor moves always
                                // skip that row.
                                sideOneCharacter = menuCursor + 1;
                                selectionStep++;
                            } else if (selectionStep == 2) {
                                menuPage = 1;
                            }
                        } else if (menuPage == 1) {
                            // Fire on the story page starts play; the else-if keeps this press
                            // from also passing the bomb.
                            gameState = 1;
                        }
                    }
                } else if (gameState == 1) {
                    // A pass is allowed only while the round runs and no slide is under way.
                    // activeSide flips, the new holder starts running, the old one stops, and
                    // bombCount gains the 50-point pass.
                    if (roundOver == 0 && moving == 0) {
                        moving = 1;
                        keyHeld = 1;
                        if (activeSide == 1) {
                            activeSide = 0;
                            players[activeSide].running = 1;
                            players[activeSide + 1].running = 0;
                            bombCount++;
                        } else if (activeSide == 0) {
                            activeSide = 1;
                            players[activeSide].running = 1;
                            players[activeSide - 1].running = 0;
                            bombCount++;
                        }
                    }
                }
                // Also checked on this press: between lives, once the bars are shrinking, fire
                // starts the next round and spends a life; on the score screen it stores the total
                // and calls endGame.
                if (gameState == 1 && roundOver == 1 && endType == 0 && livesLeft > 1 && pauseBarPhase == 1) {
                    resetRound();
                    livesLeft--;
                } else if (gameState == 1 && roundOver == 1 && endType == 2 && canRestart == 1) {
                    totalScore = bombCount * 50 + -distance / 6;
                    endGame();
                }
                break;

            case -4:
            case KEY_NUM6:
                if (gameState == 1) {
                    // Right starts the holder running; keyReleased stops it.
                    players[activeSide].running = 1;
                }
                break;

            case -3:
            case KEY_NUM4:
                break;

            case -6:
            case KEY_STAR:
                // Star leaves for the menu's submenu with its first entry selected; nothing in the
                // game is reset here.
                midlet.menu.selectedIndex = 0;
                midlet.menu.state = "submenu";
                midlet.display.setCurrent(midlet.menu);
                break;

            case -7:
            case KEY_POUND:
                // Pound toggles pause; paint then shows only the pause box, and play stops
                // advancing because all play updates run inside paint.
                if (paused) {
                    paused = false;
                } else if (!paused) {
                    paused = true;
                }
                break;
        }
    }

}
