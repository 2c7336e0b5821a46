import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Nuclear Tag Team 
*/
public class NuclearTagTeam_S2 extends MIDlet {

    Display display = Display.getDisplay(this);
    
    GameCanvas menu = new GameCanvas(this);
    RepaintThread repaintThread = new RepaintThread(this);
    NuclearBombCanvas game = new NuclearBombCanvas(this);    
    ScoreSubmitForm scoreSubmitForm;
    GlobalScoreForm globalScoreForm;
    TopScoreForm topScoreForm;   
    Image introImage;
    Image logoImage;
    
    public final void startApp() { 
        
         // A failed image load is only logged, so either image can stay null while startup carries
         // on.
         try {
                    logoImage = Image.createImage("/fuguLogo.png");
                    introImage = Image.createImage("/intro.png");
            
         } catch(Exception e) {
            System.out.println("exception in Midlet" + e);
         }
            
        // The saved table is loaded before the repaint thread starts and the menu becomes current,
        // so the first menu frame can already read RecordStorage.
        RecordStorage.loadScores(RecordStorage.names, RecordStorage.scores);
        
        repaintThread.start();
        
        display.setCurrent(menu);
    
        
    }
    
    public final void pauseApp() {} 
    
     public final void destroyApp(boolean unconditional){}
    
   
}
