/*
 * Runs the CommandWhitelist plugin on the stub server and compares everything printed against
 * exact expected text. run redirects System.out into a buffer, starts the server and feeds it
 * console lines, so start-up log lines open every expected string. restore then resets the console
 * and deletes the config file written during the test.
 */
package com.brivotia.commandwhitelist;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Bukkit;
import org.bukkit.event.server.PluginEnableEvent;
import org.junit.After;
import org.junit.Test;

public class CommandWhitelistTest {
    private static final Path CONFIG = Path.of("plugins/CommandWhitelist/config.yml");
    /**
     * Three is the entry count logged for the config that a fresh start writes; the first test
     * expects one after writing a single entry.
     */
    private static final String LOADED = "[CommandWhitelist] Loaded 3 whitelisted commands.\n";
    private static final String STARTED = LOADED + "[CommandWhitelist] CommandWhitelist v1.0 enabled.\n";
    private static final String REFUSED = "[ann] [CommandWhitelist] You are not allowed to use the command: /";
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    @After
    public void restore() throws IOException {
        System.setOut(console);
        Files.deleteIfExists(CONFIG);
    }

    /**
     * Returns everything captured since the last reset, not just this call's output, because out
     * is cleared only by an explicit reset.
     */
    private String run(String... lines) throws Exception {
        System.setOut(new PrintStream(out, true));
        Bukkit.start();
        for (String line : lines) Bukkit.console(line);
        return out.toString();
    }

    @Test
    public void enableCopiesOrKeepsTheConfig() throws Exception {
        assertEquals(STARTED + "[CommandWhitelist] CommandWhitelist disabled.\n", run("stop"));
        // A single padded, mixed-case entry: the expected lines show it counted once and still
        // matching /spawn.
        Files.writeString(CONFIG, "whitelisted-commands: [' Spawn ']");
        out.reset();
        assertEquals(STARTED.replace('3', '1') + "ann issued server command: /spawn\n", run("ann /spawn"));
    }

    @Test
    public void blocksCommandsNotWhitelisted() throws Exception {
        // Only the first word is checked, so /Spawn now passes, while /minecraft:me is refused
        // even though me is whitelisted.
        assertEquals(STARTED + "ann issued server command: /Spawn now\n" + REFUSED + "gamemode\n" + REFUSED + "minecraft:me\n",
                run("ann /Spawn now", "ann /gamemode creative", "ann /minecraft:me hi"));
    }

    @Test
    public void filtersTheCommandList() throws Exception {
        assertEquals(STARTED + "[ann] commands: [help, me, spawn]\n", run("join ann"));
    }

    @Test
    public void clearsCompletions() throws Exception {
        // A refused command's completions are emptied, while a whitelisted one keeps the stub's
        // player-name list.
        assertEquals(STARTED + "[ann] completions: []\n[ann] completions: [ann]\n", run("ann tab /gamemode ", "ann tab /me "));
    }

    @Test
    public void exemptsOperatorsAndBypass() throws Exception {
        assertEquals(STARTED + "ann issued server command: /gamemode\n[bob] commands: [help, me, spawn, gamemode, minecraft:me]\n"
                + "[bob] completions: [ann, bob]\n",
                run("op ann", "perm bob commandwhitelist.bypass", "ann /gamemode", "join bob", "bob tab /gamemode "));
    }

    @Test
    public void reloadsFromTheConsole() throws Exception {
        assertEquals(STARTED + LOADED, run(" RELOAD "));
    }

    @Test
    public void resendsCommandListsWhenAPluginIsEnabled() throws Exception {
        String joined = run("join ann");
        // The next console line makes the stub run any tasks the event handler queued, because
        // callEvent alone runs none.
        Bukkit.getPluginManager().callEvent(new PluginEnableEvent());
        Bukkit.console("list");
        assertEquals(joined + "[ann] commands: [help, me, spawn]\n", out.toString());
    }
}
