/*
 * Draws one actor on each paint call and advances its state in the same call. The state covers a
 * walk cycle, a hit or knock-back sequence chosen by attack and by the actor's side, a twelve-step
 * jump, and running or drifting back left. The canvas supplies shared state read on every call,
 * such as activeSide, hitActive, tagActive, roundOver, keyHeld and width, plus the images for each
 * character number. paint hands the blast and fall-path drawing to paintAttack, and the two share
 * attackCount and deathFrame. Callers set hit, jumping, running and the attack argument, and paint
 * clears hit and jumping when their sequences end.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActorSprite {
    TagGameCanvas tagCanvas;
    Random random;

    int tickCount;
    int idleTick;
    boolean hit;
    int attackCount;
    int attackFrame;
    int deathFrame;
    /**
     * frame indexes frames from 1 to 4 and paint never draws frames[0], so the array needs at
     * least five entries.
     */
    int frame = 1;

    int startX, startY;
    int offsetX, offsetY;
    int baseX, baseY;
    int spawnX;

    /**
     * jumping and running are read as flags equal to 1. paint sets jumping back to 0 after twelve
     * steps, and sets running to 0 when a held-key run reaches mid-screen.
     */
    int jumping;
    int running;
    int jumpTimer;
    /**
     * grounded is 0 while the actor that is not the active side slides left after a hit, and paint
     * sets it to 1 when the slide ends.
     */
    int grounded;
    int pendingAnim;
    /**
     * pushOffsetX and pushOffsetY shift the bomb image from its base position. Each paint adds 10
     * and 3 until pushOffsetX reaches 50, so the bomb ends 50 px right and 15 px down.
     */
    int pushOffsetX, pushOffsetY;

    /**
     * The start point is also copied into baseX and baseY, the offsets begin at zero and the actor
     * is not running.
     */
    ActorSprite(int x, int y, TagGameCanvas canvas)
    {
        tagCanvas = canvas;
        random = new Random();
        startX = baseX = x;
        startY = baseY = y;
        offsetX = 0;
        running = 0;
    }

    public void paint(Graphics g, Image[] frames, int attack, int mushX, int mushY, int side)
    {
        // tickCount grows on every call. The walk frame steps 1, 2, 3, 4 and wraps back to 1, but
        // it holds while jumping or once the round is over.
        tickCount++;
        if(jumping!=1&&tagCanvas.roundOver==0)
            frame++;
        if(frame > 4)
            frame = 1;

        // With activeSide 0, the side 0 actor is always drawn, while the side 1 actor is hidden
        // during hitActive or tagActive.
        if(tagCanvas.activeSide == 0 && hit==false) {
            if( side==0 ) {
                g.drawImage(frames[frame], startX+offsetX,startY+offsetY, Graphics.TOP|Graphics.LEFT);
            }
            if( side==1 && tagCanvas.hitActive==0&&tagCanvas.tagActive==0) {
                g.drawImage(frames[frame], startX+offsetX,startY+offsetY, Graphics.TOP|Graphics.LEFT);
            }
        }
        else if(tagCanvas.activeSide == 0 && hit==true) {
            if(attack == 0) {
                if( side==0 ) {
                    paintAttack(g, mushX, mushY, side);
                }
                else if( side==1 && grounded==0 && tagCanvas.hitActive==0) {
                    paintAttack(g, mushX, mushY, side);
                }
            }
            else if(attack == 1) {
                if(side == 0) {
                    if(tagCanvas.sideZeroCharacter==1) {
                        g.drawImage(tagCanvas.mushFallImage, startX+offsetX-15, startY-8, Graphics.TOP|Graphics.LEFT);
                    }
                    else if(tagCanvas.sideZeroCharacter==2) {
                        g.drawImage(tagCanvas.osamaFallFrames[1],startX+offsetX-15, startY+10,Graphics.TOP|Graphics.LEFT);
                        if( pushOffsetX < 50) {
                            pushOffsetX += 10;
                            pushOffsetY += 3;
                        }
                        g.drawImage(tagCanvas.bombImage,tagCanvas.bombBaseX+offsetX+pushOffsetX,
                                                        tagCanvas.laneY[tagCanvas.laneIndex]+pushOffsetY,Graphics.TOP|Graphics.LEFT);
                    }
                    else if(tagCanvas.sideZeroCharacter==3) {
                        g.drawImage(tagCanvas.kongFallFrames[1],startX+offsetX-15, startY+15,Graphics.TOP|Graphics.LEFT);
                        if(pushOffsetX < 50) {
                            pushOffsetX += 10;
                            pushOffsetY += 3;
                        }
                        g.drawImage(tagCanvas.bombImage,tagCanvas.bombBaseX+offsetX+pushOffsetX,
                                                tagCanvas.laneY[tagCanvas.laneIndex]+pushOffsetY,Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if(side == 1 && tagCanvas.hitActive==0) {
                    attackFrame++;
                    if(tagCanvas.sideOneCharacter==1)
                        g.drawImage(tagCanvas.mushBombFrames[1], startX+offsetX,startY, Graphics.TOP|Graphics.LEFT);
                    else if(tagCanvas.sideOneCharacter==2)
                        g.drawImage(tagCanvas.osamaFallFrames[1],startX+offsetX-15, startY+15,Graphics.TOP|Graphics.LEFT);
                    else if(tagCanvas.sideOneCharacter==3)
                        g.drawImage(tagCanvas.kongFallFrames[1],startX+offsetX-10, startY+15,Graphics.TOP|Graphics.LEFT);
                }
            }
            else if(attack == 2) {
                System.out.println(" **************");
                // attackCount counts paints: blastFrames[1] shows for counts 1 to 3, [2] for 4 to
                // 6 and [3] for 7 to 10, and nothing is drawn from 11 until the count is reset.
                attackCount++;
                if(attackCount < 2) {
                    g.drawImage(tagCanvas.blastFrames[1], mushX-70,mushY-25, Graphics.TOP|Graphics.LEFT);
                }
                else if(attackCount < 4) {
                    g.drawImage(tagCanvas.blastFrames[1], mushX-70,mushY-25, Graphics.TOP|Graphics.LEFT);
                }
                else if(attackCount < 7) {
                    g.drawImage(tagCanvas.blastFrames[2], mushX-70,mushY-25, Graphics.TOP|Graphics.LEFT);
                }
                else if(attackCount < 11) {
                    g.drawImage(tagCanvas.blastFrames[3], mushX-70,mushY-25, Graphics.TOP|Graphics.LEFT);
                }
            }

            // Only the actor whose side differs from activeSide slides. For the other actor this
            // test fails at once, so its hit clears on the same paint. Example: from startX 40,
            // eighteen moves of 6 px reach -68, and the nineteenth paint takes the else branch.
            if( startX >= -63 && grounded==0 && side != 0 ) {
                startX = startX - 6;
            }
            else {
                // Reaching here ends the slide. attackCount is reset only for the sliding side and
                // only after the blast has run its 11 counts, so a shorter slide leaves the count
                // where it stopped.
                grounded = 1;
                if(attackCount >= 11 && side != 0)
                    attackCount = 0;
                hit = false;
            }
        }

        // The activeSide 1 blocks mirror the activeSide 0 blocks with side 0 and side 1 swapped.
        // Here the idle side 1 actor is also hidden once roundOver is set.
        if(tagCanvas.activeSide == 1 && hit==false) {
            if( side==0 ) {
                g.drawImage(frames[frame], startX+offsetX, startY+offsetY, Graphics.TOP|Graphics.LEFT);
            }
            else if( side==1 && tagCanvas.hitActive==0 && tagCanvas.roundOver==0
                                                    && tagCanvas.tagActive==0) {
                g.drawImage(frames[frame], startX+offsetX, startY+offsetY, Graphics.TOP|Graphics.LEFT);
            }
        }
        else if(tagCanvas.activeSide == 1 && hit==true) {
            if(attack == 0) {
                if(side == 0) {
                    // Side 0 is the sliding side here, so its blast and fall play only while
                    // grounded is still 0.
                    if(grounded == 0) {
                        paintAttack(g, mushX, mushY, side);
                    }
                }
                else if(side == 1 && tagCanvas.hitActive==0) {
                    paintAttack(g, mushX, mushY, side);
                }
            }
            else if(attack == 1) {
                if(side == 0) {
                    if(grounded == 0 && tagCanvas.sideZeroCharacter == 1) {
                        g.drawImage(tagCanvas.mushBombFrames[1],startX+offsetX,startY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if(grounded == 0 && tagCanvas.sideZeroCharacter == 2) {
                        g.drawImage(tagCanvas.osamaFallFrames[1],startX+offsetX-15, startY+10,Graphics.TOP|Graphics.LEFT);
                    }
                    else if(grounded == 0 && tagCanvas.sideZeroCharacter == 3) {
                        g.drawImage(tagCanvas.kongFallFrames[1],startX+offsetX-10, startY+10,Graphics.TOP|Graphics.LEFT);
                    }
                }
                else if(side == 1 && tagCanvas.hitActive==0) {
                    if(tagCanvas.sideOneCharacter==1) {
                        g.drawImage(tagCanvas.mushFallImage, startX+offsetX-15, startY, Graphics.TOP|Graphics.LEFT);
                    }
                    else if(tagCanvas.sideOneCharacter==2) {
                        g.drawImage(tagCanvas.osamaFallFrames[1],startX+offsetX-15, startY+15,Graphics.TOP|Graphics.LEFT);
                        if( pushOffsetX < 50) {
                            pushOffsetX += 10;
                            pushOffsetY += 3;
                        }
                        g.drawImage(tagCanvas.bombImage,tagCanvas.bombBaseX+offsetX+pushOffsetX,
                                                        tagCanvas.laneY[tagCanvas.laneIndex]+pushOffsetY,Graphics.TOP|Graphics.LEFT);
                    }
                    else if(tagCanvas.sideOneCharacter==3) {
                        g.drawImage(tagCanvas.kongFallFrames[1],startX+offsetX-15, startY+15,Graphics.TOP|Graphics.LEFT);
                        if(pushOffsetX < 50) {
                            pushOffsetX += 10;
                            pushOffsetY += 3;
                        }
                        g.drawImage(tagCanvas.bombImage,tagCanvas.bombBaseX+offsetX+pushOffsetX,
                                                tagCanvas.laneY[tagCanvas.laneIndex]+pushOffsetY,Graphics.TOP|Graphics.LEFT);
                    }
                }
            }
            else if(attack == 2) {
                attackCount++;
                if(attackCount < 2) {
                    g.drawImage(tagCanvas.blastFrames[1], mushX-70,mushY-25, Graphics.TOP|Graphics.LEFT);
                }
                else if(attackCount < 4) {
                    g.drawImage(tagCanvas.blastFrames[1], mushX-70,mushY-25, Graphics.TOP|Graphics.LEFT);
                }
                else if(attackCount < 7) {
                g.drawImage(tagCanvas.blastFrames[2], mushX-70,mushY-25, Graphics.TOP|Graphics.LEFT);
                }
                else if(attackCount < 11) {
                    g.drawImage(tagCanvas.blastFrames[3], mushX-70,mushY-25, Graphics.TOP|Graphics.LEFT);
                }
            }

            // Mirrors the slide above, but here only the side 0 actor moves left.
            if( startX >= -63 && grounded==0 && side != 1 ) {
                startX = startX - 6;
            }
            else {
                grounded = 1;
                if(attackCount >= 11 && side != 1)
                    attackCount = 0;
                hit = false;
            }
        }

        // A jump lasts twelve paints. Steps 1 to 6 lower offsetY by 5 each, raising the actor 30
        // px, and steps 7 to 12 add 5 each, bringing it back to where it began. Each step also
        // moves 4 px right while short of width-20, up to 48 px in all.
        if(jumping==1&&tagCanvas.roundOver==0) {
            jumpTimer++;
            if(jumpTimer <= 6) {
                offsetY = offsetY - 5;
                if( (startX+offsetX) < tagCanvas.width-20)
                    offsetX += 4;

             }
            else if(jumpTimer <= 12) {
                offsetY = offsetY+5;
                if( (startX+offsetX) < tagCanvas.width-20)
                    offsetX += 4;
            }
            if(jumpTimer >= 12) {
                jumping = 0;
                jumpTimer = 0;
            }
        }

            // Moving Mushroom when running
        if(running == 1&&tagCanvas.roundOver==0) {
            // Without a held key the run advances 4 px per paint up to width-30. With keyHeld set
            // it advances 5 px up to width/2-25, then stops running and clears keyHeld; for a
            // width of 128 that stop point is 39.
            if( (startX+offsetX) < tagCanvas.width-30 && tagCanvas.keyHeld==0) {
                offsetX +=  4;
            }
            else if( (startX+offsetX) < tagCanvas.width/2-25 && tagCanvas.keyHeld==1) {
                offsetX +=  5;
                if( (startX+offsetX) >= tagCanvas.width/2-25) {
                    running = 0;
                    tagCanvas.keyHeld = 0;
                }
            }
        }
        else if(running==0&&tagCanvas.roundOver==0) {
            // When not running, the actor drifts left 4 px per paint while it is right of 23 and
            // not jumping. It can stop up to 3 px left of 23: from 37 it goes 33, 29, 25, 21.
            if( (startX+offsetX) > 23&&jumping!=1 ) {
                offsetX -= 4;
            }
        }
    }

    /**
     * Draws the blast at mushX-20 on the same attackCount schedule as paint, then draws the
     * actor's fall along the character's path tables. Each call advances attackCount and
     * deathFrame by one, so the sequence's timing is counted in calls.
     */
    public void paintAttack(Graphics g, int mushX, int mushY, int side) {
        attackCount++;
        if(attackCount < 2) {
            g.drawImage(tagCanvas.blastFrames[1], mushX-20,mushY-25, Graphics.TOP|Graphics.LEFT);
        }
        else if(attackCount < 4) {
            g.drawImage(tagCanvas.blastFrames[1], mushX-20,mushY-25, Graphics.TOP|Graphics.LEFT);
        }
        else if(attackCount < 7) {
            g.drawImage(tagCanvas.blastFrames[2], mushX-20,mushY-25, Graphics.TOP|Graphics.LEFT);
        }
        else if(attackCount < 11) {
            g.drawImage(tagCanvas.blastFrames[3], mushX-20,mushY-25, Graphics.TOP|Graphics.LEFT);
        }
        if(side == 0) {
            // deathFrame counts calls. Rows 1 to 7 of the path tables give each step's position,
            // plus offsetX, and nothing is drawn after step 7. The side 0 fall is drawn 55 px
            // higher than the side 1 fall.
            deathFrame++;
            if(deathFrame <= 7) {
                if(tagCanvas.sideZeroCharacter==1)
                    g.drawImage(tagCanvas.mushHitFrames[1], tagCanvas.osamaHitPath[deathFrame][0]+offsetX,
                                                tagCanvas.osamaFallPath[deathFrame][1]-55, Graphics.TOP|Graphics.LEFT);
                else if(tagCanvas.sideZeroCharacter==2)
                    g.drawImage(tagCanvas.osamaFallFrames[2], tagCanvas.osamaFallPath[deathFrame][0]+offsetX,
                                        tagCanvas.mushHitPath[deathFrame][1]-55, Graphics.TOP|Graphics.LEFT);
                else if(tagCanvas.sideZeroCharacter==3)
                    g.drawImage(tagCanvas.kongFallFrames[2], tagCanvas.kongFallPath[deathFrame][0]+offsetX,
                                        tagCanvas.mushHitPath[deathFrame][1]-55, Graphics.TOP|Graphics.LEFT);
            }
            else if(deathFrame > 7) {

            }
        }
        else if(side == 1) {
            deathFrame++;
            if(deathFrame <= 7) {
                if(tagCanvas.sideOneCharacter==1)
                    g.drawImage(tagCanvas.mushHitFrames[1], tagCanvas.osamaHitPath[deathFrame][0]+offsetX,
                                                tagCanvas.osamaFallPath[deathFrame][1], Graphics.TOP|Graphics.LEFT);
                else if(tagCanvas.sideOneCharacter==2)
                    g.drawImage(tagCanvas.osamaFallFrames[2], tagCanvas.osamaFallPath[deathFrame][0]+offsetX,
                                        tagCanvas.mushHitPath[deathFrame][1], Graphics.TOP|Graphics.LEFT);
                else if(tagCanvas.sideOneCharacter==3)
                    g.drawImage(tagCanvas.kongFallFrames[2], tagCanvas.kongFallPath[deathFrame][0]+offsetX,
                                        tagCanvas.mushHitPath[deathFrame][1], Graphics.TOP|Graphics.LEFT);
            }
            else if(deathFrame <= 12) {

            }
        }

    }
}
