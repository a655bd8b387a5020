/*
 * Runs the Parkour plugin from end to end through StandInServer. Before each test the plugin is
 * loaded from the bundled plugin.yml with no config.yml, so no arenas, spawns or players carry
 * over. A test types console lines, then checks what those lines print, the saved config.yml, and
 * the player state that an "info" line reports. run captures only the output of the lines it is
 * given. Most tests call arena first, and their later run calls rely on the server state that the
 * earlier calls left.
 */
package com.mivoza.parkour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Scanner;

import org.bukkit.StandInServer;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Before;
import org.junit.Test;

/** Each test starts the stand-in server with the plugin and types console lines to it. */
public class CoreTest {
	/**
	 * The \A delimiter matches only at the start of input, so next() returns the whole file as one
	 * string; one test edits this text before starting the server again.
	 */
	private static final String PLUGIN_YML = new Scanner(CoreTest.class.getResourceAsStream("/plugin.yml"), "UTF-8").useDelimiter("\\A").next();
	/**
	 * This path is relative to the working directory. It is the file that the plugin saves and
	 * that tests read back with loadConfiguration.
	 */
	private static final File CONFIG = new File("plugins/Parkour/config.yml");
	/**
	 * This is the "world x y z yaw pitch" text that an "info" line prints for arena A's start and
	 * for the global spawn set by arena(). For example, "move Steve 3.5 65 3.5 90 10" prints as
	 * "world 3.5 65.0 3.5 90.0 10.0".
	 */
	private static final String START = "world 3.5 65.0 3.5 90.0 10.0", GLOBAL = "world -5.5 65.0 -5.5 180.0 0.0";

	@Before
	public void start() throws Exception {
		// The file is deleted before start, so enabling begins with no saved arenas and every test
		// starts from the same empty state.
		CONFIG.delete();
		StandInServer.start(PLUGIN_YML);
	}

	/** What the console lines print. */
	private static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Output is printed as UTF-8 with autoflush, so the § characters in messages survive the
		// decoding on return.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			for (String line : lines) {
				StandInServer.console(line);
			}
		} finally {
			// Restoring System.out in finally keeps later output visible even when a console line
			// throws.
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	/** Operator Steve online; the global spawn and arena A's start set; Steve at A's start, in no arena. */
	private static void arena() throws Exception {
		// Each spawn is set while standing on a freshly placed clay block, with a yaw and pitch,
		// so the stored rotation can be checked later.
		run("op Steve", "join Steve", "setblock -6 64 -6 STAINED_CLAY", "move Steve -5.5 65 -5.5 180 0", "cmd Steve parkour setspawn global",
				"setblock 3 64 3 STAINED_CLAY", "move Steve 3.5 65 3.5 90 10", "cmd Steve parkour create A", "cmd Steve parkour setspawn A");
	}

	@Test
	public void enableWritesConfigAndRefusesAnotherAuthor() throws Exception {
		// The file exists straight after @Before deleted it, so enabling the plugin wrote it.
		assertTrue(CONFIG.exists());
		// When the plugin.yml author is changed, neither the help command nor create prints
		// anything, even for an operator.
		StandInServer.start(PLUGIN_YML.replace("ExampleDev", "Someone"));
		assertEquals("", run("op Steve", "join Steve", "cmd Steve parkour", "cmd Steve parkour create A"));
	}

	@Test
	public void helpShowsAdminCommandsToOperatorsOnly() throws Exception {
		String player = run("join Alex", "cmd Alex parkour");
		// Alex is not an operator yet, so the help shows only the player commands.
		assertTrue(player.contains("/parkour join (Name)") && player.contains("/parkour leave"));
		assertFalse(player.contains("Admin Commands"));
		// "op" also marks a player who is already online, so the very next help lists the admin
		// commands.
		assertTrue(run("op Alex", "cmd Alex parkour").contains("/parkour buildkit"));
	}

	@Test
	public void createChecksNameArgumentsAndPermission() throws Exception {
		run("op Steve", "join Steve", "join Alex");
		assertTrue(run("cmd Steve parkour create A").contains("Created Arena"));
		assertTrue(run("cmd Steve parkour create A").contains("This Arena exists already!"));
		// "global" is refused as an arena name because setspawn uses it for the global spawn.
		assertTrue(run("cmd Steve parkour create global").contains("You can't create a Arena with this Name!"));
		assertTrue(run("cmd Steve parkour create").contains("Not enough Arguments."));
		// A non-operator's create prints nothing at all; the next assertion shows that B was not
		// created either.
		assertEquals("", run("cmd Alex parkour create B"));
		assertTrue(run("cmd Steve parkour setspawn B").contains("This Arena doesn't exist."));
	}

	@Test
	public void setspawnStoresPositionAndWorld() throws Exception {
		arena();
		FileConfiguration config = FileConfiguration.loadConfiguration(CONFIG);
		// A delta of 0 works because the coordinates saved are exactly the ones the player moved
		// to.
		assertEquals(3.5, config.getDouble("Arena.A.Start.x"), 0);
		assertEquals(90, config.getDouble("Arena.A.Start.yaw"), 0);
		assertEquals("world", config.getString("Arena.A.Start.world"));
		assertEquals(-5.5, config.getDouble("Globalspawn.z"), 0);
		assertEquals("world", config.getString("Globalspawn.world"));
		assertTrue(run("cmd Steve parkour setspawn Nope").contains("This Arena doesn't exist."));
	}

	@Test
	public void removeDeletesArenaAndStart() throws Exception {
		arena();
		assertTrue(run("cmd Steve parkour remove A").contains("You deleted the Arena"));
		// Null means the whole Arena.A section is gone, start included.
		assertNull(FileConfiguration.loadConfiguration(CONFIG).get("Arena.A"));
		assertTrue(run("cmd Steve parkour join A").contains("This Arena doesn't exist."));
	}

	@Test
	public void buildkitReplacesInventoryWithFiveItems() throws Exception {
		String info = run("op Steve", "join Steve", "cmd Steve parkour buildkit", "cmd Steve parkour buildkit", "info Steve");
		// Five items give six pieces, so the count is 5. Two buildkits still leave five items,
		// which shows the kit replaces the inventory rather than adding to it.
		assertEquals(5, info.split(" x1 ").length - 1);
		assertTrue(info.contains("STAINED_CLAY x1 14 §cDeath Block [§bPlayers on this Block, §bwill die instantly.]"));
		assertTrue(info.contains("STAINED_CLAY x1 4 §cSpeed Block"));
		assertTrue(info.contains("STAINED_CLAY x1 15 §cBlind Block"));
		assertTrue(info.contains("BRICK x1 0 §cClimb Block"));
		assertTrue(info.contains("STAINED_CLAY x1 5 §cNo Potion Block [§bPlayers on this Block, §bare loosing all Effects.]"));
	}

	@Test
	public void joinTeleportsToStartAndChecksArena() throws Exception {
		arena();
		// Moving Steve off the start and lowering his food to 19 lets the next "info" line show
		// that join both teleported him and refilled his food to 20.
		run("move Steve 0.5 65 0.5", "hunger Steve");
		assertTrue(run("cmd Steve parkour join A", "info Steve").contains(START + " health 20.0 food 20 "));
		assertTrue(run("cmd Steve parkour join A").contains("You are already in a Arena!"));
		assertTrue(run("join Alex", "cmd Alex parkour join Nope").contains("This Arena doesn't exist."));
		// B has no start set, so joining it reports a missing world rather than a missing arena.
		assertTrue(run("cmd Steve parkour create B", "cmd Alex parkour join B").contains("The World of the Arena couldn't be found."));
		// A failed join leaves Alex outside every arena.
		assertTrue(run("cmd Alex parkour leave").contains("You aren't in a Arena."));
	}

	@Test
	public void leaveTeleportsToGlobalSpawn() throws Exception {
		// arena() is not used here, so no global spawn exists.
		run("op Steve", "join Steve", "join Alex", "cmd Steve parkour create A", "cmd Steve parkour setspawn A");
		String op = run("cmd Steve parkour join A", "cmd Steve parkour leave");
		// Operators get the error together with a solution line; the assertion at 128 shows that
		// other players get only the error.
		assertTrue(op.contains("An Error occured while teleporting to Globalspawn.") && op.contains("Error: Globalspawn has not been set."));
		assertTrue(op.contains("Solution: Set the Globalspawn with /parkour setspawn global"));
		String player = run("cmd Alex parkour join A", "cmd Alex parkour leave");
		assertTrue(player.contains("Error: Globalspawn has not been set."));
		assertFalse(player.contains("Solution"));
		// The failed teleport still took Steve out of the arena.
		assertTrue(run("cmd Steve parkour leave").contains("You aren't in a Arena."));
		run("move Steve -5.5 65 -5.5 180 0", "cmd Steve parkour setspawn global");
		assertTrue(run("cmd Steve parkour join A", "cmd Steve parkour leave", "info Steve").contains(GLOBAL));
	}

	@Test
	public void reloadSendsArenaPlayersToGlobalSpawnAndKeepsArenas() throws Exception {
		arena();
		String out = run("cmd Steve parkour join A", "reload", "info Steve");
		assertTrue(out.contains("A Reload forced you to leave the Arena."));
		assertTrue(out.contains(GLOBAL));
		assertTrue(run("cmd Steve parkour join A").contains("You joined the Arena"));
	}

	@Test
	public void deathPadAndWaterSendBackToStart() throws Exception {
		arena();
		// Clay data values act as pads: 14 kills and 4 gives speed, matching the buildkit names. A
		// pad is read from the block below the feet, at y 64. The water is placed at foot level.
		run("setblock 5 64 5 STAINED_CLAY 14", "setblock 6 64 6 STAINED_CLAY 4", "setblock 7 64 7 STAINED_CLAY", "setblock 7 65 7 WATER");
		// Steve gets speed first, so the "effects []" after the death pad shows that dying also
		// clears effects.
		String out = run("cmd Steve parkour join A", "move Steve 6.5 65 6.5", "move Steve 5.5 65 5.5", "info Steve");
		assertTrue(out.contains("You died.") && out.contains(START + " health 20.0 food 20 effects [] "));
		assertTrue(run("move Steve 7.5 65 7.5", "info Steve").contains(START));
		run("join Alex");
		// Outside an arena, the death pad prints nothing and does not move Alex.
		assertEquals("", run("move Alex 5.5 65 5.5"));
		assertTrue(run("info Alex").contains("world 5.5 65.0 5.5"));
	}

	@Test
	public void effectPadsAndClimb() throws Exception {
		arena();
		// The other data values are 15 for blindness, 5 for clearing effects and plain clay for
		// nothing. The brick at 9 65 8 stands beside the plain pad at foot height.
		run("cmd Steve parkour join A", "setblock 5 64 5 STAINED_CLAY 4", "setblock 6 64 6 STAINED_CLAY 15", "setblock 7 64 7 STAINED_CLAY 5",
				"setblock 8 64 8 STAINED_CLAY", "setblock 9 65 8 BRICK");
		// Both moves floor to block 5 64 5, yet the speed message appears only once.
		String speed = run("move Steve 5.5 65 5.5", "move Steve 5.2 65 5.2", "info Steve");
		assertEquals(1, speed.split("Speed II").length - 1);
		assertTrue(speed.contains("effects [SPEED 200 1]"));
		// Blindness is added on top of the speed that is still active.
		assertTrue(run("move Steve 6.5 65 6.5", "info Steve").contains("effects [SPEED 200 1, BLINDNESS 200 0]"));
		assertTrue(run("move Steve 7.5 65 7.5", "info Steve").contains("effects []"));
		// Standing next to the brick gives an upward velocity of 0.4.
		assertTrue(run("move Steve 8.5 65 8.5", "info Steve").contains("velocity 0.0 0.4 0.0"));
	}

	@Test
	public void checkpointPlatesSharingAnXEachCount() throws Exception {
		arena();
		run("cmd Steve parkour join A", "setblock 10 64 10 STAINED_CLAY", "setblock 10 65 10 IRON_PLATE", "setblock 10 64 14 STAINED_CLAY",
				"setblock 10 65 14 IRON_PLATE", "setblock 10 64 16 STAINED_CLAY 14");
		// The first two moves both floor to the plate at 10 65 10, and the third reaches the plate
		// at 10 65 14. That makes two messages: one for each plate, none for stepping on the same
		// plate again.
		String out = run("move Steve 10.2 65 10.7", "move Steve 10.4 65 10.3", "move Steve 10.9 65 14.1");
		assertEquals(2, out.split("You reached a Checkpoint.").length - 1);
		// Death returns Steve to the centre of the last plate's block, 10.5 65.0 14.5, and keeps
		// the facing of 45 and 5 from the move.
		assertTrue(run("move Steve 10.5 65 16.5 45 5", "info Steve").contains("world 10.5 65.0 14.5 45.0 5.0"));
	}

	@Test
	public void deathInArenaKeepsInventoryAndRespawnsAtStart() throws Exception {
		arena();
		run("setblock 5 64 5 STAINED_CLAY 4", "cmd Steve parkour join A", "cmd Steve parkour buildkit", "move Steve 5.5 65 5.5");
		String out = run("kill Steve", "info Steve");
		// Inside an arena the server's death message is removed and the plugin's own message is
		// sent instead. Steve respawns at the start with his effects cleared, and the kit item is
		// still held.
		assertFalse(out.contains("Steve died"));
		assertTrue(out.contains("Du wurdest zum spawn von der Arena"));
		assertTrue(out.contains(START + " health 20.0 food 20 effects [] ") && out.contains("Death Block"));
		out = run("cmd Steve parkour leave", "kill Steve", "info Steve");
		// After leaving, a death behaves normally: the message prints and the inventory empties.
		assertTrue(out.contains("Steve died") && out.contains("You are not in a Arena.") && out.contains("inventory []"));
	}

	@Test
	public void signsAreWrittenAndUsed() throws Exception {
		arena();
		// Console sign lines are separated by "|". This places a join sign for A, a leave sign,
		// and a blockinfo sign with ID 1.
		run("sign Steve 20 65 20 [parkour]|join|A", "sign Steve 22 65 20 [parkour]|leave", "sign Steve 23 65 20 [parkour]|blockinfo|1");
		// The plugin rewrites the join sign's four lines when it is placed.
		assertTrue(run("block 20 65 20").contains("Parkour       |§f|§bJoin|§bA"));
		String error = run("sign Steve 21 65 20 [parkour]|join|Nope", "block 21 65 20");
		assertTrue(error.contains("An Error occured while creating this Sign.") && error.contains("Error: Invalid Arena Name"));
		// An unknown arena sends the error to the player and turns the sign into error text.
		assertTrue(error.contains("§4An Error|§4occured!"));
		// Only right clicks, the default for "click", use a sign.
		assertEquals("", run("click Steve 20 65 20 left"));
		assertTrue(run("click Steve 23 65 20").contains("Blockinfo for ID 1"));
		assertTrue(run("click Steve 20 65 20", "info Steve").contains(START));
		assertTrue(run("click Steve 22 65 20", "info Steve").contains(GLOBAL));
		String removed = run("cmd Steve parkour remove A", "click Steve 20 65 20");
		// A join sign whose arena was removed reports an invalid arena, with a solution line for
		// the operator.
		assertTrue(removed.contains("Error: §oInvalid Arena. Contact an Admin.") && removed.contains("Solution"));
	}

	@Test
	public void joiningTheServerGoesToGlobalSpawn() throws Exception {
		String out = run("join Alex");
		assertTrue(out.contains("This Server uses Parkour Version 1.0 by ExampleDev."));
		// With no global spawn set, a joining player gets the version line and a message about the
		// global spawn's world.
		assertTrue(out.contains("Die Welt von dem Globalen Spawn wurde nicht gefunden."));
		arena();
		assertTrue(run("join Alex", "info Alex").contains(GLOBAL));
	}

	@Test
	public void quitLeavesArenaAndCheckpoint() throws Exception {
		arena();
		// B's start is at 30.5 65 30.5. Steve joins A and reaches the checkpoint at 10 65 10
		// before quitting.
		run("cmd Steve parkour create B", "move Steve 30.5 65 30.5 0 0", "cmd Steve parkour setspawn B", "cmd Steve parkour join A",
				"setblock 10 64 10 STAINED_CLAY", "setblock 10 65 10 IRON_PLATE", "setblock 12 64 12 STAINED_CLAY 14", "move Steve 10.5 65 10.5");
		// Joining B right after rejoining works, so quitting took Steve out of A.
		assertTrue(run("quit Steve", "join Steve", "cmd Steve parkour join B").contains("You joined the Arena"));
		// The death pad sends Steve to B's start, not to A's checkpoint, so quitting also dropped
		// the checkpoint.
		assertTrue(run("move Steve 12.5 65 12.5", "info Steve").contains("world 30.5 65.0 30.5"));
	}

	@Test
	public void arenaPlayersKeepFoodAndCannotBuild() throws Exception {
		arena();
		// The hunger, place and break all happen inside an arena.
		run("cmd Steve parkour join A", "hunger Steve", "place Steve 1 65 1 BRICK", "setblock 2 65 2 BRICK", "break Steve 2 65 2");
		assertTrue(run("info Steve").contains("food 20 "));
		// Inside the arena nothing changed: no brick was placed and the placed brick was not
		// broken.
		assertTrue(run("block 1 65 1", "block 2 65 2").equals("AIR 0\nBRICK 0\n"));
		run("cmd Steve parkour leave", "hunger Steve", "place Steve 1 65 1 BRICK", "break Steve 2 65 2");
		assertTrue(run("info Steve").contains("food 19 "));
		// After leaving, hunger, placing and breaking all take effect.
		assertTrue(run("block 1 65 1", "block 2 65 2").equals("BRICK 0\nAIR 0\n"));
	}
}
