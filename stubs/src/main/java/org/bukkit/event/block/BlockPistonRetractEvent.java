// Stand-in for Paper's API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockPistonRetractEvent extends BlockEvent {
    public BlockPistonRetractEvent(Block block) { super(block); }
}
