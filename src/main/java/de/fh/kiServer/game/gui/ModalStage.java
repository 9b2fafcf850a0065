package de.fh.kiServer.game.gui;

import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * A {@link Stage} that is modal over its owner.
 */
public class ModalStage extends Stage {

  public ModalStage(final Stage owner) {
    super(StageStyle.DECORATED);
    initOwner(owner);
    initModality(Modality.WINDOW_MODAL);
  }
}
