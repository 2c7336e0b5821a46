/*
 * Runs the game's front end as a state machine keyed by a string, on a screen assumed to be 128 by
 * 128. paint draws the screen for the current state (loading bar, intro, main menu, submenu,
 * instructions, top scores, submit prompt, about text, global scorecard) and moves its animations
 * on. keyPressed and keyReleased change the state, move selectedIndex or set scrollDirection.
 * Animation advances only when paint runs. selectedIndex and scrollOffset are shared across
 * screens, and keyPressed can hand the display to the game canvas or a score form, or exit.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MenuCanvas extends Canvas implements Runnable
{
/**
 * Owning midlet; supplies the logo and intro images, the game canvas, the display and the score
 * form fields used here.
 */
NuclearTagTeam_SE1 midlet;
/**
 * Fixed at 128 in the constructor instead of being read from the canvas, so every layout
 * coordinate below assumes a 128 by 128 screen.
 */
int width;
int height;

/**
 * Current screen. paint and the key handlers compare it with equals against literals such as
 * "menu" or "about", so a value with no matching branch gets only the white fill.
 */
String state = "loading";
/**
 * Highlighted row, shared by the main menu and the submenu; it wraps at both ends and is not reset
 * when the back key returns to the menu.
 */
int selectedIndex = 0;
/**
 * Reused as a counter: the loading bar width in pixels during loading, then a 0 to 10 cycle during
 * the intro.
 */
int loadProgress = 0;

/**
 * Vertical shift of the scrolling text; it stays at zero or a negative multiple of 5 and is reset
 * to 0 when instructions or about is opened.
 */
int scrollOffset;
/**
 * 0 means still, 1 scrolls up toward offset 0, 2 scrolls down; set on key press and cleared on
 * release, so text moves only while the key is held.
 */
int scrollDirection = 0;
/**
 * Incremented on every paint; the arrow blink is derived from it.
 */
int frameCounter = 0;

Image backgroundImage;
Image arrowDownImage;
Image arrowUpImage;

Player introPlayer;

/**
 * Entry 0 is relabelled in place by paint once a game has started; keyPressed acts on the index,
 * so reordering this array changes what each row does.
 */
String[] mainMenuItems = new String[] { "Start Game", "Instructions", "Top Score", "Global Scorecard", "About Orbitware", "Exit" };

String[] submenuItems = new String[] { "Continue", "New Game", "Menu", "Exit" };

/**
 * Scrolled with the same 15 pixel spacing as the instructions; nine lines make 135 pixels of text
 * for a 59 pixel window.
 */
public String[] aboutLines = new String[] { 
"Did you know that Fugu", 
"is a fatal delicacy? Now", 
"experience the same", 
"heart pounding but yet", 
"deliciously prepared", 
"menu of games @", 
"www.orbitware.example.", 
"What r u waiting for ?",
"Get Hooked!"  
};

public String[] instructionLines = new String[] { 
						"Press Joystick / 5 to", 
						"pass the bomb between", 
						"tag partners.", 
						"The more 'passes'",
						"the higher the score.",  
						"Press 2 / joystick up",
						"to jump over hurdles",
						"that come your way.",
						"You have 3 chances",  
						"to keep up the tag",
						"chase.",
						"Cover the maximum",
						"distance to become",
						"a true threat to",
						"the free world"

};

/**
 * Loads the images and prepares the intro music up front, so the paint that completes the loading
 * bar only has to start the player; failures are only printed or ignored, leaving that image or
 * player null.
 */
MenuCanvas(NuclearTagTeam_SE1 midlet)
{
super();
this.midlet = midlet;
width = 128;
height = 128;

	try
		{
                backgroundImage = Image.createImage("/bg1.png");
                arrowUpImage = Image.createImage("/au.png");
                arrowDownImage = Image.createImage("/ad.png");
		}
    	catch(Exception e)
		{ }

	try {
         introPlayer = Manager.createPlayer
		(getClass().getResourceAsStream("/intros.mid"),
		    "audio/midi");
         introPlayer.prefetch();
         introPlayer.realize();

		} catch(IOException ioe) {
		System.out.println("not created" + ioe);
		} catch(MediaException me) {
		System.out.println("not created" + me);
		}
		catch(Exception ex){
		System.out.println("created" + ex);
		}

}

/**
 * Only prints a message; paint starts it on a new thread during loading and nothing waits for it.
 */
public void run() 
{ 
	try
	{
		System.out.println("images loaded");
	}
	catch(Exception e)
	{
	System.out.println("Exception caught " + e);
	}

}

public void paint(Graphics g)
{




// Paint screen for different states

g.setColor(0xff, 0xff, 0xff);
// Clears the whole screen to white on each paint, so every state starts from a blank frame.
g.fillRect(0 , 0 , width, height);
frameCounter++;

if(state.equals("loading"))
{
g.drawImage(midlet.logoImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);



// True only on the first loading paint, before the bar has grown, so the thread is started once.
if(loadProgress == 0)
	{
	Thread t = new Thread(this);
	t.start();
	}


g.setColor(0x00, 0x00, 0x00);
g.fillRect(12, 116, 105, 8);
g.setColor(0xff, 0x00, 0x00);
g.fillRect(12, 116, loadProgress, 8);
// The bar grows 5 pixels per paint and is drawn before the increment, so on the 22nd paint it is
// 105 pixels, filling its frame, and loadProgress becomes 110, which starts the intro.
loadProgress = loadProgress + 5;
if(loadProgress >= 110)
	{
	try
		{
	         // A playback failure is only printed; the state still moves to intro.
	         introPlayer.start();
		}
	catch (Exception ex1)
		{
		System.out.println("exception caught");
		}

	state = "intro";

	}

}

else if(state.equals("intro"))
{
// Arrives at 110 from loading, so the first intro paint resets it to 0, after which it counts 1 to
// 11 and wraps.
loadProgress++;
g.drawImage(midlet.introImage, 0, 0, Graphics.LEFT | Graphics.TOP);

if((loadProgress%5) != 0)
{
g.setColor(0x00, 0x00, 0x00);
g.setColor(0xFF, 0xFF, 0xFF);
}

if(loadProgress > 10)
{
loadProgress = 0;
}

}

else if(state.equals("submenu"))
{

int lineSpace = 14;
int startingY = 40;

// Rows start at y 40, 14 pixels apart; each is drawn twice, a black copy one pixel left and down
// and then the label, white for the selected row and red otherwise.
g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);

for(int i=0;i<submenuItems.length;i++)
{
	if(i==selectedIndex)
	{
		//Shadow
		g.setColor(0x00, 0x00, 0x00);
		g.drawString(submenuItems[i], (width/2)-1, startingY + (i*lineSpace)+1, Graphics.TOP | Graphics.HCENTER);
	
		//Normal
		g.setColor(0xff, 0xff, 0xff);
		g.drawString(submenuItems[i], width/2, startingY + (i*lineSpace), Graphics.TOP | Graphics.HCENTER);
	}
	else
	{
		g.setColor(0x00, 0x00, 0x00);
		g.drawString(submenuItems[i], (width/2)-1, startingY + (i*lineSpace)+1, Graphics.TOP | Graphics.HCENTER);

		g.setColor(0xff, 0x00, 0x00);
		g.drawString(submenuItems[i], width/2, startingY + (i*lineSpace), Graphics.TOP | Graphics.HCENTER);
	}
}

}

else if(state.equals("menu"))
{

// Six rows from y 32 in steps of 14 end at y 102, inside the 128 pixel screen.
int lineSpace = 14;
int startingY = 32;
g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);


// gameStarted 1 means a game has been entered. The new label is written into the array, so it stays
// on later paints.
if((midlet.game.gameStarted == 1) && (midlet.game.gameOver == 0))
{
mainMenuItems[0] = "Continue";
}
else if((midlet.game.gameStarted == 1) && (midlet.game.gameOver == 1))
{
mainMenuItems[0] = "Play Again";
}

for(int i=0;i<mainMenuItems.length;i++)
{
	if(i==selectedIndex)
	{
		//Shadow
		g.setColor(0x00, 0x00, 0x00);
		g.drawString(mainMenuItems[i], (width/2)-1, startingY + (i*lineSpace)+1, Graphics.TOP | Graphics.HCENTER);
		
		//Normal
		g.setColor(0xff, 0xff, 0xff);
		g.drawString(mainMenuItems[i], width/2, startingY + (i*lineSpace), Graphics.TOP | Graphics.HCENTER);
	}
	else
	{

		g.setColor(0x00, 0x00, 0x00);
		g.drawString(mainMenuItems[i], (width/2)-1, startingY + (i*lineSpace)+1, Graphics.TOP | Graphics.HCENTER);

		g.setColor(0xff, 0x00, 0x00);
		g.drawString(mainMenuItems[i], width/2, startingY + (i*lineSpace), Graphics.TOP | Graphics.HCENTER);
	}
}

}

else if(state.equals("instruction"))
{

	// Text starts at y 54 and is clipped to a 59 pixel band (y 54 to 113), so lines scrolled
	// outside it are hidden.
	int startingY = 54;
	int lineSpace = 15;

	g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);


	g.setColor(0x00, 0x00, 0x00);
	g.drawString("Instructions", width/2, 23, Graphics.HCENTER | Graphics.TOP);
	g.setColor(0xff, 0xff, 0xff);
	g.drawString("Instructions", (width/2)-1, 23+1, Graphics.HCENTER | Graphics.TOP);


	//Draw the scrolling text lines
	g.setClip(0, startingY, width, 59);
	g.setColor(0xff, 0x00, 0x00);
	for(int i=0;i<instructionLines.length;i++)
	{
		g.drawString(instructionLines[i], width/2, startingY +(i*lineSpace) + scrollOffset, Graphics.HCENTER | Graphics.TOP);

	}


	// Scrolling applies only when the text overruns: 15 lines of 15 pixels give 54 + 225 = 279,
	// more than 128 - 54 = 74. Moving down, the offset drops by 5 per paint while 279 + offset
	// exceeds 74, stopping at -205; moving up, it rises by 5 until it reaches 0.
	if((startingY + (instructionLines.length)*lineSpace)>(height - startingY))
	{
		if(scrollDirection == 0)
		{
			//nothing
		}
		else if(scrollDirection == 1)
		{
			if(scrollOffset < 0)
			{
				scrollOffset += 5;
			}

		}
		else if(scrollDirection == 2)
		{
			if((startingY + (instructionLines.length)*lineSpace+scrollOffset)>(height - startingY))
			{
				scrollOffset -= 5;
			}

		}

	}


	// The clip is restored to the full screen so the arrows and the back label are not cut off.
	g.setClip(0, 0, width, height);

	if((startingY + (instructionLines.length)*lineSpace)>(height - startingY))
	{
		if(scrollOffset < 0)
		{
			// Skipping one paint in every eight makes the arrow blink; the up arrow shows when
			// text lies above the band, the down arrow when text lies below.
			if(frameCounter%8 != 0)
			{
				g.drawImage(arrowUpImage, width/2, 44, Graphics.HCENTER | Graphics.TOP);
			}
		}

		if((startingY + (instructionLines.length)*lineSpace + scrollOffset)>(height - startingY))
		{
			if(frameCounter%8 != 0)
			{
				g.drawImage(arrowDownImage, width/2, 117, Graphics.HCENTER | Graphics.TOP);
			}
		}
	}
	

	g.setColor(0x00, 0x00, 0x00);
	g.drawString("Back(#)", width-1, height, Graphics.BOTTOM | Graphics.RIGHT);

}

else if(state.equals("topscore"))
{
	int lineSpace = 15;
	int startingY = 45;

	g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);

	g.setColor(0x00, 0x00, 0x00);
	g.setColor(0x00, 0x00, 0x00);
	g.drawString("Top Score", width/2, 19, Graphics.HCENTER | Graphics.TOP);
	g.setColor(0xff, 0xff, 0xff);
	g.drawString("Top Score", (width/2)-1, 19+1, Graphics.HCENTER | Graphics.TOP);

	// Reloads the stored names and scores into RecordStorage's static arrays on every paint, so
	// the table shows the latest saved values.
	RecordStorage.loadScores(RecordStorage.names, RecordStorage.scores);

	//Draw the score rows
	g.setColor(0xff, 0x00, 0x00);

	// Rows sit at y 38 + 15i and cover every index except the last.
	for(int i=0;i<RecordStorage.scores.length-1;i++)
	{

		g.drawString(""+RecordStorage.names[i], 20, startingY - 5 - 2 + (i*lineSpace), Graphics.TOP | Graphics.LEFT);
		g.drawString(""+RecordStorage.scores[i], 80, startingY - 5 - 2 + (i*lineSpace), Graphics.TOP | Graphics.LEFT);

	}

	//Draw cells and columns
	g.setColor(0x00, 0x00, 0x00);

	for(int i=0;i<RecordStorage.scores.length;i++)
	{
	g.drawLine(10, startingY - 5 - 2 + (i*lineSpace), width-10, startingY - 5 - 2 + (i*lineSpace));

	}
	
	for(int i=0;i<3;i++)
	{
	// Three vertical rules at x 10, 64 and 118 form a name column and a score column, spanning the
	// same height as the horizontal rules.
	g.drawLine(10 + (i*(width/2-10)), startingY - 5 - 2, 10+(i*(width/2-10)), startingY - 5 - 2 + ((RecordStorage.scores.length-1)*lineSpace));
	}

	g.setColor(0x00, 0x00, 0x00);
	g.drawString("Back(#)", width-1, height, Graphics.BOTTOM | Graphics.RIGHT);
}
else if(state.equals("wannacompete"))
{
	int startingY = 18;
	g.drawImage(backgroundImage, 0, -1, Graphics.LEFT | Graphics.TOP);

	g.setColor(0xff, 0x00, 0x00);
	g.drawString("Submit your score to", width/2, startingY, Graphics.HCENTER | Graphics.TOP);
	g.drawString("compete with gamers", width/2, startingY+14, Graphics.HCENTER | Graphics.TOP);
	g.drawString("all round the globe.", width/2, startingY+28, Graphics.HCENTER | Graphics.TOP);
	g.drawString("(This feature will", width/2, startingY+42, Graphics.HCENTER | Graphics.TOP);
	g.drawString("depend on carrier ", width/2, startingY+56, Graphics.HCENTER | Graphics.TOP);
	g.drawString("networks and handset", width/2, startingY+70, Graphics.HCENTER | Graphics.TOP);
	g.drawString("compatibility.)", width/2, startingY+84, Graphics.HCENTER | Graphics.TOP);


	g.setColor(0x00, 0x00, 0x00);
	// The labels name keys handled in keyPressed: star or code -6 opens a new score submission
	// form, pound or code -7 returns to the menu.
	g.drawString("Yes(*)", 1, height-14, Graphics.TOP | Graphics.LEFT);
	g.setColor(0x00, 0x00, 0x00);
	g.drawString("No(#)", width-1, height-14, Graphics.TOP | Graphics.RIGHT);
}

else if(state.equals("about"))
{

	int startingY = 54;
	int lineSpace = 15;

	g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);


	g.setColor(0x00, 0x00, 0x00);
	g.drawString("About", width/2, 23, Graphics.HCENTER | Graphics.TOP);
	g.setColor(0xff, 0xff, 0xff);
	g.drawString("About", (width/2)-1, 23+1, Graphics.HCENTER | Graphics.TOP);


	//Draw the scrolling text lines
	g.setClip(0, startingY, width, 59);
	g.setColor(0xff, 0x00, 0x00);
	for(int i=0;i<aboutLines.length;i++)
	{
		g.drawString(aboutLines[i], width/2, startingY +(i*lineSpace) + scrollOffset, Graphics.HCENTER | Graphics.TOP);

	}


	// Same scroll rule as the instructions: 9 lines give 54 + 135 = 189 against 74, so scrolling
	// down stops at offset -115.
	if((startingY + (aboutLines.length)*lineSpace)>(height - startingY))
	{
		if(scrollDirection == 0)
		{
			//nothing
		}
		else if(scrollDirection == 1)
		{
			if(scrollOffset < 0)
			{
				scrollOffset += 5;
			}

		}
		else if(scrollDirection == 2)
		{
			if((startingY + (aboutLines.length)*lineSpace+scrollOffset)>(height - startingY))
			{
				scrollOffset -= 5;
			}

		}

	}


	g.setClip(0, 0, width, height);

	if((startingY + (aboutLines.length)*lineSpace)>(height - startingY))
	{
		if(scrollOffset < 0)
		{
			if(frameCounter%8 != 0)
			{
				g.drawImage(arrowUpImage, width/2, 44, Graphics.HCENTER | Graphics.TOP);
			}
		}

		if((startingY + (aboutLines.length)*lineSpace + scrollOffset)>(height - startingY))
		{
			if(frameCounter%8 != 0)
			{
				g.drawImage(arrowDownImage, width/2, 117, Graphics.HCENTER | Graphics.TOP);
			}
		}
	}
	

	g.setColor(0x00, 0x00, 0x00);
	g.drawString("Back(#)", width-1, height, Graphics.BOTTOM | Graphics.RIGHT);

}

else if(state.equals("HOF"))
{

int startingY = 38;

g.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);

	g.setColor(0x00, 0x00, 0x00);
	g.drawString("Global Scorecard", width/2, 19, Graphics.HCENTER | Graphics.TOP);
	g.setColor(0xff, 0xff, 0xff);
	g.drawString("Global Scorecard", (width/2)-1, 19+1, Graphics.HCENTER | Graphics.TOP);

	g.setColor(0xff, 0x00, 0x00);
	g.drawString("Retrieval of Global ", width/2, startingY, Graphics.HCENTER | Graphics.TOP);
	g.drawString("Scorecard will depend", width/2, startingY+15, Graphics.HCENTER | Graphics.TOP);
	g.drawString("on carrier networks", width/2, startingY+30, Graphics.HCENTER | Graphics.TOP);
	g.drawString("and handset", width/2, startingY+45, Graphics.HCENTER | Graphics.TOP);
	g.drawString("compatibility.", width/2, startingY+60, Graphics.HCENTER | Graphics.TOP);

	g.setColor(0x00, 0x00, 0x00);
	g.drawString("Back(#)", width-1, height-14, Graphics.TOP | Graphics.RIGHT);
	// Star or code -6 replaces the midlet's global score form with a new one and shows it.
	g.drawString("Continue(*)", 1, height-14, Graphics.TOP | Graphics.LEFT);

}

}

// Negative key codes are the handset's joystick and soft key codes
public void keyPressed(int keyCode)
{
// Each key group ends in break, so a key code runs one branch only, and what that branch does
// depends on state.
switch(keyCode)
{
case -5:
case KEY_NUM5:
{
// Selecting during the intro skips straight to the main menu.
if(state.equals("intro"))
	{
	state = "menu";
	}
else if(state.equals("menu"))
	{


		// Marking gameStarted makes the menu relabel this item. After a game over, the round is
		// reset before gameOver is cleared and the game is shown.
		if(selectedIndex == 0)
		{
		midlet.game.gameStarted = 1;
		
		if(midlet.game.gameOver == 1)
		{
		midlet.game.showMenu();
		midlet.game.resetRound();
		midlet.game.gameOver = 0;
		}

		// Switching the display hands input to the game canvas; this canvas stays in its menu
		// state until it is shown again.
		midlet.display.setCurrent(midlet.game);

		}

		else if(selectedIndex == 1)
		{
		scrollOffset = 0;
		state = "instruction";
		}

		else if(selectedIndex == 2)
		{
		state = "topscore";
		}

		else if(selectedIndex == 3)
		{
		state = "HOF";
		}

		else if(selectedIndex == 4)
		{
		scrollOffset = 0;
		state = "about";
		}

		else if(selectedIndex == 5)
		{
		exitApp();
		}	
	}
else if(state.equals("submenu"))
	{

		// Continue shows the game as it is; New Game resets the round and clears gameOver first,
		// without setting gameStarted; Menu returns with the highlight on the first row.
		if(selectedIndex == 0)
		{
			midlet.display.setCurrent(midlet.game);
		}
		else if(selectedIndex == 1)
		{
			midlet.game.showMenu();
			midlet.game.resetRound();
			midlet.game.gameOver = 0;
			midlet.display.setCurrent(midlet.game);
		}
		else if(selectedIndex == 2)
		{
			state = "menu";
			selectedIndex = 0;
		}
		else if(selectedIndex == 3)
		{
			exitApp();
		}
	}
break;
}
case -4:
case -3:
case KEY_NUM4:
case KEY_NUM6:
{
// Left and right keys are caught here and do nothing.
break;
}
case -2:
case KEY_NUM8:
{
if(state.equals("menu"))
{
	selectedIndex++;
	// Wraps: moving down from Exit at index 5 goes back to index 0.
	if(selectedIndex > mainMenuItems.length - 1)
	{
	selectedIndex = 0;
	}
}
else if(state.equals("submenu"))
{
selectedIndex++;
if(selectedIndex > submenuItems.length - 1)
{
selectedIndex = 0;
}
}
else if(state.equals("instruction")||state.equals("about"))
{
// Only records the direction; paint applies the 5 pixel steps.
scrollDirection = 2;
}
break;
}
case -1:
case KEY_NUM2:
{
if(state.equals("menu"))
{
	selectedIndex--;
	if(selectedIndex < 0)
	{
	// Moving up from index 0 wraps to the last row.
	selectedIndex = mainMenuItems.length - 1;
	}
}
else if(state.equals("submenu"))
{
selectedIndex--;
if(selectedIndex < 0)
{
selectedIndex = submenuItems.length - 1;
}
}
else if(state.equals("instruction")||state.equals("about"))
{
scrollDirection = 1;
}
break;
}
default:
{
if(keyCode == -6 || keyCode == KEY_STAR)
{
if(state.equals("HOF"))
	{
	midlet.globalScoreForm = new GlobalScoreForm(midlet);
	midlet.display.setCurrent(midlet.globalScoreForm);
	}

else if(state.equals("wannacompete"))
	{
	// The form is kept in midlet.scoreSubmitForm, and that reference is what gets displayed.
	midlet.scoreSubmitForm = new ScoreSubmitForm(midlet);
	midlet.display.setCurrent(midlet.scoreSubmitForm);
	}
}
else if(keyCode == -7 || keyCode == KEY_POUND)
{
// Back works from any state, including loading and intro, and leaves selectedIndex and
// scrollOffset unchanged.
state = "menu";
}
break;

}

}

}

/**
 * Releasing up or down stops scrolling; other releases are ignored, and selection never changes
 * here.
 */
public void keyReleased(int keyCode)
{
switch(keyCode)
{
case -2:
case KEY_NUM8:
{
if(state.equals("instruction")||state.equals("about"))
{
scrollDirection = 0;
}
break;
}
case -1:
case KEY_NUM2:
{
if(state.equals("instruction")||state.equals("about"))
{
scrollDirection = 0;
}
break;
}
default:
break;
}
}




/**
 * Calls the midlet's destroyApp first, then notifies the application manager that the midlet has
 * ended.
 */
void exitApp()
{
        midlet.destroyApp(false);
        midlet.notifyDestroyed();

}

}
