/*
 * Runs a two-player bomb-passing game on a 128 by 160 canvas. Each paint call advances the state
 * and draws it, and the key handlers only change fields that the next paint acts on. gameState
 * chooses between the menu screens (instructions, partner selection, intro animation) and play. In
 * play, two lanes each hold a Sprite and an Obstacle, the bomb climbs or falls through bombRowYs
 * toward whichever player holds it, and collisions, the bush run or the blast can end the round.
 * showNotify loads the images and hideNotify drops them, so showNotify must run before paint
 * draws. resetRound restores per-round state, startGame restores whole-game totals, and
 * submitScore passes the final total to RecordStorage and the score form.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NuclearBombCanvas extends Canvas {

  NuclearTagTeam_S2 midlet;
  /**
   * Two players: index 0 runs in the upper lane and index 1 in the lower one, placed at y 38 and
   * 83 by the constructor.
   */
  Sprite[] tagPlayers;
  /**
   * One obstacle per lane, matched to tagPlayers by index.
   */
  Obstacle[] obstacles;
  Random random;
  int screenWidth;
  int screenHeight;
  boolean paused;
  int totalScore;
  int gameStarted;
  int gameOver;
  /**
   * Counts play frames only. The boat, bush and blast timings test it with %, and startGame sets
   * it back to zero.
   */
  int frameCount;
  /**
   * Counts every paint call in any state and drives the blinking on the menu screens. resetRound
   * sets it back to zero.
   */
  int tickCount;
  /**
   * 0 runs the menu screens and 1 runs play. Fire on the intro screen sets it to 1.
   */
  int gameState;
  /**
   * On the menu screens, 0 shows the scrolling instructions and 1 shows the partner screens.
   */
  int screenIndex;
  /**
   * While screenIndex is 1, 0 is partner selection and 1 is the intro animation.
   */
  int subScreen;
  /**
   * Number of partners chosen so far, from 0 to 2. At 2 the next fire opens the intro.
   */
  int selectStep;
  /**
   * Drops by 2 on each play frame while the round runs. It is shown and scored as -distance / 6.
   */
  int distance;
  /**
   * Drops by 5 on each play frame and is added to the x of every background tile.
   */
  int scrollOffset;
  int farX1;
  int farX2;
  int farY;
  int bgX1;
  int bgX2;
  int platformY;
  int bombBaseX;
  /**
   * Bomb y for each bombRow from 0 to 5, running from the lower player's height up to the upper
   * player's.
   */
  int bombRowYs[];
  /**
   * Index into bombRowYs. paint moves it one step per frame toward 5 when player 0 holds the bomb
   * and toward 0 when player 1 does.
   */
  int bombRow;
  /**
   * 1 while a pass slides the bomb sideways. Fire cannot pass again until paint sets it back to 0.
   */
  int dropping;
  /**
   * Added to bombBaseX to give the bomb's x. It follows the holder's offsetX except during a drop.
   */
  int bombOffset;
  /**
   * Worked out once per drop. dropLatched keeps it from being recomputed on later frames of the
   * same drop.
   */
  int dropStep;
  boolean dropLatched;
  int mushPath[][];
  int bombPath[][];
  int osamaPath[][];
  int kongPath[][];
  /**
   * Current step of the bush-hit animation, from 1 to 12, used as the row into the path tables.
   */
  int hitIndex;
  /**
   * Set when player 1 touches the bush. It stays set until the hit animation ends without ending
   * the round.
   */
  boolean bushHit;
  /**
   * 1 while the bush is crossing the screen, 0 while it is idle.
   */
  int bushState;
  int bushX;
  int bushY;
  int bushFrame;
  /**
   * Index of the mush hit image, from 1 to 4. It rises every other frame during a hit.
   */
  int blastFrame;
  /**
   * How far the bomb has drifted during a hit. It grows by 5 per frame up to 25.
   */
  int blastDX;
  int blastDY;
  boolean blastPending;
  int boatX;
  int boatY;
  /**
   * 1 from the moment the boat spawns until it passes x -screenWidth. While set, no new boat or
   * bush run can start.
   */
  int boatActive;
  int waveFrame;
  /**
   * In state 0 the boat sails left to x -15, in state 1 back right to 90, and in state 2 left off
   * the screen.
   */
  int boatState;
  int gunX;
  int gunY;
  /**
   * Random value from 0 to 2, rolled while no shot is flying. A roll of 1 fires a shot.
   */
  int gunChoice;
  /**
   * 1 while a shot travels down. The gunner image offset and the shot's x depend on it.
   */
  int gunFiring;
  int blastTimer;
  int gunTimer;
  /**
   * Index of the player holding the bomb. A new round gives it to player 1.
   */
  int currentTagger;
  int keyHeld;
  /**
   * Lane index passed to the obstacle and sprite draw calls.
   */
  int tagIndex;
  /**
   * The gauge fields size four black boxes that grow and then shrink across the screen after a
   * lost round.
   */
  int gaugeX;
  int gaugeY;
  int gauge2X;
  int gauge2Y;
  int gaugeW;
  int gaugeH;
  int gauge2W;
  int gauge2H;
  /**
   * 0 while the boxes grow, 1 once they reach 120 pixels tall and start to shrink.
   */
  int gaugeFull;
  /**
   * Character for player 0, stored as a partnerNames row plus one (1 to 3). It is 0 before a
   * choice, and then that player gets an empty image array.
   */
  int partnerA;
  int partnerB;
  /**
   * Position where the intro screen draws the partners, before its translate calls are applied.
   */
  int partnerX;
  int partnerY;
  int animFrame;
  int titleTimer;
  /**
   * Row of walkPositions the intro bomb is on, from 0 to 6. walkDir 1 moves it down the list and
   * walkDir 0 moves it back.
   */
  int walkStep;
  int walkDir;
  /**
   * x, y pairs for the intro bomb's path, indexed by walkStep. paint draws the bomb 5 pixels left
   * and 15 pixels below each point.
   */
  int walkPositions[][] = {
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
   * Each image field is null until showNotify loads it, and hideNotify sets it back to null.
   */
  Image platformImg;
  Image bridgeImg;
  Image bombImg;
  /**
   * Image arrays are filled from slot 1 upward and slot 0 is never loaded, so any counter that
   * indexes them must stay at 1 or above.
   */
  Image mineImgs[];
  Image blastImgs[];
  Image fenceImg;
  Image soldierImg;
  Image mushBombImgs[];
  Image mushFrontImgs[];
  Image mushBackImgs[];
  Image osamaBombImgs[];
  Image osamaFrontImgs[];
  Image osamaBackImgs[];
  Image kongBombImgs[];
  Image kongFrontImgs[];
  Image kongBackImgs[];
  Image mushHitImgs[];
  Image osamaFallImgs[];
  Image kongFallImgs[];
  Image bushImgs[];
  Image boatImg;
  Image boatGunnerImg;
  Image waveImgs[];
  Image flameImgs[];
  Image mushFall2Img;
  /**
   * Set to 1 when the holder collides, is blasted or loses a bush hit. It stops scrolling, hides
   * the held bomb and brings up the end screens.
   */
  int roundOver;
  int hitActive;
  int blastActive;
  int bombsPassed;
  /**
   * 0 plays the gauge boxes and the taunts, 1 shows Game Over, and 2 shows the score table.
   */
  int endType;
  /**
   * Drawn as bomb icons. Fire after a lost round takes one away while more than one is left.
   */
  int lives;
  /**
   * Set when the end screen will accept fire to submit the score.
   */
  int endReady;
  /**
   * Highlighted row on the partner screen, from 0 to 2.
   */
  int menuCursor;
  String partnerNames[];
  String introLines[];
  String instructionLines[];
  String taunts[];
  /**
   * Set to 1 by up and 2 by down, and back to 0 on any key release. The instructions scroll while
   * it is set.
   */
  int keyDirection;
  /**
   * Vertical offset of the instructions text. It is 0 or less and changes in steps of 5.
   */
  int instructionScroll;

  /**
   * Builds the fixed tables, the two lanes and the starting values. Images stay unloaded until
   * showNotify runs.
   */
  NuclearBombCanvas(NuclearTagTeam_S2 midlet1) {
    paused = false;
    totalScore = 0;
    gameStarted = 0;
    gameOver = 0;
    bombRowYs = (new int[] {
     81, 72, 64, 56, 48, 40
    });
    // One x, y pair per hitIndex step of the bush-hit animation; rows 1 to 12 are drawn.
    mushPath = (new int[][] {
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
    });
    bombPath = (new int[][] {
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
    });
    // Same layout as mushPath, but paint adds player 1's offsetX to each x so the fall follows
    // that player.
    osamaPath = (new int[][] {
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
    });
    // Holds the same values as osamaPath and is used when partner 3 is chosen.
    kongPath = (new int[][] {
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
    });
    // Each array is one slot larger than the highest frame showNotify loads, leaving slot 0 empty.
    mineImgs = new Image[3];
    blastImgs = new Image[4];
    mushBombImgs = new Image[5];
    mushFrontImgs = new Image[5];
    mushBackImgs = new Image[5];
    osamaBombImgs = new Image[5];
    osamaFrontImgs = new Image[5];
    osamaBackImgs = new Image[5];
    kongBombImgs = new Image[5];
    kongFrontImgs = new Image[5];
    kongBackImgs = new Image[5];
    mushHitImgs = new Image[5];
    osamaFallImgs = new Image[3];
    kongFallImgs = new Image[3];
    bushImgs = new Image[5];
    waveImgs = new Image[3];
    flameImgs = new Image[4];
    // Rows of the selection screen. partnerA and partnerB store a row number plus one.
    partnerNames = (new String[] {
     "MushaRuffian","YoMama","Kim II Kong"
    });
    introLines = (new String[] {
     "The Tag","partners have","to pass a","nuclear bomb","to each other", "without being", "caught"
    });
    instructionLines = (new String[] {
     "Your average ,","everyday power hungry","terrorist despot needs",
     "a break too what with", "the entire ' free '", "world breathing down",
     "his neck in a constant", "battle of hide & seek .", "Its time for the",
     "' despots of the world '", "to unite and play tag .",
     "Choose a likeminded ", "despotic partner and", "keep your cherished",
     "nuclear bombs from", "being snatched away", "from you ."
    });
    // Shown between rounds while the gauge boxes are full and lives are left.
    taunts = (new String[] {
     "Sticks and stones", "make break my bones,", "but Bush will", "never catch me."
    });
    midlet = midlet1;
    // The screen size is set here as constants rather than read from the canvas, and paint clips
    // to the same 128 by 160.
    screenHeight = 160;
    screenWidth = 128;
    random = new Random();
    // One obstacle and one player per lane, with lanes 45 pixels apart.
    obstacles = new Obstacle[2];
    for (int k = 0; k < 2; k++) {
     // Obstacle 0 starts at x -20, y 60 and obstacle 1 at x 230, y 105.
     obstacles[k] = new Obstacle(-20 + k * 250, 60 + k * 45, this);
    }

    tagPlayers = new Sprite[2];
    for (int k = 0; k < 2; k++) {
     // Both players start at x 12. resetRound returns them to their startX and startY.
     tagPlayers[k] = new Sprite(12, 38 + k * 45, this);
    }

    // Player 1 starts with the bomb, which matches bombRow 0 at the lower lane's height.
    currentTagger = 1;
    frameCount = 0;
    distance = 0;
    scrollOffset = 0;
    gameState = 0;
    screenIndex = 0;
    subScreen = 0;
    selectStep = 0;
    bgX1 = 0;
    bgX2 = 128;
    platformY = 53;
    farX1 = 0;
    // Background tiles are 128 wide and far-layer tiles 160 wide, so each second copy starts one
    // tile width to the right.
    farX2 = 160;
    farY = 0;
    bombBaseX = 22;
    bushX = 225;
    bushY = 78;
    bushFrame = 0;
    blastFrame = 1;
    blastDX = 0;
    blastDY = 0;
    boatX = -150;
    boatY = 78;
    gunX = boatX + 29;
    gunY = 144;
    gunChoice = 0;
    gunFiring = 1;
    // With boatState 2 and x -150, the first paint marks the boat as gone, so no boat appears
    // until a spawn frame.
    boatState = 2;
    // The gauge boxes grow from points a quarter and three quarters of the way across, a quarter
    // of the way down.
    gaugeX = screenWidth / 4;
    gaugeY = screenHeight / 4;
    gauge2X = (screenWidth / 4) + (screenWidth / 2);
    gauge2Y = screenHeight / 4;
    gaugeW = 0;
    gaugeH = 0;
    gauge2W = 0;
    gauge2H = 0;
    lives = 3;
    animFrame = 0;
    partnerX = 3;
    partnerY = 100;
    // Starting at 26 puts the first walk-direction flip at 50, 24 ticks in.
    titleTimer = 26;
    walkStep = 0;
    walkDir = 1;
  }

  /**
   * Runs when the canvas is shown. It loads each image only if its slot is null, so showing again
   * after hideNotify reloads everything, while a repeated show loads nothing.
   */
  public final void showNotify() {
    // A failed load skips every load after it. Those slots stay null and the next showNotify tries
    // them again.
    try {
      // Drops the midlet's splash images before the game images are loaded.
      midlet.logoImage = null;
      midlet.introImage = null;

        if (bridgeImg == null) {
         bridgeImg = Image.createImage("/bldg.png");
        }

        for (int k = 1; k < 5; k++) {
         if (mushBombImgs[k] == null) {
          mushBombImgs[k] = Image.createImage("/mush_bomb" + k + ".png");
         }

         if (mushFrontImgs[k] == null) {
          mushFrontImgs[k] = Image.createImage("/mush_front" + k + ".png");
         }
         if (mushBackImgs[k] == null) {
          mushBackImgs[k] = Image.createImage("/mush_back" + k + ".png");
         }
         if (osamaBombImgs[k] == null) {
          osamaBombImgs[k] = Image.createImage("/osama_bomb" + k + ".png");
         }
         if (osamaFrontImgs[k] == null) {
          osamaFrontImgs[k] = Image.createImage("/osama_front" + k + ".png");
         }
         if (osamaBackImgs[k] == null) {
          osamaBackImgs[k] = Image.createImage("/osama_back" + k + ".png");
         }
         if (kongBombImgs[k] == null) {
          kongBombImgs[k] = Image.createImage("/kong_bomb" + k + ".png");
         }
         if (kongFrontImgs[k] == null) {
          kongFrontImgs[k] = Image.createImage("/kong_front" + k + ".png");
         }
         if (kongBackImgs[k] == null) {
          kongBackImgs[k] = Image.createImage("/kong_back" + k + ".png");
         }
         if (bushImgs[k] == null) {
          bushImgs[k] = Image.createImage("/bush" + k + ".png");
         }
         if (mushHitImgs[k] == null) {
          mushHitImgs[k] = Image.createImage("/mush_hit" + k + ".png");
         }
        }

        for (int k = 1; k < 4; k++) {
         if (blastImgs[k] == null) {
          blastImgs[k] = Image.createImage("/blast" + k + ".png");
         }
         if (flameImgs[k] == null) {
          flameImgs[k] = Image.createImage("/flame" + k + ".png");
         }
        }

        for (int k = 1; k < 3; k++) {
         if (mineImgs[k] == null) {
          mineImgs[k] = Image.createImage("/mine" + k + ".png");
         }
         if (osamaFallImgs[k] == null) {
          osamaFallImgs[k] = Image.createImage("/osama_fall" + k + ".png");
         }
         if (kongFallImgs[k] == null) {
          kongFallImgs[k] = Image.createImage("/kong_fall" + k + ".png");
         }
         if (waveImgs[k] == null) {
          waveImgs[k] = Image.createImage("/wave" + k + ".png");
         }
        }

        if (bombImg == null) {
         bombImg = Image.createImage("/bomb.png");
        }
        if (boatImg == null) {
         boatImg = Image.createImage("/boat.png");
        }
        if (boatGunnerImg == null) {
         boatGunnerImg = Image.createImage("/boatgunner.png");
        }
        if (fenceImg == null) {
         fenceImg = Image.createImage("/fence.png");
        }
        if (platformImg == null) {
         platformImg = Image.createImage("/platform.png");
        }
        if (mushFall2Img == null) {
         mushFall2Img = Image.createImage("/mush_fall2.png");
        }
        if (soldierImg == null) {
         soldierImg = Image.createImage("/soldier2.png");
        }

    } catch (Exception exception) {
      System.out.println("error in shownotify" + exception);
    }
  }

  /**
   * Releases every image showNotify loaded while the canvas is hidden, so showNotify has to run
   * again before paint can draw.
   */
  public final void hideNotify() {
    bridgeImg = null;

    for (int k = 1; k < 5; k++) {
     mushBombImgs[k] = null;
     mushFrontImgs[k] = null;
     mushBackImgs[k] = null;
     osamaBombImgs[k] = null;
     osamaFrontImgs[k] = null;
     osamaBackImgs[k] = null;
     kongBombImgs[k] = null;
     kongFrontImgs[k] = null;
     kongBackImgs[k] = null;
     bushImgs[k] = null;
     mushHitImgs[k] = null;
    }

    for (int k = 1; k < 4; k++) {
     blastImgs[k] = null;
     flameImgs[k] = null;
    }

    for (int k = 1; k < 3; k++) {
     mineImgs[k] = null;
     osamaFallImgs[k] = null;
     kongFallImgs[k] = null;
     waveImgs[k] = null;
    }

    bombImg = null;
    boatImg = null;
    boatGunnerImg = null;
    fenceImg = null;
    platformImg = null;
    mushFall2Img = null;
    soldierImg = null;
  }

  /**
   * Each call is one frame. In play it moves and draws the world, on the menu screens it draws the
   * current screen, and otherwise it draws the pause box.
   */
  public final void paint(Graphics g) {
    int k = 0;
    tickCount++;
    // Resets the clip on every frame because the instructions screen narrows it.
    g.setClip(0, 0, 128, 160);
    // Play runs only while unpaused. A paused game falls through to the last branch.
    if (!paused && gameState == 1) {
     g.setColor(255, 0, 0);
     g.fillRect(0, 0, screenWidth, screenHeight);
     frameCount++;
     // Scrolling and distance stop once the round is over, which freezes the score on the end
     // screens.
     if (roundOver == 0) {
      distance -= 2;
      scrollOffset -= 5;
     }
     // Leapfrogs the two tiles: once a tile is a full width off the left edge, it moves just past
     // the other one. Example: with bgX1 0, bgX2 128 and scrollOffset -130, -130 < -128, so bgX1
     // becomes 256 and is drawn at 126.
     if (bgX1 + scrollOffset < -128) {
      bgX1 = bgX2 + 128;
     } else if (bgX2 + scrollOffset < -128) {
      bgX2 = bgX1 + 128;
     }
     if (farX1 + scrollOffset < -160) {
      farX1 = farX2 + 160;
     } else if (farX2 + scrollOffset < -160) {
      farX2 = farX1 + 160;
     }
     g.setColor(65, 1, 1);
     g.fillRect(0, 0, 128, 60);
     // Each tile is drawn four times, 33 pixels apart.
     g.drawImage(platformImg, bgX1 + scrollOffset, platformY, Graphics.TOP | Graphics.LEFT);
     g.drawImage(platformImg, bgX2 + scrollOffset, platformY, Graphics.TOP | Graphics.LEFT);
     g.drawImage(platformImg, bgX1 + scrollOffset + 33, platformY, Graphics.TOP | Graphics.LEFT);
     g.drawImage(platformImg, bgX2 + scrollOffset + 33, platformY, Graphics.TOP | Graphics.LEFT);
     g.drawImage(platformImg, bgX1 + scrollOffset + 66, platformY, Graphics.TOP | Graphics.LEFT);
     g.drawImage(platformImg, bgX2 + scrollOffset + 66, platformY, Graphics.TOP | Graphics.LEFT);
     g.drawImage(platformImg, bgX1 + scrollOffset + 99, platformY, Graphics.TOP | Graphics.LEFT);
     g.drawImage(platformImg, bgX2 + scrollOffset + 99, platformY, Graphics.TOP | Graphics.LEFT);
     g.drawImage(bridgeImg, farX1 + scrollOffset, farY, Graphics.TOP | Graphics.LEFT);
     g.drawImage(bridgeImg, farX2 + scrollOffset, farY, Graphics.TOP | Graphics.LEFT);
     // A boat can appear only on a frame that is a multiple of 1000, and only when no boat is
     // active.
     if (frameCount % 1000 == 0 && boatActive == 0) {
      boatX = 128;
      boatY = 78;
      boatState = 0;
      gunX = boatX + 18;
      gunY = 82;
      gunFiring = 0;
      boatActive = 1;
     }
     waveFrame++;
     if (waveFrame > 6) {
      waveFrame = 1;
     }
     // Starting from x 128, the boat takes 72 frames to reach -16, then 53 frames back to 90, then
     // 109 frames to -128, where it is marked inactive.
     if (boatState == 0) {
      if (boatX > -15) {
       boatX -= 2;
      } else {
       boatState = 1;
      }
     } else if (boatState == 1) {
      if (boatX < 90) {
       boatX += 2;
      } else {
       boatState = 2;
      }
     } else if (boatState == 2) {
      if (boatX > -screenWidth) {
       boatX -= 2;
      } else {
       boatActive = 0;
      }
     }
     g.drawImage(boatImg, boatX, boatY, Graphics.TOP | Graphics.LEFT);
     // waveFrame cycles from 1 to 6. Frames 1 to 3 draw wave 1 and frames 4 to 6 draw wave 2.
     if (waveFrame < 4) {
      g.drawImage(waveImgs[1], boatX - 10, boatY + 12, Graphics.TOP | Graphics.LEFT);
     } else if (waveFrame <= 6) {
      g.drawImage(waveImgs[2], boatX - 10, boatY + 12, Graphics.TOP | Graphics.LEFT);
     }
     gunTimer++;
     if (gunFiring == 1 && gunTimer < 9) {
      g.drawImage(boatGunnerImg, boatX + 14, boatY - 6, Graphics.TOP | Graphics.LEFT);
     } else {
      g.drawImage(boatGunnerImg, boatX + 14, boatY - 7, Graphics.TOP | Graphics.LEFT);
     }
     // nextInt can return a negative value, so Math.abs keeps gunChoice in 0 to 2. A new roll
     // happens only while no shot is flying.
     if (gunFiring == 0) {
      gunChoice = Math.abs(random.nextInt() % 3);
     }
     if (gunChoice == 1) {
      gunFiring = 1;
      // A shot starts at y 82 and falls 6 per frame. After 25 frames it reaches 232, and on the
      // next frame it re-arms at 82.
      if (gunY < 230) {
       gunY += 6;
      } else {
       gunFiring = 0;
       gunTimer = 0;
       gunY = 82;
      }
     }
     // While no shot is flying, its x tracks the boat. Once fired, the shot keeps the x it had.
     if (gunFiring == 0) {
      gunX = boatX + 18;
     }
     g.setColor(150, 0, 0);
     if (gunFiring == 1) {
      g.fillRect(gunX, gunY, 2, 7);
     }
     // The blast is drawn over player 1 only: image 1 for ticks 1 to 3, image 2 for ticks 4 to 6
     // and image 3 for ticks 7 to 10. At tick 11 it clears and, if player 1 holds the bomb, the
     // round ends.
     if (blastActive == 1) {
      blastTimer++;
      if (blastTimer < 2) {
       g.drawImage(blastImgs[1], tagPlayers[1].x
        + tagPlayers[1].offsetX - 20, tagPlayers[1].y
        + tagPlayers[1].offsetY, Graphics.TOP | Graphics.LEFT);
      } else if (blastTimer < 4) {
       g.drawImage(blastImgs[1], tagPlayers[1].x
        + tagPlayers[1].offsetX - 20, tagPlayers[1].y
        + tagPlayers[1].offsetY, Graphics.TOP | Graphics.LEFT);
      } else if (blastTimer < 7) {
       g.drawImage(blastImgs[2], tagPlayers[1].x
        + tagPlayers[1].offsetX - 20, tagPlayers[1].y
        + tagPlayers[1].offsetY, Graphics.TOP | Graphics.LEFT);
      } else if (blastTimer < 11) {
       g.drawImage(blastImgs[3], tagPlayers[1].x
        + tagPlayers[1].offsetX - 20, tagPlayers[1].y
        + tagPlayers[1].offsetY, Graphics.TOP | Graphics.LEFT);
      }
      if (blastTimer >= 11) {
       if (blastActive == 1 && currentTagger == 1) {
        roundOver = 1;
       }
       blastActive = 0;
       blastPending = false;
       blastTimer = 0;
      }
     }
     // A pass slides the bomb toward x 50 in steps worked out from where the drop started.
     if (dropping == 1 && roundOver == 0) {
      if ((bombBaseX + bombOffset >= 48) && (bombBaseX + bombOffset) < 110) {
       if (!dropLatched) {
        // Example: at bomb x 100 the step is (100 - 50) / 5 = 10, so the bomb moves to 90, 80, 70,
        // 60, 50 and 40, then stops because 40 is at or below 48.
        dropStep = ((bombBaseX + bombOffset) - 50) / 5;
        dropLatched = true;
       }
       // Integer division gives 0 when x is within 4 of 50. Example: x 48 gives -2 / 5 = 0, which
       // ends the drop at once.
       if (dropStep == 0) {
        dropping = 0;
        dropLatched = false;
       }
       bombOffset -= dropStep;
       if ((bombBaseX + bombOffset) <= 48) {
        dropping = 0;
        dropLatched = false;
       }
      } else if ((bombBaseX + bombOffset) >= 22
       && (bombBaseX + bombOffset) < 48) {
       if (!dropLatched) {
        // Example: at x 22 the step is (50 - 22) / 5 = 5, so the bomb moves to 27, 32, 37, 42, 47
        // and 52, then stops at 52.
        dropStep = (50 - (bombBaseX + bombOffset)) / 5;
        dropLatched = true;
       }
       if (dropStep == 0) {
        dropping = 0;
        dropLatched = false;
       }
       bombOffset += dropStep;
       if ((bombBaseX + bombOffset) >= 48) {
        dropping = 0;
        dropLatched = false;
       }
      } else {
       dropping = 0;
       dropLatched = false;
      }
     } else {
      // Outside a drop, the bomb moves sideways with its holder.
      bombOffset = tagPlayers[currentTagger].offsetX;
     }
     if (bombRow < 5 && currentTagger == 0) {
      bombRow++;
     } else if (bombRow > 0 && currentTagger == 1) {
      bombRow--;
     }
     // For each lane: pick the partner's image set, draw the obstacle, test for collisions, draw
     // the sprite and handle its retreat.
     for (k = 0; k < 2; k++) {
      // This fresh array of nulls is what the sprite receives when no partner has been chosen for
      // the lane.
      Image aimage[] = new Image[5];
      if (k == 0) {
       tagIndex = 0;
       if (partnerA == 1) {
        // Player 0 shows the carrying frames only once the bomb has climbed to row 5.
        if (currentTagger == 0 && bombRow == 5) {
         aimage = mushBombImgs;
        } else {
         aimage = mushFrontImgs;
        }
       } else if (partnerA == 2) {
        if (currentTagger == 0 && bombRow == 5) {
         aimage = osamaBombImgs;
        } else {
         aimage = osamaFrontImgs;
        }
       } else if (partnerA == 3) {
        if (currentTagger == 0 && bombRow == 5) {
         aimage = kongBombImgs;
        } else {
         aimage = kongFrontImgs;
        }
       }
      } else if (k == 1) {
       tagIndex = 1;
       if (partnerB == 1) {
        // Player 1 shows the carrying frames only once the bomb is back down at row 0.
        if (currentTagger == 1 && bombRow == 0) {
         aimage = mushBombImgs;
        } else {
         aimage = mushBackImgs;
        }
       } else if (partnerB == 2) {
        if (currentTagger == 1 && bombRow == 0) {
         aimage = osamaBombImgs;
        } else {
         aimage = osamaBackImgs;
        }
       } else if (partnerB == 3) {
        if (currentTagger == 1 && bombRow == 0) {
         aimage = kongBombImgs;
        } else {
         aimage = kongBackImgs;
        }
       }
      }
      obstacles[k].drawFrame(g, random, tagIndex);
      // Once attacking is set it is not tested again, so a collision holds until resetRound clears
      // it.
      if (!tagPlayers[k].attacking) {
       // Each obstacle kind has its own hit box. Kind 2's box sits over it until alerted, then 40
       // pixels to its left.
       if (obstacles[k].kind == 0) {
        tagPlayers[k].attacking = collidesRect(g, tagPlayers[k].x
         + tagPlayers[k].offsetX + 5, tagPlayers[k].y
         + tagPlayers[k].offsetY + 10, 12, 20, obstacles[k].x + 3,
         obstacles[k].y, 10, 8);
       } else if (obstacles[k].kind == 1) {
        tagPlayers[k].attacking = collidesRect(g, tagPlayers[k].x
         + tagPlayers[k].offsetX + 5, tagPlayers[k].y
         + tagPlayers[k].offsetY + 10, 12, 20, obstacles[k].x + 10,
         obstacles[k].y - 7, 13, 15);
       } else if (obstacles[k].kind == 2) {
        if (obstacles[k].alerted == 0) {
         tagPlayers[k].attacking = collidesRect(g, tagPlayers[k].x
          + tagPlayers[k].offsetX + 5, tagPlayers[k].y
          + tagPlayers[k].offsetY + 10, 12, 20,
          obstacles[k].x + 15, obstacles[k].y - 20, 15, 20);
        } else if (obstacles[k].alerted == 1) {
         tagPlayers[k].attacking = collidesRect(g, tagPlayers[k].x
          + tagPlayers[k].offsetX + 5, tagPlayers[k].y
          + tagPlayers[k].offsetY + 10, 12, 20,
          obstacles[k].x - 40, obstacles[k].y - 20, 40, 15);
        }
       }
       // Only the player holding the bomb loses by colliding; the other player running into a kind
       // 0 obstacle marks that obstacle crashed.
       if (tagPlayers[0].attacking && currentTagger == 0) {
        roundOver = 1;
       } else if (tagPlayers[1].attacking && currentTagger == 1) {
        roundOver = 1;
       }
       if (tagPlayers[0].attacking && currentTagger == 1
        && obstacles[0].kind == 0) {
        obstacles[0].crashed = 1;
       } else if (tagPlayers[1].attacking && currentTagger == 0
        && obstacles[1].kind == 0) {
        obstacles[1].crashed = 1;
       }
      }
      if (!bushHit) {
       // The bush is tested only against player 1, whichever k the loop is on.
       bushHit = collidesRect(g, tagPlayers[1].x + tagPlayers[1].offsetX + 5,
        tagPlayers[1].y + tagPlayers[1].offsetY + 10, 12, 20, bushX,
        bushY, 15, 30);
       // hitActive starts the hit animation below, and bushHit blocks this test until that
       // animation releases it.
       if (bushHit) {
        hitActive = 1;
       }
      }
      if (!blastPending) {
       blastPending = false;
      }
      // A pending blast starts the blast animation and, if player 1 holds the bomb, ends the round
      // at once.
      if (blastPending) {
       blastActive = 1;
       if (currentTagger == 1) {
        roundOver = 1;
       }
      }
      tagPlayers[k].paint(g, aimage, obstacles[k].kind, obstacles[k].x,
       obstacles[k].y, tagIndex);
      // A retreating player is pushed right 10 per frame. Once past x 12 it snaps back to 12, and
      // its obstacle is switched off.
      if (tagPlayers[k].x < 12 && tagPlayers[k].retreating == 1) {
       tagPlayers[k].x += 10;
      } else if (tagPlayers[k].x > 12) {
       tagPlayers[k].retreating = 0;
       tagPlayers[k].x = 12;
       obstacles[k].active = 0;
       tagPlayers[k].deathFrame = 0;
      }
     }

     // A bush run starts only on every 200th frame, when no bush or boat is active and obstacle
     // 1 is active and near the screen. It then moves left 5 per frame from 225 until -100.
     if (bushState == 0 && boatActive == 0 && obstacles[1].active == 1
      && obstacles[1].x > -100 && obstacles[1].x < screenWidth + 50
      && frameCount % 200 == 0) {
      bushX = 225;
      bushState = 1;
     } else if (bushX >= -100 && bushState == 1) {
      bushX -= 5;
     } else if (bushX <= -100 && bushState == 1) {
      bushState = 0;
     }
     // bushFrame cycles from 1 to 4. The hit animation also uses it to pick walking frames.
     if (bushFrame >= 4) {
      bushFrame = 1;
     } else {
      bushFrame++;
     }
     g.drawImage(bushImgs[bushFrame], bushX, bushY, Graphics.TOP | Graphics.LEFT);
     // The hit animation advances one hitIndex step per frame. Steps 1 to 7 draw the fall image
     // along the partner's path, and steps 8 to 12 draw the walking figure only if the bomb has
     // passed to player 0.
     if (hitActive == 1) {
      try {
         if (frameCount % 1 == 0) {
          hitIndex++;
         }
         if (hitIndex <= 7) {
          if (partnerB == 1) {
           // For partner 1, blastFrame picks the fall image and mushPath x is used without
           // offsetX. Partners 2 and 3 use one fall image that follows the player.
           g.drawImage(mushHitImgs[blastFrame],mushPath[hitIndex][0],mushPath[hitIndex][1], Graphics.TOP | Graphics.LEFT);
          } else if (partnerB == 2) {
           g.drawImage(osamaFallImgs[2],
            osamaPath[hitIndex][0]+tagPlayers[1].offsetX,
            osamaPath[hitIndex][1], Graphics.TOP | Graphics.LEFT);
          } else if (partnerB == 3) {
           g.drawImage(kongFallImgs[2],
            kongPath[hitIndex][0]+tagPlayers[1].offsetX,
            kongPath[hitIndex][1], Graphics.TOP | Graphics.LEFT);
          }
         } else if (hitIndex <= 12
          && currentTagger == 0) {
          if (partnerB == 1) {
           g.drawImage(mushBackImgs[bushFrame],
            mushPath[hitIndex][0], mushPath[hitIndex][1],
            Graphics.TOP | Graphics.LEFT);
          } else if (partnerB == 2) {
           g.drawImage(osamaBackImgs[bushFrame],
            osamaPath[hitIndex][0]+tagPlayers[1].offsetX,
            osamaPath[hitIndex][1], Graphics.TOP | Graphics.LEFT);
          } else if (partnerB == 3) {
           g.drawImage(kongBackImgs[bushFrame],
            kongPath[hitIndex][0]+tagPlayers[1].offsetX,
            kongPath[hitIndex][1], Graphics.TOP | Graphics.LEFT);
          }
         }
         // While player 1 holds the bomb, it drifts right and down by 5 per frame for five frames
         // and ends 25 pixels away.
         if (blastDX < 25) {
          blastDX += 5;
          blastDY += 5;
         }
         if (currentTagger == 1) {
          g.drawImage(bombImg, bombBaseX
           + tagPlayers[1].offsetX + blastDX,
           bombRowYs[bombRow] + blastDY, Graphics.TOP | Graphics.LEFT);
         }
         if (frameCount % 2 == 0 && blastFrame < 4) {
          blastFrame++;
         }
         // At 12 the animation ends. If player 1 still holds the bomb the round is lost; otherwise
         // the bush can hit again.
         if (hitIndex >= 12) {
          System.out
           .println("hit_cnt!!!!!!!!!!!!!!!==>" + hitIndex);
          hitIndex = 0;
          blastFrame = 1;
          if (hitActive == 1 && currentTagger == 1) {
           roundOver = 1;
           hitActive = 0;
          } else {
           hitActive = 0;
           bushHit = false;
          }
         }
     } catch (Exception exception) {
        System.out
         .println("1111111111111111 " + exception);
      }
     }
     // The held bomb drops one pixel on every fourth frame. It is hidden once its holder collides
     // or the round ends.
     if (currentTagger == 0 && !tagPlayers[0].attacking && roundOver == 0) {
      if (frameCount % 4 == 0) {
       g.drawImage(bombImg, bombBaseX + bombOffset, bombRowYs[bombRow]
        + 1 + tagPlayers[currentTagger].offsetY, Graphics.TOP | Graphics.LEFT);
      } else {
       g.drawImage(bombImg, bombBaseX + bombOffset, bombRowYs[bombRow]
        + tagPlayers[currentTagger].offsetY, Graphics.TOP | Graphics.LEFT);
      }
     }
     // For player 1 the held bomb is also hidden during a bush hit, which draws its own drifting
     // bomb instead.
     if (currentTagger == 1 && !tagPlayers[1].attacking && roundOver == 0
      && hitActive == 0) {
      if (frameCount % 4 == 0) {
       g.drawImage(bombImg, bombBaseX + bombOffset, bombRowYs[bombRow]
        + 1 + tagPlayers[currentTagger].offsetY, Graphics.TOP | Graphics.LEFT);
      } else {
       g.drawImage(bombImg, bombBaseX + bombOffset, bombRowYs[bombRow]
        + tagPlayers[currentTagger].offsetY, Graphics.TOP | Graphics.LEFT);
      }
     }
     // Bottom panel from y 128: a red line, then black, holding the lives and the distance.
     g.setColor(255, 0, 0);
     g.fillRect(0, 128, 128, 1);
     g.setColor(0, 0, 0);
     g.fillRect(0, 129, 128, 34);
     // Lives are drawn as bomb icons 14 pixels apart from x 0, so 3 lives sit at x 0, 14 and 28.
     for (int j = lives; j > 0; j--) {
      g.drawImage(bombImg, (j * 14) - 14, 136, Graphics.TOP | Graphics.LEFT);
     }

     g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
     g.setColor(255, 255, 0);
     g.drawString("" + (-distance / 6), (screenWidth / 2) + 25, 137, Graphics.TOP | Graphics.LEFT);
     // On a lost round, four black boxes grow 20 pixels per frame around two centres, then shrink
     // back.
     if (roundOver == 1 && endType == 0) {
      g.setColor(255, 0, 0);
      // Example: gaugeH goes 0, 20 and so on up to 120 over six frames. At 120 gaugeFull is set,
      // and the boxes shrink from the next frame on.
      if (gaugeH <= screenHeight - (screenHeight / 4) && gaugeFull == 0) {
       gaugeX -= 10;
       gaugeY -= 10;
       gaugeW += 20;
       gaugeH += 20;
       gauge2X -= 10;
       gauge2Y -= 10;
       gauge2W += 20;
       gauge2H += 20;
       if (gaugeH >= screenHeight - (screenHeight / 4)) {
        gaugeFull = 1;
       }
      } else if (gaugeH >= 0 && gaugeFull == 1) {
       gaugeX += 10;
       gaugeY += 10;
       gaugeW -= 20;
       gaugeH -= 20;
       gauge2X += 10;
       gauge2Y += 10;
       gauge2W -= 20;
       gauge2H -= 20;
      }
      // On the last life, the score table is queued once the boxes have shrunk back to 0.
      if (lives == 1 && gaugeFull == 1 && gaugeH <= 0) {
       endType = 2;
       endReady = 1;
      }
      // With lives left, the taunt screen appears under the boxes as soon as they are full, and
      // fire then starts the next round.
      if (gaugeFull == 1 && lives != 1) {
       g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
       g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
       g.setColor(255, 0, 0);
       for (int j = 0; j < taunts.length; j++) {
        g.drawString(taunts[j], screenWidth / 2, (43 + j * 15) + 16, Graphics.TOP | Graphics.HCENTER);
       }

      }
      g.setColor(0, 0, 0);
      g.fillRect(gaugeX, gaugeY, gaugeW, gaugeH);
      // Each box is drawn twice, the second copy half a screen lower.
      g.fillRect(gaugeX, gaugeY + screenHeight / 2, gaugeW, gaugeH);
      g.fillRect(gauge2X, gauge2Y, gauge2W, gauge2H);
      g.fillRect(gauge2X, gauge2Y + screenHeight / 2, gauge2W, gauge2H);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
      g.setColor(255, 255, 255);
     } else if (roundOver == 1 && endType == 1) {
      g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      endReady = 1;
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
      g.setColor(94, 0, 118);
      g.drawString("Game Over", screenWidth / 2, (screenHeight / 2) - 40, Graphics.TOP | Graphics.HCENTER);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      g.drawString("Press Fire", screenWidth / 2, (screenHeight / 2) + 40, Graphics.TOP | Graphics.HCENTER);
     } else if (roundOver == 1 && endType == 2) {
      g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      g.setColor(0, 0, 0);
      g.drawString("BombScore", 20, 61, Graphics.TOP | Graphics.LEFT);
      g.drawString("" + (bombsPassed * 50), (screenWidth / 2) + 25, 61, Graphics.TOP | Graphics.LEFT);
      g.drawString("Distance", 20, 81, Graphics.TOP | Graphics.LEFT);
      g.drawString("" + (-distance / 6), (screenWidth / 2) + 25, 81, Graphics.TOP | Graphics.LEFT);
      g
       .drawString("Total", 20, 101, Graphics.TOP | Graphics.LEFT);
      g.drawString("" + ((bombsPassed * 50) + (-distance / 6)),
       (screenWidth / 2) + 25, 101, Graphics.TOP | Graphics.LEFT);
     }
    } else if (!paused && gameState == 0) {
     // The instructions are drawn under a clip from y 40 to 132, so lines that scroll outside that
     // band are cut off.
     if (screenIndex == 0) {
      g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 40, 128, 92);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
      g.setColor(255, 0, 0);
      for (int j = 0; j < instructionLines.length; j++) {
       g.drawString(instructionLines[j], screenWidth / 2, (42 + j * 15)
        + instructionScroll, Graphics.TOP | Graphics.HCENTER);
      }

      g.setClip(0, 0, screenWidth, screenHeight);
      // The 17 lines end at 42 + 255 = 297, past the 118 limit, so scrolling applies. Up adds 5
      // until the offset is back at 0, and down subtracts 5 while the last line still ends below
      // 118, stopping at -180.
      if ((42 + instructionLines.length * 15) > screenHeight - 42) {
       if (keyDirection == 1) {
        if (instructionScroll < 0) {
         instructionScroll += 5;
        }
       } else if (keyDirection == 2
        && ((42 + instructionLines.length * 15) + instructionScroll) > screenHeight - 42) {
        instructionScroll -= 5;
       }
      }
      // An arrow shows only when more text lies in that direction, and both blink off on every
      // eighth tick.
      if ((42 + instructionLines.length * 15) > screenHeight - 42) {
       if (instructionScroll < 0 && tickCount % 8 != 0) {
        g.drawImage(midlet.menu.arrowUpImage, screenWidth / 2, 27, Graphics.TOP | Graphics.HCENTER);
       }
       if (((42 + instructionLines.length * 15) + instructionScroll) > screenHeight
        - 42 && tickCount % 8 != 0) {
        g
         .drawImage(midlet.menu.arrowDownImage, screenWidth / 2, 139, Graphics.TOP | Graphics.HCENTER);
       }
      }
     } else if (screenIndex == 1) {
      if (subScreen == 0) {
       g.drawImage(midlet.menu.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
       g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
       g.setColor(94, 0, 118);
       g.drawString("Choose Tag Partner", screenWidth / 2, 30, Graphics.TOP | Graphics.HCENTER);
       // Rows sit 24 pixels apart starting at y 60. The cursor row flashes every third tick while
       // choosing, and each chosen partner's row gets a yellow-edged blue fill.
       for (int j1 = 0; j1 < partnerNames.length; j1++) {
        if (j1 == menuCursor) {
         g.setColor(255, 225, 255);
         if (tickCount % 3 == 0 && selectStep < 2) {
          g.fillRoundRect(3, (60 + j1 * 24) - 2, screenWidth - 6, 23, 15,
           15);
         }
        }
        g.setColor(102, 0, 0);
        g.fillRoundRect(5, 60 + j1 * 24, screenWidth - 10, 19, 15, 15);
        if (selectStep > 0) {
         g.setColor(255, 255, 0);
         g.fillRoundRect(5, 60 + (partnerA - 1) * 24, screenWidth - 10,
          19, 15, 15);
         g.setColor(0, 0, 255);
         g.fillRoundRect(6, 60 + (partnerA - 1) * 24 + 1, screenWidth
          - 10 - 2, 17, 15, 15);
        }
        if (selectStep > 1) {
         g.setColor(255, 255, 0);
         g.fillRoundRect(5, 60 + (partnerB - 1) * 24, screenWidth - 10,
          19, 15, 15);
         g.setColor(0, 0, 255);
         g.fillRoundRect(6, 60 + (partnerB - 1) * 24 + 1, screenWidth
          - 10 - 2, 17, 15, 15);
        }
       }

       for (int j1 = 0; j1 < partnerNames.length; j1++) {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(-13249);
        g.drawString(partnerNames[j1], screenWidth / 2, 60 + j1 * 24 + 2,
         Graphics.TOP | Graphics.HCENTER);
       }

       g.setClip(0, 0, screenWidth, screenHeight);
      } else if (subScreen == 1) {
       g.setColor(112, 80, 58);
       g.fillRect(0, 0, screenWidth, screenHeight);
       // Together with the translate by -80 below, this shifts the partner drawing up by 64. So
       // partnerY 100 lands at 36, player 1's row at 89, and the bomb between 34 and 86.
       g.translate(0, 16);
       g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
       g.setColor(255, 255, 255);
       for (int k1 = 0; k1 < introLines.length; k1++) {
        g.drawString(introLines[k1], (screenWidth / 2) - 15,
         15 + k1 * 15, Graphics.TOP | Graphics.LEFT);
       }

       // animFrame is raised before drawing, so it stays between 1 and 4, the slots that are
       // loaded.
       titleTimer++;
       animFrame++;
       if (animFrame > 4) {
        animFrame = 1;
       }

       g.translate(0, -80);

       if (partnerA == 1) {
        // Partner A shows the carrying frames when the bomb reaches the end of its path, and
        // partner B when the bomb is back at the start.
        if (walkDir == 1 && walkStep == 6) {
         g.drawImage(mushBombImgs[animFrame], partnerX + 8, partnerY, Graphics.TOP | Graphics.LEFT);
        } else {
         g.drawImage(mushFrontImgs[animFrame], partnerX, partnerY, Graphics.TOP | Graphics.LEFT);
        }
       } else if (partnerA == 2) {
        if (walkDir == 1 && walkStep == 6) {
         g.drawImage(osamaBombImgs[animFrame], partnerX + 8, partnerY, Graphics.TOP | Graphics.LEFT);
        } else {
         g.drawImage(osamaFrontImgs[animFrame], partnerX, partnerY, Graphics.TOP | Graphics.LEFT);
        }
       } else if (partnerA == 3) {
        if (walkDir == 1 && walkStep == 6) {
         g.drawImage(kongBombImgs[animFrame], partnerX + 8, partnerY, Graphics.TOP | Graphics.LEFT);
        } else {
         g.drawImage(kongFrontImgs[animFrame], partnerX, partnerY, Graphics.TOP | Graphics.LEFT);
        }
       }

       if (partnerB == 1) {
        if (walkDir == 0 && walkStep == 0) {
         g.drawImage(mushBombImgs[animFrame], partnerX + 8, partnerY + 53,
          Graphics.TOP | Graphics.LEFT);
        } else {
         g.drawImage(mushBackImgs[animFrame], partnerX, partnerY + 53, Graphics.TOP | Graphics.LEFT);
        }
       } else if (partnerB == 2) {
        if (walkDir == 0 && walkStep == 0) {
         g.drawImage(osamaBombImgs[animFrame], partnerX + 8,
          partnerY + 53, Graphics.TOP | Graphics.LEFT);
        } else {
         g.drawImage(osamaBackImgs[animFrame], partnerX, partnerY + 53, Graphics.TOP | Graphics.LEFT);
        }
       } else if (partnerB == 3) {
        if (walkDir == 0 && walkStep == 0) {
         g.drawImage(kongBombImgs[animFrame], partnerX + 8, partnerY + 53,
          Graphics.TOP | Graphics.LEFT);
        } else {
         g.drawImage(kongBackImgs[animFrame], partnerX + 5, partnerY + 53,
          Graphics.TOP | Graphics.LEFT);
        }
       }

       g.drawImage(bombImg, walkPositions[walkStep][0] - 5,
        walkPositions[walkStep][1] + 15, Graphics.TOP | Graphics.LEFT);
       g.translate(0, 80);

       // walkDir flips every 25 ticks. walkStep then moves the bomb one row per frame and stays at
       // the end of the list.
       if (titleTimer % 25 == 0 && walkDir == 0) {
        walkDir = 1;
       } else if (titleTimer % 25 == 0 && walkDir == 1) {
        walkDir = 0;
       }

       if (walkDir == 1 && walkStep < 6) {
        walkStep++;
       } else if (walkDir == 0 && walkStep > 0) {
        walkStep--;
       }
      }
     }
    } else {
     // Reached when the game is paused, or when gameState is neither 0 nor 1.
     g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
     g.setColor(255, 255, 255);
     g.fillRoundRect(5, (screenHeight / 2) - 10, screenWidth - 10, 20, 10,
      10);
     g.setColor(0, 0, 0);
     g.drawString("PAUSED", screenWidth / 2, (screenHeight / 2) - 7, Graphics.TOP | Graphics.HCENTER);
     g.drawString("Continue(#)", screenWidth, 128, Graphics.BOTTOM | Graphics.RIGHT);
    }
  }

  /**
   * Restores everything a round uses but leaves lives, distance, bombsPassed, frameCount and the
   * partner choices, so those carry over between rounds.
   */
  public final void resetRound() {
    tickCount = 0;
    bombBaseX = 22;
    // The bomb restarts with player 1 at row 0, so no pass slide runs.
    currentTagger = 1;
    bombRow = 0;
    dropping = 0;
    bombOffset = 0;
    dropStep = 0;
    dropLatched = false;
    roundOver = 0;
    bushX = 225;
    bushY = 78;
    blastDX = 0;
    blastDY = 0;
    hitActive = 0;
    bushState = 0;
    bushHit = false;
    bushFrame = 0;
    blastFrame = 1;
    blastActive = 0;
    blastPending = false;
    boatX = -150;
    boatY = 78;
    boatActive = 0;
    gunX = boatX + 18;
    gunY = 82;
    gunChoice = 0;
    gunFiring = 1;
    waveFrame = 0;
    boatState = 2;
    endReady = 0;
    gaugeX = screenWidth / 4;
    gaugeY = screenHeight / 4;
    gauge2X = (screenWidth / 4) + (screenWidth / 2);
    gauge2Y = screenHeight / 4;
    gaugeW = 0;
    gaugeH = 0;
    gauge2W = 0;
    gauge2H = 0;
    // gaugeFull must go back to 0, or the next lost round would start with the boxes shrinking
    // instead of growing.
    gaugeFull = 0;
    animFrame = 0;
    partnerX = 3;
    partnerY = 100;
    titleTimer = 26;
    walkStep = 0;
    walkDir = 1;

    for (int j = 0; j < 2; j++) {
     tagPlayers[j].attacking = false;
     tagPlayers[j].x = tagPlayers[j].startX;
     tagPlayers[j].y = tagPlayers[j].startY;
     tagPlayers[j].offsetX = 0;
     tagPlayers[j].sliding = 0;
     tagPlayers[j].frame = 1;
     tagPlayers[j].jumping = 0;
     tagPlayers[j].jumpTicks = 0;
     tagPlayers[j].offsetY = 0;
     tagPlayers[j].tick = 0;
     tagPlayers[j].shakeX = 0;
     tagPlayers[j].shakeY = 0;
     tagPlayers[j].animStep = 0;
     tagPlayers[j].retreating = 0;
     tagPlayers[j].hitCount = 0;
     tagPlayers[j].deathFrame = 0;
    }

    // Every obstacle returns to its start position as an active kind 0.
    for (int j = 0; j < 2; j++) {
     obstacles[j].tick = 0;
     obstacles[j].x = obstacles[j].startX;
     obstacles[j].y = obstacles[j].startY;
     obstacles[j].distance = 0;
     obstacles[j].active = 1;
     obstacles[j].kind = 0;
     obstacles[j].alerted = 0;
     obstacles[j].animFrame = 0;
     obstacles[j].spawnCount = 9;
     obstacles[j].crashed = 0;
    }

    // Also scrolls the instructions back to the top.
    instructionScroll = 0;
  }

  /**
   * Resets the whole-game totals and opens partner selection rather than the instructions text.
   */
  public final void startGame() {

    // Resets only whole-game totals and the menu position and does not call resetRound, so
    // per-round fields keep their values until resetRound runs.
    frameCount = 0;
    distance = 0;
    scrollOffset = 0;
    gameState = 0;
    screenIndex = 1;
    subScreen = 0;
    selectStep = 0;
    endType = 0;
    partnerA = 0;
    partnerB = 0;
    menuCursor = 0;
    bgX1 = 0;
    bgX2 = 128;
    platformY = 53;
    bombsPassed = 0;
    lives = 3;
    farX1 = 0;
    farX2 = 160;
    farY = 0;

  }

  // True when a corner or the centre of the second rectangle lies strictly inside the first.
  public final boolean collidesRect(Graphics g, int x1, int y1, int w1,
   int h1, int x2, int y2, int w2, int h2) {
    // Example: a player box at (17, 58), 12 by 20, and an obstacle box at (13, 60), 10 by 8. The
    // corner at (23, 60) lies inside, so the result is true. Edges that only touch do not count.
    boolean flag = false;
    if (x2 > x1 && x2 < x1 + w1 && y2 > y1 && y2 < y1 + h1) {
     flag = true;
    } else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 > y1 && y2 < y1 + h1) {
     flag = true;
    } else if (x2 + w2 > x1 && x2 + w2 < x1 + w1 && y2 + h2 > y1
     && y2 + h2 < y1 + h1) {
     flag = true;
    } else if (x2 > x1 && x2 < x1 + w1 && y2 + h2 > y1 && y2 + h2 < y1 + h1) {
     flag = true;
    } else if (x2 + w2 / 2 > x1 && x2 + w2 / 2 < x1 + w1 && y2 + h2 / 2 > y1
     && y2 + h2 / 2 < y1 + h1) {
     flag = true;
    }

    return flag;
  }

  /**
   * Loads the five stored scores and compares them with totalScore. A total no higher than all
   * five returns to the menu in its wannacompete state, and a higher one opens a new TopScoreForm.
   */
  public final void submitScore() {
    gameOver = 1;
    RecordStorage.loadScores(RecordStorage.names, RecordStorage.scores);
    if (totalScore <= RecordStorage.scores[0]
     && totalScore <= RecordStorage.scores[1]
     && totalScore <= RecordStorage.scores[2]
     && totalScore <= RecordStorage.scores[3]
     && totalScore <= RecordStorage.scores[4]) {
     midlet.menu.state = "wannacompete";
     midlet.display.setCurrent(midlet.menu);
    } else {
     midlet.topScoreForm = new TopScoreForm(midlet);
     midlet.display.setCurrent(midlet.topScoreForm);
    }
  }

  /**
   * A slide ends on release only when keyHeld is 0.
   */
  public final void keyReleased(int keyCode) {
    if (tagPlayers[currentTagger].sliding == 1 && keyHeld == 0) {
     tagPlayers[currentTagger].sliding = 0;
    }
    // Clearing keyDirection stops instruction scrolling as soon as the key is let go.
    keyDirection = 0;
  }

  /**
   * Only changes state fields; paint acts on them on the next frame.
   */
  public final void keyPressed(int keyCode) {
    switch (keyCode) {
     default:
      // Code -6 or star opens the submenu from any screen.
      if (keyCode == -6 || keyCode == KEY_STAR) {
       midlet.menu.menuIndex = 0;
       midlet.menu.state = "submenu";
       midlet.display.setCurrent(midlet.menu);
      }
      break;

     case -7:
     case KEY_POUND:
      // Pound toggles pause, and paint then shows or drops the pause box.
      if (paused) {
       paused = false;
      } else if (!paused) {
       paused = true;
      }
      break;

     case -5:
     case KEY_NUM5:
      // Fire steps through the instructions, first partner, second partner, confirm and intro, and
      // then starts play.
      if (gameState == 0) {
       if (screenIndex == 0) {
        screenIndex = 1;
       } else if (screenIndex == 1) {
        if (subScreen == 0) {
         if (selectStep == 0) {
          // After the first pick the cursor moves off the chosen row, wrapping from 2 to 0, so the
          // second pick starts on a different row.
          partnerA = menuCursor + 1;
          selectStep++;
          menuCursor++;
          if (menuCursor > 2) {
           menuCursor = 0;
          }
         } else if (selectStep == 1) {
          partnerB = menuCursor + 1;
          selectStep++;
         } else if (selectStep == 2) {
          subScreen = 1;
         }
        } else if (subScreen == 1) {
         gameState = 1;
        }
       }
      } else if (gameState == 1 && roundOver == 0 && dropping == 0) {
       dropping = 1;
       keyHeld = 1;
       if (currentTagger == 1) {
        currentTagger = 0;
        tagPlayers[currentTagger].sliding = 1;
        tagPlayers[currentTagger + 1].sliding = 0;
        bombsPassed++;
       } else if (currentTagger == 0) {
        currentTagger = 1;
        tagPlayers[currentTagger].sliding = 1;
        tagPlayers[currentTagger - 1].sliding = 0;
        bombsPassed++;
       }
      }
      // Fire after a lost round: with lives left and the boxes full, it starts the next round; on
      // the score table it computes the total and submits it.
      if (gameState == 1 && roundOver == 1 && endType == 0 && lives > 1
        && gaugeFull == 1) {
       resetRound();
       lives--;
      } else if (gameState == 1 && roundOver == 1 && endType == 2
       && endReady == 1) {
       // Same formula as the score table drawn by paint.
       totalScore = (bombsPassed * 50) + (-distance / 6);
       submitScore();
      }
      break;

     case -4:
     case KEY_NUM6:
      // Starts the holder sliding, which a key release ends when keyHeld is 0.
      if (gameState == 1) {
       tagPlayers[currentTagger].sliding = 1;
      }
      break;

     case -3:
     case KEY_NUM4:
      break;

     case -2:
     case KEY_NUM8:
      keyDirection = 2;
      // Down moves the cursor and, on the second pick, skips partnerA's row. Example: with
      // partnerA 1 and the cursor at 2, it goes to 3, wraps to 0, then skips to 1.
      if (screenIndex == 1 && subScreen == 0 && selectStep < 2) {
       menuCursor++;
       if (menuCursor == partnerA - 1 && selectStep == 1) {
        menuCursor++;
       }
       if (menuCursor > 2) {
        menuCursor = 0;
        if (menuCursor == partnerA - 1) {
         menuCursor++;
        }
       }
      }
      break;

     case -1:
     case KEY_NUM2:
      keyDirection = 1;
      // Up moves the cursor the other way with the same skip. Example: with partnerA 3 and the
      // cursor at 0, it wraps to 2, then skips to 1.
      if (screenIndex == 1 && subScreen == 0 && selectStep < 2) {
       menuCursor--;
       if (menuCursor == partnerA - 1 && selectStep == 1) {
        menuCursor--;
       }
       if (menuCursor < 0) {
        menuCursor = 2;
        if (menuCursor == partnerA - 1) {
         menuCursor--;
        }
       }
      }
      // In play, up makes the holder jump unless a pass is still sliding.
      if (gameState == 1 && dropping == 0) {
       tagPlayers[currentTagger].jumping = 1;
      }
      break;
    }
  }

}
