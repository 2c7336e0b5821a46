import javax.microedition.lcdui.Canvas;

/**
 * Loops forever. An exception is printed and the loop carries on, so repainting never stops.
 */
class RepaintThread extends Thread
{
NuclearTagTeam_SE1 game;

RepaintThread(NuclearTagTeam_SE1 game)
{
this.game = game;
}

public void run()
{
while(true)
	{
	try
		{
		//Repaint whichever canvas is showing, then sleep 50 milliseconds
		if(game.display.getCurrent() == game.menu)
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
