// Stand-in for Paper's API.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockIgniteEvent extends BlockEvent {
    /**
     * Only two causes exist here; Paper's enum has many more, such as LAVA.
     */
    public enum IgniteCause { SPREAD, FLINT_AND_STEEL }
    private final IgniteCause cause;
    public BlockIgniteEvent(Block block, IgniteCause cause) { super(block); this.cause = cause; }
    public IgniteCause getCause() { return cause; }
}
