/*
 * A stand-in for the game server: the real one can't be had here. It does the server's part for
 * this plug-in and no more. It reads plugin.yml from the class path, creates the main class that it
 * names, makes a command for each one declared, enables the plug-in and reads commands from
 * standard input, one a line: "@NAME /command args..." runs as that player, any other line as the
 * console. "stop", or the end of the input, disables the plug-in and ends the program.
 * Like the real server, it runs the plug-in, its commands and its scheduled tasks on one main
 * thread, whose API is not for other threads: where the real one would race, this one throws.
 *
 * Start: java -cp STAND-IN.jar:PLUGIN.jar standin.StandInServer NAME@WORLD[:PERMISSION,...] ...
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server {
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final StandInPlayer[] players;
    private final JavaPlugin plugin;
    private volatile Thread mainThread;
    private final ExecutorService mainTasks = Executors.newSingleThreadExecutor(task -> mainThread = new Thread(task, "Server thread"));
    private final AtomicInteger taskIds = new AtomicInteger();
    private final BukkitScheduler scheduler = (plugin, task) -> {
        mainTasks.execute(task);
        return taskIds.incrementAndGet();
    };
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Each argument is one online player, NAME@WORLD, optionally followed by :PERMISSION,PERMISSION... */
    public StandInServer(String... playerArgs) throws ReflectiveOperationException {
        players = new StandInPlayer[playerArgs.length];
        for (int i = 0; i < playerArgs.length; i++) {
            String[] nameAndPermissions = playerArgs[i].split(":", 2);
            String[] nameAndWorld = nameAndPermissions[0].split("@", 2);
            players[i] = new StandInPlayer(nameAndWorld[0], nameAndWorld[1],
                    nameAndPermissions.length > 1 ? nameAndPermissions[1].split(",") : new String[0]);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(
                StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            String usage = entry.getValue() == null ? null : (String) entry.getValue().get("usage");
            commands.put(entry.getKey().toLowerCase(), new PluginCommand(entry.getKey(), usage));
        }
        Bukkit.setServer(this);
        runOnMainThread(plugin::onEnable);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            if (!line.trim().isEmpty()) {
                server.dispatch(line.trim());
            }
        }
        server.stop();
        System.exit(0);
    }

    /** Runs one console line on the main thread: "@NAME /command args..." as that player, anything else as the console. */
    public void dispatch(String line) {
        runOnMainThread(() -> execute(line));
    }

    private void execute(String line) {
        CommandSender sender = console;
        if (line.startsWith("@")) {
            String[] nameAndCommand = line.substring(1).split("\\s+", 2);
            sender = getPlayer(nameAndCommand[0]);
            if (sender == null || nameAndCommand.length < 2) {
                System.out.println("No player " + nameAndCommand[0] + " online, or no command.");
                return;
            }
            line = nameAndCommand[1];
        }
        String[] words = line.replaceFirst("^/", "").split("\\s+");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Disables the plug-in, once. */
    public void stop() {
        if (!mainTasks.isShutdown()) {
            runOnMainThread(plugin::onDisable);
            mainTasks.shutdown();
        }
    }

    /** Runs the task on the main thread and waits for it to end. */
    private void runOnMainThread(Runnable task) {
        try {
            mainTasks.submit(task).get();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void checkMainThread() {
        if (!isPrimaryThread()) {
            throw new IllegalStateException("The server's API was called on " + Thread.currentThread().getName() + ", not on its main thread");
        }
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public StandInPlayer getPlayer(String name) {
        for (StandInPlayer player : players) {
            if (player.name.equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Player[] getOnlinePlayers() {
        checkMainThread();
        return players.clone();
    }

    @Override
    public void broadcastMessage(String message) {
        checkMainThread();
        System.out.println(message);
        for (Player player : players) {
            player.sendMessage(message);
        }
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    /** An online player: what it is sent prints as "[NAME] text" and is kept in getMessages(). */
    public static final class StandInPlayer implements Player {
        private final String name;
        private final World world;
        private final Set<String> permissions;
        private final List<String> messages = new CopyOnWriteArrayList<>();

        StandInPlayer(String name, String worldName, String[] permissions) {
            this.name = name;
            this.world = () -> worldName;
            this.permissions = new HashSet<>(Arrays.asList(permissions));
        }

        @Override
        public World getWorld() {
            return world;
        }

        @Override
        public boolean hasPermission(String permission) {
            return permissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            System.out.println("[" + name + "] " + message);
        }

        public List<String> getMessages() {
            return messages;
        }
    }
}
