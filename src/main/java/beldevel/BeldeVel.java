/*
 * Bukkit plugin entry point that writes and loads the configuration, caches the broadcast prefix
 * and default colour, routes all nine command names to one EBCCommand and leaves scheduling to a
 * TimerListener. The TimerListener hands out the Swing timers while the EBCCommand holds their
 * running flags, so shutdown and the command handler read flags from one object and stop timers
 * through the other. Five nested ActionListeners each carry a message and a world list; when
 * fired, they move to the server thread and deliver the message with the prefix and colour cached
 * at that moment.
 */
package beldevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BeldeVel extends JavaPlugin{
    //add instance of commandexecutor
    private EBCCommand exec = new EBCCommand(this);
    /**
     * Both helpers are built in field initialisers with this plugin, so they exist before onEnable
     * runs; the one EBCCommand serves every command and also holds the running flags that
     * onDisable checks.
     */
    private TimerListener tl = new TimerListener(this);
    private FileConfiguration cfg;
    /**
     * Cached copies filled by reloadValues; they stay null until it runs and keep their old values
     * after reloadConfig() until it is called again.
     */
    private String prefix;
	private String defaultMessageColor;
	
    /**
     * Defaults reach disk first, then prefix and colour are cached, then commands are wired, and
     * tl.timer() is called last, once the prefix and colour that the nested broadcast actions read
     * are already set.
     */
    @Override
    public void onEnable(){
        //Save config
		loadConfig();
		//Read prefix and color
		reloadValues();
		//register commands
        registerCommands();
        System.out.println("[BeldeVel] v" + this.getDescription().getVersion() + " enabled.");
        tl.timer();
    }
    /**
     * Stops only the timers whose flag in the shared EBCCommand is true, fetching each one from
     * the TimerListener; a timer that runs while its flag is still false is not stopped here.
     */
    @Override
    public void onDisable(){
        System.out.println("[BeldeVel] disabled.");
        if(exec.getT1run() == true){
            tl.getTimer1().stop();
        }
        if(exec.getT2run() == true){
            tl.getTimer2().stop();
        }
        if(exec.getT3run() == true){
            tl.getTimer3().stop();
        }
        if(exec.getT4run() == true){
            tl.getTimer4().stop();
        }
        if(exec.getT5run() == true){
            tl.getTimer5().stop();
        }
    }
    /**
     * Each name must be declared as a command in the plugin description, since Bukkit's getCommand
     * gives null for unknown names and setExecutor would then throw; all nine share one executor,
     * which tells them apart by cmd.getName().
     */
    private void registerCommands() {
        getCommand("ebc").setExecutor(exec);
        getCommand("beldevel").setExecutor(exec);
        getCommand("ebcr").setExecutor(exec);
        getCommand("easybroadcastr").setExecutor(exec);
        getCommand("broadcast").setExecutor(exec);
        getCommand("ebcon").setExecutor(exec);
        getCommand("easybroadcaston").setExecutor(exec);
        getCommand("ebcoff").setExecutor(exec);
        getCommand("easybroadcastoff").setExecutor(exec);
    }
	/**
	 * copyDefaults(true) fills keys missing from the loaded config with the defaults bundled in
	 * the plugin jar, and saveConfig writes the merged result, so a fresh install gets a complete
	 * config file.
	 */
	private void loadConfig(){
        cfg = this.getConfig();
        cfg.options().copyDefaults(true);
        this.saveConfig();
    }
	//Reload config
	public void reloadValues(){
		// Reads whatever configuration is loaded at the moment of the call, so the reload command
		// calls reloadConfig() before this; a missing key leaves null, and replaceColors then
		// throws NullPointerException when a message is built.
		this.prefix = this.getConfig().getString("prefix");
		this.defaultMessageColor = this.getConfig().getString("defaultMessageColor");
	}
	//Getter
	public String getPrefix(){
		return this.prefix;
	}
	public String getDefaultMessageColor(){
		return defaultMessageColor;
	}
	/**
	 * Lets EBCCommand reach the timers, so that reload and off can stop them and on and reload can
	 * call timer() again.
	 */
	public TimerListener getTL(){
		return this.tl;
	}
    public EBCCommand getEBCC(){
        return this.exec;
    }

    /* Sends the message to the players in the listed worlds, or to everyone if no world is listed */
    static class Timer1Action implements ActionListener {
        /**
         * Set once at construction: the world list and message never change for this action, while
         * prefix and colour are read from the plugin on every fire, so a reload changes them here
         * too.
         */
        final List<String> worldsT1;
        final String msg1;
        final BeldeVel plugin;
    
        Timer1Action(BeldeVel plugin, List<String> worlds, String msg) {
            this.plugin = plugin;
            worldsT1 = worlds;
            msg1 = msg;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // The timer fires on its own thread: hand this on to the server's main thread.
            if (!Bukkit.isPrimaryThread()) {
                // A Swing Timer calls its listeners on the AWT event thread; the zero-delay sync
                // task re-enters this method on the next server tick, where the check passes, so
                // each fire sends exactly once and never from the AWT thread.
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> actionPerformed(e));
                return;
            }
            Player[] players = plugin.getServer().getOnlinePlayers();
            // An empty list means a server-wide broadcast; otherwise every listed name is matched
            // case-insensitively against each player's world. For example, ["world", "nether"]
            // reaches players in World and NETHER but not in world_the_end, and a name listed
            // twice sends the message twice to the same players.
            if (!worldsT1.isEmpty()) {
                for(int i = 0;i < worldsT1.size(); i ++){
                    for(Player player : players){
                        if(player.getWorld().getName().equalsIgnoreCase(worldsT1.get(i))){
                            // The text is the prefix, one space, the default colour, then the
                            // message, each with its & codes converted; e.g. prefix "&6[Info]",
                            // colour "&f" and message "Hi" give "§6[Info] §fHi".
                            player.sendMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(this.msg1));
                        }
                    }
                }
            } else {
                Bukkit.broadcastMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(msg1));
            }
        }
    }

    /* Sends the message to the players in the listed worlds, or to everyone if no world is listed */
    static class Timer2Action implements ActionListener {
        /**
         * Same rules as Timer1Action for the second slot: worlds and message are fixed at
         * construction, while prefix and colour are read on each fire.
         */
        final List<String> worldsT2;
        final String msg2;
        final BeldeVel plugin;
    
        Timer2Action(BeldeVel plugin, List<String> worlds, String msg) {
            this.plugin = plugin;
            worldsT2 = worlds;
            msg2 = msg;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // The timer fires on its own thread: hand this on to the server's main thread.
            if (!Bukkit.isPrimaryThread()) {
                // Re-enters on the server thread on the next tick; the return keeps the off-thread
                // call from reading players or sending anything.
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> actionPerformed(e));
                return;
            }
            Player[] players = plugin.getServer().getOnlinePlayers();
            if (!worldsT2.isEmpty()) {
                for(int i = 0;i < worldsT2.size(); i ++){
                    for(Player player : players){
                        if(player.getWorld().getName().equalsIgnoreCase(worldsT2.get(i))){
                            player.sendMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(this.msg2));
                        }
                    }
                }
            } else {
                Bukkit.broadcastMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(msg2));
            }
        }
    }

    /* Sends the message to the players in the listed worlds, or to everyone if no world is listed */
    static class Timer3Action implements ActionListener {
        final List<String> worldsT3;
        final String msg3;
        final BeldeVel plugin;
    
        Timer3Action(BeldeVel plugin, List<String> worlds, String msg) {
            this.plugin = plugin;
            worldsT3 = worlds;
            msg3 = msg;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // The timer fires on its own thread: hand this on to the server's main thread.
            if (!Bukkit.isPrimaryThread()) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> actionPerformed(e));
                return;
            }
            Player[] players = plugin.getServer().getOnlinePlayers();
            if (!worldsT3.isEmpty()) {
                for(int i = 0;i < worldsT3.size(); i ++){
                    for(Player player : players){
                        if(player.getWorld().getName().equalsIgnoreCase(worldsT3.get(i))){
                            player.sendMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(this.msg3));
                        }
                    }
                }
            } else {
                Bukkit.broadcastMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(msg3));
            }
        }
    }

    /* Sends the message to the players in the listed worlds, or to everyone if no world is listed */
    static class Timer4Action implements ActionListener {
        /**
         * Fourth slot, same rules as Timer1Action; worlds are compared by name, so a renamed world
         * stops matching until an action is built with the new name.
         */
        final List<String> worldsT4;
        final String msg4;
        final BeldeVel plugin;
    
        Timer4Action(BeldeVel plugin, List<String> worlds, String msg) {
            this.plugin = plugin;
            worldsT4 = worlds;
            msg4 = msg;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // The timer fires on its own thread: hand this on to the server's main thread.
            if (!Bukkit.isPrimaryThread()) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> actionPerformed(e));
                return;
            }
            Player[] players = plugin.getServer().getOnlinePlayers();
            if (!worldsT4.isEmpty()) {
                for(int i = 0;i < worldsT4.size(); i ++){
                    for(Player player : players){
                        if(player.getWorld().getName().equalsIgnoreCase(worldsT4.get(i))){
                            player.sendMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(this.msg4));
                        }
                    }
                }
            } else {
                Bukkit.broadcastMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(msg4));
            }
        }
    }

    /* Sends the message to the players in the listed worlds, or to everyone if no world is listed */
    static class Timer5Action implements ActionListener {
        final List<String> worldsT5;
        final String msg5;
        final BeldeVel plugin;
    
        Timer5Action(BeldeVel plugin, List<String> worlds, String msg) {
            this.plugin = plugin;
            worldsT5 = worlds;
            msg5 = msg;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            // The timer fires on its own thread: hand this on to the server's main thread.
            if (!Bukkit.isPrimaryThread()) {
                Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, () -> actionPerformed(e));
                return;
            }
            Player[] players = plugin.getServer().getOnlinePlayers();
            if (!worldsT5.isEmpty()) {
                for(int i = 0;i < worldsT5.size(); i ++){
                    for(Player player : players){
                        // The outer loop runs over world names and the inner one over players, so
                        // the work per fire is the number of names times the number of online
                        // players.
                        if(player.getWorld().getName().equalsIgnoreCase(worldsT5.get(i))){
                            player.sendMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(this.msg5));
                        }
                    }
                }
            } else {
                Bukkit.broadcastMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(msg5));
            }
        }
    }
}
