import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;

/** The jobs of SE1, in one MIDlet started once as the host does; the tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SE1Test
{
    static NuclearTagTeam_SE1 midlet;

    @BeforeClass
    public static void start()
    {
        midlet = (NuclearTagTeam_SE1) Host.start("NuclearTagTeam_SE1");
    }

    @Test
    public void job01Start()
    {
        Host.waitFor("the intro", () -> Host.current() == midlet.menu && midlet.menu.state.equals("intro"));
        Host.press(53);
        assertEquals("menu", midlet.menu.state);
    }
}
