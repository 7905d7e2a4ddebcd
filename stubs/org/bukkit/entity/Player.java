// Stands in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;

public record Player(String getName, Location getLocation, String permission) {
    public boolean hasPermission(String name) {
        return name.equals(permission);
    }
}
