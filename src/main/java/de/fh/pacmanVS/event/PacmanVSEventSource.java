package de.fh.pacmanVS.event;

import java.util.LinkedList;

/**
 * Verwaltet eine Menge an Items die vom Interface {@link PacmanVSEventListener} implementieren.
 **/
public class PacmanVSEventSource {
    
    protected LinkedList<PacmanVSEventListener> listeners = new LinkedList<>();

    /**
     * Fügt ein Item zu dieser Quelle von gefeuerten Events hinzu.
     *
     * @param listener Der Event-Listener welcher hinzugefügt werden soll
     **/
    public final synchronized void addListener(PacmanVSEventListener listener) {
        // Duplicates are ignored, so each listener handles an event at most once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Empfängt ein Event und fordert allen hinzugefügten {@link PacmanVSEventListener}-Items auf, dieses zu verarbeiten.
     *
     * @param event Das zu verarbeitende Event
     **/
    public final void notifyListeners(PacmanVSEvent event) {
        // Listeners run on the caller's thread in insertion order. This method does not take the
        // lock the other methods hold.
        for (PacmanVSEventListener eventListener : listeners)
            eventListener.handle(event);
    }

    /**
     * Entfernt ein Event-Listener aus der Liste der hinzugefügten {@link PacmanVSEventListener}-Items.
     *
     * @param listener Der zu entfernende Listener
     **/
    public final synchronized void removeListener(PacmanVSEventListener listener) {
        // Removal uses equals. An unregistered listener leaves the list unchanged.
        listeners.remove(listener);
    }

    /**
     * Entfernt alle Event-Listener aus der Liste der hinzugefügten {@link PacmanVSEventListener}-Items.
     **/
    public final synchronized void removeAllListeners() {
        listeners.clear();
    }
}
