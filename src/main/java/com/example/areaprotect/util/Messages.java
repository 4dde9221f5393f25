/*
 * Static helpers that send a chat message to any command sender behind a shared bold aqua prefix.
 * They pick a colour per severity, or append a caller-built component unchanged.
 */
package com.example.areaprotect.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

/** Chat-message helpers built on Adventure components. */
public final class Messages {

    /**
     * Built once and shared; append returns a new component, so each message leaves the prefix
     * untouched.
     */
    private static final Component PREFIX =
            Component.text("[AreaProtect] ", NamedTextColor.AQUA, TextDecoration.BOLD);

    /**
     * Private so the class is used only through its static methods.
     */
    private Messages() {}

    public static void info(@NotNull CommandSender to, @NotNull String msg) {
        // The message's own colour overrides the prefix colour for the appended text.
        to.sendMessage(PREFIX.append(Component.text(msg, NamedTextColor.GRAY)));
    }

    public static void success(@NotNull CommandSender to, @NotNull String msg) {
        to.sendMessage(PREFIX.append(Component.text(msg, NamedTextColor.GREEN)));
    }

    public static void error(@NotNull CommandSender to, @NotNull String msg) {
        to.sendMessage(PREFIX.append(Component.text(msg, NamedTextColor.RED)));
    }

    public static void warn(@NotNull CommandSender to, @NotNull String msg) {
        to.sendMessage(PREFIX.append(Component.text(msg, NamedTextColor.YELLOW)));
    }

    /**
     * No severity colour is applied here; the component keeps whatever styling the caller gave it.
     */
    public static void raw(@NotNull CommandSender to, @NotNull Component component) {
        to.sendMessage(PREFIX.append(component));
    }
}
