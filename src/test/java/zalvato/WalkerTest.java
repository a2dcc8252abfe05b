/*
 * Checks Walker.update against expected tiles, steps, phases, move results and shared Game state,
 * and runs Game.main on a small level file. setUp restores the static Game fields before each
 * test, installs a 2×5 map and redirects System.out, because those fields are shared by all tests.
 * The redirect lets the tests compare what interact and runEvent print.
 */
package zalvato;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WalkerTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * console keeps the real stream so that tearDown can restore it.
     */
    private final PrintStream console = System.out;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setOut(new PrintStream(out, true));
        Game.state = 0;
        Game.stateTimer = 0;
        // Row 1, column 4 holds code 2, so a walker moving right along row 1 is expected to stop
        // at column 3.
        Game.maps = new int[][][] {{
            {0, 0, 0, 0, 0},
            {0, 0, 0, 0, 2},
        }};
    }

    @After
    public void tearDown() {
        System.setOut(console);
    }

    /**
     * Passes 0 for init's third, fourth and seventh arguments and always sets the bytes 0, 0, 200,
     * 0.
     */
    private Walker walker(int tileX, int tileY, int direction, int moveKind, int delayTimer, boolean autoRun, int phase) {
        Walker walker = new Walker();
        walker.init(tileX, tileY, 0, 0, direction, moveKind, 0, delayTimer, autoRun);
        walker.setBytes(0, 0, 200, 0);
        walker.phase = phase;
        return walker;
    }

    @Test
    public void walkMovesEachUpdateAndStepsTheFrameEveryThird() {
        // The walker starts at (0,1) facing 3. The first three updates are expected to reach x =
        // 1, 2, 3 with step 16 and moveResult 0. The fourth update meets code 2 at column 4, stays
        // at 3 and gives moveResult 2 and step 17.
        Walker walker = walker(0, 1, 3, 1, 1, false, 1);
        for (int i = 0; i < 3; i++) {
            walker.update();
            assertEquals(i + 1, walker.tileX);
            assertEquals(0, walker.moveResult);
            assertEquals(16, walker.step);
        }
        walker.update();
        assertEquals(3, walker.tileX);
        assertEquals(2, walker.moveResult);
        assertEquals(17, walker.step);
    }

    @Test
    public void actPlaysTwoFramesInteractsOnceThenStands() {
        Walker walker = walker(1, 1, 2, 1, 1, false, 3);
        // Three updates show step 44 and three show 45. The seventh update ends at step 10 with
        // phase 0, and the interaction prints exactly once.
        int[] steps = {44, 44, 44, 45, 45, 45, 10};
        for (int step : steps) {
            walker.update();
            assertEquals(step, walker.step);
        }
        assertEquals(0, walker.phase);
        assertEquals("interact map 0 direction 2\n", out.toString());
    }

    @Test
    public void standShowsTheDirectionsBaseFramePlusTwentyWhileRepeat() {
        Walker walker = walker(1, 1, 1, 1, 1, false, 0);
        walker.update();
        // Facing 1 without autoRun gives step 5; with autoRun the expected step is 25.
        assertEquals(5, walker.step);
        walker = walker(1, 1, 1, 1, 1, true, 0);
        walker.update();
        assertEquals(25, walker.step);
    }

    @Test
    public void delayOutSwitchesStateAndRunsTheEvent() {
        // This walker has moveKind 0 and prints nothing, so the only captured output belongs to
        // the second walker.
        walker(1, 1, 0, 0, 0, false, 0).update();
        assertEquals(7, Game.state);
        assertEquals(60, Game.stateTimer);
        Walker walker = walker(1, 1, 0, 3, 0, true, 0);
        walker.update();
        assertEquals(8, Game.state);
        assertEquals(60, Game.stateTimer);
        assertEquals(-1, walker.step);
        assertEquals("event -56\n", out.toString());
    }

    @Test
    public void rules() {
        // A step off the map's edge is blocked.
        Walker walker = walker(0, 0, 0, 1, 1, false, 1);
        walker.update();
        assertEquals(0, walker.tileY);
        assertEquals(1, walker.moveResult);
        // counters[2] counts down and stops at 0.
        walker.counters[2] = 1;
        walker.update();
        assertEquals(0, walker.counters[2]);
        walker.update();
        assertEquals(0, walker.counters[2]);
    }

    @Test
    public void mainRunsALevel() throws Exception {
        Path level = folder.newFile("level.txt").toPath();
        // Walker 0 moves right on the row "0002" to x = 1, then 2, and on tick 3 the code 2 at
        // column 3 holds it with moved 2. Walker 1 prints event -56 every tick before the tick
        // lines. State 8 shows even on walker 0's line because all updates finish before printing.
        Files.writeString(level, "map\n0002\nwalker 0 0 0 0 3 1 0 1 false 1 0 0 0 0\nwalker 0 0 0 0 0 3 0 0 true 0 0 0 200 0\n");
        Game.main(new String[] {level.toString(), "3"});
        assertEquals("event -56\n"
                + "tick 1 walker 0 at 1,0 dir 3 step 16 phase 1 moved 0 state 8 timer 60\n"
                + "tick 1 walker 1 at 0,0 dir 0 step -1 phase 0 moved -1 state 8 timer 60\n"
                + "event -56\n"
                + "tick 2 walker 0 at 2,0 dir 3 step 16 phase 1 moved 0 state 8 timer 60\n"
                + "tick 2 walker 1 at 0,0 dir 0 step -1 phase 0 moved -1 state 8 timer 60\n"
                + "event -56\n"
                + "tick 3 walker 0 at 2,0 dir 3 step 16 phase 1 moved 2 state 8 timer 60\n"
                + "tick 3 walker 1 at 0,0 dir 0 step -1 phase 0 moved -1 state 8 timer 60\n", out.toString());
    }
}
