// Stand-in for Paper's API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class FoodLevelChangeEvent extends EntityEvent {
    private final int level;
    public FoodLevelChangeEvent(LivingEntity entity, int level) { super(entity); this.level = level; }
    public int getFoodLevel() { return level; }
}
