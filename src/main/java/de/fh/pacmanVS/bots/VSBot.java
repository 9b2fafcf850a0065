/*
 * Base for bots that the server drives as an input source: write delivers game objects and read
 * asks for the next move. write caches the latest percept, action effect or start info by its
 * runtime type and ignores anything else. read hands the cached percept and effect to action, so
 * both are null until they have been written.
 */
package de.fh.pacmanVS.bots;

import de.fh.kiServer.interfaces.InputSource;
import de.fh.pacmanVS.VSPacmanPercept;
import de.fh.pacmanVS.VSPacmanStartInfo;
import de.fh.pacmanVS.enums.VSPacmanAction;
import de.fh.pacmanVS.enums.VSPacmanActionEffect;

/**
 * Abstract class for a Pacman VS bot.
 * Every Pacman VS bot is a InputSource.
 */
public abstract class VSBot implements InputSource {

    protected VSPacmanStartInfo startInfo;
    protected VSPacmanPercept percept;
    protected VSPacmanActionEffect actionEffect;

    public abstract VSPacmanAction action(VSPacmanPercept percept, VSPacmanActionEffect actionEffect);

    @Override
    public VSPacmanAction read() throws Exception {
        return this.action(this.percept, this.actionEffect);
    }

    @Override
    public void write(Object obj) throws Exception {
        if (obj instanceof VSPacmanPercept) {
            this.percept = (VSPacmanPercept) obj;
        } else if (obj instanceof VSPacmanActionEffect) {
            this.actionEffect = (VSPacmanActionEffect) obj;
        } else if (obj instanceof VSPacmanStartInfo) {
            this.startInfo = (VSPacmanStartInfo) obj;
        }
    }

    public abstract VSBot getNewInstance();

}
