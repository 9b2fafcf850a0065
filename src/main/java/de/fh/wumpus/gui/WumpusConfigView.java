/*
 * Adds a "Wumpus" tab to the server's configuration dialog whose text fields and check boxes are
 * filled from a WumpusConfig. Applying parses and validates the fields, writes them into that
 * config and saves it as XML, while restoring defaults resets the config and refreshes the
 * controls. The controls are only created in setupTab_Wumpus, so applying or restoring relies on
 * the tab having been built first.
 */
package de.fh.wumpus.gui;

import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.game.gui.ConfigView;
import de.fh.kiServer.game.gui.MessageView;
import de.fh.kiServer.networking.ServerConfig;
import de.fh.wumpus.Constants_Wumpus;
import de.fh.wumpus.WumpusConfig;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class WumpusConfigView extends ConfigView {

	/**
	 * The config this view edits in place; changes made here are seen by every holder of the same
	 * object.
	 */
	private WumpusConfig wumpusConfig;
	
	private TextField steps, shots, rumbleDis, stenchDis;
	private CheckBox startPositionKnown, agentDirectionKnown, levelSizeKnown, showShootAnimation;
	
	public WumpusConfigView(Stage primaryStage, ServerConfig config, GameConfig gameConfig, WumpusConfig wumpusConfig) {
		super(primaryStage, config, gameConfig);
		
		this.wumpusConfig = wumpusConfig;
	}

	@Override
	protected List<Tab> createAdditionalConfigTabs() {
		// Arrays.asList returns a fixed-size list holding the single Wumpus tab.
		return Arrays.asList(this.setupTab_Wumpus());
	}
	
	/**
	 * Creates and returns the tab for the Wumpus settings
	 * @return The created tab
	 */
	private Tab setupTab_Wumpus() {
		GridPane gp = new GridPane();
		gp.setAlignment(Pos.CENTER);
		gp.setPadding(new Insets(10));
		gp.setHgap(5);
		gp.setVgap(10);
		
		int rows = 0;
		Label labelSteps = new Label("Anzahl Schritte:");
		// The field labelled as steps is filled from the score value and written back to it on
		// apply.
		steps = new TextField("" + this.wumpusConfig.getScore());
		Label labelShoots = new Label("Anzahl Pfeile:");
		shots = new TextField("" + this.wumpusConfig.getShots());
		showShootAnimation = new CheckBox("Schuss-Animation");
		showShootAnimation.setSelected(this.wumpusConfig.isShowShootAnimation());
		
		gp.addRow(rows++, labelSteps, this.steps);
		gp.addRow(rows++, labelShoots, this.shots);
		gp.addRow(rows++, this.showShootAnimation);
		
		Label labelRumbleDis = new Label("Rumpel-Distanz (Felder) (-1 = unendlich):");
		rumbleDis = new TextField("" + this.wumpusConfig.getRumbleDistance());
		Label labelStenchDis = new Label("Gestank-Radar (Felder):");
		stenchDis = new TextField("" + this.wumpusConfig.getStenchDistance());
		
		gp.addRow(rows++, labelRumbleDis, this.rumbleDis);
		gp.addRow(rows++, labelStenchDis, this.stenchDis);
		
		startPositionKnown = new CheckBox("Startposition des Agenten bekannt");
		startPositionKnown.setSelected(this.wumpusConfig.isStartPositionKnown());
		agentDirectionKnown = new CheckBox("Richtung des Agenten bekannt");
		agentDirectionKnown.setSelected(this.wumpusConfig.isAgentDirectionKnown());
		levelSizeKnown = new CheckBox("Spielfeldgroesse bekannt");
		levelSizeKnown.setSelected(this.wumpusConfig.isLevelSizeKnown());
		
		gp.addRow(rows++, this.startPositionKnown);
		gp.addRow(rows++, this.agentDirectionKnown);
		gp.addRow(rows++, this.levelSizeKnown);
		
		Tab tab = new Tab("Wumpus", gp);
		return tab;
		
		
	}

	@Override
	protected void applyGameConfigChanges() {
		// The base settings are applied first, so they stay applied even if a Wumpus field below
		// fails validation.
		super.applyGameConfigChanges();
		
		// Non-numeric text already throws NumberFormatException from Integer.valueOf; negative
		// values throw the same type, so callers handle one kind of failure.
		int steps = Integer.valueOf(this.steps.getText());
		if (steps < 0)
			throw new NumberFormatException();
		
		int shoots = Integer.valueOf(this.shots.getText());
		if (shoots < 0)
			throw new NumberFormatException();
		
		// Only rumble distance accepts -1, which the label calls unlimited: -1 passes, -2 is
		// rejected.
		int rumbleDis = Integer.valueOf(this.rumbleDis.getText());
		if (rumbleDis < -1)
			throw new NumberFormatException();
		
		int stenchDis = Integer.valueOf(this.stenchDis.getText());
		if (stenchDis < 0)
			throw new NumberFormatException();
		
		
		// Every field is validated before any setter runs, so a bad entry leaves the Wumpus config
		// unchanged.
		this.wumpusConfig.setScore(steps);
		this.wumpusConfig.setShots(shoots);
		this.wumpusConfig.setShowShootAnimation(showShootAnimation.isSelected());
		this.wumpusConfig.setRumbleDistance(rumbleDis);
		this.wumpusConfig.setStenchDistance(stenchDis);
		this.wumpusConfig.setStartPositionKnown(this.startPositionKnown.isSelected());
		this.wumpusConfig.setAgentDirectionKnown(this.agentDirectionKnown.isSelected());
		this.wumpusConfig.setLevelSizeKnown(this.levelSizeKnown.isSelected());
		

		try {
			// createNewFile only creates an empty file when none exists; storeToXML then writes
			// the content.
			new File(Constants_Wumpus.WUMPUS_CONFIG_NAME).createNewFile();
			this.wumpusConfig.storeToXML(Constants_Wumpus.WUMPUS_CONFIG_NAME);
		} catch (IOException e) {
			// A save failure is shown in a dialog instead of being thrown, and the in-memory
			// config keeps the new values.
			MessageView.create(this.primaryStage, "Error", "Couldn't save the configuration: " + e.getMessage()).showView();
		}
		
	}

	@Override
	protected void restoreDefaultGameConfig() {
		super.restoreDefaultGameConfig();
		
		// The defaults are reset in the config first, then every control is re-read from it so the
		// view matches.
		this.wumpusConfig.restoreDefault();
		this.steps.setText("" + this.wumpusConfig.getScore());
		this.shots.setText("" + this.wumpusConfig.getShots());
		this.rumbleDis.setText("" + this.wumpusConfig.getRumbleDistance());
		this.stenchDis.setText("" + this.wumpusConfig.getStenchDistance());
		
		this.showShootAnimation.setSelected(this.wumpusConfig.isShowShootAnimation());
		this.startPositionKnown.setSelected(this.wumpusConfig.isStartPositionKnown());
		this.agentDirectionKnown.setSelected(this.wumpusConfig.isAgentDirectionKnown());
		this.levelSizeKnown.setSelected(this.wumpusConfig.isLevelSizeKnown());
		
	}
	
}
