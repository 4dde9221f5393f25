// Stand-in for Paper's API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockFromToEvent extends BlockEvent {
    private final Block toBlock;
    public BlockFromToEvent(Block block, Block toBlock) { super(block); this.toBlock = toBlock; }
    public Block getToBlock() { return toBlock; }
}
