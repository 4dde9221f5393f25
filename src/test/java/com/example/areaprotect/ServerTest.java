/*
 * Base for the plugin tests: before each test System.out is swapped for a buffer, then a fresh
 * Server on a JUnit temporary folder loads the plugin, and the old stream is put back afterwards.
 * What players are told reaches that buffer, so told() can read it back. The helpers build
 * locations and blocks in the world named world, fire events through the plugin manager and assert
 * whether each was cancelled and which message it produced.
 */
package com.example.areaprotect;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** The plugin loaded by the stand-in server on a new folder. */
abstract class ServerTest {

    @TempDir
    Path dir;
    Server server;
    AreaProtectPlugin plugin;
    World world;
    Player admin;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    @BeforeEach
    void start() throws Exception {
        // Autoflush makes each printed line appear in the buffer at once.
        System.setOut(new PrintStream(out, true));
        server = new Server(dir.toFile());
        plugin = (AreaProtectPlugin) server.loadPlugin(getClass().getClassLoader());
        world = server.getWorld("world");
        // Only the admin permission is given, which wand use and /area need.
        admin = new Player("Admin", at(0, 64, 0), "areaprotect.admin");
    }

    @AfterEach
    void restoreOut() {
        System.setOut(stdout);
    }

    Location at(double x, double y, double z) {
        return new Location(world, x, y, z);
    }

    Block block(int x, int y, int z, Material type) {
        return new Block(at(x, y, z), type);
    }

    boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /** What players were told since the last call. */
    String told() {
        String text = out.toString();
        // Resetting means each call returns only text printed since the one before.
        out.reset();
        return text;
    }

    void refused(Event event, String message) {
        assertTrue(cancelled(event));
        assertTrue(told().contains(message), message);
    }

    void allowed(Event event) {
        assertFalse(cancelled(event));
    }
}
