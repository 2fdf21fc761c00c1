/*
 * Dispatches the plugin's commands by their registered name: help text, config reload, manual
 * broadcast, and switching the timed broadcasts on and off. Each branch repeats its logic twice:
 * once for players, who get chat replies and permission checks, and once for other senders, who
 * get System.out output. It keeps the five per-timer running flags that the plugin's onDisable
 * reads, plus a status flag that is true while broadcasting is switched off. Reload and off stop
 * every flagged timer through the plugin's TimerListener, while on and reload call its timer()
 * again.
 */
package beldevel;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles every command alias of the plugin. Console senders skip all permission checks; players
 * need beldevel.help, .reload, .broadcast or .toggle, as each branch requires.
 */
public class EBCCommand implements CommandExecutor {
    //instance of the plugin class
    private BeldeVel ebc;
    /**
     * One flag per timer slot, read by BeldeVel.onDisable and cleared here whenever the matching
     * timer is stopped; within this class a flag turns true only through the public setters.
     */
    private boolean t1run = false ;
    private boolean t2run = false ;
    private boolean t3run = false ;
    private boolean t4run = false ;
    private boolean t5run = false ;
    /**
     * true means broadcasting was switched off with /ebcoff; /ebcon and reload set it back to
     * false, and since it starts false, a first /ebcon answers already ON.
     */
    private boolean status = false;
    
    
    public EBCCommand(BeldeVel ebc) {
        this.ebc = ebc;
    }
    
    /**
     * The branches are separate ifs rather than else-ifs, but cmd.getName() is the registered
     * name, not the typed label, and all names differ, so at most one branch runs per call. Paths
     * without their own return reach the final false.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        //beldevel help
        if (cmd.getName().equalsIgnoreCase("beldevel") || cmd.getName().equalsIgnoreCase("ebc")){
            // Help ignores args, so extra words after /ebc still print the list.
            if(sender instanceof Player){
                Player p = (Player) sender;
                if (p.hasPermission("beldevel.help")) {
                    p.sendMessage(ChatColor.GOLD + "------ Commands for " + ChatColor.RED + "[" + ChatColor.GREEN + "BeldeVel" + ChatColor.RED + "]" + ChatColor.GOLD + " ------");
                    p.sendMessage(ChatColor.GOLD + "> " + ChatColor.RED + "/beldevel(/ebc)" + ChatColor.GRAY + " displays all commands for BeldeVel");
                    p.sendMessage(ChatColor.GOLD + "> " + ChatColor.RED + "/broadcast <message>" + ChatColor.GRAY + " sends a message to all");
                    p.sendMessage(ChatColor.GOLD + "> " + ChatColor.RED + "/easybroadcastoff(/ebcoff)" + ChatColor.GRAY + " turn BeldeVel OFF");
                    p.sendMessage(ChatColor.GOLD + "> " + ChatColor.RED + "/easybroadcaston(/ebcon)" + ChatColor.GRAY + " turn BeldeVel ON");
                    p.sendMessage(ChatColor.GOLD + "> " + ChatColor.RED + "/easybroadcastr(/ebcr)" + ChatColor.GRAY + " reloads the config file");
                } else {
                    p.sendMessage(ChatColor.RED + "You'r not allowed to perform this command!");
                }
            } else {
                System.out.println("---- Commands for [BeldeVel] ----");
                System.out.println("> /beldevel(/ebc)  show all commands for BeldeVel");
                System.out.println("> /broadcast  send a message to all");
                System.out.println("> /easybroadcastoff(/ebcoff)  turn BeldeVel off");
                System.out.println("> /easybroadcaston(/ebcon)  turn BeldeVel on");
                System.out.println("> /easybroadcastr(/ebcr)  reload config file");
            }
        }
        //beldevel reload
        if (cmd.getName().equalsIgnoreCase("easybroadcastr") || cmd.getName().equalsIgnoreCase("ebcr")) {
            if(sender instanceof Player){
                Player p = (Player) sender;
                if (p.hasPermission("beldevel.reload")) {
                    // Reload takes no arguments. It stops each flagged timer and clears its flag,
                    // sets status back to on, rereads the file, recaches prefix and colour, and
                    // calls timer() again; stopping first means no flagged timer from before the
                    // reload keeps firing after it.
                    if(args.length == 0){
                        if(t1run == true){
                            ebc.getTL().getTimer1().stop();
                            t1run = false;
                        }
                        if(t2run == true){
                            ebc.getTL().getTimer2().stop();
                            t2run = false;
                        }
                        if(t3run == true){
                            ebc.getTL().getTimer3().stop();
                            t3run = false;
                        }
                        if(t4run == true){
                            ebc.getTL().getTimer4().stop();
                            t4run = false;
                        }
                        if(t5run == true){
                            ebc.getTL().getTimer5().stop();
                            t5run = false;
                        }
                        // Clearing status means a reload also switches broadcasting back on, even
                        // after /ebcoff.
                        if(status == true){
                            status = false;
                        }
                        // reloadConfig() only rereads config.yml; without reloadValues right after
                        // it, getPrefix and getDefaultMessageColor would keep returning the old
                        // strings.
                        ebc.reloadConfig();
                        ebc.reloadValues();
                        ebc.getTL().timer();
                        p.sendMessage(ChatColor.RED + "[" + ChatColor.GREEN + "BeldeVel" + ChatColor.RED + "]" + ChatColor.WHITE + " reloaded.");
                    } else {
                        p.sendMessage(ChatColor.RED + "Usage: /easybroadcastr(/ebcr)");
                    }
                } else {
                    p.sendMessage(ChatColor.DARK_RED + "You'r not allowed to perform this command!");
                }
            }
            else {
                // Mirrors the player reload step for step, so a change to one copy must be
                // repeated in the other.
                if(args.length == 0){
                    if(t1run == true){
                        ebc.getTL().getTimer1().stop();
                        t1run = false;
                    }
                    if(t2run == true){
                        ebc.getTL().getTimer2().stop();
                        t2run = false;
                    }
                    if(t3run == true){
                        ebc.getTL().getTimer3().stop();
                        t3run = false;
                    }
                    if(t4run == true){
                        ebc.getTL().getTimer4().stop();
                        t4run = false;
                    }
                    if(t5run == true){
                        ebc.getTL().getTimer5().stop();
                        t5run = false;
                    }
                    if(status == true){
                        status = false;
                    }
                    ebc.reloadConfig();
                    ebc.reloadValues();
                    ebc.getTL().timer();
                    System.out.println("[BeldeVel] reloaded.");
                } else {
                    System.out.println("Usage: /easybroadcastr(/ebcr)");
                }
            } 
        }
        //broadcast command
        if (cmd.getName().equalsIgnoreCase("broadcast")) {
            if(!(sender instanceof Player)){
                if(args.length == 0){
                    System.out.println("Usage: /broadcast <message>");
                    // Returning false makes Bukkit also send the command's usage text from the
                    // plugin description after this hint.
                    return false;
                } else {
                    // Arguments are joined with single spaces; e.g. ["&aHello", "world"] gives
                    // "&aHello world", which goes to everyone as prefix, a space, the default
                    // colour and "§aHello world".
                    String all = args[0];
                    for(int i = 1; i < args.length; i ++){
                        all = all + " " + args[i];
                    }
                    Bukkit.broadcastMessage(replaceColors(ebc.getPrefix()) + " " + replaceColors(ebc.getDefaultMessageColor()) + replaceColors(all));
                    return true;
                }
            } else {
                Player p = (Player) sender;
                // A permitted player's & codes are translated just like the console's, so format
                // codes k-o and reset r work in player text too.
                if (p.hasPermission("beldevel.broadcast")) {
                    if(args.length == 0){
                        p.sendMessage(ChatColor.RED + "Usage: /broadcast <message>");
                        return false;
                    } else {
                        String all = args[0];
                        for(int i = 1; i < args.length; i ++){
                            all = all + " " + args[i];
                        }
                        Bukkit.broadcastMessage(replaceColors(ebc.getPrefix()) + " " + replaceColors(ebc.getDefaultMessageColor()) + replaceColors(all));
                        return true;
                    }
                } else {
                    p.sendMessage(ChatColor.DARK_RED + "You'r not allowed to perform this command!");
                }
            }
        }
        //beldevel on
        if (cmd.getName().equalsIgnoreCase("easybroadcaston") || cmd.getName().equalsIgnoreCase("ebcon")) {
            if(sender instanceof Player){
                Player p = (Player) sender;
                if (p.hasPermission("beldevel.toggle")) {
                    // status true means off, so on only acts after an off; calling timer() is its
                    // whole restart step, and the running flags are not touched here.
                    if(status == true){
                        if(args.length == 0){
                            ebc.getTL().timer();
                            p.sendMessage(ChatColor.RED + "[" + ChatColor.GREEN + "BeldeVel" + ChatColor.RED + "]" + ChatColor.WHITE + " has been turned" + ChatColor.GREEN + " ON" + ChatColor.WHITE + "!");
                            status = false;
                            return true;
                        } else {
                            p.sendMessage(ChatColor.RED + "Usage: /easybroadcaston(/ebcon)");
                            return false;
                        }
                    } else {
                        // Reached while status is false, which includes the state right after
                        // enable and after every reload.
                        p.sendMessage(ChatColor.RED + "[" + ChatColor.GREEN + "BeldeVel" + ChatColor.RED + "]" + ChatColor.WHITE + " is already" + ChatColor.GREEN +  " ON" + ChatColor.WHITE + "!");
                    }
                } else {
                    p.sendMessage(ChatColor.DARK_RED + "You'r not allowed to perform this command!");
                }
            } else {
                // Console mirror of the on branch, with the same status test and restart.
                if(status == true){
                    if(args.length == 0){
                        ebc.getTL().timer();
                        System.out.println("[BeldeVel] has been turned ON!");
                        status = false;
                        return true;
                    } else {
                        System.out.println("Usage: /easybroadcaston(/ebcon)");
                        return false;
                    }
                } else {
                    System.out.println("[BeldeVel] is already ON!");
                }
            }
        }   
        //beldevel off
        if (cmd.getName().equalsIgnoreCase("easybroadcastoff") || cmd.getName().equalsIgnoreCase("ebcoff")) {
            if(sender instanceof Player){
                Player p = (Player) sender;
                if (p.hasPermission("beldevel.toggle")) {
                    // Off acts only while status is false: it stops every flagged timer and clears
                    // its flag, then sets status so that a second off answers already OFF and on
                    // may restart.
                    if(status == false){
                        if(args.length == 0){
                            if(t1run == true){
                                ebc.getTL().getTimer1().stop();
                                t1run = false;
                            }
                            if(t2run == true){
                                ebc.getTL().getTimer2().stop();
                                t2run = false;
                            }
                            if(t3run == true){
                                ebc.getTL().getTimer3().stop();
                                t3run = false;
                            }
                            if(t4run == true){
                                ebc.getTL().getTimer4().stop();
                                t4run = false;
                            }
                            if(t5run == true){
                                ebc.getTL().getTimer5().stop();
                                t5run = false;
                            }
                            p.sendMessage(ChatColor.RED + "[" + ChatColor.GREEN + "BeldeVel" + ChatColor.RED + "]" + ChatColor.WHITE + " has been turned" + ChatColor.RED + " OFF" + ChatColor.WHITE + "!");
                            status = true;
                            return true;
                        } else {
                            p.sendMessage(ChatColor.RED + "Usage: /easybroadcastoff(/ebcoff)");
                            return false;
                        }
                    } else {
                        p.sendMessage(ChatColor.RED + "[" + ChatColor.GREEN + "BeldeVel" + ChatColor.RED + "]" + ChatColor.WHITE + " is already" + ChatColor.RED + " OFF" + ChatColor.WHITE + "!");
                    }
                } else {
                    p.sendMessage(ChatColor.DARK_RED + "You'r not allowed to perform this command!");
                }
            } else {
                // Console copy of the off branch; keep the two in step.
                if(status == false){
                    if(args.length == 0){
                        if(t1run == true){
                            ebc.getTL().getTimer1().stop();
                            t1run = false;
                        }
                        if(t2run == true){
                            ebc.getTL().getTimer2().stop();
                            t2run = false;
                        }
                        if(t3run == true){
                            ebc.getTL().getTimer3().stop();
                            t3run = false;
                        }
                        if(t4run == true){
                            ebc.getTL().getTimer4().stop();
                            t4run = false;
                        }
                        if(t5run == true){
                            ebc.getTL().getTimer5().stop();
                            t5run = false;
                        }
                        System.out.println("[BeldeVel] has been turned OFF!");
                        status = true;
                        return true;
                    } else {
                        System.out.println("Usage: /easybroadcastoff(/ebcoff)");
                        return false;
                    }
                } else {
                    System.out.println("[BeldeVel] is already OFF!");
                }
            }
        }
		
		// Reached by help, reload, refusals and the already-ON or already-OFF replies; on false,
		// Bukkit sends the sender the usage text from the plugin description.
		return false;
    }
    /**
     * Turns each & followed by a code character (0-9, a-f, k-o or r, in any case) into the section
     * sign Minecraft uses for formatting, keeping the character. For example, "&6Gold &Lbold &zx"
     * becomes "§6Gold §Lbold &zx", because z is not a code. Prefix, colour and message are
     * converted one by one, so an & at the end of one does not pair with the start of the next.
     * Null input throws NullPointerException.
     */
    public static String replaceColors(String string) {
		return string.replaceAll("(?i)&([a-f0-9k-or])", "\u00a7$1");
	}
    //Getter
    public boolean getT1run(){
        return this.t1run;
    }
    public boolean getT2run(){
        return this.t2run;
    }
    public boolean getT3run(){
        return this.t3run;
    }
    public boolean getT4run(){
        return this.t4run;
    }     
    public boolean getT5run(){
        return this.t5run;
    }
    //Setter
    public void setT1run(boolean t1run){
        this.t1run = t1run;
    }
    public void setT2run(boolean t2run){
        this.t2run = t2run;
    }
    public void setT3run(boolean t3run){
        this.t3run = t3run;
    }
    public void setT4run(boolean t4run){
        this.t4run = t4run;
    }
    public void setT5run(boolean t5run){
        this.t5run = t5run;
    }
}
