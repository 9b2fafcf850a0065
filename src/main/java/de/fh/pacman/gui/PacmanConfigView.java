/*
 * Adds a "Pacman" tab to the server's configuration dialog for editing the turn limit and the
 * power-pill duration. The text fields are filled from the shared PacmanConfig when the tab is
 * built. On apply, the base settings are applied first, then both values are parsed, checked and
 * written back into PacmanConfig. The config is then saved to an XML file. Restoring defaults
 * resets PacmanConfig and copies its values back into the fields.
 */
package de.fh.pacman.gui;

import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.game.gui.ConfigView;
import de.fh.kiServer.game.gui.MessageView;
import de.fh.kiServer.networking.ServerConfig;
import de.fh.pacman.Constants_Pacman;
import de.fh.pacman.PacmanConfig;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class PacmanConfigView extends ConfigView
{
  private PacmanConfig pacmanConfig;
  
  /**
   * Created in setupTab_Information, so they are null until the base class has asked for the
   * additional tabs.
   */
  private TextField maxTurnsTF;
  private TextField powerPillDurationTF;
  
  public PacmanConfigView(Stage primaryStage, ServerConfig config, GameConfig gameConfig,
                          PacmanConfig pacmanConfig)
  {
    super(primaryStage, config, gameConfig);
    this.pacmanConfig = pacmanConfig;
  }

  @Override
  protected List<Tab> createAdditionalConfigTabs()
  {
    // Single extra tab; the base ConfigView adds it next to its own tabs.
    return Arrays.asList(setupTab_Information());
  }
  
  private Tab setupTab_Information()
  {
    GridPane gp = new GridPane();
    gp.setAlignment(Pos.CENTER);
    gp.setPadding(new Insets(10));
    gp.setHgap(5);
    gp.setVgap(10);
    
    Label maxTurnsL = new Label("Zuglimit:");
    maxTurnsTF= new TextField(""+pacmanConfig.getMaxTurns());
    gp.addRow(0, maxTurnsL, maxTurnsTF);
    
    Label powerPillDurationL = new Label("Dauer Powerpille:");
    powerPillDurationTF= new TextField(""+pacmanConfig.getPowerPillDuration());
    gp.addRow(1, powerPillDurationL, powerPillDurationTF);
    
    Tab tab = new Tab("Pacman", gp);
    return tab;
  }
  
  @Override
  protected void applyGameConfigChanges()
  {
    super.applyGameConfigChanges();
    // Integer.valueOf throws NumberFormatException for non-numeric text, and a value of zero or
    // below throws the same exception type, so both kinds of bad input fail in the same way.
    int maxTurns = Integer.valueOf(maxTurnsTF.getText());
    if (maxTurns <= 0)
      throw new NumberFormatException("Zuglimit muss größer als 0 sein");
    // Stored before the duration is validated, so a bad duration still leaves the new turn limit
    // applied.
    pacmanConfig.setMaxTurns(maxTurns);
    int powerPillDuration = Integer.valueOf(powerPillDurationTF.getText());
    if (powerPillDuration <= 0)
      throw new NumberFormatException("Dauer Powerpille muss größer als 0 sein");
    pacmanConfig.setPowerPillDuration(powerPillDuration);
    
    try
    {
      // createNewFile only creates the file when it is missing; storeToXML then writes the current
      // values into it.
      new File(Constants_Pacman.PACMAN_CONFIG_NAME).createNewFile();
      pacmanConfig.storeToXML(Constants_Pacman.PACMAN_CONFIG_NAME);
    }
    catch (IOException e)
    {
      // A failed save is shown in a dialog and not rethrown, so the values already set stay in
      // memory.
      MessageView.create(primaryStage, "Error", "Couldn't save the configuration: " + e.getMessage()).showView();
    }
  }
  
  @Override
  protected void restoreDefaultGameConfig()
  {
    super.restoreDefaultGameConfig();
    pacmanConfig.restoreDefault();
    // Refreshes the fields so the dialog shows the restored values instead of the user's edits.
    maxTurnsTF.setText(""+pacmanConfig.getMaxTurns());
    powerPillDurationTF.setText(""+pacmanConfig.getPowerPillDuration());
  }
}
