package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Bukkit server API: a set of objectives that a player can be shown. */
public class Scoreboard {

    private final List<Objective> objectives = new ArrayList<>();

    public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
        Objective objective = new Objective(displayName);
        objectives.add(objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective o : objectives) if (o.getDisplaySlot() == slot) return o;
        return null;
    }
}
