import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class ScoreSubmitForm extends Form implements CommandListener
{
    NuclearTagTeam_SE1 midlet;
    TextField nickNameField;
    Command okCommand;
    Command cancelCommand;

    ScoreSubmitForm(NuclearTagTeam_SE1 midlet)
    {
        super("Global Scorecard");

        this.midlet = midlet;

        // The nick is limited to 10 characters of any kind.
        nickNameField = new TextField("Enter your nick", "", 10 , TextField.ANY);

        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);

        this.append(nickNameField);
        this.addCommand(okCommand);
        this.addCommand(cancelCommand);
        this.setCommandListener(this);
    }

    public void commandAction(Command c, Displayable s)
    {
        // OK only swaps the form's items for a status text with the nick and the current total
        // score. This form stays on screen.
        if(c == okCommand) {
            // delete from the end so no item is skipped
            for(int i=this.size()-1; i>=0; i--)
                this.delete(i);
            this.append("\nsubmitting your score...");
            this.append("\nNick "+nickNameField.getString()+
            "\nScore "+midlet.game.totalScore+"\n");
        }
        // Cancel returns to the menu with the first entry selected.
        if(c == cancelCommand) {
            midlet.menu.state = "menu";
            midlet.menu.selectedIndex = 0;
            midlet.display.setCurrent(midlet.menu);
        }
    }
}
