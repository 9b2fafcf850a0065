/*
 * Gives a game subclass a thin layer over the ImageIO image store: subclasses implement init(),
 * and every lookup, existence check and store by image name is handed on to the static ImageIO
 * methods.
 */
package de.fh.kiServer.game;

import de.fh.kiServer.dataManagement.ImageIO;
import de.fh.kiServer.game.interfaces.AGame;

import javafx.scene.image.Image;

/**
 * Verwaltet die Bilder eines Spiels<br />
 * ist dafür zuständig alle Spielbilder in dem entsprechenden Spiel zu adden.<br /><br />
 * <code>discoverImages(String path)</code>
 */
public abstract class GameImageHandler<G extends AGame> {

    protected G game;

    public GameImageHandler(G game) {
        this.game = game;
    }

    public abstract void init();

    protected void discoverImages(String imagePath) {
        ImageIO.discoverImages(imagePath);
    }

    public boolean hasImage(String imagename) {
        return ImageIO.doesImageExist(imagename) || ImageIO.hasImageStored(imagename);
    }

    public Image get(String imagename) {
        return ImageIO.get(imagename);
    }

    protected void put(String imagename, Image image) {
        ImageIO.put(imagename, image);
    }

    /**
     * When hasImage is true, the image returned by get is put back under the same name; otherwise
     * defaultImage is stored under imagename instead.
     */
    protected void putOrDefault(String imagename, Image defaultImage) {
        if (hasImage(imagename))
            put(imagename, get(imagename));
        else
            put(imagename, defaultImage);
    }

    /**
     * Stores only when get returns non-null, so an unknown name leaves the store untouched.
     */
    protected void put(final String imagename) {
        Image image = get(imagename);
        if (image != null)
            ImageIO.put(imagename, image);
    }
}
