/*
 * Tests the plug-in end to end by booting the stub server on a temporary plugins folder and
 * comparing the text it prints. Each start() builds a new Server, so a test can rewrite config.yml
 * and start again to get a freshly enabled plug-in. start() and run() both reset the one shared
 * buffer first, so each returns only the output of its own step. writeConfig() derives configs
 * from the bundled default config.yml by turning every true into false and switching chosen flags
 * back on. Replies carry § color codes, so the expected strings embed them literally.
 */
package mr.wruczek.bc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    /**
     * TAG prefixes plug-in replies, USAGE closes every command reply these tests expect, and
     * DENIED is the full reply a player without permission gets.
     */
    static final String TAG = "§f[§eBlockCreeper§f] ", USAGE = "/blockcreeper [config|reload]\n",
            DENIED = TAG + "§cYou don't have permission!\n" + USAGE, ENABLED = "§6[§eBlockCreeper§6]§a Enabled, version 1.0\n";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;

    /**
     * Returns what loading and enabling printed; the new Server also replaces the static
     * Bukkit.server, so the earlier instance is dropped.
     */
    String start() throws Exception {
        out.reset();
        server = new Server(tmp.getRoot(), new PrintStream(out, true, UTF_8));
        server.load(getClass().getClassLoader());
        return out.toString(UTF_8);
    }

    String run(String line) {
        out.reset();
        server.line(line);
        return out.toString(UTF_8);
    }

    /**
     * The stub server names the data folder after the name in plugin.yml, which these paths expect
     * to be BlockCreeper.
     */
    Path config() {
        return tmp.getRoot().toPath().resolve("BlockCreeper/config.yml");
    }

    String defaults() throws IOException {
        return new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
    }

    /** Writes the yaml with all flags off but the named ones. */
    void writeConfig(String yaml, String... on) throws IOException {
        // The replace is plain text, so a true anywhere, even inside a message, becomes false, and
        // a flag in on is switched only if the text holds exactly "Name: false" after that step.
        yaml = yaml.replace("true", "false");
        for (String flag : on) {
            yaml = yaml.replace(flag + ": false", flag + ": true");
        }
        Files.createDirectories(config().getParent());
        Files.writeString(config(), yaml);
    }

    @Test
    public void enableCopiesDefaultConfigOnceAndDisablePrints() throws Exception {
        // The temp folder starts empty, so the plug-in must report creating the file, and the copy
        // must match the bundled default exactly.
        assertEquals("§r[§eBlockCreeper§r] §cConfiguration file not found! §aCreating one for you...\n" + ENABLED, start());
        assertEquals(defaults(), Files.readString(config()));
        writeConfig(defaults());
        // A second start with a file present prints only the enabled line and keeps the edited
        // file, so the default is copied just once.
        assertEquals(ENABLED, start());
        assertEquals(defaults().replace("true", "false"), Files.readString(config()));
        out.reset();
        // stop makes line() return false, so run() leaves its loop and calls onDisable, whose
        // output is checked.
        server.run(new BufferedReader(new StringReader("stop\n")));
        assertEquals("§6[§eBlockCreeper§6]§a Disabled, version 1.0\n", out.toString(UTF_8));
    }

    @Test
    public void commandsCheckTheirPermissions() throws Exception {
        writeConfig(defaults(), "DisableCreeperDamage", "DisableTntBlockDestroy");
        start();
        // Without a slash the line comes from the console, which passes every permission check;
        // with one it comes from the player, who gets DENIED for all three forms.
        String help = run("blockcreeper");
        assertTrue(help, help.contains("§aPlugin by §eKestrel §a| version 1.0\n") && help.endsWith("§7(blockcreeper.reload)\n"));
        assertEquals(DENIED, run("/blockcreeper"));
        // The listing shows the two flags switched on by writeConfig as true and the rest false.
        assertEquals("§r[§eBlockCreeper§r] §6Configuration:\n§rDisableCreeperBlockDestroy: false\n§rDisableCreeperDamage: true\n"
                + "§rDisableTntBlockDestroy: true\n§rDisableTntDamage: false\n§rNoPermissionsMessage: §cYou don't have permission!\n"
                + USAGE, run("blockcreeper config"));
        assertEquals(DENIED, run("/blockcreeper config"));
        assertEquals(DENIED, run("/blockcreeper reload"));
        assertEquals(TAG + "§cCommand not found!\n" + TAG + "Commands: §e/blockcreeper§f, §e/blockcreeper config§f, "
                + "§e/blockcreeper reload\n" + USAGE, run("blockcreeper foo"));
    }

    @Test
    public void reloadAppliesTheEditedFlags() throws Exception {
        start();
        // No config exists yet, so the plug-in copies the default, under which the creeper
        // explosion is cancelled.
        assertEquals("The explosion of CREEPER was cancelled\n", run("explode creeper"));
        // Turns every flag off on disk; the reload command must apply this while the same server
        // keeps running.
        writeConfig(defaults());
        assertEquals(TAG + "§aConfiguration reloaded!\n" + USAGE, run("blockcreeper reload"));
        assertEquals("The explosion of CREEPER breaks blocks\n", run("explode creeper"));
    }

    @Test
    public void eachFlagCancelsOnlyItsOwnEventAndType() throws Exception {
        // Each pair names a flag and the console line whose event that flag should cancel.
        String[][] cases = {{"DisableCreeperBlockDestroy", "explode creeper"}, {"DisableTntBlockDestroy", "explode primed_tnt"},
            {"DisableCreeperDamage", "damage creeper"}, {"DisableTntDamage", "damage primed_tnt"}};
        for (String[] flag : cases) {
            writeConfig(defaults(), flag[0]);
            start();
            for (String[] event : cases) {
                // flag == event compares array references, so only the pair whose flag is switched
                // on may print cancelled and the other three must not.
                assertEquals(flag[0] + ": " + event[1], flag == event, run(event[1]).contains("cancelled"));
            }
        }
        // Deleting the file makes the next start copy the default again; even then a zombie
        // explosion or hit is never cancelled.
        config().toFile().delete();
        start();
        assertEquals("The explosion of ZOMBIE breaks blocks\nThe damage by ZOMBIE was dealt\n", run("explode zombie") + run("damage zombie"));
    }

    @Test
    public void messagesComeFromTheSelectedSubtree() throws Exception {
        // Switches Messages to PL and appends a MessagesPL subtree; the expected lines show its
        // texts used, with & codes shown as §.
        writeConfig(defaults().replace("Messages: EN", "Messages: PL")
                + "MessagesPL:\n  Enabled: Wlaczony\n  Commands:\n    CommandNotFound: '&cNie ma'\n    ListOfCommands: '&Alista'\n");
        assertEquals("§6[§eBlockCreeper§6]§a Wlaczony 1.0\n", start());
        assertEquals(TAG + "§cNie ma\n" + TAG + "§Alista\n" + USAGE, run("blockcreeper foo"));
    }
}
