/*
 * Checks that areas.yml is read when the plugin starts and written when the server stops. The file
 * gives the corners swapped (x 10 and -10) and the name Spawn; after a priority change in memory
 * and a restart on the same folder, the area has min and max in order, is found as spawn, and
 * keeps priority 4.
 */
package com.example.areaprotect;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.areaprotect.area.Area;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StorageTest extends ServerTest {

    @Test
    void areasYmlIsLoadedOnEnableAndWrittenBackOnDisable() throws Exception {
        // Written after the @BeforeEach start, so only the start() below reads it.
        Files.writeString(dir.resolve("plugins/AreaProtect/areas.yml"), "areas:\n  Spawn:\n"
                + "    world: " + world.getUID() + "\n"
                + "    min: { x: 10, y: 0, z: -5 }\n    max: { x: -10, y: 100, z: 5 }\n"
                + "    priority: 3\n    flags: { entry: false, pvp: true }\n");
        start();
        plugin.getAreaManager().getByName("spawn").setPriority(4);
        server.stop();

        start();
        Area spawn = plugin.getAreaManager().getByName("spawn");
        assertEquals("Spawn -10 0 -5 10 100 5 4 {PVP=true, ENTRY=false}", spawn.getName()
                + " " + spawn.getMinX() + " " + spawn.getMinY() + " " + spawn.getMinZ()
                + " " + spawn.getMaxX() + " " + spawn.getMaxY() + " " + spawn.getMaxZ()
                + " " + spawn.getPriority() + " " + spawn.getOverrides());
    }
}
