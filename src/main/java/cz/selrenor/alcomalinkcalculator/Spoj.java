/*
 * Holds the values of one Spoj record in package-private fields, filled either by one of two
 * constructors or by the getters and setters. The numeric constructor fills the int fields and
 * tags _tab with "obecnyvypocet"; the string constructor fills the A-prefixed String fields and
 * tags _tab with "spojealcoma". Fields the chosen constructor does not touch keep Java defaults, 0
 * for ints and null for Strings, so callers should read the group that matches getTab(). _jednotky
 * is a boolean inside but passes through its getter and setter as the text "true" or "false".
 */
package cz.selrenor.alcomalinkcalculator;

public class Spoj {
	
	// promenne simple
    int _id;
    String _jmeno;
    int _frekvence;
    /**
     * Tag naming which field group is filled; only the two constructors and setTab write it, and
     * the no-argument constructor leaves it null.
     */
    String _tab;
    int _vzdalenost;
    int _vykon;
    int _citlivost;
    int _ant_a;
    int _ant_b;
    boolean _jednotky;
    String _verze;
    
    // promenne selrenor
    String _Amodel;
    String _Afrekvence;
    String _Akanal;
    String _Amodulace;
    String _AAntA;
    String _AAntB;
     
    // konstruktory
    public Spoj(){}

    public Spoj(int id, String jmeno, String verze, int frekvence, int vzdalenost, int vykon, int citlivost, int ant_a, int ant_b, boolean jednotky){
        this._id = id;
        this._jmeno = jmeno;
        this._frekvence = frekvence;
        this._tab = "obecnyvypocet";
        this._vzdalenost = vzdalenost;
        this._vykon = vykon;
        this._citlivost = citlivost;
        this._ant_a = ant_a;
        this._ant_b = ant_b;
        this._jednotky = jednotky;
        this._verze = verze;
    }
    
    /**
     * The argument order differs from the numeric constructor, with vykon before vzdalenost here;
     * _frekvence, _citlivost, _ant_a and _ant_b stay 0.
     */
    public Spoj(int id, String jmeno, String verze, String model, String frekvence, String kanal, String modulace, int vykon, int vzdalenost, String ant_a, String ant_b, boolean jednotky){
        this._id = id;
        this._jmeno = jmeno;
        this._verze = verze;
        this._Amodel = model;
        this._Afrekvence = frekvence;
        this._tab = "spojealcoma";
        this._Akanal = kanal;
        this._Amodulace = modulace;
        this._vykon = vykon;
        this._vzdalenost = vzdalenost;
        this._AAntA = ant_a;
        this._AAntB = ant_b;
        this._jednotky = jednotky;
    }
    
    // gettery a settery simple
    public int getID(){
        return this._id;
    }
     
    public void setID(int id){
        this._id = id;
    }
     
    public String getJmeno(){
        return this._jmeno;
    }
     
    public void setJmeno(String jmeno){
        this._jmeno = jmeno;
    }
     
    public int getFrekvence(){
        return this._frekvence;
    }
     
    public void setFrekvence(int frekvence){
        this._frekvence = frekvence;
    }
     
    public int getVzdalenost(){
        return this._vzdalenost;
    }
     
    public void setVzdalenost(int vzdalenost){
        this._vzdalenost = vzdalenost;
    }
    
    public int getVykon(){
        return this._vykon;
    }
     
    public void setVykon(int vykon){
        this._vykon = vykon;
    }
    
    public int getCitlivost(){
        return this._citlivost;
    }
     
    public void setCitlivost(int citlivost){
        this._citlivost = citlivost;
    }
     
    public int getAntA(){
        return this._ant_a;
    }
     
    public void setAntA(int AntA){
        this._ant_a = AntA;
    }
    
    public int getAntB(){
        return this._ant_b;
    }
     
    public void setAntB(int AntB){
        this._ant_b = AntB;
    }
     
    /**
     * Turns the boolean into the text form that setJednotky expects back, so a get followed by a
     * set keeps the value.
     */
    public String getJednotky(){
        return this._jednotky ? "true" : "false";
    }
     
    public void setJednotky(String jednotky){
        // Only the exact lowercase "true" sets true; "TRUE", "1" or any other text sets false, and
        // a null argument throws NullPointerException because equals is called on it.
        if (jednotky.equals("true")) {
            this._jednotky = true;
        } else {
            this._jednotky = false;
        }
    }
    
    public String getTab(){
        return this._tab;
    }
     
    public void setTab(String tab){
        this._tab = tab;
    }
    
    public String getVerze(){
        return this._verze;
    }
     
    public void setVerze(String verze){
        this._verze = verze;
    }
    
    // gettery a settery selrenor
    public String getAModel(){
        return this._Amodel;
    }
     
    public void setAModel(String model){
        this._Amodel = model;
    }
    
    public String getAFrekvence(){
        return this._Afrekvence;
    }
     
    public void setAFrekvence(String frekvence){
        this._Afrekvence = frekvence;
    }
    
    public String getAKanal(){
        return this._Akanal;
    }
     
    public void setAKanal(String kanal){
        this._Akanal = kanal;
    }
    
    public String getAModulace(){
        return this._Amodulace;
    }
     
    public void setAModulace(String modulace){
        this._Amodulace = modulace;
    }
    
    public String getAAntA(){
        return this._AAntA;
    }
     
    public void setAAntA(String ant){
        this._AAntA = ant;
    }
    
    public String getAAntB(){
        return this._AAntB;
    }
     
    public void setAAntB(String ant){
        this._AAntB = ant;
    }

}
