/*
 * Shows a modal form whose width and height fields start at 15, and returns the entered size as a
 * Vector2. OK parses both fields, stores the pair and closes the form. Text that is not an integer
 * keeps the window open and shows an error message. Cancel, or closing the window, leaves the size
 * at (0, 0), which callers can test for.
 */
package de.fh.kiServer.gridBasedGame.gui;

import de.fh.kiServer.game.gui.GUI_Util;
import de.fh.kiServer.game.gui.MessageView;
import de.fh.kiServer.game.gui.ModalStage;
import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.util.Vector2;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Asks for the width and height of a new level.
 */
public class NewLevelView extends ModalStage {
	/**
	 * Starts at (0, 0) and is only replaced when both fields parse, so a cancelled form returns
	 * this value.
	 */
	private Vector2 levelSize = new Vector2(0, 0);

	private NewLevelView(Stage owner) {
		super(owner);
		setTitle("Create new Level");
		setResizable(false);

		TextField widthTF = new TextField("15");
		TextField heightTF = new TextField("15");
		GridPane gp = new GridPane();
		gp.setHgap(5);
		gp.setVgap(10);
		gp.addRow(0, new Label("Width (" + Constants_GBG.MIN_LEVEL_SIZE + " - " + Constants_GBG.MAX_LEVEL_SIZE + "):"), widthTF);
		gp.addRow(1, new Label("Height (" + Constants_GBG.MIN_LEVEL_SIZE + " - " + Constants_GBG.MAX_LEVEL_SIZE + "):"), heightTF);

		Button ok = new Button("OK");
		ok.setOnAction(ae -> {
			try {
				// Both fields are parsed before the assignment, so a failure in either keeps the
				// old size; for example, "20" and "abc" leave (0, 0).
				levelSize = new Vector2(Integer.parseInt(widthTF.getText()), Integer.parseInt(heightTF.getText()));
				close();
			} catch (NumberFormatException e) {
				MessageView.create(this, "Error", "Please enter only positive integer values.").showView();
			}
		});
		Button cancel = new Button("Cancel");
		cancel.setOnAction(ae -> close());

		FlowPane fp = new FlowPane(20, 0, ok, cancel);
		fp.setAlignment(Pos.CENTER);
		VBox root = new VBox(20, gp, fp);
		root.setPadding(new Insets(20));
		root.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, root));
		setScene(new Scene(root));
	}

	public static NewLevelView create(Stage owner) {
		return new NewLevelView(owner);
	}

	/**
	 * Shows the view and waits until it is closed.
	 * 
	 * @return width and height of the new level, or (0, 0) if cancelled
	 */
	public Vector2 showView() {
		showAndWait();
		return levelSize;
	}
}
