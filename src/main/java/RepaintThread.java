/*
 * Loops forever, repainting whichever menu or game canvas its midlet is displaying, then sleeping
 * 50 milliseconds; when built for the S2 midlet, only that midlet's canvases are checked.
 */
import javax.microedition.lcdui.Canvas;

class RepaintThread extends Thread
{
NuclearTagTeam_SE1 midlet;
NuclearTagTeam_S2 midletS2;

RepaintThread(NuclearTagTeam_SE1 midlet)
{
this.midlet = midlet;
}

RepaintThread(NuclearTagTeam_S2 midletS2)
{
this.midletS2 = midletS2;
}

public void run()
{
while(true)
	{
	try
		{
		//Repaint whichever canvas is showing, then sleep 50 milliseconds
		if(midletS2 != null)
			{
			if(midletS2.display.getCurrent() == midletS2.menu)
				midletS2.menu.repaint();
			else if(midletS2.display.getCurrent() == midletS2.game)
				midletS2.game.repaint();
			}
		else if(midlet.display.getCurrent() == midlet.menu)
			midlet.menu.repaint();
		else if(midlet.display.getCurrent() == midlet.game)
			midlet.game.repaint();
		
		Thread.sleep(50);
		}
	catch(Exception e)
		{
		// The exception is only printed, so the loop keeps running.
		System.out.println("Exception caught " + e);
		}
	}

}

}
