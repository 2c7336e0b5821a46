import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Form that collects nick, e-mail and country, then sends them with the current total score on a
 * background thread.
 */
class ScoreSubmitForm extends Form implements CommandListener , Runnable
{
NuclearTagTeam_SE1 midlet;
NuclearTagTeam_S2 midletS2;
TextField nickField = null;
TextField emailField = null;
TextField countryField = null;
Command okCommand = null;
Command cancelCommand = null;
Alert resultAlert;
Thread submitThread;

ScoreSubmitForm(NuclearTagTeam_SE1 midlet)
{
super("Global Scorecard");
this.midlet = midlet;

resultAlert = new Alert("Global Scorecard");
resultAlert.setString("Please enter mandatory fields marked with '*'.");
resultAlert.setType(AlertType.ERROR);
resultAlert.setTimeout(1000);

// The nick is limited to 10 characters of any kind.
nickField = new TextField("* Enter your nick:", "", 10, TextField.ANY);
emailField = new TextField("Enter your e-mail address:", "", 50, TextField.EMAILADDR);
countryField = new TextField("* Enter your Country:", "", 30, TextField.ANY);

okCommand = new Command("OK", Command.OK, 1);
cancelCommand = new Command("Cancel", Command.CANCEL, 2);


append(nickField);
append(emailField);
append(countryField);

addCommand(okCommand);
addCommand(cancelCommand);
setCommandListener(this);
}

// The same form for S2, whose score and menu are reached through midletS2.
ScoreSubmitForm(NuclearTagTeam_S2 midletS2)
{
this((NuclearTagTeam_SE1)null);
this.midletS2 = midletS2;
}

public void commandAction(Command c, Displayable d)
{
	if(c == okCommand)
	{
	// Nick and country are required. E-mail may be left empty.
	if(!nickField.getString().equals("") && !countryField.getString().equals(""))
	{
	if(midlet != null)
	{
	midlet.nick = nickField.getString();
	midlet.email = emailField.getString();
	midlet.country = countryField.getString();
	}
	
	//Create new thread for http connection
	submitThread = new Thread(this);
	// The HTTP request runs on its own thread so this command callback returns without waiting on
	// the network.
	submitThread.start();

	// Removing OK stops a second press from starting another submission while one is running.
	this.removeCommand(okCommand);
	}
	else if(midlet != null)
	{
	midlet.display.setCurrent(resultAlert, this);
	}
	else
	{
	midletS2.display.setCurrent(resultAlert, this);
	}
	}
	else if(c == cancelCommand)
	{
	// Cancel drops the form's references, unless OK has started a submission that reads them, and
	// returns to the main menu with the first item selected.
	if(submitThread == null)
	{
	okCommand = null;
	cancelCommand = null;
	nickField = null;
	emailField = null;
	countryField = null;
	}

	if(midlet != null)
	midlet.menu.selectedIndex = 0;
	else
	midletS2.menu.menuIndex = 0;
	showMenu();
	}

	
}
// Shows the main menu of the MIDlet that opened this form
void showMenu()
{
	if(midlet != null)
	{
	midlet.menu.state = "menu";
	midlet.display.setCurrent(midlet.menu);
	}
	else
	{
	midletS2.menu.state = "menu";
	midletS2.display.setCurrent(midletS2.menu);
	}
}

HttpConnection connection;
public void run()
{
	// The total of the game in the MIDlet that opened this form
	int totalScore = midlet != null ? midlet.game.totalScore : midletS2.game.totalScore;
	try
	{
		System.out.println(this.size());	
		// Clears every item from the form, deleting from the end so no item is skipped.
		while(this.size() > 0)
		{
			this.delete(this.size()-1);
		}	
		this.append("\nsubmitting your score...");		
		this.append( "\n"+"Nick " + nickField.getString() + "\n" + "Score " + totalScore + "\n" + "e-mail Address " + emailField.getString() + "\n" + "Country " + countryField.getString() + "\n");

	// Spaces in the nick become underscores before encoding. The score goes in as a plain number.
	String url="http://scores.orbitware.example/backend/scoresubmission.asp?game=NuclearTagTeam&name="+encode(nickField.getString().replace(' ','_'))+"&score="+totalScore+"&series=SE1"+"&email="+encode(emailField.getString())+"&country="+encode(countryField.getString())+"";
	connection = (HttpConnection)Connector.open(url);
	System.out.println("Connection accepted " + connection);
	
	// Asking for the length moves the connection out of setup, which sends the request. The
	// returned length is not used. A submission the server does not accept has failed.
	connection.getLength();
	if(connection.getResponseCode() != HttpConnection.HTTP_OK)
		throw new java.io.IOException("Response " + connection.getResponseCode());

		while(this.size() > 0)
		{
			this.delete(this.size()-1);
		}	

	this.removeCommand(okCommand);
	okCommand = null;
	cancelCommand = null;
	nickField = null;
	emailField = null;
	countryField = null;
	// On success only the menu state is reset. The menu's selected index is kept.
	showMenu();

	}
	catch(Exception e)
	{
		System.out.println("Exception caught " + e);
		e.printStackTrace();

		while(this.size() > 0)
		{
			this.delete(this.size()-1);
		}	
		// After a failure the form stays on screen with this message. OK is already gone, so only
		// Cancel remains.
		this.append("Connection Failed\n");
	}
	finally
	{
		// Closing happens on both paths. Errors while closing are ignored.
		if(connection!=null)
		{
			try{connection.close();}catch(Exception e){}
		}
	}

}

// Percent-encodes a value so it can be placed safely in the query string
static String encode(String value) throws java.io.UnsupportedEncodingException
{
	// Each UTF-8 byte is handled separately. For example, "é" becomes two bytes and encodes as
	// "%C3%A9", and a space becomes "%20".
	byte[] bytes = value.getBytes("UTF-8");
	StringBuffer sb = new StringBuffer();
	for(int i=0;i<bytes.length;i++)
	{
		// Masking turns a negative byte into 0..255. For example, -61 becomes 195, which gives
		// "C3".
		int b = bytes[i] & 0xff;
		if((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.')
		{
			sb.append((char)b);
		}
		else
		{
			sb.append('%');
			sb.append("0123456789ABCDEF".charAt(b >> 4));
			sb.append("0123456789ABCDEF".charAt(b & 0xf));
		}
	}
	return sb.toString();
}

}
