import javax.microedition.lcdui.Canvas;

/**
 * Loops forever. An exception is printed and the loop carries on, so repainting never stops.
 */
class RepaintThread extends Thread
{
NuclearTagTeam_SE1 game;
NuclearTagTeam_S2 midletS2;

RepaintThread(NuclearTagTeam_SE1 game)
{
this.game = game;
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
		else if(game.display.getCurrent() == game.menu)
			game.menu.repaint();
		else if(game.display.getCurrent() == game.game)
			game.game.repaint();
		
		Thread.sleep(50);
		}
	catch(Exception e)
		{
		System.out.println("Exception caught " + e);
		}
	}

}

}
