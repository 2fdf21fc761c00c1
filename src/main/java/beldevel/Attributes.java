/*
 * Groups five Swing timer slots, each paired with a running flag, plus a player array, as
 * protected state for subclasses and package code. The timers have getters but no setters, so only
 * code with field access assigns them, while the flags are public through getters and setters.
 */
package beldevel;

import javax.swing.Timer;

import org.bukkit.entity.Player;

public class Attributes {
    protected Timer  t1;
    protected Timer  t2;
    protected Timer  t3;
    protected Timer  t4;
    protected Timer  t5;
    /**
     * Each flag starts false, and its getter and setter only read and write it; nothing here links
     * a flag to whether its timer is really running.
     */
    protected boolean t1run = false ;
    protected boolean t2run = false ;
    protected boolean t3run = false ;
    protected boolean t4run = false ;
    protected boolean t5run = false ;
    protected Player[] players;
    
    //Getter
    public Timer getTimer1(){
        return this.t1;
    }
    public Timer getTimer2(){
        return this.t2;
    }
    public Timer getTimer3(){
        return this.t3;
    }
    public Timer getTimer4(){
        return this.t4;
    }
    public Timer getTimer5(){
        return this.t5;
    }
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
