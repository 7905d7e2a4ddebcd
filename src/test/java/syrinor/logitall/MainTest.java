/*
 * Runs Main against scripted server lines passed to Bukkit.act, then checks the per-player log
 * files it writes under a temporary root. Two players join before onEnable runs, and log() strips
 * the time prefix so the expected text stays fixed.
 */
package syrinor.logitall;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.junit.BeforeClass;
import org.junit.Test;

public class MainTest {
    static File root;

    @BeforeClass
    public static void enable() throws Exception {
        // These players join before enabling, so they are already online when onEnable runs.
        act("join a/b w 0 0 0 log.target", "join early w 1 2 3 log.target");
        root = Files.createTempDirectory("server").toFile();
        Main main = new Main();
        main.dataFolder = new File(root, "plugins/logitall");
        main.onEnable();
    }

    static void act(String... lines) throws Exception {
        for (String line : lines)
            Bukkit.act(line);
    }

    static String log(String name) throws Exception {
        File f = new File(root, "player-logs/" + name + ".yml");
        // Gives null when the file is missing; otherwise it turns "[12:05:09] -> {w 1 2 3}: LOGIN"
        // into "{w 1 2 3}: LOGIN".
        return f.exists() ? Files.readString(f.toPath()).replaceAll("\\[\\d\\d:\\d\\d:\\d\\d] -> ", "") : null;
    }

    @Test
    public void enableOpensLogsOfOnlinePlayersWithoutLogin() throws Exception {
        act("say early hi", "say a/b hi", "say a/b /me", "quit a/b");
        assertEquals("{w 1 2 3}: CHAT: hi\n", log("early"));
    }

    @Test
    public void logsEachSessionInOrderAndAppends() throws Exception {
        act("join ann w 1 2 3 log.target", "say ann hi there", "say ann /spawn now", "quit ann", "join ann w 0 0 0 log.target");
        assertEquals("{w 1 2 3}: LOGIN\n{w 1 2 3}: CHAT: hi there\n{w 1 2 3}: COMMAND: /spawn now\n{w 1 2 3}: LOGOUT\n{w 0 0 0}: LOGIN\n", log("ann"));
    }

    @Test
    public void playerWithoutPermissionGetsNoFile() throws Exception {
        // The join line has no sixth word, so bob lacks log.target.
        act("join bob w 0 0 0", "say bob hi", "say bob /help", "quit bob");
        assertNull(log("bob"));
    }
}
