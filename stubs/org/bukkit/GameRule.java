package org.bukkit;

/** Stand-in for the Bukkit server API: a world rule with a value of type T. */
public final class GameRule<T> {

    public static final GameRule<Boolean> DO_DAYLIGHT_CYCLE = new GameRule<>("doDaylightCycle");
    public static final GameRule<Boolean> DO_MOB_SPAWNING = new GameRule<>("doMobSpawning");
    public static final GameRule<Boolean> DO_WEATHER_CYCLE = new GameRule<>("doWeatherCycle");
    public static final GameRule<Boolean> FALL_DAMAGE = new GameRule<>("fallDamage");
    public static final GameRule<Boolean> FIRE_DAMAGE = new GameRule<>("fireDamage");

    private final String name;

    private GameRule(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
