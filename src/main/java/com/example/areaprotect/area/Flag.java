/*
 * Lists the protection flags, each with a lowercase hyphenated id, a default value and a
 * description. Every constant here defaults to true, so an unoverridden flag permits its action.
 * fromId turns user or stored text into a flag by normalizing case and underscores before matching
 * ids.
 */
package com.example.areaprotect.area;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

/**
 * Protection flags that can be toggled per area. Every flag defaults to {@code true}
 * (allowed) when not explicitly overridden.
 */
public enum Flag {
    /**
     * Ids must stay unique and lowercase with hyphens, since fromId only matches input after
     * normalizing it to that form.
     */
    BREAK_BLOCKS("break-blocks", true, "Players can break blocks"),
    PLACE_BLOCKS("place-blocks", true, "Players can place blocks"),
    INTERACT_BLOCKS("interact-blocks", true, "Players can right-click blocks (doors, buttons, levers, etc.)"),
    USE_CONTAINERS("use-containers", true, "Players can open chests, barrels, shulker boxes, etc."),
    USE_ITEMS("use-items", true, "Players can use items (ender pearls, fire charges, etc.)"),
    USE_BUCKETS("use-buckets", true, "Players can fill or empty buckets"),
    INTERACT_ENTITIES("interact-entities", true, "Players can interact with entities (villagers, armor stands, etc.)"),
    PVP("pvp", true, "Players can damage other players"),
    DAMAGE_MOBS("damage-mobs", true, "Players can damage non-player entities"),
    MOB_DAMAGE_PLAYERS("mob-damage-players", true, "Mobs can damage players inside this area"),
    FIRE_SPREAD("fire-spread", true, "Fire can spread inside this area"),
    EXPLOSIONS("explosions", true, "Explosions damage terrain inside this area"),
    MOB_SPAWNING("mob-spawning", true, "Hostile mobs can spawn naturally inside this area"),
    LIQUID_FLOW("liquid-flow", true, "Water and lava can flow inside this area"),
    LEAF_DECAY("leaf-decay", true, "Leaves can decay inside this area"),
    PISTON_PUSH("piston-push", true, "Pistons can push/pull blocks inside this area"),
    ENTRY("entry", true, "Non-bypass players can enter this area"),
    EXIT("exit", true, "Non-bypass players can leave this area"),
    ITEM_DROP("item-drop", true, "Players can drop items"),
    ITEM_PICKUP("item-pickup", true, "Players can pick up items"),
    HUNGER_LOSS("hunger-loss", true, "Players lose hunger inside this area");

    /**
     * The text form that fromId compares normalized input against.
     */
    private final String id;
    /**
     * Returned by AreaManager.resolveFlag when no area at a location overrides this flag.
     */
    private final boolean defaultValue;
    private final String description;

    Flag(String id, boolean defaultValue, String description) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.description = description;
    }

    public String id() { return id; }
    public boolean defaultValue() { return defaultValue; }
    public String description() { return description; }

    public static Optional<Flag> fromId(String id) {
        // Null input yields an empty Optional rather than an exception.
        if (id == null) return Optional.empty();
        // "BREAK_BLOCKS" and "Break_Blocks" both become "break-blocks"; spaces are not changed, so
        // "break blocks" matches nothing.
        String normalized = id.toLowerCase(Locale.ROOT).replace('_', '-');
        // Linear scan over all constants; because ids are distinct at most one matches, and
        // unknown text returns an empty Optional.
        return Arrays.stream(values())
                .filter(f -> f.id.equals(normalized))
                .findFirst();
    }
}
