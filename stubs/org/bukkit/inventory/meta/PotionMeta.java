package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;

/** Stand-in for the Bukkit server API: a potion's custom effects. */
public class PotionMeta extends ItemMeta {

    private final List<PotionEffect> effects = new ArrayList<>();

    /** With overwrite, an effect of the same type is replaced; without, it stays and false is returned. */
    public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
        if (!overwrite && effects.stream().anyMatch(e -> e.getType() == effect.getType())) return false;
        effects.removeIf(e -> e.getType() == effect.getType());
        effects.add(effect);
        return true;
    }

    @Override
    public String toString() { return super.toString() + " " + effects; }
}
