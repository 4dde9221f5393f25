// Stand-in for Paper's API.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.event.*;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info) {}
    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) handlers.add(new Handler(listener, method, info));
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (!handler.method().getParameterTypes()[0].isInstance(event) || handler.info().ignoreCancelled() && event.isCancelled()) continue;
            // A handler's exception propagates and stops dispatch, while Paper logs it and runs
            // later handlers.
            try { handler.method().invoke(handler.listener(), event); } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
    }

    public void enablePlugin(Plugin plugin) { plugin.onEnable(); }
    public void disablePlugin(Plugin plugin) { plugin.onDisable(); }
}
