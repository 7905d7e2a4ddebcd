// Stands in for the Bukkit API and a server.
package org.bukkit;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Scanner;

import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {
    static LinkedHashMap<String, Player> players = new LinkedHashMap<>();
    static PluginManager manager = new PluginManager();

    public static Iterable<Player> getOnlinePlayers() {
        return players.values();
    }

    public static PluginManager getPluginManager() {
        return manager;
    }

    public static void main(String[] args) throws Exception {
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine())
            act(in.nextLine());
    }

    public static void act(String line) throws Exception {
        String[] w = line.split(" ");
        switch (w[0]) {
        case "enable" -> {
            Properties yml = new Properties();
            yml.load(Bukkit.class.getResourceAsStream("/plugin.yml"));
            JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
            plugin.dataFolder = new File("plugins", yml.getProperty("name"));
            plugin.onEnable();
        }
        case "join" -> {
            Player p = new Player(w[1], new Location(new World(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5])), w.length > 6 ? w[6] : null);
            players.put(w[1], p);
            manager.callEvent(new PlayerJoinEvent(p));
        }
        case "say" -> {
            String text = line.split(" ", 3)[2];
            // Chat events run synchronously on the caller's thread here, whereas Bukkit fires
            // AsyncPlayerChatEvent from an asynchronous thread.
            manager.callEvent(text.startsWith("/") ? new PlayerCommandPreprocessEvent(players.get(w[1]), text) : new AsyncPlayerChatEvent(players.get(w[1]), text));
        }
        case "quit" -> {
            manager.callEvent(new PlayerQuitEvent(players.remove(w[1])));
        }
        }
    }
}
