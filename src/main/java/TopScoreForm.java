/*
 * Asks for a player name after a game and stores it, with the game's total score, in the shared
 * high-score table. OK with an empty name shows an alert for one second and then returns to this
 * form; otherwise the entry is saved. Cancel saves nothing.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class TopScoreForm extends Form implements CommandListener {
    NuclearTagTeam_SE1 midlet;
    NuclearTagTeam_S2 midletS2;
    TextField nameField;
    Command okCommand;
    Command cancelCommand;
    Alert notNamedAlert;

    TopScoreForm(NuclearTagTeam_SE1 m){

        super("Top Score");

        midlet=m;
        notNamedAlert = new Alert("Top Score");
        notNamedAlert.setString("Please enter your name.");
        notNamedAlert.setType(AlertType.ERROR);
        notNamedAlert.setTimeout(1000);

        // Names are limited to 8 characters.
        nameField = new TextField("Enter your name", "", 8, TextField.ANY);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);

        this.append(nameField);
        this.addCommand(okCommand);
        this.addCommand(cancelCommand);
        this.setCommandListener(this);

    }

    // The same form for S2, whose score and menu are reached through midletS2.
    TopScoreForm(NuclearTagTeam_S2 m){
        this((NuclearTagTeam_SE1)null);
        midletS2=m;
    }

    public void commandAction(Command c, Displayable s) {
        if(c==okCommand) {
            // Only the empty string is refused; a name made of spaces is accepted.
            if(nameField.getString().equals("")) {
                if(midlet != null)
                    midlet.display.setCurrent(notNamedAlert, this);
                else
                    midletS2.display.setCurrent(notNamedAlert, this);
            }
            else {
                // The entry overwrites index 5, the last of six. saveScores sorts in place, so
                // after an earlier save that slot holds the lowest score, and sorting then moves
                // the new entry to its rank.
                RecordStorage.scores[5] = midlet != null ? midlet.game.totalScore : midletS2.game.totalScore;
                RecordStorage.names[5] = nameField.getString();
                RecordStorage.saveScores(RecordStorage.names, RecordStorage.scores);

                // OK drops nameField and okCommand but keeps cancelCommand, while Cancel drops all
                // three.
                nameField = null;
                okCommand = null;

                showMenu();

            }
        }
        else if(c==cancelCommand) {

            okCommand = null;
            cancelCommand = null;
            nameField = null;

            showMenu();
        }
    }

    // Both OK and Cancel return to the menu of the MIDlet that opened this form, in state
    // "wannacompete" with the first entry selected.
    void showMenu() {
        if(midlet != null) {
            midlet.menu.state = "wannacompete";
            midlet.menu.selectedIndex = 0;
            midlet.display.setCurrent(midlet.menu);
        }
        else {
            midletS2.menu.state = "wannacompete";
            midletS2.menu.menuIndex = 0;
            midletS2.display.setCurrent(midletS2.menu);
        }
    }

}
