// Stands in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;

public class JavaPlugin {
    public File dataFolder;

    public File getDataFolder() {
        return dataFolder;
    }

    public void onEnable() {
    }
}
