/*
 * Drives the S2 MIDlet through its menus, one game, scoring and the score forms, with one MIDlet
 * and one ScoreServer shared by every test through static fields. Keys go through Host, which
 * waits for the event queue after each press, so a field read straight after a press already shows
 * its effect. States the MIDlet reaches on its own are polled with Host.waitFor. Name order puts
 * job01Start before job01StartWithAClipThatDidNotLoad, job07CollisionCountsNoTouchingEdges before
 * job07Play, and job12GlobalScorecard before job12ThenFailedConnections.
 */
import java.util.TreeMap;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.cldc.http.Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The jobs of S2, in one MIDlet started once as the host does; the tests run in name order, so
 * each job starts where the one before it left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class S2Test
{
    /**
     * Set once in start and read by every test; the cast fails unless Host.start launched this
     * class.
     */
    static NuclearTagTeam_S2 midlet;
    /**
     * Its entries build up across tests until a test clears them.
     */
    static ScoreServer server;

    @BeforeClass
    public static void start() throws Exception
    {
        // Port 0 takes a free port, which port() reports when a test points the proxy at it.
        server = new ScoreServer(0);
        midlet = (NuclearTagTeam_S2) Host.start("NuclearTagTeam_S2");
    }

    @AfterClass
    public static void stop()
    {
        // A delay of zero stops the server at once, without waiting for open exchanges.
        server.server.stop(0);
    }

    /** Shows the menu canvas on one of its pages, as the game leaves it there. */
    static void page(String state)
    {
        // The page is set directly rather than reached by keys, so a test can start from any page.
        midlet.menu.state = state;
        Host.display.setCurrent(midlet.menu);
        // Waits for the screen change to be handled, so the next key goes to the menu canvas.
        Host.settle();
    }

    /** Opens the main menu's item at this index. */
    static void open(int index)
    {
        page("menu");
        // Reaches any item by pressing down because the menu wraps from its last item to the
        // first, as job02 checks; an index the menu lacks keeps this loop running.
        while(midlet.menu.menuIndex != index)
            Host.press(-2);
        // 53 is KEY_NUM5, the key that selects the highlighted item.
        Host.press(53);
    }

    @Test
    public void job01Start()
    {
        // Polled, because the MIDlet reaches the intro by itself after loading.
        Host.waitFor("the intro", () -> Host.current() == midlet.menu && midlet.menu.state.equals("intro"));
        // The intro tune's clip has loaded.
        assertTrue(midlet.menu.audioClips[0] != null);
        Host.press(53);
        assertEquals("menu", midlet.menu.state);
    }

    @Test
    public void job01StartWithAClipThatDidNotLoad()
    {
        // The loading bar's last frame moves on to the intro with no clip to play.
        midlet.menu.audioClips[0] = null;
        midlet.menu.timer = 105;
        midlet.menu.state = "loading";
        // Paints once into an off-screen 128 by 160 image on the test thread, so the step that
        // moves the state runs here and can be checked at once.
        midlet.menu.paint(Image.createImage(128, 160).getGraphics());
        assertEquals("intro", midlet.menu.state);
        // Puts the canvas back on the main menu, so later jobs do not start on the intro.
        midlet.menu.state = "menu";
    }

    @Test
    public void job02MainMenuWrapsAround()
    {
        page("menu");
        midlet.menu.menuIndex = 0;
        // -1 moves up: from item 0 it wraps to the last item, 5, and -2 moves down from 5 back to
        // 0.
        Host.press(-1);
        assertEquals(5, midlet.menu.menuIndex);
        Host.press(-2);
        assertEquals(0, midlet.menu.menuIndex);
    }

    /** Opens a scrolling page, scrolls it while down is held, and goes back with #. */
    static void scrolls(int index, String state)
    {
        open(index);
        assertEquals(state, midlet.menu.state);
        assertEquals(0, midlet.menu.scrollOffset);
        // Held rather than pressed, so the test can wait for the offset to reach -10 or lower
        // while the key is down.
        Host.hold(-2);
        Host.waitFor("scrolling", () -> midlet.menu.scrollOffset <= -10);
        Host.release(-2);
        // The offset after release must stay the same for more than three further frames, which
        // shows scrolling stops when the key comes up.
        int offset = midlet.menu.scrollOffset;
        int frame = midlet.menu.frameCount;
        Host.waitFor("a few frames", () -> midlet.menu.frameCount > frame + 3);
        assertEquals(offset, midlet.menu.scrollOffset);
        // 35 is KEY_POUND, the # key.
        Host.press(35);
        assertEquals("menu", midlet.menu.state);
    }

    @Test
    public void job03Instructions()
    {
        scrolls(1, "instruction");
    }

    @Test
    public void job04About()
    {
        scrolls(4, "about");
    }

    @Test
    public void job05TopScoreTable()
    {
        RecordStorage.saveScores(new String[] {"Ann", "Bob", "Cy", "Di", "Ed", "Fay"}, new int[] {90, 80, 70, 60, 50, 40});
        // Overwriting the first name means the wait below only passes once the page has reloaded
        // the table from storage.
        RecordStorage.names[0] = "stale";
        open(2);
        assertEquals("topscore", midlet.menu.state);
        Host.waitFor("the stored table", () -> "Ann".equals(RecordStorage.names[0]));
        Host.press(35);
        assertEquals("menu", midlet.menu.state);
    }

    @Test
    public void job06NewGame()
    {
        open(0);
        // The same canvas object is read by the later game jobs.
        NuclearBombCanvas game = midlet.game;
        Host.showing(game);
        assertEquals(0, game.gameState);
        assertEquals(0, game.screenIndex);
        // Holding down scrolls the story text; the wait passes once instructionScroll turns
        // negative.
        Host.hold(-2);
        Host.waitFor("the story text to scroll", () -> game.instructionScroll < 0);
        Host.release(-2);
        // Each 5 moves on one step: past the story to screenIndex 1, then a pick that sets
        // partnerA to 1.
        Host.press(53);
        assertEquals(1, game.screenIndex);
        Host.press(53);
        assertEquals(1, game.partnerA);
        // The cursor skips the taken row 0, down after wrapping and up before it.
        Host.press(-2);
        Host.press(-2);
        assertEquals(1, game.menuCursor);
        Host.press(-1);
        assertEquals(2, game.menuCursor);
        // With the cursor on 2 the pick must give partnerB 3, and two more presses move to
        // subScreen 1 and then into play, gameState 1.
        Host.press(53);
        assertEquals(3, game.partnerB);
        Host.press(53);
        assertEquals(1, game.subScreen);
        Host.press(53);
        assertEquals(1, game.gameState);
    }

    @Test
    public void job07Play()
    {
        NuclearBombCanvas game = midlet.game;
        // The first 5 in play must count one pass, with side 0 as currentTagger.
        Host.press(53);
        assertEquals(1, game.bombsPassed);
        assertEquals(0, game.currentTagger);
        // Waits for dropping to reach 0 before moving the carrier.
        Host.waitFor("the pass to land", () -> game.dropping == 0);
        // 54 is KEY_NUM6 and must make offsetX grow; 50 is KEY_NUM2 and must make offsetY go
        // negative.
        Host.press(54);
        Host.waitFor("the carrier to run", () -> game.tagPlayers[0].offsetX > 0);
        Host.press(50);
        Host.waitFor("the carrier to jump", () -> game.tagPlayers[0].offsetY < 0);
        // Runs for lives 3 and 2: each hit waits for roundOver and then gaugeFull, and the 5 press
        // must leave one life fewer and clear roundOver. The next hit, with one life left, must
        // bring the score screen instead.
        for(int lives = 3; lives > 1; lives--)
        {
            Host.waitFor("a hit on the carrier", () -> game.roundOver == 1);
            Host.waitFor("the taunt page", () -> game.gaugeFull == 1);
            Host.press(53);
            assertEquals(lives - 1, game.lives);
            assertEquals(0, game.roundOver);
        }
        Host.waitFor("the score screen", () -> game.endType == 2 && game.endReady == 1);
    }

    @Test
    public void job08PauseAndSubmenu()
    {
        NuclearBombCanvas game = midlet.game;
        // # toggles paused; * (42) opens the submenu on the menu canvas, and 5 there returns to
        // the game.
        Host.press(35);
        assertTrue(game.paused);
        Host.press(35);
        assertFalse(game.paused);
        Host.press(42);
        Host.showing(midlet.menu);
        assertEquals("submenu", midlet.menu.state);
        Host.press(53);
        Host.showing(game);
        // *, down, 5 picks the submenu's second item, after which the game must be back at
        // screenIndex 1 with partnerA 0 and three lives.
        Host.press(42);
        Host.press(-2);
        Host.press(53);
        Host.showing(game);
        assertEquals(1, game.screenIndex);
        assertEquals(0, game.partnerA);
        assertEquals(3, game.lives);
        // Four 5 presses go through the setup screens and back into play.
        for(int i = 0; i < 4; i++)
            Host.press(53);
        assertEquals(1, game.gameState);
        // *, up twice, 5 leaves to the main menu; its first label is polled so the test does not
        // depend on when it changes.
        Host.press(42);
        Host.press(-1);
        Host.press(-1);
        Host.press(53);
        assertEquals("menu", midlet.menu.state);
        Host.waitFor("Continue", () -> midlet.menu.menuItems[0].equals("Continue"));
    }

    @Test
    public void job09EndOfGame()
    {
        NuclearBombCanvas game = midlet.game;
        RecordStorage.saveScores(new String[] {"Ann", "Bob", "Cy", "Di", "Ed", "Fay"}, new int[] {40, 30, 20, 10, 5, 0});
        // A total that only ties the fifth stored score asks to submit it instead.
        game.totalScore = 5;
        // After the tie the menu shows the wannacompete page, and topScoreForm is still null, so
        // no name form was made.
        game.submitScore();
        Host.showing(midlet.menu);
        assertEquals("wannacompete", midlet.menu.state);
        assertEquals(null, midlet.topScoreForm);

        // gameOver is reset by hand so that open(0) starts a new game; with lives at 1 the first
        // hit ends it.
        game.gameOver = 0;
        open(0);
        Host.showing(game);
        game.lives = 1;
        Host.press(53);
        Host.waitFor("the score screen", () -> game.endType == 2 && game.endReady == 1);
        // The 5 on the score screen sets the total: with bombsPassed 2 and distance -60 the assert
        // expects 2 * 50 + 60 / 6 = 110, and Java's / truncates toward zero.
        Host.press(53);
        assertEquals(game.bombsPassed * 50 + -game.distance / 6, game.totalScore);
        Host.showing(midlet.topScoreForm);
    }

    @Test
    public void job10TopScoreForm()
    {
        TopScoreForm form = midlet.topScoreForm;
        // OK with an empty name must raise the alert and then return to the form.
        Host.command(form.okCommand);
        assertEquals("Please enter your name.", Host.alert());
        Host.showing(form);
        form.nameField.setString("Zed");
        Host.command(form.okCommand);
        assertEquals("wannacompete", midlet.menu.state);
        Host.showing(midlet.menu);
        // Zed goes in first and Fay, the sixth, drops out; scores[0] must equal the game's total.
        String[] names = new String[6];
        int[] scores = new int[6];
        RecordStorage.loadScores(names, scores);
        assertEquals("Zed Ann Bob Cy Di Ed", String.join(" ", names));
        assertEquals(midlet.game.totalScore, scores[0]);
        // # on the wannacompete page returns to the menu, whose first label must then read Play
        // Again.
        Host.press(35);
        Host.waitFor("Play Again", () -> midlet.menu.menuItems[0].equals("Play Again"));

        // 999 tops the stored table and opens the name form again; Cancel must lead to
        // wannacompete just as OK did.
        midlet.game.totalScore = 999;
        midlet.game.submitScore();
        Host.showing(midlet.topScoreForm);
        Host.command(midlet.topScoreForm.cancelCommand);
        assertEquals("wannacompete", midlet.menu.state);
        Host.showing(midlet.menu);
    }

    @Test
    public void job07CollisionCountsNoTouchingEdges()
    {
        // Read as two boxes of x, y, width and height, a box at x 10 only touches the first box's
        // right edge at 0 + 10 and must not hit, while one at x 9 overlaps it by one column.
        assertFalse(midlet.game.collidesRect(null, 0, 0, 10, 10, 10, 1, 5, 5));
        assertTrue(midlet.game.collidesRect(null, 0, 0, 10, 10, 9, 1, 5, 5));
    }

    @Test
    public void job11SubmitScore()
    {
        // Sends the MIDlet's score URLs to the local server.
        Host.proxy(server.port());
        midlet.game.totalScore = 250;
        page("wannacompete");
        // * on the wannacompete page opens the submit form.
        Host.press(42);
        ScoreSubmitForm form = midlet.scoreSubmitForm;
        Host.showing(form);
        // The country is needed too.
        form.nickField.setString("Zo\u00eb Q");
        Host.command(form.okCommand);
        assertEquals("Please enter mandatory fields marked with '*'.", Host.alert());
        Host.showing(form);
        form.countryField.setString("Norway");
        form.emailField.setString("zoe@example.org");
        Host.command(form.okCommand);
        Host.showing(midlet.menu);
        assertEquals("menu", midlet.menu.state);
        // The decoded query is copied into a TreeMap so its keys print in sorted order; the
        // nickname's space must arrive as an underscore.
        assertEquals("{country=Norway, email=zoe@example.org, game=NuclearTagTeam, name=Zo\u00eb_Q, score=250, series=SE1}",
            new TreeMap<String, String>(server.entries.get(server.entries.size() - 1)).toString());
    }

    @Test
    public void job12GlobalScorecard() throws Exception
    {
        Host.proxy(server.port());
        server.entries.clear();
        // Seeds the server in unsorted order, with the name in percent-encoded UTF-8, as parse
        // would get it from the game.
        for(String entry : new String[] {"Bob&score=40", "Ann&score=300", "Zo%C3%AB_Q&score=250"})
            server.entries.add(ScoreServer.parse("game=NuclearTagTeam&name=" + entry));
        page("HOF");
        Host.press(42);
        GlobalScoreForm card = midlet.globalScoreForm;
        Host.showing(card);
        // The scorecard downloads on fetchThread; the join waits up to ten seconds before its
        // items are read.
        card.fetchThread.join(10000);
        // The server ranks by score, so Ann 300, Zoë_Q 250 and Bob 40 follow the heading item.
        String[] lines = {"Top 10 scores\n", "1. Ann - 300\n", "2. Zo\u00eb_Q - 250\n", "3. Bob - 40\n"};
        for(int i = 0; i < lines.length; i++)
            assertEquals(lines[i], ((StringItem) card.get(i)).getText());
        Host.command(card.backCommand);
        Host.showing(midlet.menu);
        assertEquals("menu", midlet.menu.state);
        // Back must return to the main menu with its first item highlighted.
        assertEquals(0, midlet.menu.menuIndex);
    }

    @Test
    public void job12ThenFailedConnections() throws Exception
    {
        // With network connections off in the host, the form cannot reach the server.
        Connection.setAllowNetworkConnection(false);
        page("wannacompete");
        Host.press(42);
        ScoreSubmitForm form = midlet.scoreSubmitForm;
        Host.showing(form);
        form.nickField.setString("Zed");
        form.countryField.setString("Norway");
        Host.command(form.okCommand);
        form.submitThread.join(10000);
        // Network access comes back only after the submit thread has ended, so the attempt ran
        // while it was off and later jobs have the network again.
        Connection.setAllowNetworkConnection(true);
        assertEquals("Connection Failed\n", ((StringItem) form.get(0)).getText());
        Host.command(form.cancelCommand);
        Host.showing(midlet.menu);

        // A port that accepts and closes without answering makes the scorecard show an alert
        // before its form.
        Host.proxy(Host.failingPort());
        page("HOF");
        Host.press(42);
        assertEquals("Couldn't retrieve data from the server.", Host.alert());
        GlobalScoreForm card = midlet.globalScoreForm;
        Host.showing(card);
        Host.command(card.backCommand);
        Host.showing(midlet.menu);
    }

    @Test
    public void job13Exit()
    {
        // From the in-game submenu.
        Host.display.setCurrent(midlet.game);
        // Settles so the game canvas is current before * opens the submenu from it.
        Host.settle();
        Host.press(42);
        Host.press(-1);
        assertEquals("submenu", midlet.menu.state);
        // One press up from where the submenu starts must land on item 3.
        assertEquals(3, midlet.menu.menuIndex);
        // The MIDlet ends in this key press, so no event after it is handled.
        Host.access.keyPressed(53);
        // Host.press is not used for the last key, since its settle would wait on a queue that no
        // longer runs and fail after ten seconds; the end is polled instead.
        Host.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
