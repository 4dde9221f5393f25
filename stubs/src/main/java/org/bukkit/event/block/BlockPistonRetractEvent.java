// Stand-in for Paper's API.
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;

public class BlockPistonRetractEvent extends BlockEvent {
    private final List<Block> blocks;
    public BlockPistonRetractEvent(Block piston, List<Block> blocks) { super(piston); this.blocks = blocks; }
    public List<Block> getBlocks() { return blocks; }
}
