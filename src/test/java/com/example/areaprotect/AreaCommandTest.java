/*
 * Drives /area through server.dispatchCommand as the admin and checks replies by substring in the
 * text collected by told(). createSpawn makes the selection with real wand clicks, left on
 * 10,70,10 and right on 0,60,0, before creating Spawn, and returns the registered area so tests
 * can change it directly. The persistence test loads a second plugin on the same folder to see
 * what was written, and the completion test calls server.tabComplete with partial lines.
 */
package com.example.areaprotect;

import static org.junit.jupiter.api.Assertions.*;

import com.example.areaprotect.area.Area;
import com.example.areaprotect.area.Flag;
import com.example.areaprotect.listeners.WandListener;

import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** /area typed by the admin, who stands at 0, 64, 0. */
class AreaCommandTest extends ServerTest {

    /**
     * The whole reply text is the assertion message, so a failure shows what was actually said.
     */
    private void says(String line, String reply) {
        server.dispatchCommand(admin, line);
        String told = told();
        assertTrue(told.contains(reply), told);
    }

    private Area createSpawn() {
        ItemStack wand = new ItemStack(WandListener.WAND);
        // cancelled is called only to fire the click; the left click sets position 1 and the right
        // click position 2.
        cancelled(new PlayerInteractEvent(admin, Action.LEFT_CLICK_BLOCK, wand, block(10, 70, 10, wand.getType())));
        cancelled(new PlayerInteractEvent(admin, Action.RIGHT_CLICK_BLOCK, wand, block(0, 60, 0, wand.getType())));
        says("area create Spawn", "Created area 'Spawn' from 0, 60, 0 to 10, 70, 10.");
        // Looked up in lowercase, which works because names match regardless of case.
        return plugin.getAreaManager().getByName("spawn");
    }

    @Test
    void createAndDeleteRefuseTheirMistakes() {
        // A bare /area prints every usage; the last one in USAGES is checked.
        says("area", "/area priority <name> <number>");
        says("area create", "Usage: /area create <name>");
        says("area create Spawn", "Select both positions with the wand first");
        createSpawn();
        // The duplicate is refused although only the case differs.
        says("area create SPAWN", "An area named 'SPAWN' already exists.");
        says("area delete nowhere", "Unknown area 'nowhere'.");
        says("area delete spawn", "Deleted area 'Spawn'.");
        assertTrue(plugin.getAreaManager().getAllAreas().isEmpty());
        // Guest has no permissions, and AreaCommand checks none itself, so this refusal comes
        // before the command runs.
        server.dispatchCommand(new Player("Guest", at(0, 64, 0)), "area list");
        assertTrue(told().contains("You do not have permission"));
    }

    @Test
    void listInfoAndFlagsShowTheAreas() {
        says("area list", "No areas defined.");
        says("area info", "You are in no area.");
        // The flag is set on the object, not through the command, so it shows in info but is not
        // saved.
        createSpawn().set(Flag.PVP, false);
        says("area list", "Areas: Spawn (priority 0)");
        // The world is found by the area's UID, so its name is printed rather than the UUID.
        says("area info spawn", "Area 'Spawn' in world world from 0, 60, 0 to 10, 70, 10, priority 0.");
        says("area info spawn", "Flags: pvp=false");
        // The admin at 0, 64, 0 lies within y 60 to 70 of Spawn.
        says("area info", "Areas here: Spawn (priority 0)");
        says("area flags", "hunger-loss: Players lose hunger inside this area");
    }

    @Test
    void flagAndPriorityRefuseTheirMistakes() {
        Area spawn = createSpawn();
        // Three words are one short of the four flag requires, so the usage is shown.
        says("area flag spawn pvp", "Usage: /area flag <name> <flag> <true|false|reset>");
        says("area flag spawn bogus false", "Unknown flag 'bogus'.");
        says("area flag spawn pvp maybe", "The value must be true, false or reset.");
        // Uppercase PVP is accepted and reported by its lowercase id.
        says("area flag spawn PVP false", "Flag pvp of 'Spawn' is now false.");
        assertEquals(Map.of(Flag.PVP, false), spawn.getOverrides());
        // The reply echoes the value typed, here reset.
        says("area flag spawn pvp reset", "now reset");
        assertTrue(spawn.getOverrides().isEmpty());
        says("area priority spawn high", "The priority must be a whole number.");
        // A negative number is a valid priority.
        says("area priority spawn -3", "Priority of 'Spawn' is now -3.");
    }

    @Test
    void reloadReadsAreasYmlAgain() {
        createSpawn();
        // Clears memory only; the file written by create is still there for reload.
        plugin.getAreaManager().clear();
        says("area reload", "Reloaded 1 area(s).");
    }

    @Test
    void everyChangeIsSavedAtOnce() throws Exception {
        createSpawn();
        says("area create Other", "Created");
        says("area flag spawn entry false", "now false");
        says("area priority spawn 2", "now 2");
        says("area delete other", "Deleted");
        // A second server on the same folder can only see these values if each command saved at
        // once; Other was created and deleted, so just one area remains.
        AreaProtectPlugin second = (AreaProtectPlugin) new Server(dir.toFile()).loadPlugin(getClass().getClassLoader());
        Area spawn = second.getAreaManager().getByName("spawn");
        assertEquals(1, second.getAreaManager().getAllAreas().size());
        assertEquals(2, spawn.getPriority());
        assertEquals(Map.of(Flag.ENTRY, false), spawn.getOverrides());
    }

    @Test
    void tabCompletesSubcommandsNamesFlagsAndValues() {
        createSpawn();
        // The order follows USAGES, where flags comes before flag, and the capital F still
        // matches.
        assertEquals(List.of("flags", "flag"), server.tabComplete(admin, "area F"));
        assertEquals(List.of("Spawn"), server.tabComplete(admin, "area info s"));
        // create is not in NAMED, so no names are offered after it.
        assertEquals(List.of(), server.tabComplete(admin, "area create s"));
        // Flags starting with p in Flag.values() order.
        assertEquals(List.of("place-blocks", "pvp", "piston-push"), server.tabComplete(admin, "area flag spawn p"));
        // The trailing space makes the last word empty, so all three values match.
        assertEquals(List.of("true", "false", "reset"), server.tabComplete(admin, "area flag spawn pvp "));
    }
}
