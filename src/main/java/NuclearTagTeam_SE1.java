/*
 * Builds the menu, game canvas and repaint thread at construction, handing each this MIDlet.
 * startApp loads the logo and intro images, restores the saved level, starts the loop and shows
 * the menu.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class NuclearTagTeam_SE1 extends MIDlet{
    Display display = Display.getDisplay(this);
    MenuCanvas menu = new MenuCanvas(this);
    RepaintThread gameLoop = new RepaintThread(this);
    TagGameCanvas game = new TagGameCanvas(this);
    ScoreSubmitForm scoreSubmitForm;
    GlobalScoreForm globalScoreForm;
    TopScoreForm topScoreForm;

    String strScoreTitle;
    String strScoreFooter;
    String strScoreHeader;

    // Set by ScoreSubmitForm from its fields when a score is sent.
    String nick;
    String email;
    String country;

    Image introImage;
    Image logoImage;




    public void startApp() {
        // An image that fails to load is only printed, which leaves that field null.
        try {
            logoImage = Image.createImage("/fuguLogo.png");
            introImage = Image.createImage("/intro.png");

        }
        catch (Exception e) {
            System.out.println("exception in Midlet"+ e);
        }
        RecordStorage.loadLevel();
        gameLoop.start();
        display.setCurrent(menu);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
