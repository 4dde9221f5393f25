/*
 * Decides, per event location, whether building, interaction, combat, world changes, movement,
 * items and hunger are permitted, by asking the shared AreaManager whether a given Flag is allowed
 * there. Each handler picks the relevant position (block, target entity, item or player), skips
 * players with the bypass permission where a player is the cause, then cancels the event and
 * usually sends a message through Messages.error. Explosions are the exception: protected blocks
 * are removed from the blast list instead of cancelling the event. All handlers run at LOW
 * priority, and every one except onPlayerInteract ignores events already cancelled.
 */
package com.example.areaprotect.listeners;

import com.example.areaprotect.area.AreaManager;
import com.example.areaprotect.area.Flag;
import com.example.areaprotect.util.Messages;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Single listener handling all protection flag checks.
 *
 * Player-caused actions are skipped for players holding {@code areaprotect.bypass}; otherwise
 * each handler consults {@link AreaManager#isAllowed}.
 */
public final class ProtectionListener implements Listener {

    /**
     * The only state the listener holds; it keeps nothing per player, so every decision, including
     * movement transitions, is recomputed from two fresh isAllowed lookups.
     */
    private final AreaManager areas;

    public ProtectionListener(@NotNull AreaManager areas) {
        this.areas = areas;
    }

    // ---------------------------------------------------------------- blocks

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockBreak(@NotNull BlockBreakEvent event) {
        // The permission check comes first so bypassing players never trigger an area lookup.
        if (bypass(event.getPlayer())) {
            return;
        }
        // The broken block's position decides, not the player's, so a player standing outside an
        // area still cannot break a block inside it.
        if (!areas.isAllowed(event.getBlock().getLocation(), Flag.BREAK_BLOCKS)) {
            deny(event, event.getPlayer(), "break blocks");
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockPlace(@NotNull BlockPlaceEvent event) {
        if (bypass(event.getPlayer())) {
            return;
        }
        // For placement the event block is the newly placed one, so the target position is what
        // must be allowed.
        if (!areas.isAllowed(event.getBlock().getLocation(), Flag.PLACE_BLOCKS)) {
            deny(event, event.getPlayer(), "place blocks");
        }
    }

    /**
     * Covers several flags from a single interact event: buckets, container opening, generic
     * interactable blocks, and restricted throwable/usable items, checked in that order.
     * Air clicks arrive cancelled, so only cancelled block clicks are skipped.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerInteract(@NotNull PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (bypass(player)) {
            return;
        }

        Block clicked = event.getClickedBlock();
        // A block click that another handler already cancelled is left alone; air clicks carry no
        // block and continue, and cancelling them again later changes nothing.
        if (clicked != null && event.isCancelled()) {
            return;
        }
        // Without a clicked block there is no target position, so the player's own location is
        // checked instead.
        Location checkLoc = clicked != null ? clicked.getLocation() : player.getLocation();

        // 1. Bucket use (held item).
        if (event.hasItem()) {
            // hasItem guarantees getItem is non-null here.
            Material inHand = event.getItem().getType();
            // Unlike steps 2 and 3, this runs for left and right clicks alike.
            if (isBucket(inHand) && !areas.isAllowed(checkLoc, Flag.USE_BUCKETS)) {
                event.setCancelled(true);
                Messages.error(player, "You cannot use buckets here.");
                // Returning after a denial gives one message per click and skips the later steps.
                return;
            }
        }

        // 2. Block interaction: right-click on the block itself.
        if (clicked != null && event.getAction().name().startsWith("RIGHT_CLICK")) {
            // The prefix matches both right-click actions, but clicked being non-null limits this
            // block to clicks on an actual block.
            Material type = clicked.getType();
            // Containers are tested before the generic list, so a material in both lists would
            // only ever be checked against USE_CONTAINERS.
            if (isContainer(type)) {
                if (!areas.isAllowed(checkLoc, Flag.USE_CONTAINERS)) {
                    event.setCancelled(true);
                    Messages.error(player, "You cannot open containers here.");
                    return;
                }
            } else if (isInteractable(type)) {
                if (!areas.isAllowed(checkLoc, Flag.INTERACT_BLOCKS)) {
                    event.setCancelled(true);
                    Messages.error(player, "You cannot interact here.");
                    return;
                }
            }
        }

        // 3. Restricted item usage (throwing ender pearls etc., fire charge, boats, etc.).
        if (event.hasItem() && event.getAction().name().startsWith("RIGHT_CLICK")) {
            // This still runs after an allowed block interaction: right-clicking a permitted chest
            // while holding a snowball is cancelled if USE_ITEMS is denied at the chest.
            Material inHand = event.getItem().getType();
            if (isRestrictableItem(inHand) && !areas.isAllowed(checkLoc, Flag.USE_ITEMS)) {
                event.setCancelled(true);
                Messages.error(player, "You cannot use that item here.");
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBucketFill(@NotNull PlayerBucketFillEvent event) {
        if (bypass(event.getPlayer())) {
            return;
        }
        // USE_BUCKETS is also checked in onPlayerInteract at the clicked block; here the event's
        // own block position decides.
        if (!areas.isAllowed(event.getBlock().getLocation(), Flag.USE_BUCKETS)) {
            deny(event, event.getPlayer(), "use buckets");
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBucketEmpty(@NotNull PlayerBucketEmptyEvent event) {
        if (bypass(event.getPlayer())) {
            return;
        }
        if (!areas.isAllowed(event.getBlock().getLocation(), Flag.USE_BUCKETS)) {
            deny(event, event.getPlayer(), "use buckets");
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onEntityInteract(@NotNull PlayerInteractEntityEvent event) {
        if (bypass(event.getPlayer())) {
            return;
        }
        // The clicked entity's position decides, so it is the area the entity stands in that
        // matters, not the player's.
        if (!areas.isAllowed(event.getRightClicked().getLocation(), Flag.INTERACT_ENTITIES)) {
            event.setCancelled(true);
            Messages.error(event.getPlayer(), "You cannot interact with entities here.");
        }
    }

    // ------------------------------------------------------------ entities

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onEntityDamage(@NotNull EntityDamageByEntityEvent event) {
        // An arrow shot by a player resolves to that player, so ranged attacks hit the same PvP
        // and mob rules as melee.
        Entity damager = resolveDamager(event.getDamager());
        // A victim that is not a LivingEntity, or a damager that is neither a player nor a living
        // entity, matches no branch below and the damage proceeds.
        Entity victim = event.getEntity();

        // The player-versus-player branch must come first because a Player is also a LivingEntity;
        // reversed, PvP would be judged by DAMAGE_MOBS.
        if (damager instanceof Player attacker && victim instanceof Player) {
            if (bypass(attacker)) {
                return;
            }
            if (!areas.isAllowed(victim.getLocation(), Flag.PVP)) {
                event.setCancelled(true);
                Messages.error(attacker, "PvP is disabled here.");
            }
        } else if (damager instanceof Player attacker && victim instanceof LivingEntity) {
            if (bypass(attacker)) {
                return;
            }
            if (!areas.isAllowed(victim.getLocation(), Flag.DAMAGE_MOBS)) {
                event.setCancelled(true);
                Messages.error(attacker, "You cannot damage entities here.");
            }
        } else if (damager instanceof LivingEntity && !(damager instanceof Player)
                && victim instanceof Player) {
            // Mob attacks have no player to notify or exempt, so the event is cancelled silently
            // and bypass is not consulted.
            if (!areas.isAllowed(victim.getLocation(), Flag.MOB_DAMAGE_PLAYERS)) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onHangingBreak(@NotNull HangingBreakByEntityEvent event) {
        // Only removals by a player are checked; other removers leave the hanging entity
        // unprotected by this handler.
        if (!(event.getRemover() instanceof Player player)) {
            return;
        }
        if (bypass(player)) {
            return;
        }
        // Hanging entities share the BREAK_BLOCKS flag with ordinary blocks, checked at the
        // entity's own position.
        if (!areas.isAllowed(event.getEntity().getLocation(), Flag.BREAK_BLOCKS)) {
            event.setCancelled(true);
            Messages.error(player, "You cannot break that here.");
        }
    }

    // ------------------------------------------------------------ world

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockIgnite(@NotNull BlockIgniteEvent event) {
        // Only fire spreading from other fire is controlled; other ignite causes pass through this
        // handler.
        if (event.getCause() == BlockIgniteEvent.IgniteCause.SPREAD
                && !areas.isAllowed(event.getBlock().getLocation(), Flag.FIRE_SPREAD)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockBurn(@NotNull BlockBurnEvent event) {
        // Burning has no cause filter: any block burning in a denied position is kept.
        if (!areas.isAllowed(event.getBlock().getLocation(), Flag.FIRE_SPREAD)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockExplode(@NotNull BlockExplodeEvent event) {
        // Spare protected blocks from the explosion rather than cancelling the whole blast.
        event.blockList().removeIf(b -> !areas.isAllowed(b.getLocation(), Flag.EXPLOSIONS));
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onEntityExplode(@NotNull EntityExplodeEvent event) {
        // The explosion itself still happens; only blocks whose positions deny EXPLOSIONS are
        // dropped from the destruction list.
        event.blockList().removeIf(b -> !areas.isAllowed(b.getLocation(), Flag.EXPLOSIONS));
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onCreatureSpawn(@NotNull CreatureSpawnEvent event) {
        // Only natural spawns are considered; spawns for any other reason are never blocked here.
        if (event.getSpawnReason() != CreatureSpawnEvent.SpawnReason.NATURAL) {
            return;
        }
        if (!(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        if (!areas.isAllowed(event.getLocation(), Flag.MOB_SPAWNING)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onBlockFromTo(@NotNull BlockFromToEvent event) {
        // The destination block is checked, so liquid cannot flow into a denied position even when
        // it starts outside.
        if (!areas.isAllowed(event.getToBlock().getLocation(), Flag.LIQUID_FLOW)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onLeafDecay(@NotNull LeavesDecayEvent event) {
        if (!areas.isAllowed(event.getBlock().getLocation(), Flag.LEAF_DECAY)) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPistonExtend(@NotNull BlockPistonExtendEvent event) {
        // The piston's own position is checked first; if that fails, the moved blocks need not be
        // examined.
        if (!areas.isAllowed(event.getBlock().getLocation(), Flag.PISTON_PUSH)) {
            event.setCancelled(true);
            return;
        }
        // Also deny if the piston would push blocks that live in a protected area.
        for (Block b : event.getBlocks()) {
            // Each moved block is checked at its current position: a piston outside an area
            // pushing a block that sits inside one is cancelled.
            if (!areas.isAllowed(b.getLocation(), Flag.PISTON_PUSH)) {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onPistonRetract(@NotNull BlockPistonRetractEvent event) {
        // Same rule as extension, written as a short-circuiting stream over the pulled blocks.
        if (!areas.isAllowed(event.getBlock().getLocation(), Flag.PISTON_PUSH)
                || event.getBlocks().stream().anyMatch(b -> !areas.isAllowed(b.getLocation(), Flag.PISTON_PUSH))) {
            event.setCancelled(true);
        }
    }

    // ---------------------------------------------------- entry/exit movement

    /**
     * Enforces ENTRY and EXIT by comparing the flags at the previous and the new position.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onMove(@NotNull PlayerMoveEvent event) {
        Location from = event.getFrom();
        Location to = event.getTo();

        // Only act when the block position changed, not on look-only movement.
        if (from.getBlockX() == to.getBlockX()
                && from.getBlockY() == to.getBlockY()
                && from.getBlockZ() == to.getBlockZ()) {
            // Moving from x 10.2 to 10.8 in the same block, or only turning the head, returns here
            // without any lookup.
            return;
        }
        // The permission check follows the coordinate test so it runs only when the block position
        // changes.
        if (bypass(event.getPlayer())) {
            return;
        }

        // Only a transition counts: a player already standing where ENTRY is denied can walk
        // freely within that region, while a step from an allowed position into a denied one is
        // cancelled.
        boolean wasInsideEntryDeny = !areas.isAllowed(from, Flag.ENTRY);
        boolean nowInsideEntryDeny = !areas.isAllowed(to, Flag.ENTRY);
        if (!wasInsideEntryDeny && nowInsideEntryDeny) {
            event.setCancelled(true);
            Messages.error(event.getPlayer(), "You cannot enter this area.");
            // Returning here skips the exit check, so one step yields at most one message.
            return;
        }

        boolean wasInsideExitDeny = !areas.isAllowed(from, Flag.EXIT);
        boolean nowInsideExitDeny = !areas.isAllowed(to, Flag.EXIT);
        // Mirrors the entry rule: moving between two exit-denied positions passes, only a step
        // from denied to allowed is cancelled.
        if (wasInsideExitDeny && !nowInsideExitDeny) {
            event.setCancelled(true);
            Messages.error(event.getPlayer(), "You cannot leave this area.");
        }
    }

    // ----------------------------------------------------- items

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onItemDrop(@NotNull PlayerDropItemEvent event) {
        if (bypass(event.getPlayer())) {
            return;
        }
        // The dropped item entity's position is checked, not the player's.
        if (!areas.isAllowed(event.getItemDrop().getLocation(), Flag.ITEM_DROP)) {
            event.setCancelled(true);
            Messages.error(event.getPlayer(), "You cannot drop items here.");
        }
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onItemPickup(@NotNull EntityPickupItemEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (bypass(player)) {
            return;
        }
        // Unlike dropping, a denied pickup is cancelled without any message.
        if (!areas.isAllowed(event.getItem().getLocation(), Flag.ITEM_PICKUP)) {
            event.setCancelled(true);
        }
    }

    // ----------------------------------------------------- hunger

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void onFoodChange(@NotNull FoodLevelChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (bypass(player)) {
            return;
        }
        // Only cancel hunger *loss*; gains (eating) are allowed.
        if (event.getFoodLevel() < player.getFoodLevel()
                && !areas.isAllowed(player.getLocation(), Flag.HUNGER_LOSS)) {
            // With food at 20 dropping to 19 in a denied area the change is cancelled; going from
            // 15 to 18 by eating, or an unchanged level, passes.
            event.setCancelled(true);
        }
    }

    // ----------------------------------------------------------- helpers

    private void deny(@NotNull Cancellable event, @NotNull Player player, @NotNull String action) {
        // The action text is spliced into a fixed sentence, e.g. "break blocks" gives "You cannot
        // break blocks here.".
        event.setCancelled(true);
        Messages.error(player, "You cannot " + action + " here.");
    }

    private boolean bypass(@Nullable Player player) {
        // A null player cannot bypass, so the caller goes on to the area check.
        return player != null && player.hasPermission("areaprotect.bypass");
    }

    /** Resolves a projectile to the entity that shot it, if any. */
    private @NotNull Entity resolveDamager(@NotNull Entity raw) {
        // getShooter returns a ProjectileSource; only entity shooters are resolved, and any other
        // source leaves the projectile itself as damager.
        if (raw instanceof Projectile projectile && projectile.getShooter() instanceof Entity shooter) {
            return shooter;
        }
        return raw;
    }

    private boolean isBucket(@NotNull Material m) {
        // The empty bucket is included, so filling is covered as well as emptying.
        return m == Material.BUCKET || m == Material.WATER_BUCKET || m == Material.LAVA_BUCKET
                || m == Material.MILK_BUCKET || m == Material.POWDER_SNOW_BUCKET
                || m == Material.COD_BUCKET || m == Material.SALMON_BUCKET
                || m == Material.TROPICAL_FISH_BUCKET || m == Material.PUFFERFISH_BUCKET
                || m == Material.AXOLOTL_BUCKET || m == Material.TADPOLE_BUCKET;
    }

    private boolean isContainer(@NotNull Material m) {
        // Only the listed materials count; any other material falls to default and is treated as
        // not a container.
        return switch (m) {
            case CHEST, TRAPPED_CHEST, ENDER_CHEST, BARREL,
                    SHULKER_BOX, WHITE_SHULKER_BOX, ORANGE_SHULKER_BOX, MAGENTA_SHULKER_BOX,
                    LIGHT_BLUE_SHULKER_BOX, YELLOW_SHULKER_BOX, LIME_SHULKER_BOX,
                    PINK_SHULKER_BOX, GRAY_SHULKER_BOX, LIGHT_GRAY_SHULKER_BOX,
                    CYAN_SHULKER_BOX, PURPLE_SHULKER_BOX, BLUE_SHULKER_BOX,
                    BROWN_SHULKER_BOX, GREEN_SHULKER_BOX, RED_SHULKER_BOX,
                    BLACK_SHULKER_BOX,
                    HOPPER, DISPENSER, DROPPER, FURNACE, BLAST_FURNACE, SMOKER,
                    BREWING_STAND -> true;
            default -> false;
        };
    }

    private boolean isInteractable(@NotNull Material m) {
        // Suffix matching covers every material variant, e.g. OAK_DOOR, IRON_TRAPDOOR and
        // STONE_BUTTON; TRAPDOOR names do not end with "_DOOR", hence the separate test.
        String name = m.name();
        return name.endsWith("_DOOR") || name.endsWith("_TRAPDOOR")
                || name.endsWith("_FENCE_GATE") || name.endsWith("_BUTTON")
                || name.endsWith("_PRESSURE_PLATE")
                || m == Material.LEVER || m == Material.REPEATER || m == Material.COMPARATOR
                || m == Material.NOTE_BLOCK || m == Material.JUKEBOX
                || m == Material.DAYLIGHT_DETECTOR || m == Material.REDSTONE_WIRE
                || m == Material.CAKE;
    }

    private boolean isRestrictableItem(@NotNull Material m) {
        // These materials are only restricted on right-click, through step 3 of onPlayerInteract
        // under USE_ITEMS.
        return switch (m) {
            case ENDER_PEARL, CHORUS_FRUIT, FIRE_CHARGE, FLINT_AND_STEEL,
                    ENDER_EYE, ARMOR_STAND, END_CRYSTAL,
                    OAK_BOAT, SPRUCE_BOAT, BIRCH_BOAT, JUNGLE_BOAT, ACACIA_BOAT,
                    DARK_OAK_BOAT, MANGROVE_BOAT, CHERRY_BOAT, BAMBOO_RAFT,
                    SPLASH_POTION, LINGERING_POTION, EGG, SNOWBALL,
                    TRIDENT, WIND_CHARGE -> true;
            default -> false;
        };
    }
}
