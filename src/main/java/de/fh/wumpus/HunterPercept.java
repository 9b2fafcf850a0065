package de.fh.wumpus;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Wenn der Wumpushunter wahrnimmt, liefert er ein HunterPercept-Objekt, in
 * welchem die Daten der Wahrnehmung gesammelt werden.
 *
 */
public class HunterPercept implements Serializable {

    /**
     * Percepts are sent to the agent as serialized objects, so both sides must use the same class
     * with this serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Flag, das angibt, ob a) an das Feld des Hunters eine Wand angrenzt, oder b)
     * nicht.
     */
    private boolean bump;

    /**
     * Flag, das angibt, ob a) der Hunter einen Luftzug einer benachbarten Grube
     * wahrnehmen kann, oder b) nicht.
     */
    private boolean breeze;

    /**
     * Flag, das angibt, ob a) der Hunter Goldglitzern wahrnehmen kann, oder b)
     * nicht.
     */
    private boolean glitter;

    /**
     * Flag, das angibt, ob a) der Hunter einen Schrei des Wumpus wahrnehmen
     * kann, oder b) nicht.
     */
    private boolean scream;

    /**
     * Flag, das anzeigt, ob der Hunter neben einem Wumpus steht.
     */
    private boolean stench;

    /**
     * Flag, das anzeigt, ob der Hunter ein Rumble wahrnimmt.
     */
    private boolean rumble;

    /**
     * Maps wumpus ID to Manhattan distance, only for wumpi within the hunter's stench distance.
     * The map is empty, not null, when none is in range.
     */
    private Hashtable<Integer, Integer> wumpusStenchRadar = new Hashtable<Integer, Integer>();

    /**
     * Getter für <code>bump</code>.
     *
     * @return <code>true</code>, falls an das Feld des Hunters eine Wand angrenzt;
     * <code>false</code> sonst
     */
    public boolean isBump() {
        return bump;
    }

    /**
     * Setter für <code>bump</code>.
     *
     * @param bump <code>true</code>, falls an das Feld des Hunters eine Wand angrenzt <code>false</code>
     *             sonst
     */
    protected void setBump(boolean bump) {
        // Hunter.perceive sets this for any adjacent wall, whether or not the hunter moved.
        this.bump = bump;
    }

    /**
     * Getter für <code>stench</code>.
     *
     * @return <code>true</code>, falls der Hunter in einem Feld steht, welches
     * an einen Wumpus angrenzt (er also stinkt);
     * <code>false</code> sonst
     */
    public boolean isStench() {
        // Hunter.perceive sets this only for a wumpus at distance exactly 1, not on the hunter's
        // own tile.
        return stench;
    }

    /**
     * Setter für <code>stench</code>.
     *
     * @param stench <code>true</code>, falls der Hunter in einem Feld steht, welches
     *               an einen Wumpus angrenzt (er also stinkt); <code>false</code>
     *               sonst
     */
    protected void setStench(boolean stench) {
        this.stench = stench;
    }

    /**
     * Getter für <code>breeze</code>.
     *
     * @return <code>true</code>, falls der Hunter in einem Feld steht, welches
     * an eine Grube angrenzt;
     * <code>false</code> sonst
     */
    public boolean isBreeze() {
        return breeze;
    }

    /**
     * Setter für <code>breeze</code>.
     *
     * @param breeze <code>true</code>, falls der Hunter in einem Feld steht, welches
     *               an eine Grube angrenzt; <code>false</code>
     *               sonst
     */
    protected void setBreeze(boolean breeze) {
        this.breeze = breeze;
    }

    /**
     * Getter für <code>scream</code>.
     *
     * @return <code>true</code>, falls der Hunter den geschossenen Wumpus schreien gehört
     * hat; <code>false</code> sonst
     */
    public boolean isScream() {
        // Hunter.perceive only copies this from the previous percept and never sets it itself.
        return scream;
    }

    /**
     * Setter für <code>scream</code>.
     *
     * @param scream <code>true</code>, falls der Hunter den geschossenen Wumpus schreien
     *               gehört hat; <code>false</code> sonst
     */
    protected void setScream(boolean scream) {
        this.scream = scream;
    }

    /**
     * Getter für <code>glitter</code>.
     *
     * @return <code>true</code>, falls der Hunter das Gold sehen kann, weil er auf dem Gold steht;
     * <code>false</code> sonst
     */
    public boolean isGlitter() {
        return glitter;
    }

    /**
     * Setter für <code>glitter</code>.
     *
     * @param glitter <code>true</code>, falls der Hunter das Gold sehen kann, weil er auf
     *                dem Gold steht; <code>false</code> sonst
     */
    protected void setGlitter(boolean glitter) {
        this.glitter = glitter;
    }

    /**
     * Returns the stored map itself, so changes by the caller change this percept.
     */
    public Hashtable<Integer, Integer> getWumpusStenchRadar() {
        return wumpusStenchRadar;
    }

    /**
     * Stores the given reference. Hunter.perceive passes a new map on every call.
     */
    protected void setWumpusStenchRadar(Hashtable<Integer, Integer> wumpusStenchRadar) {
        this.wumpusStenchRadar = wumpusStenchRadar;
    }

    public boolean isRumble() {
        // Like scream, Hunter.perceive only carries this over from the previous percept.
        return rumble;
    }

    protected void setRumble(boolean rumble) {
        this.rumble = rumble;
    }

}
