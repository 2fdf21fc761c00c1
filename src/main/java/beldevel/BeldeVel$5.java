package beldevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/* Sends the message to the players in the listed worlds, or to everyone if no world is listed */
class BeldeVel$5 implements ActionListener {
    final List worldsT5;
    final String msg5;
    final BeldeVel plugin;
    
    /**
     * The message text is fixed here, but prefix and color are read on each firing, so
     * reloadValues affects timers that are already running.
     */
    BeldeVel$5(BeldeVel broadcast, List worlds, String msg) {
        plugin = broadcast;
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
            // World names match ignoring case, and each entry is cast to String. A name listed
            // twice sends the message twice to that world's players.
            for(int i = 0;i < worldsT5.size(); i ++){
                for(Player player : players){
                    if(player.getWorld().getName().equalsIgnoreCase((String) worldsT5.get(i))){
                        player.sendMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(this.msg5));
                    }
                }
            }
        } else {
            Bukkit.broadcastMessage(EBCCommand.replaceColors(plugin.getPrefix()) + " " + EBCCommand.replaceColors(plugin.getDefaultMessageColor()) + EBCCommand.replaceColors(msg5));
        }
    }
}
