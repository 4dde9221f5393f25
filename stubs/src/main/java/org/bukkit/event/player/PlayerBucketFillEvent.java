// Stand-in for Paper's API.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketFillEvent extends PlayerEvent {
    private final Block block;
    public PlayerBucketFillEvent(Player player, Block block) { super(player); this.block = block; }
    public Block getBlock() { return block; }
}
