/*
 * Fires events through the plugin manager and checks whether the plugin's listeners cancel them
 * and what the player was told. Before every test a stone block inside the area (5,5,5) and one
 * outside (20,5,20) are made, and Steve, who has no permissions, stands on the inside one. protect
 * registers the area zone from 0,0,0 to 10,10,10 with the given flags set to false and the rest
 * left unset. The tests cover wand selection, each group of flags, moving across the border, the
 * bypass permission and how priority decides between overlapping areas.
 */
package com.example.areaprotect;

import static com.example.areaprotect.area.Flag.*;
import static org.bukkit.Material.*;
import static org.bukkit.event.block.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.areaprotect.area.Area;
import com.example.areaprotect.area.Flag;
import com.example.areaprotect.listeners.WandListener;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job in the area 0,0,0 to 10,10,10, where Steve stands on the block "in". */
class ProtectionTest extends ServerTest {

    private Block in;
    private Block out;
    private Player steve;

    @BeforeEach
    void places() {
        in = block(5, 5, 5, STONE);
        out = block(20, 5, 20, STONE);
        // Built without extra permissions, so neither admin rights nor bypass apply to Steve.
        steve = new Player("Steve", in.getLocation());
    }

    /**
     * Returns the area so a test can change its priority or flags after registering it.
     */
    private Area protect(Flag... denied) {
        Area area = new Area("zone", world.getUID(), 0, 0, 0, 10, 10, 10);
        for (Flag flag : denied) {
            area.set(flag, false);
        }
        plugin.getAreaManager().register(area);
        return area;
    }

    private PlayerInteractEvent click(Player player, Action action, Material held, Block on) {
        // A null held item stands for an empty hand and is passed on as a null ItemStack.
        return new PlayerInteractEvent(player, action, held == null ? null : new ItemStack(held), on);
    }

    @Test
    void wandSetsTheCornersOnlyForAdminsHoldingIt() {
        // The admin's wand click is cancelled and reports the clicked block: left sets position 1,
        // right position 2.
        refused(click(admin, LEFT_CLICK_BLOCK, WandListener.WAND, in), "Position 1 set to 5, 5, 5.");
        refused(click(admin, RIGHT_CLICK_BLOCK, WandListener.WAND, out), "Position 2 set to 20, 5, 20.");
        // Steve lacks the admin permission and the admin below holds stone, so both clicks pass
        // through uncancelled.
        allowed(click(steve, LEFT_CLICK_BLOCK, WandListener.WAND, in));
        allowed(click(admin, LEFT_CLICK_BLOCK, STONE, out));
        // Position 1 is still the first click, so the two allowed clicks changed no selection.
        assertEquals(in.getLocation(), plugin.getSelectionManager().getPos1(admin.getUniqueId()));
    }

    @Test
    void blocksCannotBeBrokenPlacedOrUnhungInside() {
        protect(BREAK_BLOCKS, PLACE_BLOCKS);
        refused(new BlockBreakEvent(in, steve), "Steve: [AreaProtect] You cannot break blocks here.");
        // 10,10,10 is the max corner itself, so the bounds include it.
        refused(new BlockPlaceEvent(block(10, 10, 10, STONE), steve), "You cannot place blocks here.");
        refused(new HangingBreakByEntityEvent(new Entity(in.getLocation()), steve), "You cannot break that here.");
    }

    @Test
    void interactionIsRefusedByItsOwnFlag() {
        protect(USE_BUCKETS, USE_CONTAINERS, INTERACT_BLOCKS, USE_ITEMS, INTERACT_ENTITIES);
        refused(click(steve, LEFT_CLICK_BLOCK, WATER_BUCKET, in), "use buckets");
        refused(new PlayerBucketEmptyEvent(steve, in), "use buckets");
        // A right click with an empty hand counts as opening for a chest but as plain interaction
        // for a door.
        refused(click(steve, RIGHT_CLICK_BLOCK, null, block(5, 5, 5, CHEST)), "open containers");
        refused(click(steve, RIGHT_CLICK_BLOCK, null, block(5, 5, 5, OAK_DOOR)), "interact here");
        refused(click(steve, RIGHT_CLICK_BLOCK, ENDER_PEARL, in), "use that item");
        // A click in the air has no block, yet is refused, so the item check here works without a
        // clicked block.
        refused(click(steve, RIGHT_CLICK_AIR, ENDER_PEARL, null), "use that item");
        refused(new PlayerInteractEntityEvent(steve, new Entity(in.getLocation())), "interact with entities");
        // A left click on the chest is allowed: only the right click is checked as opening it.
        allowed(click(steve, LEFT_CLICK_BLOCK, null, block(5, 5, 5, CHEST)));
    }

    @Test
    void combatIsRefusedByItsOwnFlag() {
        protect(PVP, DAMAGE_MOBS, MOB_DAMAGE_PLAYERS);
        Player alex = new Player("Alex", out.getLocation());
        LivingEntity zombie = new LivingEntity(in.getLocation());
        // Alex stands outside and Steve inside; the hit is refused because of where the victim is,
        // and the message goes to Alex.
        refused(new EntityDamageByEntityEvent(alex, steve), "Alex: [AreaProtect] PvP is disabled here.");
        // An arrow shot from outside at a zombie inside is refused under DAMAGE_MOBS.
        refused(new EntityDamageByEntityEvent(new Projectile(out.getLocation(), alex), zombie), "damage entities");
        // A mob hitting a player is stopped by MOB_DAMAGE_PLAYERS; only cancellation is checked.
        assertTrue(cancelled(new EntityDamageByEntityEvent(zombie, steve)));
    }

    @Test
    void worldChangesAreRefusedInside() {
        protect(FIRE_SPREAD, EXPLOSIONS, MOB_SPAWNING, LIQUID_FLOW, LEAF_DECAY, PISTON_PUSH);
        // Spreading fire is stopped while flint and steel is not, so FIRE_SPREAD covers only
        // spread among these causes.
        assertTrue(cancelled(new BlockIgniteEvent(in, BlockIgniteEvent.IgniteCause.SPREAD)));
        allowed(new BlockIgniteEvent(in, BlockIgniteEvent.IgniteCause.FLINT_AND_STEEL));
        assertTrue(cancelled(new BlockBurnEvent(in)));
        // Explosions are not cancelled; the inside block is removed from each list, which is why
        // mutable ArrayLists are passed.
        List<Block> blast = new ArrayList<>(List.of(in, out));
        List<Block> blockBlast = new ArrayList<>(List.of(out, in));
        allowed(new EntityExplodeEvent(blast));
        allowed(new BlockExplodeEvent(blockBlast));
        assertEquals(List.of(out), blast);
        assertEquals(List.of(out), blockBlast);
        assertTrue(cancelled(new CreatureSpawnEvent(new LivingEntity(in.getLocation()), SpawnReason.NATURAL)));
        // A spawner spawn is allowed; only the natural spawn is refused by MOB_SPAWNING here.
        allowed(new CreatureSpawnEvent(new LivingEntity(in.getLocation()), SpawnReason.SPAWNER));
        // Flow into the area is refused and flow out of it allowed, so the target block decides.
        assertTrue(cancelled(new BlockFromToEvent(out, in)));
        allowed(new BlockFromToEvent(in, out));
        assertTrue(cancelled(new LeavesDecayEvent(in)));
        // A piston outside pushing a block inside, a piston inside retracting with no blocks, and
        // a piston outside pulling a block inside are all refused.
        assertTrue(cancelled(new BlockPistonExtendEvent(out, List.of(in))));
        assertTrue(cancelled(new BlockPistonRetractEvent(in, List.of())));
        assertTrue(cancelled(new BlockPistonRetractEvent(out, List.of(in))));
    }

    @Test
    void entryAndExitAreRefused() {
        protect(ENTRY, EXIT);
        // x 10 is the edge of the area, so 11 to 10 enters and 10 to 11 leaves; a move between two
        // inside points passes even with both flags denied.
        refused(new PlayerMoveEvent(steve, at(11, 5, 5), at(10, 5, 5)), "You cannot enter this area.");
        refused(new PlayerMoveEvent(steve, at(10, 5, 5), at(11, 5, 5)), "You cannot leave this area.");
        allowed(new PlayerMoveEvent(steve, at(5, 5, 5), at(6, 5, 5)));
    }

    @Test
    void itemsAndHungerLossAreRefusedButEatingIsNot() {
        protect(ITEM_DROP, ITEM_PICKUP, HUNGER_LOSS);
        refused(new PlayerDropItemEvent(steve, new Item(in.getLocation())), "You cannot drop items here.");
        assertTrue(cancelled(new EntityPickupItemEvent(steve, new Item(in.getLocation()))));
        // A change to 19 is cancelled and one to 20 allowed, so only the falling level is stopped.
        assertTrue(cancelled(new FoodLevelChangeEvent(steve, 19)));
        allowed(new FoodLevelChangeEvent(steve, 20));
    }

    @Test
    void bypassPlayersPassAndTheHighestOverridingAreaWins() {
        Area zone = protect(BREAK_BLOCKS);
        // The bypass permission lets Builder break inside even though BREAK_BLOCKS is denied.
        allowed(new BlockBreakEvent(in, new Player("Builder", in.getLocation(), "areaprotect.bypass")));
        // Corners given max first still cover 4 to 6 on each axis, and priority 5 puts inner above
        // zone.
        Area inner = new Area("inner", world.getUID(), 6, 6, 6, 4, 4, 4);
        inner.setPriority(5);
        plugin.getAreaManager().register(inner);
        // inner has no override for BREAK_BLOCKS yet, so it decides nothing and zone's denial
        // applies.
        assertTrue(cancelled(new BlockBreakEvent(in, steve)));
        inner.set(BREAK_BLOCKS, true);
        // With inner allowing, both of its corners are allowed, while 7,6,6 lies outside inner and
        // falls back to zone.
        allowed(new BlockBreakEvent(block(4, 4, 4, STONE), steve));
        allowed(new BlockBreakEvent(block(6, 6, 6, STONE), steve));
        assertTrue(cancelled(new BlockBreakEvent(block(7, 6, 6, STONE), steve)));
        // Raising zone to 9 puts it above inner, so at 5,5,5 zone's denial wins again.
        zone.setPriority(9);
        assertTrue(cancelled(new BlockBreakEvent(in, steve)));
    }
}
