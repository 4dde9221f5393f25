// Stand-in for Paper's API.
package org.bukkit.event;

/**
 * Every event is cancellable here, unlike Bukkit, where only Cancellable events are.
 */
public abstract class Event implements Cancellable {
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
