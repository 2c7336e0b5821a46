/*
 * Moves and draws one obstacle on each paint call. While active it scrolls left; once it passes x
 * -100 it is marked inactive, and the next call respawns it at a random distance beyond the right
 * edge with a random type. The i argument picks the respawn rules, and the type picks the image:
 * mineFrames alternating each call for type 0, fenceImage for type 1, and soldierImage with a
 * one-time flame for type 2. While roundOver is set, nothing moves.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class HazardSprite {
    int startX;
    int startY;
    TagGameCanvas game;
    int x;
    int y;
    int distance;
    boolean active;
    int type;
    int animFrame = 0;
    Random rand;
    int spawnCount;
    boolean alerted;
    int crashed;
    int frame;
    HazardSprite(int x1, int y1, TagGameCanvas gameCanvas) {
        game = gameCanvas;
        x = x1;
        y = y1;
        startX = x;
        startY = y;
        active = true;
        // active starts true, so the first respawn raises spawnCount to 10.
        spawnCount = 9;
    }

    public void paint(Graphics g, Random random, int i) {
        frame++;
        // Values of i other than 0 and 1 skip movement and only draw.
        if( i==0 ) {
            if(active == false) {
                spawnCount++;
                // For i 0, only respawns where spawnCount is a multiple of 3 (12, 15, ...) may
                // pick type 2; other respawns choose 0 or 1.
                if( spawnCount%3 == 0)
                    type = Math.abs(random.nextInt()%3);
                else
                    type = Math.abs(random.nextInt()%2);

                // nextInt()%300 lies in -299..299, so adding 100 and taking the absolute value
                // gives 0 to 399, and x lands between 178 and 577. Example: a remainder of -250
                // gives distance 150 and x 328.
                distance = Math.abs(random.nextInt()%300 + 100);
                x = 128+distance+50;
                active = true;
                alerted = false;
                animFrame = 0;
                crashed = 0;
            }
            else if(x > -100 && game.roundOver==0) {
                // Type 2 scrolls at 4 and the others at 5. Type 2 sets alerted on every paint once
                // x is below width-55.
                if(type == 2) {
                    x -= 4;
                    if(x < game.width-55) {
                        alerted = true;
                    }
                }
                else if(type == 1||type == 0) {
                    x -= 5;
                }
            }
            else if(x <= -100&&game.roundOver==0) {
                active  = false;
            }
        }
        else if( i==1 ) {
            // For i 1, a respawn also waits for bushState 0, and type 2 is possible only when
            // spawnCount is a multiple of 8.
            if(active == false&& game.bushState==0) {
                spawnCount++;
                if( spawnCount%8 == 0)
                    type = Math.abs(random.nextInt()%3);
                else
                    type = Math.abs(random.nextInt()%2);

                distance = Math.abs(random.nextInt()%300 + 100);
                x = 128+distance+50;
                active = true;
                alerted = false;
                animFrame = 0;
                crashed = 0;
            }
            else if(x > -100 && game.roundOver==0) {
                if(type == 2) {
                    x -= 4;
                    if(x < game.width-55) {
                        alerted = true;
                    }
                }
                else if(type == 1||type == 0) {
                    x -= 5;
                }
            }
            else if(x <= -100&&game.roundOver==0) {
                active  = false;
            }
        }

        if(type==0) {
                // The mine is drawn only while the round runs and crashed is 0; crashed is cleared
                // on each respawn.
                if(game.roundOver==0&&crashed==0) {
                    if( frame%2==0)
                        g.drawImage(game.mineFrames[1], x, y,Graphics.TOP|Graphics.LEFT);
                    else
                         g.drawImage(game.mineFrames[2], x, y,Graphics.TOP|Graphics.LEFT);
                    }
                else if(game.roundOver==1) {

                }
        }
        else if(type==1) {
            g.drawImage(game.fenceImage, x, y-10,Graphics.TOP|Graphics.LEFT);
        }
        else if(type==2) {
            if(alerted==true) {
                g.drawImage(game.soldierImage, x,y-25,Graphics.TOP|Graphics.LEFT);
                // Flames show on counts 0 to 4, nothing on 5 to 7, and alerted clears above 7.
                // Since only a respawn resets animFrame, later paints clear alerted again and the
                // flame plays once per pass.
                if(animFrame < 1)
                    g.drawImage(game.flameFrames[1],x-35,y-18, Graphics.TOP|Graphics.LEFT);
                else if(animFrame < 2)
                    g.drawImage(game.flameFrames[2],x-35,y-18, Graphics.TOP|Graphics.LEFT);
                else if(animFrame < 3)
                    g.drawImage(game.flameFrames[3],x-35,y-18, Graphics.TOP|Graphics.LEFT);
                else if(animFrame < 5)
                    g.drawImage(game.flameFrames[3],x-35,y-18, Graphics.TOP|Graphics.LEFT);

                animFrame++;
                if(animFrame > 7) {
                    alerted = false;
                }
            }
            else if(alerted==false) {
                g.drawImage(game.soldierImage, x,y-25,Graphics.TOP|Graphics.LEFT);
            }
        }
    }
}
