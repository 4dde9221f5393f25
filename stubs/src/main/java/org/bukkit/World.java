// Stand-in for Paper's API.
package org.bukkit;

import java.util.UUID;

public record World(String getName, UUID getUID) {}
