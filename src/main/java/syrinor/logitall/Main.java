/*
 * Records activity of online players who hold the "log.target" permission, appending timestamped
 * lines to one file per player name. A writer opens when such a player joins, or at enable for
 * players already online, and is stored in the shared map keyed by name. The chat and command
 * handlers write through that writer only if it exists. The quit handler removes and closes it,
 * and disable closes any writers still open. getMsg builds every line.
 */
package syrinor.logitall;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    /**
     * Concurrent because chat events fire off the main server thread while joins and quits run on
     * it.
     */
    ConcurrentHashMap<String, PrintWriter> files = new ConcurrentHashMap<>();
    File dir;

    public void onEnable() {
        // Logs are kept in "player-logs" next to the plugins folder, in the server root
        dir = new File(getDataFolder().getAbsoluteFile().getParentFile().getParentFile() + File.separator + "player-logs");
        dir.mkdirs();
        // Players online at enable get writers without a LOGIN line, since log is passed as false.
        for (Player p : Bukkit.getOnlinePlayers()) {
            try {
                if (p.hasPermission("log.target"))
                    join(p, false);
            } catch (Throwable e) {
                // A failure for one player is printed and the loop carries on with the rest.
                e.printStackTrace();
            }
        }
        // Registered only after writers exist for current players, so their first events already
        // find one.
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    /**
     * A null suffix drops the trailing ": suffix" part, as with LOGIN and LOGOUT.
     */
    public String getMsg(Player plr, LogEvent e, String suffix) {
        Location loc = plr.getLocation();
        // Example: [03:15:42] -> {world 10 64 -5}: CHAT: hi, with a 24-hour clock.
        return "[" + new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis()) + "] -> {" + loc.getWorld().getName() + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ() + "}: " + e + (suffix == null ? "" : ": " + suffix);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onJoin(PlayerJoinEvent e) throws Throwable {
        if (e.getPlayer().hasPermission("log.target"))
            join(e.getPlayer(), true);
    }

    public void join(Player plr, boolean log) throws Throwable {
        File f = new File(dir + File.separator + plr.getName() + ".yml");
        // createNewFile leaves an existing file alone, and append mode keeps earlier lines.
        f.createNewFile();
        // Autoflush pushes each println to disk at once.
        PrintWriter pw = new PrintWriter(new FileWriter(f, true), true);
        files.put(plr.getName(), pw);
        if (log)
            pw.println(getMsg(plr, LogEvent.LOGIN, null));
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onQuit(PlayerQuitEvent e) throws Throwable {
        Player plr = e.getPlayer();
        if (!plr.hasPermission("log.target"))
            return;
        // Removing first means later events for this name find no writer.
        PrintWriter pw = files.remove(plr.getName());
        if (pw == null)
            return;
        pw.println(getMsg(plr, LogEvent.LOGOUT, null));
        pw.flush();
        pw.close();
    }

    public void onDisable() {
        for (PrintWriter pw : files.values())
            pw.close();
    }

    /**
     * LOWEST runs ahead of other listeners, so the message is logged before they can change or
     * cancel it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent e) {
        Player plr = e.getPlayer();
        if (!plr.hasPermission("log.target"))
            return;
        PrintWriter pw = files.get(plr.getName());
        // No writer exists if the permission was gained after joining.
        if (pw != null)
            pw.println(getMsg(plr, LogEvent.CHAT, e.getMessage()));
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onCommand(PlayerCommandPreprocessEvent e) {
        Player plr = e.getPlayer();
        if (!plr.hasPermission("log.target"))
            return;
        PrintWriter pw = files.get(plr.getName());
        // The message here is the full command line as typed.
        if (pw != null)
            pw.println(getMsg(plr, LogEvent.COMMAND, e.getMessage()));
    }


}
