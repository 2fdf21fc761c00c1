package beldevel;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class BeldeVel extends JavaPlugin{
    //add instance of commandexecutor
    private EBCCommand exec = new EBCCommand(this);
    private TimerListener tl = new TimerListener(this);
    private FileConfiguration cfg;
    private String prefix;
	private String defaultMessageColor;
	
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
    @Override
    public void onDisable(){
        System.out.println("[BeldeVel] disabled.");
        // Stops only timers whose run flag is set in the command executor.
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
    private void registerCommands() {
        // Each name must be declared in plugin.yml, because getCommand returns null for undeclared
        // commands.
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
	private void loadConfig(){
        cfg = this.getConfig();
        cfg.options().copyDefaults(true);
        this.saveConfig();
    }
	//Reload config
	public void reloadValues(){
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
	public TimerListener getTL(){
		return this.tl;
	}
    public EBCCommand getEBCC(){
        return this.exec;
    }
}
