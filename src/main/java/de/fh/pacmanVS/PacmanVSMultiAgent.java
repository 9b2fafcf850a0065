/*
 * Abstract TripleAgent specialised to PacmanVSAgent members, adding no code.
 */
package de.fh.pacmanVS;

import de.fh.kiServer.agents.TripleAgent;

public abstract class PacmanVSMultiAgent extends TripleAgent<PacmanVSAgent> {

}
