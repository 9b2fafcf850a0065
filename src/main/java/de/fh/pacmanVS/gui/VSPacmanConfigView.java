/*
 * Adds a "PacmanVS" tab to the generic config view with a turn-limit field and a starting-team
 * choice. Applying runs the base changes first, then validates the turn limit, sets the team and
 * writes the PacmanVS config to its XML file. Restoring defaults resets the config and refreshes
 * both controls. Both controls exist only after the tab has been built, so apply and restore
 * depend on that having happened first.
 */
package de.fh.pacmanVS.gui;

import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.game.gui.ConfigView;
import de.fh.kiServer.game.gui.MessageView;
import de.fh.kiServer.networking.ServerConfig;
import de.fh.pacmanVS.Constants_PacmanVS;
import de.fh.pacmanVS.VSPacmanConfig;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class VSPacmanConfigView extends ConfigView {

    private VSPacmanConfig vsPacmanConfig;
    
    private TextField maxTurnsTF;
    /**
     * Offers team names as plain strings, which are stored as they are.
     */
    private ChoiceBox<String> startingTeamCB;

    public VSPacmanConfigView(Stage primaryStage, ServerConfig config, GameConfig gameConfig, VSPacmanConfig vsPacmanConfig) {
        super(primaryStage, config, gameConfig);

        this.vsPacmanConfig = vsPacmanConfig;
    }

    @Override
    protected List<Tab> createAdditionalConfigTabs() {
        return Arrays.asList(setupTab_Information());
    }

    private Tab setupTab_Information() {
        final GridPane gp = new GridPane();
        gp.setAlignment(Pos.CENTER);
        gp.setPadding(new Insets(10));
        gp.setHgap(5);
        gp.setVgap(10);

        final Label maxTurnsL = new Label("Zuglimit:");
        maxTurnsTF = new TextField("" + vsPacmanConfig.getMaxTurns());

        final Label startingTeamL = new Label("Anfangendes Team:");
        startingTeamCB = new ChoiceBox<String>();
        startingTeamCB.getItems().addAll(
            "RANDOM",
            "RED",
            "BLUE"
        );
        startingTeamCB.getSelectionModel().select(vsPacmanConfig.getStartingTeam());

        gp.addRow(0, maxTurnsL, maxTurnsTF);
        gp.addRow(1, startingTeamL, startingTeamCB);

        final Tab tab = new Tab("PacmanVS", gp);
        return tab;
    }

    @Override
    protected void applyGameConfigChanges() {
        super.applyGameConfigChanges();

        // Text that is not a number and values ≤ 0 both raise NumberFormatException. In that case
        // the turn limit and team stay unchanged, but the base changes above are already applied.
        int maxTurns = Integer.valueOf(maxTurnsTF.getText());
        if (maxTurns <= 0)
            throw new NumberFormatException("Zuglimit muss gr\u00f6\u00dfer als 0 sein");
        vsPacmanConfig.setMaxTurns(maxTurns);

        vsPacmanConfig.setStartingTeam(startingTeamCB.getSelectionModel().getSelectedItem());

        try {
            // createNewFile only creates the file if it is missing. The XML write then fills it.
            new File(Constants_PacmanVS.VSPACMAN_CONFIG_NAME).createNewFile();
            vsPacmanConfig.storeToXML(Constants_PacmanVS.VSPACMAN_CONFIG_NAME);
        }
        catch (IOException e) {
            // A failed save only shows a dialog; the changed values stay in memory.
            MessageView.create(primaryStage, "Error", "Couldn't save the configuration: " + e.getMessage()).showView();
        }
    }

    @Override
    protected void restoreDefaultGameConfig() {
        super.restoreDefaultGameConfig();

        vsPacmanConfig.restoreDefault();
        // Refreshes the controls so they show the restored defaults.
        maxTurnsTF.setText("" + vsPacmanConfig.getMaxTurns());
        startingTeamCB.getSelectionModel().select(vsPacmanConfig.getStartingTeam());
    }
}
