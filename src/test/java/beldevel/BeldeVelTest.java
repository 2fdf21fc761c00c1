package beldevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/** Each test starts the plug-in as the stand-in server does, types commands, and reads what players got. */
class BeldeVelTest {
    /**
     * Relative to the working folder and matching the plugins/NAME/config.yml path JavaPlugin
     * builds from plugin.yml's name; tests overwrite or delete whatever file is there.
     */
    private static final File CONFIG = new File("plugins/BeldeVel/config.yml");
    /**
     * Parsed by StandInServer as NAME@WORLD:PERMISSION,...; Alice is in "world".
     */
    private static final String ALL_PERMISSIONS = "Alice@world:beldevel.help,beldevel.reload,beldevel.broadcast,beldevel.toggle";
    // Timer1 goes to one world, written in another case than Bob's; Timer2 goes to everyone.
    private static final String TIMERS = "prefix: '&6[EBC]'\ndefaultMessageColor: '&f'\n"
            + "Timer1: {delay: 1, message: '&aNether news', world: [WORLD_NETHER]}\n"
            + "Timer2: {delay: 1, message: 'For all', world: []}\n";
    /**
     * Timer2 is left to the bundled defaults, which the first test shows start no Timer2, so exact
     * message counts on QUIET include no timer messages.
     */
    private static final String QUIET = "prefix: '&6[EBC]'\ndefaultMessageColor: '&f'\nTimer1: {delay: 0}\n";

    private StandInServer server;

    /**
     * The file must be written before the server is built, since the constructor already runs
     * onEnable, which reads it.
     */
    private BeldeVel start(String config) throws Exception {
        CONFIG.getParentFile().mkdirs();
        Files.writeString(CONFIG.toPath(), config);
        // Bob has no colon part, so he gets an empty permission set and is in world_nether.
        server = new StandInServer(ALL_PERMISSIONS, "Bob@world_nether");
        return (BeldeVel) server.getPlugin();
    }

    @AfterEach
    void stop() {
        // stop acts only once, so a test that already stopped the server is not disabled twice.
        server.stop();
    }

    /**
     * The list is a CopyOnWriteArrayList filled on the server thread, so the test thread can read
     * it while timers add to it.
     */
    private List<String> got(String player) {
        return server.getPlayer(player).getMessages();
    }

    /** What the player got, colour codes left out, one message a line. */
    private String text(String player) {
        return String.join("\n", got(player)).replaceAll("\u00a7.", "");
    }

    /**
     * Checks every 50 ms for up to 5 s; it returns once the exact message, colour codes included,
     * is in the list.
     */
    private void await(String player, String message) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (got(player).contains(message)) {
                return;
            }
        }
        fail(player + " did not get \"" + message + "\": " + got(player));
    }

    @Test
    void enableWritesTheDefaultsAndStartsTheTimersThatHaveADelay() throws Exception {
        // With no file on disk, onEnable has to write the bundled defaults itself; this server has
        // only Alice.
        CONFIG.delete();
        server = new StandInServer(ALL_PERMISSIONS);
        BeldeVel plugin = (BeldeVel) server.getPlugin();
        Yaml yaml = new Yaml();
        Object defaults = yaml.load(getClass().getClassLoader().getResourceAsStream("config.yml"));
        // Compares parsed YAML rather than text, so layout and key order in the written file do
        // not matter.
        assertEquals(defaults, yaml.load(new FileInputStream(CONFIG)));
        for (String name : new String[] {"ebc", "beldevel", "ebcr", "easybroadcastr", "broadcast", "ebcon", "easybroadcaston", "ebcoff", "easybroadcastoff"}) {
            // All nine command names must share one executor instance, the one getEBCC returns.
            assertSame(plugin.getEBCC(), server.getPluginCommand(name).getExecutor(), name);
        }
        assertTrue(plugin.getTL().getTimer1().isRunning());
        assertNull(plugin.getTL().getTimer2());
    }

    @Test
    void timersReachTheListedWorldOrEveryone() throws Exception {
        start(TIMERS);
        // Expected form is prefix, a space, defaultMessageColor, then the message, with each &
        // code turned into a section sign; WORLD_NETHER still reaches Bob in world_nether.
        await("Bob", "\u00a76[EBC] \u00a7f\u00a7aNether news");
        await("Alice", "\u00a76[EBC] \u00a7fFor all");
        await("Bob", "\u00a76[EBC] \u00a7fFor all");
        assertFalse(text("Alice").contains("Nether news"));
    }

    @Test
    void helpListsTheCommands() throws Exception {
        start(QUIET);
        server.dispatch("@Alice /beldevel");
        server.dispatch("@Alice /ebc");
        assertEquals(12, got("Alice").size());
        assertTrue(text("Alice").startsWith("------ Commands for [BeldeVel] ------\n> /beldevel(/ebc) displays all commands"));
        assertTrue(text("Alice").endsWith("> /easybroadcastr(/ebcr) reloads the config file"));
    }

    @Test
    void broadcastFromTheConsoleAndFromAPlayer() throws Exception {
        start(QUIET);
        // The console has every permission; dispatch splits on runs of whitespace, so the double
        // space after "Hi" comes out as one.
        server.dispatch("broadcast Hi  &aall of you");
        server.dispatch("@Alice /broadcast From &cAlice");
        List<String> expected = List.of("\u00a76[EBC] \u00a7fHi \u00a7aall of you", "\u00a76[EBC] \u00a7fFrom \u00a7cAlice");
        // A console broadcast reaches the players too, and both players get the two messages in
        // the same order.
        assertEquals(expected, got("Alice"));
        assertEquals(expected, got("Bob"));
    }

    @Test
    void offStopsTheTimers() throws Exception {
        BeldeVel plugin = start(TIMERS);
        // Waits for one timer message first, so the timers have surely run before they are turned
        // off.
        await("Alice", "\u00a76[EBC] \u00a7fFor all");
        server.dispatch("@Alice /ebcoff");
        assertTrue(text("Alice").endsWith("[BeldeVel] has been turned OFF!"));
        assertFalse(plugin.getTL().getTimer1().isRunning() || plugin.getTL().getTimer2().isRunning());
        int count = got("Bob").size();
        Thread.sleep(1500);
        // Bob's count is unchanged after 1.5 s, so no timer message was sent after /ebcoff.
        assertEquals(count, got("Bob").size());
    }

    @Test
    void onAfterOffRunsTheTimersAgain() throws Exception {
        start(TIMERS);
        // A console line needs no slash, and its reply goes to standard output, not to Alice.
        server.dispatch("ebcoff");
        server.dispatch("@Alice /easybroadcaston");
        assertEquals("[BeldeVel] has been turned ON!", text("Alice"));
        await("Alice", "\u00a76[EBC] \u00a7fFor all");
    }

    @Test
    void reloadTakesTheChangedFileAndTurnsBroadcastingOn() throws Exception {
        BeldeVel plugin = start(TIMERS);
        server.dispatch("ebcoff");
        Files.writeString(CONFIG.toPath(), "prefix: '&c[New]'\ndefaultMessageColor: '&7'\n"
                + "Timer1: {delay: 1, message: Reloaded, world: []}\nTimer2: {delay: 0}\n");
        server.dispatch("@Alice /ebcr");
        assertEquals("[BeldeVel] reloaded.", text("Alice"));
        await("Bob", "\u00a7c[New] \u00a77Reloaded");
        assertFalse(plugin.getTL().getTimer2().isRunning());
        server.dispatch("@Alice /ebcon");
        // The reload above turned broadcasting back on after ebcoff, so /ebcon finds it already
        // on.
        assertTrue(text("Alice").endsWith("[BeldeVel] is already ON!"));
    }

    @Test
    void disableStopsTheRunningTimers() throws Exception {
        BeldeVel plugin = start(TIMERS);
        // stop runs onDisable on the main thread and waits, so the timers can be checked at once.
        server.stop();
        assertFalse(plugin.getTL().getTimer1().isRunning() || plugin.getTL().getTimer2().isRunning());
    }

    @Test
    void aPlayerWithoutPermissionIsRefusedEveryCommand() throws Exception {
        BeldeVel plugin = start(TIMERS);
        for (String command : new String[] {"/ebc", "/ebcr", "/broadcast hi", "/ebcon", "/ebcoff"}) {
            server.dispatch("@Bob " + command);
        }
        // Matches on the end of each message, so any prefix or colour in front of the refusal does
        // not matter.
        assertEquals(5, got("Bob").stream().filter(m -> m.endsWith("You'r not allowed to perform this command!")).count());
        assertTrue(plugin.getTL().getTimer1().isRunning());
        assertFalse(text("Alice").contains("[EBC] hi"));
    }

    @Test
    void usageRepliesAndAlreadyOnOrOff() throws Exception {
        start(QUIET);
        // The test expects two lines here: the plug-in's own usage reply, then "/broadcast
        // <message>", which fits what PluginCommand.execute sends from plugin.yml's usage when the
        // executor returns false.
        server.dispatch("@Alice /broadcast");
        server.dispatch("@Alice /ebcr now");
        server.dispatch("@Alice /ebcon");
        server.dispatch("@Alice /ebcoff now");
        server.dispatch("@Alice /ebcoff");
        server.dispatch("@Alice /ebcoff");
        server.dispatch("@Alice /ebcon now");
        // Extra arguments get a usage reply and change nothing: "/ebcoff now" leaves broadcasting
        // on, so the next /ebcoff turns it off and the one after finds it already off.
        assertEquals(String.join("\n", "Usage: /broadcast <message>", "/broadcast <message>",
                "Usage: /easybroadcastr(/ebcr)", "[BeldeVel] is already ON!", "Usage: /easybroadcastoff(/ebcoff)",
                "[BeldeVel] has been turned OFF!", "[BeldeVel] is already OFF!", "Usage: /easybroadcaston(/ebcon)"), text("Alice"));
    }
}
