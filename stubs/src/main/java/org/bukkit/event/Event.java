// Stand-in for Paper's API.
package org.bukkit.event;

/** Every event AreaProtect listens to is cancellable, so the flag lives here. */
public abstract class Event implements Cancellable {
    private boolean cancelled;
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
}
