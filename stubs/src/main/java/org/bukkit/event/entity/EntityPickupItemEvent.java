// Stand-in for Paper's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;

public class EntityPickupItemEvent extends EntityEvent {
    private final Item item;
    public EntityPickupItemEvent(LivingEntity entity, Item item) { super(entity); this.item = item; }
    public Item getItem() { return item; }
}
