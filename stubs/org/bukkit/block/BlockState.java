package org.bukkit.block;

import org.bukkit.Material;

/** Stand-in for the Bukkit server API: a block's type as it was read; update writes it back. */
public class BlockState {

    private final Block block;
    private final Material type;

    BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public boolean update() {
        block.setType(type, false);
        return true;
    }
}
