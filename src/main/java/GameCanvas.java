import com.samsung.util.AudioClip;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This class implements the basic Game Canvas to handle the main menu and the sub menus.
// Will receive the Controling parts of traversing through the menu options here.
public final class GameCanvas extends Canvas implements Runnable {
	
	// These are the declarations required for various menus and their items.
 
	 NuclearTagTeam_S2  midlet;
	 /**
	  * Set to 128x160 in the constructor rather than read from the canvas. Every coordinate below
	  * assumes that size.
	  */
	 int      screenWidth,screenHeight;
	 /**
	  * Selects the screen paint draws and how keys are read: "loading", "intro", "menu",
	  * "submenu", "instruction", "topscore", "wannacompete", "about" or "HOF". It is compared with
	  * equals, so any other value paints only the white background.
	  */
	 String   state = "loading";
	 /**
	  * menuIndex is shared by the main menu and the submenu, so it must stay below the length of
	  * whichever list the current state shows. scrollOffset is never above 0. scrollDirection is 0
	  * when idle, 1 for up and 2 for down.
	  */
	 int      menuIndex = 0, timer = 0, scrollOffset, scrollDirection = 0, frameCount = 0;
	 Image    backgroundImage, arrowUpImage, arrowDownImage;
	 /**
	  * There is one slot per entry in audioFiles. A slot stays null if its clip fails to load.
	  */
	 public AudioClip[] audioClips = new AudioClip[1];
	 String[] audioFiles = {"/intros.mmf"};

	 // Menu Item to be Selected
	 String[] menuItems = {"Start Game", "Instructions", "Top Score", "Global Scorecard",
							"About Sample Games", "Exit"};

	// Items in sub-Menu
	 String[] submenuItems = {"Continue", "New Game", "Menu", "Exit"};

	// "About" section of the Main Menu
	 public String[] aboutLines =  {"Did you know that Fugu", "is a fatal delicacy? Now", "experience the same",
	                        		"heart pounding but yet", "deliciously prepared", "menu of games @",
	                         		"www.samplegames.example.", "What r u waiting for ?",
	                         		"Get Hooked!"};
	
	// Instructions in the Main Menu
	 public String[] instructionLines = {"Press Joystick / 5 to", "pass the bomb between",
	                                	"tag partners.", "The more 'passes'",
	                                	"the higher the score.", "Press 2 / joystick up", "to jump over hurdles",
	                                	"that come your way.", "You have 3 chances", "to keep up the tag",
	                                	"chase.", "Cover the maximum", "distance to become",
	                                	"a true threat to", "the free world"};

	// This is the constructor that needs to be initialized when the canvas is created
	// for the first time. The main images are loaded here.
	 GameCanvas(NuclearTagTeam_S2 midlet)
	 {
	  this.midlet = midlet;
	  screenWidth = 128;
	  screenHeight = 160;
	  // Any failure loading an image is swallowed, which leaves that field null.
	  try
	  {
	   backgroundImage = Image.createImage("/bg1.png");
	   arrowUpImage = Image.createImage("/au.png");
	   arrowDownImage = Image.createImage("/ad.png");
	   loadAudio();
		 } catch(Exception ignore) {}
	}

	public final void loadAudio()
	{
  		// Each clip is loaded on its own, so one bad file does not stop the rest.
  		for(int i=0;i<audioFiles.length;i++)
     	{
          try
          {
           audioClips[i] = new AudioClip(1, audioFiles[i]);
          } catch(Exception e) {e.printStackTrace();}  
      	}
        	
 	}
	 /**
	  * index must be below audioFiles.length. A clip that did not load is not played.
	  */
	 public final void playClip(int index)
     {
      if(audioClips[index] != null)
      audioClips[index].play(1, 5);
     }

 	// Runs on a separate thread while the loading bar is shown; it only reports
 	// that the images are loaded.
 	 public final void run()
 	 {
	  try
	  {
	   
	   System.out.println("images loaded");
	  }
	  catch(Exception e) {System.out.println("Exception caught " + e);}
	}

	// This is the main paint method. This controls what is seen on the screen
	// at all times.
 	 
	 public final void paint(Graphics g)
	 {
	  // Erases whatever is on the screen and get ready for updating the new screen.
	  g.setClip(0, 0, 128, 160);
	  g.setColor(255, 255, 255); // Fill the background screen with white.
	  g.fillRect(0,0,screenWidth, screenHeight);
	  // Drives the blinking scroll arrows, which are hidden on every eighth frame.
	  frameCount++;
	  
	  // If you are still in the "loading" mode.. show the loading screen
	  // and the progress bar showing the loading progress.
	  if(state.equals("loading"))
	  {
	   // Fill it with the logo.
	   g.drawImage(midlet.logoImage, screenWidth/2, screenHeight/2, Graphics.VCENTER | Graphics.HCENTER);
	   
	   // Start the "run" method of a separate thread to simulate the loading method.
	   if(timer == 0)
	   (new Thread(this)).start();
	   
	   // Draw the Loading progress bar and show it.
	   g.setColor(0,0,0);
	   // The bar is 105 pixels wide at x 12. timer grows by 5 per frame, so the red fill reaches
	   // 105 on the 22nd frame and the step to 110 moves on to the intro.
	   g.fillRect(12, 146, 128-23, 8);
	   g.setColor(255, 0, 0);
	   g.fillRect(12, 146, timer, 8);
	   timer += 5;

	   // If the loading of the images is done, move on to the intro.
	   if(timer >= 110)
	   {
	    state = "intro";
	    // Plays once, on the frame that leaves loading.
	    playClip(0);
	    
	   }
	  }

	  // You are in the intro mode... so show the continuous intro screen.
	  else if(state.equals("intro"))
	  {
	   timer++;
	   g.drawImage(midlet.introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	   g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	   
	   if((timer%5) != 0)
	   {
	    g.setColor(0, 0, 0);
	    g.setColor(255, 255, 255);
	   }

	   // timer cycles through 0..10 while the intro waits for key 5 or select.
	   if(timer > 10)
	   {
	    timer = 0;
	   }
	  }

	  // If you are in any menu, show the background paper and the menu items.
	  else
	  {
	   int i;

	   // Erase the intro screen.
	   if(state.equals("submenu"))
	   {
	    // Drops the intro image reference. Painting in the "intro" state needs it, so nothing may
	    // return to that state afterwards.
	    midlet.introImage= null;
	    
	   }

	   if(state.equals("submenu"))
	   {
	    // Show the background paper.
	    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));

	    // Load the menu items from a predefined array.
	    for(i = 0; i < submenuItems.length; i++)
	    {
	     // If an item is selected, then change the colour as selected and highlight it.
	     if(i == menuIndex)
	     {
	      g.setColor(0,0,0);
	      // Each item is drawn twice: first a black shadow one pixel left and down, then the item
	      // in white when selected or red otherwise. Rows start at y 56 and step 16, so the four
	      // items end at y 104.
	      g.drawString(submenuItems[i], screenWidth/2-1, 56+i*16 + 1, Graphics.HCENTER | Graphics.TOP);
	      g.setColor(255, 255, 255);
	      g.drawString(submenuItems[i], screenWidth/2, 56+i*16, Graphics.HCENTER | Graphics.TOP);
	     }

	     // If an item is not selected.. just show the normal colors.
	     else
	     {
	      g.setColor(0,0,0);
	      g.drawString(submenuItems[i], screenWidth/2-1, 56+i*16 + 1, Graphics.HCENTER | Graphics.TOP);
	      g.setColor(255, 0, 0);
	      g.drawString(submenuItems[i], screenWidth/2, 56+i*16, Graphics.HCENTER | Graphics.TOP);
	     }
	    }

	    // Return back to the calling method
	    return;
	   }

	   // Display the game main menu.
	   else if(state.equals("menu"))
	   {
	    // Show the background paper.
	    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	    // The first entry is rewritten from the state of midlet.game and is never set back to
	    // "Start Game" here.
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));

	    // If the game is already running, then change the main menu items.
	    if(midlet.game.gameStarted == 1 && midlet.game.gameOver == 0)
	    menuItems[0] = "Continue";

	    // If the game is over, offer to play again.
	    else if(midlet.game.gameStarted == 1 && midlet.game.gameOver == 1)
	    menuItems[0] = "Play Again";

	    // Scroll through the items and display them.
	    for(i = 0; i < menuItems.length; i++)
	    {
	     // If the item is selected, then change the colour and highlight it.
	     if(i == menuIndex)
	     {
	      g.setColor(0,0,0);
	      // Rows start at y 37 and step 18, so the sixth item sits at y 127.
	      g.drawString(menuItems[i], screenWidth/2-1, 37+i*18 + 1, Graphics.HCENTER | Graphics.TOP);
	      g.setColor(255, 255, 255);
	      g.drawString(menuItems[i], screenWidth/2, 37+i*18, Graphics.HCENTER | Graphics.TOP);
	     }

	     // If the item is not selected, then just display it with the normal colours.
	     else
	     {
	      g.setColor(0,0,0);
	      g.drawString(menuItems[i], screenWidth/2-1, 37+i*18 + 1, Graphics.HCENTER | Graphics.TOP);
	      g.setColor(255, 0, 0);
	      g.drawString(menuItems[i], screenWidth/2, 37+i*18, Graphics.HCENTER | Graphics.TOP);
	     }
	    }

	    // Return back to the calling method.
	    return;
	   }

	   // If the user selected the Instruction menu item.. then load it.
	   else if(state.equals("instruction"))
	   {
	    // Erase the screen and start from clean screen.
	    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));

	    // Draw the title.
	    g.setColor(0,0,0);
	    g.drawString("Instructions", screenWidth/2, 23, Graphics.HCENTER | Graphics.TOP);
	    g.setColor(255, 255, 255);
	    g.drawString("Instructions", screenWidth/2-1, 24, Graphics.HCENTER | Graphics.TOP);

	    // Get the screen ready from (0, 60) with height = 72 and width as the whole screen.
	    g.setClip(0, 60, screenWidth, 72);
	    // Text is clipped to y 60..131. Fifteen lines of 15 pixels end at 60+225 = 285, above the
	    // 100 the checks compare against, so scrolling is always enabled here.
	    g.setColor(255, 0, 0);

	    // Display the article if the text can fall within the specified area.
	    for(i = 0;i < this.instructionLines.length; i++)
	    g.drawString(instructionLines[i], screenWidth/2, 60+i*15+scrollOffset, Graphics.HCENTER | Graphics.TOP);

	    // If more lines are required than the one specified in the height of the paragraph,
	    // then scroll up and down using arrows.
	    if((60+instructionLines.length*15) > (screenHeight-60))
	    {
	     // Scrolling happens here, 5 pixels per frame, for as long as keyPressed leaves
	     // scrollDirection set. Up stops at offset 0. Down stops once 285+offset is no longer
	     // above 100, which is at offset -185.
	     if(scrollDirection == 1)
	     {
	      if(scrollOffset < 0)
	      scrollOffset += 5;
	     }
	     else if(scrollDirection == 2)
	     {
	      if((60+instructionLines.length*15+scrollOffset) > (screenHeight-60))
	      scrollOffset -= 5;
	     }
	    }

	    // Reset the clip to the whole screen.
	    g.setClip(0, 0, screenWidth, screenHeight);

	    // Show the blinking scroll arrows.
	    if((60+instructionLines.length*15) > (screenHeight-60))
	    {
	    // Each arrow shows only when more text lies in its direction.
	    if((scrollOffset < 0) && (frameCount % 8) != 0)
	    g.drawImage(arrowUpImage, screenWidth/2, 46, Graphics.HCENTER | Graphics.TOP);
	    if(((60+instructionLines.length*15+scrollOffset) > (screenHeight-60)) && (frameCount % 8) != 0)
	    g.drawImage(arrowDownImage, screenWidth/2, 141, Graphics.HCENTER | Graphics.TOP);
	    }

	    g.setColor(0,0,0);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    // "#" (or -7) returns to the menu from any state.
	    g.drawString("Back(#)", screenWidth-2, screenHeight-2, Graphics.RIGHT | Graphics.BOTTOM);
	    return;
	   }

	   // Display the top score.
	   else if(state.equals("topscore"))
	   {
	    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	    g.setColor(0, 0, 0);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    g.setColor(0, 0, 0);

	    // Display the title of this page and the stored top scores.

	    g.drawString("Top Score", screenWidth/2, 25, Graphics.HCENTER | Graphics.TOP);
	    g.setColor(255, 255, 255);
	    g.drawString("Top Score", screenWidth/2-1, 26, Graphics.HCENTER | Graphics.TOP);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));


	    // Load the stored scores.
	    RecordStorage.loadScores(RecordStorage.names, RecordStorage.scores);
	    g.setColor(255, 0, 0);

	    // Display the Names and the scores in two columns.
	    for(i = 0; i < RecordStorage.scores.length - 1; i++)
	    {
	     // Rows are reloaded from RecordStorage on every frame. One row fewer than
	     // RecordStorage.scores.length is listed, starting at y 53 and stepping 15, with names at x
	     // 20 and scores at x 80.
	     g.drawString("" + RecordStorage.names[i], 20, 45 + i*15 + 8, Graphics.TOP | Graphics.LEFT);
	     g.drawString("" + RecordStorage.scores[i], 80, 45 + i*15 + 8, Graphics.TOP | Graphics.LEFT);
	    }

	    // Horizontal rules sit 15 apart from y 52. There is one more rule than rows, so each row
	    // is enclosed.
	    g.setColor(0, 0, 0);

	    // Draw the corresponding lines in black to give a proper tabular look.
	    for(i = 0; i < RecordStorage.scores.length; i++)
	    g.drawLine(10, 40 + i*15 + 12, screenWidth - 10, 40 + i*15 + 12);

	    // The three vertical rules land at x 10, 64 and 118, each step being screenWidth/2-10 =
	    // 54.
	    for(i = 0; i < 3; i++)
	    g.drawLine(10 + i*(screenWidth/2 - 10), 52, 10 + i*(screenWidth/2 - 10), 40 + (RecordStorage.scores.length - 1)*15 + 12);
	    g.setColor(0, 0, 0);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    g.drawString("Back(#)", screenWidth-3, screenHeight-3, Graphics.RIGHT | Graphics.BOTTOM);
	    return;
	   }

	   // Ask the user whether to submit the score.
	   else if(state.equals("wannacompete"))
	   {
	    // A text-only page. keyPressed opens ScoreSubmitForm on "*" (or -6) and returns to the
	    // menu on "#".
	    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	    g.setColor(255, 0, 0);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
	    g.drawString("Submit your score to", screenWidth/2, 32, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("compete with gamers", screenWidth/2, 32+15, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("all round the globe.", screenWidth/2, 32+15*2, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("(This feature will", screenWidth/2, 32+15*3, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("depend on carrier ", screenWidth/2, 32+15*4, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("networks and handset", screenWidth/2, 32+15*5, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("compatibility.)", screenWidth/2, 32+15*6, Graphics.HCENTER | Graphics.TOP);
	    g.setColor(0, 0, 0);
	    g.drawString("Yes(*)", 3, screenHeight-14, Graphics.TOP | Graphics.LEFT);
	    g.setColor(0, 0, 0);
	    g.drawString("No(#)", screenWidth-3, screenHeight-14, Graphics.RIGHT | Graphics.TOP);
	    return;
	   }

	   // About - Shows the about text and the URL.
	   else if(state.equals("about"))
	   {
	    int startX, startY;

	    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));

	    g.setColor(0,0,0);
	    g.drawString("About", screenWidth/2, 23, Graphics.HCENTER | Graphics.TOP);
	    g.setColor(255, 255, 255);
	    g.drawString("About", screenWidth/2-1, 24, Graphics.HCENTER | Graphics.TOP);

	    startX = 0;
	    // Nine lines end at 60+135 = 195, so down-scrolling stops at offset -95.
	    startY = 60;

	    // Set the clip area and prepare to display the article within the specified region.
	    g.setClip(startX, startY, screenWidth, 72);
	    g.setColor(255, 0, 0);

	    // Display the text in the specified Region.
	    for(i = 0;i < this.aboutLines.length; i++)
	    g.drawString(aboutLines[i], screenWidth/2, startY+i*15+scrollOffset, Graphics.HCENTER | Graphics.TOP);


	    // If more lines are present than can fit in a specified reagion, then scroll using
	    // the arrow buttons.

	    if((startY+aboutLines.length*15) > (screenHeight-60))
	    {
	     if(scrollDirection == 1)
	     {
	      if(scrollOffset < 0)
	      scrollOffset += 5;
	     }
	     else if(scrollDirection == 2)
	     {
	      if((startY+aboutLines.length*15+scrollOffset) > (screenHeight-60))
	      scrollOffset -= 5;
	     }
	    }

	    // Reset the clip to the whole screen.
	    g.setClip(0, 0, screenWidth, screenHeight);

	    if((startY+aboutLines.length*15) > (screenHeight-60))
	    {
	     if((scrollOffset < 0) && (frameCount % 8) != 0)
	     g.drawImage(arrowUpImage, screenWidth/2, 46, Graphics.HCENTER | Graphics.TOP);
	     if(((startY+aboutLines.length*15+scrollOffset) > (screenHeight-60)) && (frameCount % 8) != 0)
	     g.drawImage(arrowDownImage, screenWidth/2, 141, Graphics.HCENTER | Graphics.TOP);
	    }
	    g.setColor(0,0,0);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    g.drawString("Back(#)", screenWidth-2, screenHeight-2, Graphics.RIGHT | Graphics.BOTTOM);
	    return;
	   }

	   // If the user wants to see the Global Scorecard.
	   if(state.equals("HOF"))
	   {
	    // A text-only page. "*" (or -6) opens GlobalScoreForm, which fetches the scores itself.
	    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    g.setColor(0,0,0);
	    g.drawString("Global Scorecard", screenWidth/2, 25, Graphics.HCENTER | Graphics.TOP);
	    g.setColor(255, 255, 255);
	    g.drawString("Global Scorecard", screenWidth/2-1, 26, Graphics.HCENTER | Graphics.TOP);
	    g.setColor(255, 0, 0);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
	    g.drawString("Retrieval of Global ", screenWidth/2, 52, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("Scorecard will depend", screenWidth/2, 67, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("on carrier networks", screenWidth/2, 82, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("and handset", screenWidth/2, 97, Graphics.HCENTER | Graphics.TOP);
	    g.drawString("compatibility.", screenWidth/2, 112, Graphics.HCENTER | Graphics.TOP);
	    g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
	    g.setColor(0, 0, 0);
	    g.drawString("Back(#)", screenWidth-2, screenHeight-14, Graphics.RIGHT | Graphics.TOP);
	    g.drawString("Continue(*)", 2, screenHeight-14, Graphics.TOP | Graphics.LEFT);
	   }

	  }
	 }

	 // This method receives the keypresses from the CLDC environment and control
	 // what happens to the menu or to which menu to go from the main menu ans so on till 
	 // the game begins.
	 public final void keyPressed(int keyCode)
	 {
	  // The negative codes are device key codes handled as the same up, down, left, right and
	  // select as the digit keys beside them.
	  switch(keyCode)
	  {
	    // Go up the menu
	  case KEY_NUM2:
	  case -1:
	   
	   // If the user is in the menu.. just go to the previous menu item. If pressed past
	   // the first item, wrap around to the last one.
	   if(state.equals("menu"))
	   {
	    menuIndex--;
	    if(menuIndex < 0)
	    menuIndex = menuItems.length-1;
	    break;
	   }
	   
	   // If the user is in the submenu... then just go to the previous menu item. If pressed
	   // past the first item, wrap around to the last one.
	   else if(state.equals("submenu"))
	   {
	    menuIndex--;
	    if(menuIndex < 0)
	    menuIndex = submenuItems.length-1;
	    break;
	   }
	   
	   // If you are in the Instructions and are in to scroll up... scroll up
	   else if(state.equals("instruction") || state.equals("about"))
	   {
	    // Only records the direction. paint applies the 5-pixel step each frame until keyReleased
	    // clears it.
	    scrollDirection = 1;
	    break;
	   }
	   break;

	  case KEY_NUM8:
	  case -2:
	   
	   if(state.equals("menu"))
	   {
	    menuIndex++;
	    if(menuIndex > menuItems.length-1)
	    menuIndex = 0;
	    break;
	   }
	   else if(state.equals("submenu"))
	   {
	    menuIndex++;
	    if(menuIndex > submenuItems.length-1)
	    menuIndex = 0;
	    break;
	   }
	   else if(state.equals("instruction") || state.equals("about"))
	   {
	    scrollDirection = 2;
	    break;
	   }
	   break;

	  case KEY_NUM4:
	  case -3:
	   break;

	  case KEY_NUM6:
	  case -4:
	   break;

	  case -5:
	  case KEY_NUM5:
	   if(state.equals("intro"))
	   {
	    state = "menu";
	    break;
	   }
	   if(state.equals("menu"))
	   {
	    if(menuIndex == 0)
	    {
	     // The game is marked started before it is shown, so the menu later offers "Continue" or
	     // "Play Again". When game.gameOver is 1, the game is reset and its audio reloaded first.
	     midlet.game.gameStarted = 1;
	     if(midlet.game.gameOver == 1)
	     {
	      midlet.game.startGame();
	      midlet.game.resetRound();
	      loadAudio();
	      midlet.game.gameOver = 0;
	     }
	     midlet.display.setCurrent(midlet.game);
	     break;
	    }
	    if(menuIndex == 1)
	    {
	     // The offset is shared by instructions and about, so it is reset on entering either page.
	     scrollOffset = 0;
	     state = "instruction";
	     break;
	    }
	    if(menuIndex == 2)
	    {
	     state = "topscore";
	     break;
	    }
	    if(menuIndex == 3)
	    {
	     state = "HOF";
	     break;
	    }
	    if(menuIndex == 4)
	    {
	     scrollOffset = 0;
	     state = "about";
	     break;
	    }
	    if(menuIndex == 5)
	    {
	     quit();
	     break;
	    }
	    break;
	   }
	   if(state.equals("submenu"))
	   {
	    if(menuIndex == 0)
	    {
	     midlet.display.setCurrent(midlet.game);
	    } else
	    if(menuIndex == 1)
	    {
	     midlet.game.startGame();
	     midlet.game.resetRound();
	     loadAudio();
	     midlet.game.gameOver = 0;
	     midlet.display.setCurrent(midlet.game);
	    } else
	    if(menuIndex == 2)
	    {
	     // menuIndex is reset because it now indexes menuItems instead of submenuItems.
	     state = "menu";
	     menuIndex = 0;
	    } else
	    if(menuIndex == 3)
	     quit();
	    break;
	   }
	   break;

	  default:
	   // "*" acts only in "HOF" and "wannacompete". "#" goes to the menu from any state without
	   // resetting menuIndex.
	   if(keyCode == -6 || keyCode == KEY_STAR)
	   {
	    if(state.equals("HOF"))
	    {
	     midlet.globalScoreForm = new GlobalScoreForm(midlet);
	     midlet.display.setCurrent(midlet.globalScoreForm);
	     break;
	    }
	    if(state.equals("wannacompete"))
	    {
	     midlet.scoreSubmitForm = new ScoreSubmitForm(midlet);
	     midlet.display.setCurrent(midlet.scoreSubmitForm);
	     break;
	    }
	   } else
	   if(keyCode == -7 || keyCode == KEY_POUND)
	     state = "menu";
	   break;
	  }
	 }

	
	 // This method "keyReleased" is used to handle the events when the keys in the main menu is released. 
	 public final void keyReleased(int keyCode)
	 {
	  switch(keyCode)
	  {
	  case -1:
	  case KEY_NUM2:
	   // Releasing up or down stops scrolling. Other states ignore the release.
	   if(state.equals("instruction") || state.equals("about"))
	   {
	    scrollDirection = 0;
	    break;
	   }
	   break;

	  case -2:
	  case KEY_NUM8:
	   if(state.equals("instruction") || state.equals("about"))
	   {
	    scrollDirection = 0;
	    break;
	   }
	   break;

	  default:
	   break;
	  }
	}

	// This method is called when the user has decided to quit from the game.
 	
 	 final void quit()
 	 {
 	  // Ends the MIDlet straight away.
 	  midlet.notifyDestroyed();
 	}
 }
