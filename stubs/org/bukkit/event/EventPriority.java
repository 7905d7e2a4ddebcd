// Stands in for the Bukkit API.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW
}
