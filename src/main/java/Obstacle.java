/*
 * An obstacle that scrolls left towards the player and comes back off the right edge as a new
 * random kind. The canvas calls `drawFrame` once per frame with a phase that sets how often the
 * rarer kind 2 appears. `drawFrame` moves or respawns the obstacle, then draws it. It reads
 * `roundOver`, `bushState`, `screenWidth` and its images from the shared canvas, and it stops all
 * movement once `roundOver` is nonzero.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

// An obstacle that scrolls towards the player and respawns at a random
// distance with a random kind once it has left the screen.
public final class Obstacle {
		 NuclearBombCanvas canvas;
		 int tick, x, y, startX, startY, distance, active, kind, animFrame,
	    		 alerted, spawnCount, crashed;
		 
		 Obstacle(int x, int y, NuclearBombCanvas canvas) {
		  this.canvas = canvas;
		  this.x = x;
		  this.y = y;
		  startX = x;
		  startY = y;
		  active = 1;
		  // `spawnCount` starts at 9, so the first respawn raises it to 10.
		  spawnCount = 9;
		 }

		 public final void drawFrame(Graphics g, Random r, int phase) {
		  tick++;

		  if(phase == 0)
		  {
		   if(active == 0)
		   {
		    spawnCount++;
		    // The remainder of `nextInt()` by 3 lies in -2..2, so its absolute value picks kind 0,
		    // 1 or 2. This happens on every third respawn; the others pick only kind 0 or 1.
		    if(spawnCount % 3 == 0)
				kind = Math.abs(r.nextInt() % 3);
			else
		    kind = Math.abs(r.nextInt() % 2);
		    // The remainder by 300 is -299..299; adding 100 and taking the absolute value gives
		    // 0..399. The obstacle then restarts 178 plus that beyond the left edge, for example x
		    // = 428 for a distance of 250.
		    distance =  Math.abs(r.nextInt() % 300 + 100);

		    x = 128 + distance + 50;
		    active = 1;
		    alerted = 0;
		    animFrame = 0;
		    crashed = 0;
		   } 
		   else 
		       if(x > -100 && canvas.roundOver == 0) {
		       // Kind 2 moves 4 pixels per frame and the others 5. Kind 2 becomes alerted once x
		       // drops below `screenWidth` minus 55.
		       if(kind == 2)
		       {
			    			x -= 4;
			    			if(x < (canvas.screenWidth - 55))
							alerted = 1;
		       } else if(kind == 1)
							x -= 5;
		       else if(kind == 0)
							x -= 5;
		       } else if(x <= -100 && canvas.roundOver == 0) 
							active = 0;
		  } 
		  else if(phase == 1)
		  {
		   // In phase 1, no respawn happens while canvas.bushState is nonzero.
		   if(active == 0 && canvas.bushState == 0)
		   {

		    spawnCount++;
		    // In phase 1, only every eighth respawn may pick kind 2.
		    if(spawnCount % 8 == 0) {
							kind = Math.abs(r.nextInt() % 3);

		    } else  {
							kind = Math.abs(r.nextInt() % 2);
		    }
		    

		    distance =  Math.abs(r.nextInt() % 300 + 100);
		    x = 128 + distance + 50;
		    active = 1;
		    alerted = 0;
		    animFrame = 0;
		    crashed = 0;
		   } 
		   else
		       if(x > -100 && canvas.roundOver == 0) {
		       if(kind == 2)
		       {
			    			x -= 4;
			    			if(x < (canvas.screenWidth - 55))
			    				alerted = 1;
		       }
		       else if(kind == 1)
		    	   x -= 5;
		       else if(kind == 0)
		    	   x -= 5;
		       } else if(x <= -100 && canvas.roundOver == 0)
							active = 0;
		  } 

		  // Draw the obstacle according to its kind.
		       if(kind == 0)
		       {
			    			// Kind 0 alternates between two images on even and odd ticks, and is
			    			// not drawn once crashed.
			    			if(canvas.roundOver == 0 && crashed == 0)
			    			{
					 if(tick % 2 == 0)
			    				 g.drawImage(canvas.mineImgs[1], x, y, Graphics.TOP | Graphics.LEFT);
			    				 else
			    				 g.drawImage(canvas.mineImgs[2], x, y, Graphics.TOP | Graphics.LEFT);
		       } else if(canvas.roundOver == 1)
							return;
		       } else
		       {
			    			// Kind 1 is drawn 10 pixels above y, and kind 2 is drawn 25 above it,
			    			// with its flame 35 pixels to its left.
			    			if(kind == 1)
			    				g.drawImage(canvas.fenceImg, x, y - 10, Graphics.TOP | Graphics.LEFT);
							else
			             		if(kind == 2 && alerted == 1)
			             		{
			             		g.drawImage(canvas.soldierImg, x, y - 25, Graphics.TOP | Graphics.LEFT);
					 // animFrame is reset only on respawn, so the flame plays over the first five
					 // alerted frames once per obstacle.
					 if(animFrame < 1)
			             		g.drawImage(canvas.flameImgs[1], x - 35, y - 18, Graphics.TOP | Graphics.LEFT);
							else if(animFrame < 2)
			             		g.drawImage(canvas.flameImgs[2], x - 35, y - 18, Graphics.TOP | Graphics.LEFT);
							else if(animFrame < 3)
			             		g.drawImage(canvas.flameImgs[3], x - 35, y - 18, Graphics.TOP | Graphics.LEFT);
							else if(animFrame < 5)
			             		g.drawImage(canvas.flameImgs[3], x - 35, y - 18, Graphics.TOP | Graphics.LEFT);
					 animFrame++;
					 if(animFrame > 7)
						 alerted = 0;
		             	} else if(kind == 2 && alerted == 0)
					g.drawImage(canvas.soldierImg, x, y - 25, Graphics.TOP | Graphics.LEFT);
		       }
		 }

		
}
