/*
 * Sprite holds one fighter's position and animation state and draws it each frame against the
 * shared NuclearBombCanvas, reading the game's tagger, partner choices, hit and blast flags and
 * image tables. Each frame, paint is called with an image array, a type selector (0, 1 or 2), an
 * effect position and a partner index, and it branches on 0 and 1. It first advances the walk
 * frame, then draws the image that matches currentTagger and the attacking flag. Last, it applies
 * jump and slide motion through offsetX and offsetY. For type 0 it calls paintEffect, which draws
 * a blast and a seven-frame fall along the game's path tables. All counters live in fields and
 * carry over between calls, so the order of paint calls drives every animation.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {

    NuclearBombCanvas game;
    int x;
    int y;
    /**
     * Cycles through 1..4, so the image array passed to paint needs at least five entries; paint
     * never draws index 0.
     */
    int frame = 1;    
    int offsetX;
    /**
     * 1 while a jump is in progress; jumpTicks counts the twelve frames of that jump and both
     * fields return to 0 together.
     */
    int jumping;
    int jumpTicks;
    int offsetY;
    int tick;
    /**
     * 1 moves the sprite right; 0 lets it drift back left toward x 23, as long as it is not
     * jumping.
     */
    int sliding;
    int startX;
    int startY;
    /**
     * Selects the attack drawing branch in paint; paint clears it once the retreat check falls
     * through.
     */
    boolean attacking;
    int shakeX;
    int shakeY;
    /**
     * Counts blast animation frames and is shared by the type 2 branch and paintEffect; paint sets
     * it back to 0 only when it has reached 11 on the retreat path.
     */
    int animStep;
    /**
     * Set to 1 when an attack ends; nothing in this class sets it back to 0.
     */
    int retreating;
    int hitCount;
    /**
     * Advances once per paintEffect call for either partner and is never reset here.
     */
    int deathFrame;
    
    /**
     * startX and startY keep the spawn point while x itself changes during attacks.
     */
    Sprite(int x, int y, NuclearBombCanvas game) {
        this.game = game;
        this.x = x;
        this.y = y;        
        startX = x;
        startY = y;
        offsetX = 0;
        sliding = 0;
    }

    public final void paint(Graphics g, Image[] imgs, int type, int effectX, int effectY, int partner) {
        
        this.tick++;

        // The walk frame stays fixed while jumping or once the round is over, so the pose holds
        // through the whole jump.
        if (this.jumping != 1 && game.roundOver == 0) {
            this.frame++;
        }
        
        if (this.frame > 4)
            this.frame = 1;
    
        if (game.currentTagger == 0 && this.attacking == false) {
            if(partner == 0)
                g.drawImage(imgs[this.frame], this.x + this.offsetX, this.y + this.offsetY, Graphics.TOP | Graphics.LEFT);            
            if(partner == 1) {
                // While tagger is 0, partner 1 is hidden whenever hitActive or blastActive is
                // nonzero.
                if(game.hitActive == 0 && game.blastActive==0)
                    g.drawImage(imgs[this.frame], this.x + this.offsetX, this.y + this.offsetY, Graphics.TOP | Graphics.LEFT);
            }            
        }
        else if(game.currentTagger == 0 && this.attacking == true) {    
            // Type 0 hands drawing to paintEffect; for partner 1 that happens only before
            // retreating and while hitActive is 0.
            if(type == 0) {
                if(partner == 0)
                    paintEffect(g, effectX, effectY, partner);
                else if (partner == 1 && retreating == 0)
                    if(game.hitActive == 0)
                        paintEffect(g, effectX, effectY, partner);
            }
            else if(type == 1) {  
                if(partner == 0) {
                    if(game.partnerA == 1)
                        g.drawImage(game.mushFall2Img,this.x + this.offsetX - 15, this.y - 8, Graphics.TOP | Graphics.LEFT);
                    else if(game.partnerA == 2) {
                        g.drawImage(game.osamaFallImgs[1],this.x + this.offsetX - 15, this.y + 10, Graphics.TOP | Graphics.LEFT);
                        // shakeX grows by 10 and shakeY by 3 per frame until shakeX reaches 50:
                        // 10, 20, 30, 40, 50, then it stops. After five frames the bomb therefore
                        // rests 50 px right and 15 px down of its base spot.
                        if(shakeX < 50) {
                            shakeX = shakeX + 10;
                            shakeY = shakeY + 3;
                        }
                        // The bomb x follows the sprite's offsetX plus the shake, and its y is the
                        // bombRowYs entry for the current bombRow.
                        g.drawImage(game.bombImg, game.bombBaseX + this.offsetX + shakeX, game.bombRowYs[game.bombRow] + shakeY, Graphics.TOP | Graphics.LEFT);
                    }
                    else if(game.partnerA == 3) {
                        g.drawImage(game.kongFallImgs[1],this.x + this.offsetX - 15, this.y + 15, Graphics.TOP | Graphics.LEFT);
                        if(shakeX  < 50) {
                            shakeX = shakeX + 10;
                            shakeY = shakeY + 3;
                        }
                        g.drawImage(game.bombImg,game.bombBaseX + this.offsetX + shakeX,game.bombRowYs[game.bombRow] + shakeY, Graphics.TOP | Graphics.LEFT);                        
                    }
                }
                else if(partner == 1) {
                    if(game.hitActive == 0) {
                        // Counts the frames in which partner 1's fall image is drawn while the
                        // tagger is 0.
                        hitCount++;
                        if(game.partnerB == 1)
                            g.drawImage(game.mushBombImgs[1], this.x + this.offsetX, this.y, Graphics.TOP | Graphics.LEFT);
                        else if(game.partnerB == 2) {
                            g.drawImage(game.osamaFallImgs[1], this.x + this.offsetX - 15, this.y + 15, Graphics.TOP | Graphics.LEFT);
                        }
                        else if(game.partnerB == 3) {
                            g.drawImage(game.kongFallImgs[1], this.x + this.offsetX - 10, this.y + 15, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
            else if(type == 2) {
                // Prints a marker line to standard output on every type 2 frame.
                System.out.println(" **************");
                    this.animStep++;
                    // animStep is raised before the test, so steps 1 to 3 show blastImgs[1], 4 to
                    // 6 show [2], 7 to 10 show [3], and from 11 on nothing is drawn. The image
                    // sits 70 px left and 25 px up of the effect point.
                    if(this.animStep < 2)
                        g.drawImage(game.blastImgs[1], effectX - 70, effectY - 25, Graphics.TOP | Graphics.LEFT);					    						
				    else if(this.animStep < 4)
                        g.drawImage(game.blastImgs[1], effectX - 70, effectY - 25, Graphics.TOP | Graphics.LEFT);					    					    
				    else if(this.animStep < 7)
                        g.drawImage(game.blastImgs[2], effectX - 70, effectY - 25, Graphics.TOP | Graphics.LEFT);						
                    else if(this.animStep < 11)
                        g.drawImage(game.blastImgs[3], effectX - 70, effectY - 25, Graphics.TOP | Graphics.LEFT);			
            }

                    
            // With the tagger at 0, only partners other than 0 slide left 6 px per frame; partner
            // 0 goes straight to the else branch. Starting from x 0, eleven moves reach -66, and
            // the next frame ends the attack.
            if(this.x >= -63 && retreating == 0 && partner != 0) {
                this.x -= 6;
            }
            else {
                // attacking is cleared so the next frame uses the non-attacking branch. animStep
                // is zeroed only if the blast already ran to 11; otherwise the next attack picks
                // it up at its current value.
                retreating = 1;
                if(this.animStep >=11 && partner != 0)
                    this.animStep = 0;

                this.attacking = false;
            }
        }            
        
        // Same layout as the tagger 0 branch with the roles swapped; here partner 1 is also hidden
        // while roundOver is nonzero.
        if (game.currentTagger == 1 && this.attacking == false) {
            if(partner == 0)
                g.drawImage(imgs[this.frame], this.x + this.offsetX, this.y + this.offsetY, Graphics.TOP | Graphics.LEFT);            
            else if(partner == 1) {
                if(game.hitActive == 0 && game.roundOver == 0 && game.blastActive==0)
                    g.drawImage(imgs[this.frame], this.x + this.offsetX, this.y + this.offsetY, Graphics.TOP | Graphics.LEFT);            
            }
        }
        else if (game.currentTagger == 1 && this.attacking == true) {
            if(type == 0) {
                // With the tagger at 1, partner 0 shows its effect only before retreating, while
                // partner 1 depends only on hitActive.
                if(partner == 0 && retreating == 0) {
                    paintEffect(g, effectX, effectY, partner);
                }
                else if(partner == 1)
                    if(game.hitActive == 0)
                        paintEffect(g, effectX, effectY, partner);
            }
            else if(type == 1) {
                if(partner == 0) {
                    if(retreating == 0 && game.partnerA == 1)
                        g.drawImage(game.mushBombImgs[1], this.x + this.offsetX, this.y, Graphics.TOP | Graphics.LEFT);
                    else if(retreating == 0 && game.partnerA == 2)
                        g.drawImage(game.osamaFallImgs[1], this.x + this.offsetX - 15, this.y + 10, Graphics.TOP | Graphics.LEFT);
                    else if(retreating == 0 && game.partnerA == 3)
                        g.drawImage(game.kongFallImgs[1], this.x + this.offsetX - 10, this.y + 10, Graphics.TOP | Graphics.LEFT);                        
                } 
                else if(partner == 1) {
                    if(game.hitActive == 0) {
                        if(game.partnerB == 1) {
                            g.drawImage(game.mushFall2Img, this.x + this.offsetX - 15, this.y, Graphics.TOP | Graphics.LEFT);
                        }
                        else if(game.partnerB == 2) {
                            g.drawImage(game.osamaFallImgs[1], this.x + this.offsetX - 15, this.y + 15, Graphics.TOP | Graphics.LEFT);
                            if(shakeX < 50) {
                            shakeX = shakeX + 10;
                            shakeY = shakeY + 3;
                            }
                            g.drawImage(game.bombImg, game.bombBaseX + this.offsetX + shakeX, game.bombRowYs[game.bombRow] + shakeY, Graphics.TOP | Graphics.LEFT);
                        }                        
                        else if(game.partnerB == 3) {
                        g.drawImage(game.kongFallImgs[1], this.x + this.offsetX - 15, this.y + 15, Graphics.TOP | Graphics.LEFT);
                        if(shakeX < 50) {
                            shakeX = shakeX + 10;
                            shakeY = shakeY + 3;
                            }
                        g.drawImage(game.bombImg, game.bombBaseX + this.offsetX + shakeX, game.bombRowYs[game.bombRow] + shakeY, Graphics.TOP | Graphics.LEFT);
                        }
                    }

                }
            }
            else if(type == 2) {
                animStep++;
                if(animStep < 2)
                    g.drawImage(game.blastImgs[1], effectX - 70, effectY - 25, Graphics.TOP | Graphics.LEFT);					    						
				else if(animStep < 4)
                    g.drawImage(game.blastImgs[1], effectX - 70, effectY - 25, Graphics.TOP | Graphics.LEFT);					    					    
				else if(animStep < 7)
                    g.drawImage(game.blastImgs[2], effectX - 70, effectY - 25, Graphics.TOP | Graphics.LEFT);						
                else if(animStep < 11)
                    g.drawImage(game.blastImgs[3], effectX - 70, effectY - 25, Graphics.TOP | Graphics.LEFT);			
                    
            }
            // The mirror of the earlier retreat: with the tagger at 1, only partners other than 1
            // move left.
            if(this.x >= -63 && retreating == 0 && partner !=1)
                this.x -= 6;
            else {
                retreating = 1;
                if(this.animStep >=11 && partner != 1)
                        this.animStep = 0;
                this.attacking = false;
                    
            }
        }                        
        
        
        // The jump lasts twelve frames: six frames rising 5 px (offsetY -30), then six falling 5
        // px back to the start height. offsetX gains 4 px per frame while the sprite is more than
        // 20 px from the right edge, up to 48 px in all.
        if (this.jumping == 1 && game.roundOver == 0) {
            this.jumpTicks++;

            if (this.jumpTicks <= 6) {
                this.offsetY -= 5;
                if(this.x + this.offsetX < (game.screenWidth - 20))
                    this.offsetX += 4;
            } else if (this.jumpTicks <= 12) {
                this.offsetY += 5;
                if(this.x + this.offsetX < (game.screenWidth - 20))
                    this.offsetX += 4;
            }
            // This check runs after the second phase, so tick 12 still moves the sprite before the
            // jump state resets.
            if (this.jumpTicks >= 12) {
                this.jumping = 0;
                this.jumpTicks = 0;
            }
        }

        if (this.sliding == 1  && game.roundOver == 0) {
            // Without a held key the slide runs right 4 px per frame until 30 px short of the
            // screen edge, then holds. With keyHeld at 1 it runs 5 px per frame to the screen's
            // mid point less 25, then ends the slide and clears keyHeld. For example, at width 176
            // the slide stops once x plus offsetX reaches 63.
            if (this.x + this.offsetX < (game.screenWidth - 30) && game.keyHeld == 0) {
                this.offsetX += 4;
            }
            else if(this.x + this.offsetX < ((game.screenWidth/2) - 25) && game.keyHeld == 1) {
                this.offsetX += 5;
                if(this.x + this.offsetX >= ((game.screenWidth/2) - 25)) {
                    this.sliding = 0;       
                    game.keyHeld = 0;
                }
            }
        } else if (this.sliding == 0 && game.roundOver == 0) {
            // Only runs when the sprite is not sliding and not jumping; it steps back 4 px per
            // frame until it is within 23 px of the left edge.
            if(this.x + this.offsetX > 23 && this.jumping != 1)
                this.offsetX -= 4;
        }
    }
    
      
    /**
     * Draws the blast with the same step thresholds as the type 2 branch but only 20 px left of
     * the effect point, then draws one frame of the falling character for the given partner.
     */
    public final void paintEffect(Graphics g, int effectX, int effectY, int partner) {
        
         this.animStep++;
         
         if(this.animStep < 2)
                g.drawImage(game.blastImgs[1], effectX - 20, effectY - 25, Graphics.TOP | Graphics.LEFT);					    						
				else if(this.animStep < 4)
                    g.drawImage(game.blastImgs[1], effectX - 20, effectY - 25, Graphics.TOP | Graphics.LEFT);					    					    
				else if(this.animStep < 7)
                    g.drawImage(game.blastImgs[2], effectX - 20, effectY - 25, Graphics.TOP | Graphics.LEFT);						
                else if(this.animStep < 11)
                    g.drawImage(game.blastImgs[3], effectX - 20, effectY - 25, Graphics.TOP | Graphics.LEFT);					   
    
         // Each partnerA or partnerB value 1 to 3 picks a fall image and reads its x and y from
         // path table row deathFrame, with the table for each coordinate as listed. Partner 0 is
         // drawn 55 px higher than partner 1.
         if(partner == 0) {
            deathFrame++;
            // The path tables are read at rows 1..7, so they need at least 8 rows. deathFrame is
            // never reset in this class, so the image stops after seven frames.
            if(deathFrame <= 7) {
                if(game.partnerA == 1)
                    g.drawImage(game.mushHitImgs[1], game.bombPath[deathFrame][0] + this.offsetX, game.osamaPath[deathFrame][1] - 55, Graphics.TOP | Graphics.LEFT);
                else if(game.partnerA == 2)
                    g.drawImage(game.osamaFallImgs[2], game.osamaPath[deathFrame][0] + this.offsetX, game.mushPath[deathFrame][1] - 55, Graphics.TOP | Graphics.LEFT);
                else if(game.partnerA == 3)
                    g.drawImage(game.kongFallImgs[2], game.kongPath[deathFrame][0] + this.offsetX, game.mushPath[deathFrame][1] - 55, Graphics.TOP | Graphics.LEFT);
            }
            else if (deathFrame > 7)
                return;    
        }
        else if (partner == 1) {
            // Same seven-frame limit as partner 0; once deathFrame passes 7 only the blast is
            // drawn.
            deathFrame++;
            if(deathFrame <= 7) {
                if(game.partnerB == 1)
                    g.drawImage(game.mushHitImgs[1], game.bombPath[deathFrame][0] + this.offsetX, game.osamaPath[deathFrame][1], Graphics.TOP | Graphics.LEFT);
                else if(game.partnerB == 2)
                    g.drawImage(game.osamaFallImgs[2], game.osamaPath[deathFrame][0] + this.offsetX, game.mushPath[deathFrame][1], Graphics.TOP | Graphics.LEFT);
                else if(game.partnerB == 3)
                    g.drawImage(game.kongFallImgs[2], game.kongPath[deathFrame][0] + this.offsetX, game.mushPath[deathFrame][1], Graphics.TOP | Graphics.LEFT);
            }
         }    
    }
}
