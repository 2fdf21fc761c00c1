/*
 * Sends up to five repeating chat announcements, each set up from its own TimerN section of the
 * plugin config. timer() reads every delay, message and world list once, then starts a Swing timer
 * for each non-zero delay and sets the matching run flag through getEBCC(). Each tick moves itself
 * onto the server's main thread. There it sends the coloured message either to players in the
 * listed worlds or to the whole server. replaceColors turns the ampersand colour codes into
 * section-sign codes, and the getters expose the timers so other code can stop or inspect them.
 */
package beldevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Timer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TimerListener {

    /**
     * Plugin instance given to the constructor; it supplies the config, server, prefix and default
     * colour, and owns the scheduled main-thread tasks.
     */
    private BeldeVel ebc;

    /**
     * Each timer stays null unless timer() found a non-zero delay for it, so callers of the
     * getters must expect null.
     */
    private Timer t1;
    private Timer t2;
    private Timer t3;
    private Timer t4;
    private Timer t5;

    /**
     * Snapshot of online players, overwritten on every tick and shared by all five callbacks; the
     * callbacks only touch it on the main thread, so they never interleave.
     */
    private Player[] players;

    public TimerListener(BeldeVel ebc) {
        this.ebc = ebc;
    }

    //TIMER METHODE ======================================================================================================

    public final void timer() {
        // Config delays are in seconds and Swing wants milliseconds, so 300 becomes 300000; a
        // missing key reads as 0, which disables the timer. Any value above 2147483 wraps when
        // multiplied.
        int delay1 = ebc.getConfig().getInt("Timer1.delay") * 1000;
        // Values are read once here and captured by the listener, so config edits take effect only
        // when timer() runs again. replaceColors dereferences the message on every tick, so the
        // key must be present whenever the delay is non-zero.
        final String msg1 = ebc.getConfig().getString("Timer1.message");

        int delay2 = ebc.getConfig().getInt("Timer2.delay") * 1000;
        final String msg2 = ebc.getConfig().getString("Timer2.message");

        int delay3 = ebc.getConfig().getInt("Timer3.delay") * 1000;
        final String msg3 = ebc.getConfig().getString("Timer3.message");

        int delay4 = ebc.getConfig().getInt("Timer4.delay") * 1000;
        final String msg4 = ebc.getConfig().getString("Timer4.message");

        int delay5 = ebc.getConfig().getInt("Timer5.delay") * 1000;
        final String msg5 = ebc.getConfig().getString("Timer5.message");

        // A missing key yields an empty list, which the callbacks treat as "send to every player".
        final List<String> worldsT1 = ebc.getConfig().getStringList("Timer1.world");
        final List<String> worldsT2 = ebc.getConfig().getStringList("Timer2.world");
        final List<String> worldsT3 = ebc.getConfig().getStringList("Timer3.world");
        final List<String> worldsT4 = ebc.getConfig().getStringList("Timer4.world");
        final List<String> worldsT5 = ebc.getConfig().getStringList("Timer5.world");


        // Zero skips this timer entirely, so t1 stays null and its run flag is never set.
        if (delay1 != 0) {

            // javax.swing.Timer repeats by default and waits one full delay before the first
            // message, so nothing is sent at start-up. Its callbacks run on the Swing
            // event-dispatch thread, and each hands its work on to the server's main thread, as
            // the server's API is for that thread only.
            t1 = new Timer(delay1, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // On the Swing thread this is false, so the tick re-enters actionPerformed as
                    // a main-thread task with the same event; the second pass finds the primary
                    // thread and does the work.
                    if (!Bukkit.isPrimaryThread()) {
                        Bukkit.getScheduler().scheduleSyncDelayedTask(ebc, () -> actionPerformed(e));
                        return;
                    }
                    players = ebc.getServer().getOnlinePlayers();
                    if (!worldsT1.isEmpty()){
                    // The outer loop walks the listed worlds and the inner loop walks the players.
                    // A world named twice therefore sends its players the message twice.
                    for(int i = 0; i < worldsT1.size(); i++){
                        for(Player player : players){
                        // Matching ignores case, so a list entry "World" also reaches players in
                        // "world".
                        if (player.getWorld().getName().equalsIgnoreCase(worldsT1.get(i))){
                            // Line layout is prefix, a space, the default colour code, then the
                            // message, each converted by replaceColors. A prefix of "&6[BV]" and a
                            // colour of "&f" give "§6[BV] §f" before the text.
                            player.sendMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg1));
                        }
                        }
                    }
                    }else{
                    Bukkit.broadcastMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg1));
                    }
                }

            });
            t1.start();
            // Marks timer 1 as running in the object from getEBCC(); this happens only after
            // start().
            ebc.getEBCC().setT1run(true);

        }
        // Timers 2 to 5 repeat the timer 1 logic with their own keys, lists and fields.
        if (delay2 != 0) {

            t2 = new Timer(delay2, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!Bukkit.isPrimaryThread()) {
                        Bukkit.getScheduler().scheduleSyncDelayedTask(ebc, () -> actionPerformed(e));
                        return;
                    }
                    players = ebc.getServer().getOnlinePlayers();
                    if (!worldsT2.isEmpty()){
                        for(int i = 0; i < worldsT2.size(); i++){
                            for(Player player : players){
                                if (player.getWorld().getName().equalsIgnoreCase(worldsT2.get(i))){
                                    player.sendMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg2));
                                }
                            }
                        }
                    }else{
                    Bukkit.broadcastMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg2));
                    }
                }
            });
            t2.start();
            // Set only when timer 2 was started, matching the non-zero delay check above.
            ebc.getEBCC().setT2run(true);

        }
        if (delay3 != 0) {

            t3 = new Timer(delay3, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!Bukkit.isPrimaryThread()) {
                        Bukkit.getScheduler().scheduleSyncDelayedTask(ebc, () -> actionPerformed(e));
                        return;
                    }
                    players = ebc.getServer().getOnlinePlayers();
                    if (!worldsT3.isEmpty()){
                        for(int i = 0; i < worldsT3.size(); i++){
                            for(Player player : players){
                                if (player.getWorld().getName().equalsIgnoreCase(worldsT3.get(i))){
                                    player.sendMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg3));
                                }
                            }
                        }
                    }else{
                    Bukkit.broadcastMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg3));
                    }
                }
            });
            t3.start();
            // Same flag step for timer 3.
            ebc.getEBCC().setT3run(true);

        }
        if (delay4 != 0) {

            t4 = new Timer(delay4, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!Bukkit.isPrimaryThread()) {
                        Bukkit.getScheduler().scheduleSyncDelayedTask(ebc, () -> actionPerformed(e));
                        return;
                    }
                    players = ebc.getServer().getOnlinePlayers();
                    if (!worldsT4.isEmpty()){
                        for(int i = 0; i < worldsT4.size(); i++){
                            for(Player player : players){
                                if (player.getWorld().getName().equalsIgnoreCase(worldsT4.get(i))){
                                    player.sendMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg4));
                                }
                            }
                        }
                    }else{
                    Bukkit.broadcastMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg4));
                    }
                }
            });
            t4.start();
            // Same flag step for timer 4.
            ebc.getEBCC().setT4run(true);

        }
        if (delay5 != 0) {

            t5 = new Timer(delay5, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!Bukkit.isPrimaryThread()) {
                        Bukkit.getScheduler().scheduleSyncDelayedTask(ebc, () -> actionPerformed(e));
                        return;
                    }
                    players = ebc.getServer().getOnlinePlayers();
                    if (!worldsT5.isEmpty()){
                        for(int i = 0; i < worldsT5.size(); i++){
                            for(Player player : players){
                                if (player.getWorld().getName().equalsIgnoreCase(worldsT5.get(i))){
                                    player.sendMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg5));
                                }
                            }
                        }
                    }else{
                    Bukkit.broadcastMessage(replaceColors(ebc.getPrefix())+" "+replaceColors(ebc.getDefaultMessageColor())+replaceColors(msg5));
                    }
                }
            });
            t5.start();
            // Same flag step for timer 5; the last timer's flag is set after its start(), like the
            // others.
            ebc.getEBCC().setT5run(true);

        }
    }
    //TIMERSTIRNG UMWANDELN ==============================================================================================
    public static String replaceColors(String string) {
        // Replaces "&" followed by a hex digit or one of k to o or r, in either case, with "§" and
        // that same character. For example, "&aHi &Lx" becomes "§aHi §Lx", while "&z" is left as
        // is. A null input throws.
        return string.replaceAll("(?i)&([a-f0-9k-or])", "\u00A7$1");
    }
    //GETTER =============================================================================================================
    public Timer getTimer1() {
        // Returns null when Timer1.delay was zero or timer() has not run yet.
        return t1;
    }

    public Timer getTimer2() {
        return t2;
    }

    public Timer getTimer3() {
        return t3;
    }

    public Timer getTimer4() {
        return t4;
    }

    public Timer getTimer5() {
        return t5;
    }

}
