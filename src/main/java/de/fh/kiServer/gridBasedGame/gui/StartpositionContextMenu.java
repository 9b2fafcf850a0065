/*
 * Builds a popup that edits one start position: a grid of labeled choice boxes lets the user pick
 * the occupying player or bot and the facing direction. Each selection writes straight into the
 * start position and then fires a STARTPOSITION_MODIFIED event on the menu's own event source,
 * which callers reach through getGbgEventSource to react.
 */
package de.fh.kiServer.gridBasedGame.gui;

import de.fh.kiServer.gridBasedGame.Direction;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventSource;
import de.fh.kiServer.gridBasedGame.event.GBGEventType;

import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.PopupControl;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;

public class StartpositionContextMenu extends PopupControl {
	/* Variables */
	protected GridPane rootGP;

	/**
	 * Next free grid row; each addRow post-increments it, so rows stack from 0.
	 */
	protected int rows;

	/**
	 * Created per menu, so only listeners registered on this instance hear its modifications.
	 */
	protected GBGEventSource gbgEventSource = new GBGEventSource();

	/* Constructors */
	public StartpositionContextMenu(Startposition sp, List<String> players, List<String> bots) {
		rootGP = new GridPane();
		rootGP.setPadding(new Insets(8));
		rootGP.setHgap(2);
		rootGP.setVgap(4);
		rootGP.setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		rootGP.setBorder(
				new Border(new BorderStroke(Color.DARKSLATEGREY, BorderStrokeStyle.SOLID, null, new BorderWidths(4))));
		// The popup's scene root becomes the styled grid, which is what the popup shows.
		getScene().setRoot(rootGP);

		setupRootPane(sp, players, bots);
	}

	/* Auxilliary Methods (setup etc.) */
	protected void setupRootPane(Startposition sp, List<String> players, List<String> bots) {

		// add choice for player selection
		ChoiceBox<String> playerCB = new ChoiceBox<>();
		// Players are listed before bots in one box, so both kinds set the same player name field.
		playerCB.getItems().addAll(players);
		playerCB.getItems().addAll(bots);
		playerCB.getSelectionModel().select(sp.getPlayerName());
		// The listener is attached after the preselection, so opening the menu fires no
		// modification event.
		playerCB.getSelectionModel().selectedItemProperty().addListener((obs, oldV, newV) -> {
			sp.setPlayerName(newV);
			gbgEventSource.notifyListeners(new GBGEvent(GBGEventType.STARTPOSITION_MODIFIED, sp));
		});
		rootGP.addRow(rows++, new Label("Player:"), playerCB);

		// add choice for Direction
		ChoiceBox<Direction> dirsCB = new ChoiceBox<>();
		dirsCB.getItems().addAll(Direction.values());
		dirsCB.getSelectionModel().select(sp.getConfig().getDirection());
		dirsCB.getSelectionModel().selectedItemProperty().addListener((obs, oldV, newV) -> {
			sp.getConfig().setDirection(newV);
			gbgEventSource.notifyListeners(new GBGEvent(GBGEventType.STARTPOSITION_MODIFIED, sp));
		});
		rootGP.addRow(rows++, new Label("Direction:"), dirsCB);
	}

	/* Methods (Getters... etc.) */
	public GBGEventSource getGbgEventSource() {
		return gbgEventSource;
	}
}
