// Stands in for the Bukkit API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    ArrayList<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, Object plugin) {
        listeners.add(listener);
    }

    /**
     * Ignores EventPriority, unlike Bukkit, which runs handlers from LOWEST upward.
     */
    public void callEvent(Object event) throws Exception {
        for (Listener l : listeners)
            for (Method m : l.getClass().getMethods())
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
                    m.invoke(l, event);
    }
}
