// Stand-in for Paper's API.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent extends EntityEvent {
    /**
     * Here SpawnReason has just two of Paper's many values.
     */
    public enum SpawnReason { NATURAL, SPAWNER }
    private final SpawnReason reason;
    public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) { super(entity); this.reason = reason; }
    public Location getLocation() { return getEntity().getLocation(); }
    public SpawnReason getSpawnReason() { return reason; }
}
