/*
 * Fetches the global top-ten list over HTTP and shows it in a form. The constructor shows a
 * progress line and a Cancel command, then starts a thread that runs `run`. `run` reads the
 * response body into `responseText` and calls `parseScores`, which replaces the form's contents
 * with numbered "name - score" lines and swaps Cancel for Back. Either command returns to the menu
 * of whichever MIDlet opened the form. Cancel also clears `errorAlert`, which tells a
 * still-running fetch to stay silent if it then fails.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

// This class retrieves the global top scores from the score server.

final class GlobalScoreForm extends Form implements CommandListener, Runnable {
    	 NuclearTagTeam_S2 midlet;
    	 NuclearTagTeam_SE1 midletSE1;
    	 Command cancelCommand, backCommand;
     Thread fetchThread;
    	 private String[][] scores;
    	 private String responseText;
    	 private Alert errorAlert;
    	 HttpConnection connection;

    	 /**
    	  * The two public constructors differ only in which MIDlet they pass on; the other
    	  * reference stays null, and `commandAction` and `run` check `midletSE1` to choose between
    	  * them.
    	  */
    	 GlobalScoreForm(NuclearTagTeam_S2 midlet) {
    	  this(midlet, null);
    	 }

    	 GlobalScoreForm(NuclearTagTeam_SE1 midletSE1) {
    	  this(null, midletSE1);
    	 }

    	 // Only the MIDlet whose menu opened this form is set, and it is set before the fetch thread
    	 // that reads it starts.
    	 private GlobalScoreForm(NuclearTagTeam_S2 midlet, NuclearTagTeam_SE1 midletSE1) {
    	  super("Global Scorecard");

    	  this.midlet = midlet;
    	  this.midletSE1 = midletSE1;

    	  cancelCommand = new Command("Cancel", Command.CANCEL, 2);
    	  backCommand = new Command("Back", Command.BACK, 2);

    	  append("Retrieving top 10 scores ... ");
    	  addCommand(cancelCommand);
    	  setCommandListener(this);

    	  errorAlert = new Alert("Connection Error");
    	  errorAlert.setString("Couldn't retrieve data from the server.");
    	  errorAlert.setType(AlertType.ERROR);
    	  errorAlert.setTimeout(1000);

    	  fetchThread = new Thread(this);
    	  fetchThread.start();
    	 }

    	 /**
    	  * Both commands do the same thing: reset the opening menu to its top item and show it.
    	  * Nulling the commands and the alert here is what `run` later checks.
    	  */
    	 public final void commandAction(Command command, Displayable displayable) {
    	  if(command == cancelCommand || command == backCommand) {
    	   cancelCommand = null;
    	   errorAlert = null;
    	   backCommand = null;
    	   if(midletSE1 != null) {
    	    midletSE1.menu.state = "menu";
    	    midletSE1.menu.selectedIndex = 0;
    	    midletSE1.display.setCurrent(midletSE1.menu);
    	   } else {
    	    midlet.menu.state = "menu";
    	    midlet.menu.menuIndex = 0;
    	    midlet.display.setCurrent(midlet.menu);
    	   }
    	  }
    	 }

    	  public final void run() {
    	  InputStream in = null;
    	  try {

    		    scores = null;
    		   
    		    // Eleven rows of name and score. A response holding more pairs overflows the array
    		    // inside `parseScores`, which sends the fetch down the error path.
    		    scores = new String[11][2];
    		    responseText = "";
    		    connection = (HttpConnection)Connector.open("http://www.samplegames.example/backend/globalhighscore.asp?game=NuclearTagTeam&series=S2&top=10");
    		    System.out.println("Connection established " + connection);
    		    in = connection.openInputStream();
    		    System.out.println("line executed ");
    		    connection.getType();
    		    // `getLength` gives -1 when the length is unknown. That case and a zero length
    		    // both fall through to the byte-by-byte loop, which stops at end of stream.
    		    int length = (int)connection.getLength();
    		    connection.getResponseCode();
    		    if(length > 0)
    		    {
    		     byte[] b = new byte[length];
    		     // The body may arrive in several parts, so reading goes on until all of it is in.
    		     new DataInputStream(in).readFully(b);
    		     for(int i = 0; i < b.length; i++)
    		     {
    		      // Each byte becomes one char through `& 0xff`, so the byte -23 becomes char 233
    		      // rather than a negative value.
    		      responseText = responseText + (char)(b[i] & 0xff);

    		     }

    		    } else
    		    {
    		     int c;
    		     while((c = in.read()) != -1)
    		     {
    		      responseText = responseText + (char)c;
    		     }
    		    }

    		    parseScores();
    		    removeCommand(cancelCommand);
    		    // Cancel has already left the form and dropped its commands.
    		    if(backCommand != null)
    		    addCommand(backCommand);
    		}
	   catch(Exception e)
	   {
    		   // After Cancel the menu is on screen, so the failure is not shown over it.
    		   if(errorAlert == null)
    		    return;
    		   // The alert is shown first, then this form again, now holding only the hint and
    		   // Back.
    		   if(midletSE1 != null) {
    		    midletSE1.menu.state = "menu";
    		    midletSE1.display.setCurrent(errorAlert, this);
    		   } else {
    		    midlet.menu.state = "menu";
    		    midlet.display.setCurrent(errorAlert, this);
    		   }
    		   while(size() > 0) 
    		    delete(size()-1);
    		   e.printStackTrace();
    		   removeCommand(cancelCommand);
    		   addCommand(backCommand);
    		   append("Press \"Back\" to go back to the Main Menu.");
	  }
	 finally
	 {
	  // The stream holds its connection open until it is closed too.
	  if(in != null)
	      try
	      {
	       in.close();
	      }
	      catch(Exception exception1) {}
	  if(connection != null)
	      try
	      {
	       connection.close();
	      }
	      catch(Exception exception2) {}
	  }
	 }

    	  // Splits the "~~"-separated response into name/score pairs and lists them.
    	  private final void parseScores()
    	  {
    	  try
    	  {
    	   // Drops the progress line appended by the constructor before the parsed rows are added.
    	   delete(0);
    	   int intLineCount = 0;
    	   int stringLineCount = 0;
    	   scores[0][0] = "";
    	   for(int i = 0; i < responseText.length(); i++)
    	   {

    	    // "~~" alternates between the name and score columns. Tracing "Ann~~120~~Bob~~95":
    	    // "Ann" goes to [0][0], "120" to [0][1], the second separator moves to row 1, "Bob"
    	    // goes to [1][0] and "95" to [1][1]. A lone '~' at the very end makes `charAt(i+1)`
    	    // throw.
    	    if(responseText.charAt(i) == '~' && responseText.charAt(i+1) == '~')
    	    {
    	     if(stringLineCount == 1)
    	     {
    	      intLineCount++;
    	      stringLineCount = 0;

    	     } else
    	     {
    	      stringLineCount++;
    	     }
    	     scores[intLineCount][stringLineCount] = "";
    	     i++;
    	    } else
    	    {
    	     scores[intLineCount][stringLineCount] = scores[intLineCount][stringLineCount] + responseText.charAt(i);
    	    }
    	   }

    	   try
    	   {
    	    while(size() > 0) 
    	     delete(size()-1);
    	   }
    	   catch(Exception exception) {
    	   }
    	   append("Top 10 scores\n");
    	   // Only rows 0 to 9 are listed. Rows that were never started stay null, and those, empty
    	   // names and the text "null" are skipped.
    	   for(int i = 0; i < 10; i++)
    	   {
    	    if(scores[i][0] != null && scores[i][0].length() != 0 && !scores[i][0].equals("null"))
    	     append((i+1) + ". " + scores[i][0] + " - " + scores[i][1] + "\n");
    	   }

    	  }
    	  catch(Exception e)
    	  {
    	   System.out.println("cud not format");
    	   // run shows the error alert and Back for a response that cannot be read.
    	   throw new RuntimeException(e.toString());
    	  }
    	}
   }
