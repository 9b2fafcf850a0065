/*
 * Builds a modal dialog for editing a ServerConfig and a GameConfig, with two tabs of controls
 * pre-filled from current values. OK parses and checks the fields, writes them into both config
 * objects, saves each to its XML file and closes the dialog. Cancel only closes it, and Default
 * resets both configs and reloads the controls. Subclasses can add tabs and extend the game apply
 * and reset steps. The control fields are assigned only while showView builds the tabs, so the
 * apply and restore methods depend on showView having run first.
 */
package de.fh.kiServer.game.gui;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.GameConfig;
import de.fh.kiServer.networking.GameServer;
import de.fh.kiServer.networking.ServerConfig;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;

public class ConfigView extends ModalStage
{
    protected Stage primaryStage;
    private ServerConfig serverConfig;
    private GameConfig gameConfig;
    
    private Slider maxNrOfPlayersSlider;
    private TextField timelimitTF;
    private TextField serverPortBCTF;
    private TextField serverPortOCTF;
    
    private CheckBox allowEventsCB;
    private CheckBox kickPlayersOnGameStoppedCB;
    private TextField randomSeedTF;
    
    public ConfigView(Stage primaryStage, ServerConfig serverConfig, GameConfig gameConfig)
    {
        super(primaryStage);
        this.primaryStage = primaryStage;
        this.serverConfig = serverConfig;
        this.gameConfig = gameConfig;
    }
    
    /**
     * Builds the tab pane and button bar, then blocks in showAndWait until one of the buttons or
     * the window closes the dialog.
     */
    public final void showView()
    {
        setResizable(false);
        setTitle("Konfiguration");

        BorderPane bp = new BorderPane();
        
        TabPane tabPane = new TabPane();
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        tabPane.getStyleClass().add("floating");
        
        tabPane.getTabs().add(createTab_Server());
        tabPane.getTabs().add(createTab_Game());
        
        // Subclass hook: whatever tabs it returns are appended after the Server and Game tabs.
        List<Tab> additionalTabs = createAdditionalConfigTabs();
        
        tabPane.getTabs().addAll(additionalTabs);
        
        FlowPane fp = new FlowPane();
        fp.setAlignment(Pos.CENTER);
        fp.setPadding(new Insets(20));
        fp.setHgap(20);
        
        Button ok = new Button("OK");
        ok.setOnAction(ae -> applyChanges());
        
        Button cancel = new Button("Abbrechen");
        cancel.setOnAction(ae -> cancel());
        
        Button defaultSettings = new Button("Default");
        defaultSettings.setOnAction(ae -> restoreDefaultServerConfig());
        
        fp.getChildren().addAll(ok, cancel, defaultSettings);
        
        bp.setCenter(tabPane);
        bp.setBottom(fp);
        
        // Enter fires the focused Button anywhere in the layout tree. The helper stops searching
        // at the first focused node it meets.
        bp.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, bp));
        
        Scene scene = new Scene(bp);
        setScene(scene);
        showAndWait();
    }
    
    private Tab createTab_Server()
    {
        GridPane gp = new GridPane();
        gp.setAlignment(Pos.CENTER);
        gp.setPadding(new Insets(10));
        gp.setHgap(5);
        gp.setVgap(10);
        int row = 0;    //row of config element
        
        Label maxNrOfPlayersL = new Label("Anzahl Spieler:");
        // A range of 1 to 6 with snapping, major unit 1 and no minor ticks keeps the value on
        // whole numbers, so the int cast in applyServerConfigChanges loses nothing.
        maxNrOfPlayersSlider = new Slider(1, 6, 1);
        maxNrOfPlayersSlider.setShowTickMarks(true);
        maxNrOfPlayersSlider.setShowTickLabels(true);
        maxNrOfPlayersSlider.setMajorTickUnit(1);
        maxNrOfPlayersSlider.setSnapToTicks(true);
        maxNrOfPlayersSlider.setMinorTickCount(0);
        maxNrOfPlayersSlider.setValue(serverConfig.getMaxNrOfClients());
        gp.addRow(row++, maxNrOfPlayersL, maxNrOfPlayersSlider);
        
        Label timelimitL = new Label("Zeitlimit (Millisekunden, pro Zug, - Neustart nötig):");
        // Pre-filled from the running server's config rather than the serverConfig passed in,
        // while Default refills it from serverConfig.
        timelimitTF = new TextField("" + GameServer.getInstance().getConfig().getTimelimit());
        gp.addRow(row++, timelimitL, timelimitTF);
        
        Label labelServerPortOC = new Label("Port des Servers (OC - Neustart nötig):");
        serverPortOCTF = new TextField("" + serverConfig.getPortOC());
        gp.addRow(row++, labelServerPortOC, serverPortOCTF);
        
        Label labelServerPortBC = new Label("Port des Servers (BC - Neustart nötig):");
        serverPortBCTF = new TextField("" + serverConfig.getPortBC());
        gp.addRow(row++, labelServerPortBC, serverPortBCTF);
        
        Tab tab = new Tab("Server", gp);
        return tab;
    }
    
    private Tab createTab_Game()
    {
        GridPane gp = new GridPane();
        gp.setAlignment(Pos.CENTER);
        gp.setPadding(new Insets(10));
        gp.setHgap(5);
        gp.setVgap(10);
        int row = 0; //row number of config element
        
        allowEventsCB = new CheckBox("Events (Weihnachten etc. - Neustart nötig)");
        allowEventsCB.setSelected(gameConfig.isAllowEvents());
        gp.addRow(row++, allowEventsCB);
        
        kickPlayersOnGameStoppedCB = new CheckBox("Alle Spieler bei Stop kicken");
        kickPlayersOnGameStoppedCB.setSelected(gameConfig.isKickPlayersOnGameStopped());
        gp.addRow(row++, kickPlayersOnGameStoppedCB);
        
        Label randomSeedL = new Label("Random Number Generator Seed(0 für zufälligen Seed)");
        randomSeedTF = new TextField("" + gameConfig.getRNGSeed());
        gp.addRow(row++, randomSeedL, randomSeedTF);
        
        Tab tab = new Tab("Game", gp);
        return tab;
    }
    
    /**
     * The base dialog has no extra tabs; subclasses override this to add their own.
     */
    protected List<Tab> createAdditionalConfigTabs()
    {
        return new LinkedList<Tab>();
    }
    
    /**
     * Both apply steps run before anything is written, so a parse or range error leaves the dialog
     * open and saves nothing. If only the seed is invalid, serverConfig has already been updated
     * in memory.
     */
    private void applyChanges()
    {
        try
        {
            applyServerConfigChanges();
            applyGameConfigChanges();
            
            try
            {
                // createNewFile makes an empty file only when none exists, and storeToXML then
                // writes the content.
                new File(Constants.SERVER_CONFIG_NAME).createNewFile();
                serverConfig.storeToXML(Constants.SERVER_CONFIG_NAME);
                new File(Constants.GAME_CONFIG_NAME).createNewFile();
                gameConfig.storeToXML(Constants.GAME_CONFIG_NAME);
            }
            catch(IOException e)
            {
                // A save failure is reported, but the dialog still closes and the in-memory
                // configs keep the new values.
                MessageView.create(primaryStage, "Error", "Couldn't save the configuration: " + e.getMessage()).showView();
            }
            
            close();
        }
        catch (NumberFormatException e)
        {
            // Covers both unparsable text and the range checks, which throw the same exception
            // type. The message given to the time-limit exception is not shown here.
            MessageView.create(primaryStage, "Error", "Please enter only positive integer values.").showView();
        }
    }
    
    private void applyServerConfigChanges()
    {
        int nrOfPlayers = (int) maxNrOfPlayersSlider.getValue();
        
        // A negative port is rejected, 0 is accepted, and anything above 65535 is clamped, so
        // 70000 becomes 65535.
        int serverPortOC = Integer.valueOf(serverPortOCTF.getText());
        if (serverPortOC < 0)
            throw new NumberFormatException();
        if (serverPortOC > 65535)
            serverPortOC = 65535;
        
        int serverPortBC = Integer.valueOf(serverPortBCTF.getText());
        if (serverPortBC < 0)
            throw new NumberFormatException();
        if (serverPortBC > 65535)
            serverPortBC = 65535;
        
        // Must be at least 1, so an entry of 0 is rejected.
        int timelimit = Integer.valueOf(timelimitTF.getText());
        if (timelimit <= 0)
            throw new NumberFormatException("Zeitlimit muss größer als 0 sein");
        // The setters run only after all three fields have passed, so an invalid port or time
        // limit leaves serverConfig unchanged.
        serverConfig.setMaxNrOfClients(nrOfPlayers);
        serverConfig.setPortOC(serverPortOC);
        serverConfig.setPortBC(serverPortBC);
        serverConfig.setTimelimit(timelimit);
    }
    
    protected void applyGameConfigChanges()
    {
        // The checkboxes are written before the seed is parsed, so an invalid seed still leaves
        // these two settings changed in gameConfig.
        gameConfig.setAllowEvents(allowEventsCB.isSelected());
        gameConfig.setKickPlayersOnGameStopped(kickPlayersOnGameStoppedCB.isSelected());
        
        // Any long is accepted, including negatives; the label says 0 means a random seed.
        long seed = Long.valueOf(randomSeedTF.getText());
        gameConfig.setRNGSeed(seed);
        
        Constants.setRandomNumberGeneratorSeed(seed);
    }
    
    /**
     * Resets the config objects themselves, not just the controls. Pressing Cancel afterwards
     * leaves them at their defaults in memory, while only OK writes them to disk.
     */
    private void restoreDefaultServerConfig()
    {
        serverConfig.restoreDefault();
        
        maxNrOfPlayersSlider.setValue(serverConfig.getMaxNrOfClients());
        timelimitTF.setText("" + serverConfig.getTimelimit());
        serverPortOCTF.setText("" + serverConfig.getPortOC());
        serverPortBCTF.setText("" + serverConfig.getPortBC());
        
        // Chained here so a subclass override of the game reset also runs when Default is pressed.
        restoreDefaultGameConfig();
    }
    
    protected void restoreDefaultGameConfig()
    {
        gameConfig.restoreDefault();
        
        allowEventsCB.setSelected(gameConfig.isAllowEvents());
        kickPlayersOnGameStoppedCB.setSelected(gameConfig.isKickPlayersOnGameStopped());
        randomSeedTF.setText("" + gameConfig.getRNGSeed());
    }
    
    private void cancel()
    {
        close();
    }
}
