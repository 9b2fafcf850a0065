/*
 * Builds a fixed-size modal window with a message and an OK button. Callers get it from create,
 * then block in showView until the window closes.
 */
package de.fh.kiServer.game.gui;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * A modal message with an OK button.
 */
public class MessageView extends ModalStage {

  private MessageView(final Stage owner, final String title, final String message) {
    super(owner);
    setTitle(title);
    setResizable(false);

    Button okB = new Button("OK");
    okB.setOnAction(ae -> close());

    VBox vb = new VBox(20, new Label(message), okB);
    vb.setPadding(new Insets(20));
    vb.setAlignment(Pos.CENTER);
    // Key presses go to GUI_Util.fireButtonsOnEnter together with the box, so Enter can confirm
    // without the mouse.
    vb.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, vb));
    setScene(new Scene(vb));
  }

  public static MessageView create(final Stage owner, final String title, final String message) {
    return new MessageView(owner, title, message);
  }

  public void showView() {
    // showAndWait blocks the caller until OK or the window's close button ends the dialog.
    showAndWait();
  }
}
