/*
 * Turns a wand click on a block into a selection corner. A player holding the golden axe with the
 * areaprotect.admin permission sets position 1 with a left click or position 2 with a right click,
 * stored by UUID in the shared SelectionManager. The event is then cancelled and the block
 * coordinates are sent back to the player.
 */
package com.example.areaprotect.listeners;

import com.example.areaprotect.selection.SelectionManager;
import com.example.areaprotect.util.Messages;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.jetbrains.annotations.NotNull;

/** Sets selection corners with the wand; runs before ProtectionListener, which skips the click. */
public final class WandListener implements Listener {

    public static final Material WAND = Material.GOLDEN_AXE;

    private final SelectionManager selections;

    public WandListener(@NotNull SelectionManager selections) {
        this.selections = selections;
    }

    /**
     * LOWEST makes this handler run first, so the cancellation it sets is seen by later handlers;
     * ignoreCancelled means a click already cancelled earlier is not handled as a wand click.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onWandClick(@NotNull PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (!event.hasItem() || event.getItem().getType() != WAND
                || !player.hasPermission("areaprotect.admin")) {
            return;
        }
        Action action = event.getAction();
        if (action != Action.LEFT_CLICK_BLOCK && action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // getClickedBlock is non-null here because only the two block actions get past the check
        // above.
        Location loc = event.getClickedBlock().getLocation();
        int position = action == Action.LEFT_CLICK_BLOCK ? 1 : 2;
        if (position == 1) {
            selections.setPos1(player.getUniqueId(), loc);
        } else {
            selections.setPos2(player.getUniqueId(), loc);
        }
        event.setCancelled(true);
        Messages.success(player, "Position " + position + " set to "
                + loc.getBlockX() + ", " + loc.getBlockY() + ", " + loc.getBlockZ() + ".");
    }
}
