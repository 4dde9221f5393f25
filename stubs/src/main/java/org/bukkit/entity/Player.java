// Stand-in for Paper's API.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> permissions;
    public Player(String name, Location location, String... permissions) { super(location); this.name = name; this.permissions = Set.of(permissions); }
    public UUID getUniqueId() { return uuid; }
    /**
     * Only permissions passed in count here; Paper also grants them through defaults and operator
     * status.
     */
    @Override public boolean hasPermission(String permission) { return permissions.contains(permission); }
    public int getFoodLevel() { return 20; }
    @Override public void sendMessage(Component message) { System.out.println(name + ": " + PlainTextComponentSerializer.plainText().serialize(message)); }
}
