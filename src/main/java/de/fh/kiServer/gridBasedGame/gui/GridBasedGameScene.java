/*
 * Builds the JavaFX window for a grid-based game that doubles as a level editor. A toolbar of tile
 * type, tool mode and symmetry controls feeds one shared TileTool. A scrollable canvas draws
 * tiles, entities and start positions and turns mouse gestures into level edits or a
 * start-position context menu. A status bar shows the hovered grid cell, the level name and a
 * sleep-time slider. Handlers for GameEvent and GBGEvent may be called off the FX thread, so they
 * re-post or skip their UI work; the canvas must exist before the status bar is built, since the
 * bar binds to its mouse properties.
 */
package de.fh.kiServer.gridBasedGame.gui;

import de.fh.kiServer.Constants;
import de.fh.kiServer.game.event.GameEvent;
import de.fh.kiServer.game.event.GameEventListener;
import de.fh.kiServer.game.gui.GameScene;
import de.fh.kiServer.game.gui.MessageView;
import de.fh.kiServer.gridBasedGame.Constants_GBG;
import de.fh.kiServer.gridBasedGame.GridBasedGame;
import de.fh.kiServer.gridBasedGame.GridBasedLevel;
import de.fh.kiServer.gridBasedGame.Startposition;
import de.fh.kiServer.gridBasedGame.Tile;
import de.fh.kiServer.gridBasedGame.editor.StartpositionToolType;
import de.fh.kiServer.gridBasedGame.editor.TileTool;
import de.fh.kiServer.gridBasedGame.editor.TileToolMode;
import de.fh.kiServer.gridBasedGame.event.GBGEvent;
import de.fh.kiServer.gridBasedGame.event.GBGEventListener;
import de.fh.kiServer.gridBasedGame.interfaces.ITileType;
import de.fh.kiServer.util.Util;
import de.fh.kiServer.util.Vector2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.event.ActionEvent;
import javafx.event.EventDispatcher;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Slider;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCombination;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.TextAlignment;
import javafx.scene.transform.Scale;
import javafx.stage.FileChooser;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;

/**
 * Generic over the concrete game so subclasses can reach game-specific methods through the
 * inherited game field; the scene registers itself for grid events, and the nested menu bar,
 * toolbars, canvas and status bar all read that same game and primaryStage.
 */
public abstract class GridBasedGameScene<GGB extends GridBasedGame> extends GameScene<GGB> implements GBGEventListener {

	private GBGEditorToolBar gbgEditorToolBar;
	protected GBGCanvas gbgCanvas;
	private GBGStatusBar gbgStatusBar;
	
	/**
	 * Protected so subclasses can recolour the scene; backgroundColor fills behind every tile,
	 * emptyTileColor paints tiles of the empty type and mouseBoxColor outlines the drag rectangle.
	 */
	protected Color backgroundColor = Color.BLACK, emptyTileColor = Color.WHITE, mouseBoxColor = Color.BLACK;

	/**
	 * Holds only the most recently opened menu, so hideContextMenu and the canvas mouse-move
	 * handler can close it; it stays null until a start position is first requested.
	 */
	private PopupWindow startPosContextMenu;
	
	public GridBasedGameScene(Stage primaryStage, GGB game) {
		super(primaryStage, game);
		game.getGbgEventSource().addListener(this);
	}
	
	@Override
	public void handle (GameEvent event) {
		// super.handle always runs, but the toolbar and canvas updates below touch JavaFX nodes,
		// so an event delivered on another thread stops here without reaching them from this
		// method.
		super.handle(event);
		if (!Platform.isFxApplicationThread()) {
			return;
		}

		gbgEditorToolBar.handle(event);
		gbgCanvas.handle(event);
		
		switch (event.getEventType()) {
		case GAME_STARTED:
			// A running game cannot edit start positions (requestStartpositionContextMenu returns
			// early), so any menu still open is closed.
			hideContextMenu();
			break;
		case PLAYER_ADDED:
			gbgCanvas.render();
			break;
		default:
			break;
		}
	}

	@Override
	public void handle (GBGEvent event) {
		if (!Platform.isFxApplicationThread()) {
			// Re-posts the same event to the FX thread and returns, so the status bar and canvas
			// below always handle it there, one pulse later.
			Platform.runLater(() -> handle(event));
			return;
		}
		
		gbgStatusBar.handle(event);
		gbgCanvas.handle(event);
		
		switch (event.getEventType()) {
		default:
			break;
		}
	}
	
	@Override
	protected GameMenuBar createGameMenuBar () {
		return new GBGMenuBar();
	}
	
	@Override
	protected GameControlToolBar createGameControlToolBar () {
		return new GBGControlToolBar();
	}
	
	@Override
	protected Pane createMainPane () {
		// The toolbar is created before the canvas and both are stored in fields, which
		// setupInput, the status bar constructor and the zoom binding later read.
		VBox editorVB = new VBox();
		gbgEditorToolBar = createEditorToolBar();
		gbgCanvas = createCanvas();
		editorVB.getChildren().addAll(gbgEditorToolBar, new Separator(), gbgCanvas);
		return editorVB;
	}
	
	/**
	 * Factory hook so subclasses can supply a customised editor toolbar; the returned instance
	 * becomes gbgEditorToolBar.
	 */
	protected GBGEditorToolBar createEditorToolBar() {
		return new GBGEditorToolBar();
	}
	
	/**
	 * Factory hook for a subclass canvas; its constructor already sizes and renders, so
	 * game.getLevel() must return a level at this point.
	 */
	protected GBGCanvas createCanvas () {
		return new GBGCanvas();
	}
	
	@Override
	protected Pane createStatusBar() {
		// GBGStatusBar binds to gbgCanvas.mouseX and mouseY in its constructor, so this must run
		// after createMainPane has assigned gbgCanvas.
		gbgStatusBar = new GBGStatusBar();
		return gbgStatusBar;
	}
	
	@Override
	protected void setupInput () {
		// Every key press on the root pane goes to the editor toolbar's digit hotkeys.
		rootBP.setOnKeyPressed((ke) -> gbgEditorToolBar.onKeyPressed(ke));
		gbgCanvas.setupInput();
	}
	
	protected void newLevel () {
		// A zero width or height from the dialog means no level is created; other values,
		// negatives included, are clamped into MIN_LEVEL_SIZE..MAX_LEVEL_SIZE, so a requested
		// width above the maximum becomes exactly MAX_LEVEL_SIZE.
		Vector2 levelSize = NewLevelView.create(primaryStage).showView();
		
		if (levelSize.x != 0 && levelSize.y != 0) {
			int width = levelSize.x;
			int height = levelSize.y;
			width = Math.max(width, Constants_GBG.MIN_LEVEL_SIZE);
			width = Math.min(width, Constants_GBG.MAX_LEVEL_SIZE);
			height = Math.max(height, Constants_GBG.MIN_LEVEL_SIZE);
			height = Math.min(height, Constants_GBG.MAX_LEVEL_SIZE);
			
			game.getLevelManager().newLevel(game.createLevel(width, height));
			// The level name label is set here directly because this path does not go through the
			// LEVEL_LOADED handling in the status bar.
			gbgStatusBar.levelNameL.setText(game.getLevel().getName());
			
			// Resizes the canvas to the new dimensions, which also re-renders it.
			gbgCanvas.adjustCanvas();
		}
	}
	
	/**
	 * Converts the click to a grid cell and opens a menu for the first start position on that
	 * cell; nothing happens while the game runs, outside the grid, or on a cell without a start
	 * position.
	 */
	private void requestStartpositionContextMenu (MouseEvent me) {
		if (game.isRunning()) return;
		
		int x = gbgCanvas.localXToGameX(me.getX());
		int y = gbgCanvas.localYToGameY(me.getY());
		// Valid cells run from 0 to size minus one, so with a width of 10 an x of 10 or more is
		// rejected.
		if (x < 0 || y < 0 || x > game.getLevel().getWidth()-1 || y > game.getLevel().getHeight()-1) {
			return;
		}
		
		for (Startposition sp : game.getLevel().getStartPositions()) {
			if (sp.getX() == x && sp.getY() == y) {
				startPosContextMenu = createStartpositionContextMenu(sp);
				// The popup opens 8 screen pixels up and to the left of the pointer, so the
				// pointer starts over the popup rather than over the canvas, whose mouse-move
				// handler would close it.
				startPosContextMenu.show(primaryStage, me.getScreenX() - 8, me.getScreenY() - 8);
				break;
			}
		}
	}
	
	private void hideContextMenu () {
		if (startPosContextMenu != null) {
			startPosContextMenu.hide();
		}
	}
	
	/**
	 * The menu gets the selectable non-bot player names and bot types, hides when focus leaves it,
	 * and sends its own grid events straight to the game, which is how a choice made in it reaches
	 * the level.
	 */
	protected PopupWindow createStartpositionContextMenu (Startposition sp) {
		StartpositionContextMenu spcm = new StartpositionContextMenu(sp, game.getNonBotPlayerNames(), game.getBotTypes());
		spcm.setAutoHide(true);
		spcm.getGbgEventSource().addListener(game);
		return spcm;
	}
	
	/**
	 * Adds the Data and View menus around the inherited menus and locks the level file actions
	 * while a game runs.
	 */
	protected class GBGMenuBar extends GameMenuBar {
		
		private MenuItem newLevelMI, loadLevelMI, saveLevelMI, saveLevelAsMI;
		private Slider zoomSlider;
		
		public GBGMenuBar () {
			getMenus().add(0, dataMenu());
			// Inserted just before whatever menu the superclass placed last, so that menu stays at
			// the end.
			getMenus().add(getMenus().size()-1, viewMenu());
		}
		
		@Override
		public void handle (GameEvent event) {
			super.handle(event);
			
			// File actions are disabled on GAME_STARTED and enabled again on GAME_STOPPED, so a
			// level cannot be replaced or written in the middle of a game.
			switch (event.getEventType()) {
			case GAME_STARTED:
				newLevelMI.setDisable(true);
				loadLevelMI.setDisable(true);
				saveLevelMI.setDisable(true);
				saveLevelAsMI.setDisable(true);
				break;
			case GAME_STOPPED:
				newLevelMI.setDisable(false);
				loadLevelMI.setDisable(false);
				saveLevelMI.setDisable(false);
				saveLevelAsMI.setDisable(false);
				break;
			default:
				break;
			}
		}
		
		private Menu dataMenu () {
			newLevelMI = new MenuItem("Create new Level");
			newLevelMI.setOnAction((ae) -> newLevel());
			newLevelMI.setAccelerator(KeyCombination.valueOf("Ctrl+N"));
			loadLevelMI = new MenuItem("Load");
			loadLevelMI.setOnAction((ae) -> loadLevel());
			loadLevelMI.setAccelerator(KeyCombination.valueOf("Ctrl+L"));
			saveLevelMI = new MenuItem("Save");
			saveLevelMI.setOnAction((ae) -> saveLevel());
			saveLevelMI.setAccelerator(KeyCombination.valueOf("Ctrl+S"));
			saveLevelAsMI = new MenuItem("Save as...");
			saveLevelAsMI.setOnAction((ae) -> saveLevelAs());
			MenuItem quitMI = new MenuItem("Quit");
			quitMI.setOnAction((ae) -> GridBasedGameScene.quit());
			quitMI.setAccelerator(KeyCombination.valueOf("Ctrl+Q"));
			
			Menu dataMenu = new Menu("Data");
			dataMenu.getItems().addAll(
					newLevelMI,
					new SeparatorMenuItem(),
					loadLevelMI,
					saveLevelMI,
					saveLevelAsMI,
					new SeparatorMenuItem(),
					quitMI
					);
			return dataMenu;
		}
		
		private Menu viewMenu () {
			MenuItem toggleGridBorderMI = new MenuItem("Toggle Grid Border");
			toggleGridBorderMI.setOnAction((ae) -> {
				// Spacing switches between 0 and 1 pixel; every grid and pixel conversion adds it
				// per tile, so adjustCanvas must resize and redraw the canvas afterwards.
				gbgCanvas.tileSpacing = gbgCanvas.tileSpacing == 0 ? 1 : 0;
				gbgCanvas.adjustCanvas();
			});
			
			Label zoomL = new Label("Zoom:");
			zoomL.setTextFill(Color.valueOf("25302d"));
			// Zoom ranges from a quarter size up to full size and starts at 1.0.
			zoomSlider = new Slider(0.25, 1.0, 1.0);
			zoomSlider.setShowTickMarks(true);
			zoomSlider.setFocusTraversable(false);
			// The binding is deferred to a later FX pulse, so gbgCanvas, which createMainPane
			// assigns, need not exist yet while this menu is built; both zoom axes follow the one
			// slider and stay equal, and the bidirectional link moves the slider if the zoom
			// changes elsewhere.
			Platform.runLater(() -> {
				zoomSlider.valueProperty().bindBidirectional(gbgCanvas.zoom.xProperty());
				zoomSlider.valueProperty().bindBidirectional(gbgCanvas.zoom.yProperty());
			});
			MenuItem zoomMI = new CustomMenuItem(new VBox(2, zoomL, zoomSlider));
			
			Menu viewMenu = new Menu("View");
			viewMenu.getItems().addAll(
					toggleGridBorderMI,
					new SeparatorMenuItem(),
					zoomMI
					);		
			return viewMenu;
		}
		
		/**
		 * Offers one filter per supported extension, starting in the game's level folder; a
		 * cancelled dialog returns null and does nothing.
		 */
		private void loadLevel () {
			FileChooser fileChooser = new FileChooser();
			fileChooser.setInitialDirectory(new File(Constants_GBG.levelPath(game)));
			for (String extension : game.getLevelExtensions()) {
				fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(extension, "*." + extension));
			}
			
			File selectedFile = fileChooser.showOpenDialog(primaryStage);
			if (selectedFile != null) {
				String fileExtension = Util.getFileExtension(selectedFile);
				// The extension is checked again because the dialog still accepts other names; an
				// unsupported one is only reported on standard error.
				if (!game.getLevelExtensions().stream().anyMatch((ext) -> ext.equals(fileExtension))) {
					System.err.println("Invalid file extension");
					return;
				}
				
				loadLevel(selectedFile);
			}
		}
		
		/**
		 * Any exception from the level manager is caught and shown in an error dialog, so a broken
		 * file leaves the current level in place on screen.
		 */
		protected void loadLevel (File file) {
			try {
				game.getLevelManager().loadLevel(file);
			} catch (Exception e) {
				MessageView.create(primaryStage, "Error", "Couldn't load the level: " + e.getMessage()).showView();
			}
		}
		
		/**
		 * The file path is the level folder string with the level name appended and nothing
		 * inserted between them; an existing file is overwritten without asking, otherwise the
		 * user picks a location through Save As.
		 */
		private void saveLevel () {
			String filename = game.getLevel().getName();
			
			if (new File(Constants_GBG.levelPath(game) + filename).exists()) {
				saveLevel(new File(Constants_GBG.levelPath(game) + filename));
			} else {
				saveLevelAs();
			}
		}
		
		private void saveLevelAs () {
			FileChooser fileChooser = new FileChooser();
			fileChooser.setInitialDirectory(new File(Constants_GBG.levelPath(game)));
			for (String extension : game.getLevelExtensions()) {
				fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(extension, "*." + extension));
			}
			
			File selectedFile = fileChooser.showSaveDialog(primaryStage);
			if (selectedFile != null) {
				String fileExtension = Util.getFileExtension(selectedFile);
				// A name typed without an extension gets the first supported extension appended,
				// so with extensions [a, b] the name maze becomes maze.a; any other unsupported
				// extension aborts the save.
				if (fileExtension.isEmpty()) {
					selectedFile = new File(selectedFile.getPath() + "." + game.getLevelExtensions().get(0));
				} else if (!game.getLevelExtensions().stream().anyMatch((ext) -> ext.equals(fileExtension))) {
					System.err.println("Invalid file extension");
					return;
				}
				
				saveLevel(selectedFile);
			}
		}
		
		/**
		 * Only IOException is caught here and shown in a dialog, whereas loadLevel catches every
		 * exception.
		 */
		protected void saveLevel (File file) {
			try {
				game.getLevelManager().saveLevel(file);
			} catch (IOException e) {
				MessageView.create(primaryStage, "Error", "Couldn't save the level: " + e.getMessage()).showView();
			}
		}
	}
	
	/**
	 * Adds a Restore Map button that calls game.restoreMap and is disabled from GAME_STARTED until
	 * GAME_STOPPED.
	 */
	protected class GBGControlToolBar extends GameControlToolBar {

		private Button restoreMapB;
		
		public GBGControlToolBar () {
			restoreMapB = new Button("Restore Map");
			restoreMapB.setOnAction((ae) -> game.restoreMap());
			getItems().add(restoreMapB);
		}
		
		@Override
		public void handle (GameEvent event) {
			super.handle(event);
			switch (event.getEventType()) {
			case GAME_STARTED:
				restoreMapB.setDisable(true);
				break;
			case GAME_STOPPED:
				restoreMapB.setDisable(false);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Owns the single TileTool that the canvas mouse handlers apply; each button and checkbox
	 * changes one property of it, and the whole toolbar is disabled while a game runs.
	 */
	protected class GBGEditorToolBar extends VBox implements GameEventListener {

		private TileTool selectedTool;
		private ToolBar editorToolsTB;
		private ArrayList<ToggleButton> toolTypeButtons, toolModeButtons;
		private CheckBox horizontalSymmetryCB, verticalSymmetryCB, diagonalSymmetryCB;
		
		public GBGEditorToolBar () {
			// Must be created before the button factories below, because they fire their first
			// button's action, which writes into this tool; the empty type set here is replaced at
			// once by the first tile type.
			selectedTool = new TileTool(game.getEmptyTileType(), TileToolMode.RECTANGLE, false, false, false);
			editorToolsTB = new ToolBar();
			editorToolsTB.getItems().addAll(createToolTypeButtons());
			editorToolsTB.getItems().add(new Separator(Orientation.VERTICAL));
			editorToolsTB.getItems().addAll(createToolModeButtons());
			editorToolsTB.getItems().add(new Separator(Orientation.VERTICAL));
			editorToolsTB.getItems().add(createSymmetryButtons());

			this.getChildren().add(editorToolsTB);
		}
		
		@Override
		public void handle(GameEvent event) {
			switch (event.getEventType()) {
			case GAME_STARTED:
				editorToolsTB.setDisable(true);
				break;
			case GAME_STOPPED:
				editorToolsTB.setDisable(false);
				break;
			default:
				break;
			}
		}
		
		/**
		 * A plain click applies the tool to a one-cell area, with the start and end cells both
		 * taken from the event position.
		 */
		private boolean useToolAt (MouseEvent me) {
			return useToolAt(me, gbgCanvas.localXToGameX(me.getX()), gbgCanvas.localYToGameY(me.getY()));
		}
		
		/**
		 * The start cell comes from the drag origin and the end cell from the release position;
		 * the method returns false only when no tool is selected.
		 */
		private boolean useToolAt (MouseEvent me, int startX, int startY) {
			if (selectedTool != null) {
				int x = gbgCanvas.localXToGameX(me.getX());
				int y = gbgCanvas.localYToGameY(me.getY());
				
				game.getLevelEditor().useTool(selectedTool, startX, startY, x, y);
				
				// After a start position has been placed by a drawing mode, the context menu opens
				// on the release cell so the new start position can be configured at once; COPY
				// and PASTE do not open it.
				if (selectedTool.getTileType() instanceof StartpositionToolType) {
					if (selectedTool.getToolMode() != TileToolMode.COPY && selectedTool.getToolMode() != TileToolMode.PASTE) {
						requestStartpositionContextMenu(me);
					}
				}
				
				return true;
			}
			
			return false;
		}
		
		public void onKeyPressed (KeyEvent ke) {
			// Keys 1 to 9 map to indexes 0 to 8 and key 0 maps to index 9, so at most ten buttons
			// per row can be reached; any other key leaves the index at -1 and is ignored.
			int toolHotkey = -1;
			KeyCode c = ke.getCode();
			if (c == KeyCode.DIGIT1 || c == KeyCode.NUMPAD1) {
				toolHotkey = 0;
			} else if (c == KeyCode.DIGIT2 || c == KeyCode.NUMPAD2) {
				toolHotkey = 1;
			} else if (c == KeyCode.DIGIT3 || c == KeyCode.NUMPAD3) {
				toolHotkey = 2;
			} else if (c == KeyCode.DIGIT4 || c == KeyCode.NUMPAD4) {
				toolHotkey = 3;
			} else if (c == KeyCode.DIGIT5 || c == KeyCode.NUMPAD5) {
				toolHotkey = 4;
			} else if (c == KeyCode.DIGIT6 || c == KeyCode.NUMPAD6) {
				toolHotkey = 5;
			} else if (c == KeyCode.DIGIT7 || c == KeyCode.NUMPAD7) {
				toolHotkey = 6;
			} else if (c == KeyCode.DIGIT8 || c == KeyCode.NUMPAD8) {
				toolHotkey = 7;
			} else if (c == KeyCode.DIGIT9 || c == KeyCode.NUMPAD9) {
				toolHotkey = 8;
			} else if (c == KeyCode.DIGIT0 || c == KeyCode.NUMPAD0) {
				toolHotkey = 9;
			}
			
			if (toolHotkey != -1 && !game.isRunning()) {
				// With Ctrl held the index picks a mode button, otherwise a type button; for
				// example Ctrl+3 selects toolModeButtons.get(2), and an index past the list end
				// does nothing.
				if (ke.isControlDown()) {
					if (toolHotkey < toolModeButtons.size()) {
						ToggleButton button = toolModeButtons.get(toolHotkey);
						button.setSelected(true);
						// setSelected alone does not fire onAction, so the action is called by
						// hand to update selectedTool as a mouse click would.
						button.getOnAction().handle(new ActionEvent());
					}
				} else {
					if (toolHotkey < toolTypeButtons.size()) {
						ToggleButton button = toolTypeButtons.get(toolHotkey);
						button.setSelected(true);
						button.getOnAction().handle(new ActionEvent());
					}
				}
			}
		}
		
		private ArrayList<ToggleButton> createToolTypeButtons () {
			// One toggle button per tile type in array order, followed by the start-position
			// button; its position in the list is the zero-based hotkey index that onKeyPressed
			// uses.
			toolTypeButtons = new ArrayList<>(game.getTileTypes().length);
			ToggleGroup typeToggleGroup = new ToggleGroup();
			for (int i = 0; i < game.getTileTypes().length; i++) {
				ITileType t = game.getTileTypes()[i];
				ToggleButton button = new ToggleButton();
				button.setFocusTraversable(false);
				button.setGraphic(new ImageView(game.getGBGImageHandler().get(t.getIconImageName())));
				
				// keeps the button selected when it is clicked again while already selected
				EventDispatcher oldDispatcher = button.getEventDispatcher();
				button.setEventDispatcher((event, tail) -> {
					// A toggle button in a group is deselected when clicked while already
					// selected; by the time MOUSE_CLICKED arrives the button is already off, so it
					// is turned back on before the event goes to the original dispatcher.
					if (event instanceof MouseEvent && !button.isSelected()) {
						if (((MouseEvent)event).getEventType() == MouseEvent.MOUSE_CLICKED) {
							button.setSelected(true);
						}
					}
					
					return oldDispatcher.dispatchEvent(event, tail);
				});
				
				button.setOnAction((ae) -> selectedTool.setTileType(t));
				button.setTooltip(new Tooltip(Util.capitalize(t.getTooltip()) + " (Hotkey: " + (i+1) + ")"));
				button.setToggleGroup(typeToggleGroup);
				toolTypeButtons.add(button);
			}
			
			// The start-position button goes last and shares the toggle group, so choosing it
			// deselects every tile type button.
			ToggleButton spawnButton = createStartposTypeButton();
			spawnButton.setToggleGroup(typeToggleGroup);
			toolTypeButtons.add(spawnButton);
			
			// Selecting and firing the first button makes selectedTool match the highlighted
			// button from the start.
			toolTypeButtons.get(0).setSelected(true);
			toolTypeButtons.get(0).getOnAction().handle(new ActionEvent());
			return toolTypeButtons;
		}
		
		private ToggleButton createStartposTypeButton () {
			StartpositionToolType startPosTileType = StartpositionToolType.getInstance();	
			ToggleButton button = new ToggleButton();
			button.setFocusTraversable(false);
			button.setGraphic(new ImageView(game.getGBGImageHandler().get(startPosTileType.getIconImageName())));
			EventDispatcher oldDispatcher = button.getEventDispatcher();
			button.setEventDispatcher((event, tail) -> {
				if (event instanceof MouseEvent && !button.isSelected()) {
					if (((MouseEvent)event).getEventType() == MouseEvent.MOUSE_CLICKED) {
						button.setSelected(true);
					}
				}
				
				return oldDispatcher.dispatchEvent(event, tail);
			});
			button.setOnAction((ae) -> selectedTool.setTileType(startPosTileType));
			// Built before it is added to the list, so size() + 1 is its own hotkey; with four
			// tile types the list holds four buttons, the tooltip says 5 and onKeyPressed reaches
			// it at index 4.
			button.setTooltip(new Tooltip(Util.capitalize(startPosTileType.getTooltip()) + " (Hotkey: " + (toolTypeButtons.size() + 1) + ")"));
			return button;
		}
		
		private ArrayList<Node> createToolModeButtons () {
			// Buttons are created in ordinal order, so each list index equals its mode's ordinal,
			// which the lookup after the loop relies on.
			toolModeButtons = new ArrayList<>(TileToolMode.values().length);
			ToggleGroup typeToggleGroup = new ToggleGroup();
			for (int i = 0; i < TileToolMode.values().length; i++) {
				TileToolMode tm = TileToolMode.values()[i];
				ToggleButton button = new ToggleButton();
				button.setFocusTraversable(false);
				button.setGraphic(new ImageView(game.getGBGImageHandler().get(tm.getIconImageName())));
				EventDispatcher oldDispatcher = button.getEventDispatcher();
				button.setEventDispatcher((event, tail) -> {
					if (event instanceof MouseEvent && !button.isSelected()) {
						if (((MouseEvent)event).getEventType() == MouseEvent.MOUSE_CLICKED) {
							button.setSelected(true);
						}
					}
					
					return oldDispatcher.dispatchEvent(event, tail);
				});
				button.setOnAction((ae) -> selectedTool.setToolMode(tm));
				button.setTooltip(new Tooltip(Util.capitalize(tm.getTooltip()) + " (Hotkey: STRG+" + (i + 1) + ")"));
				button.setToggleGroup(typeToggleGroup);
				toolModeButtons.add(button);
			}
			ToggleButton tb = toolModeButtons.get(selectedTool.getToolMode().ordinal());
			tb.setSelected(true);
			tb.getOnAction().handle(new ActionEvent());
			
			// The Mode label exists only in the returned node list; toolModeButtons keeps just the
			// buttons, so hotkey indexes still start at the first mode.
			ArrayList<Node> nodes = new ArrayList<>();
			nodes.add(new Label("Mode:"));
			nodes.addAll(toolModeButtons);
			return nodes;
		}
		
		/**
		 * Each checkbox copies its new state into the matching symmetry flag of selectedTool; all
		 * start unchecked, matching the false flags the tool was created with.
		 */
		private Node createSymmetryButtons () {
			horizontalSymmetryCB = new CheckBox();
			horizontalSymmetryCB.setGraphic(new ImageView(game.getGBGImageHandler().get("tool_horizontal_symmetry")));
			horizontalSymmetryCB.selectedProperty().addListener((obs, oldV, newV) -> selectedTool.setHorizontalSymmetry(newV));
			verticalSymmetryCB = new CheckBox();
			verticalSymmetryCB.setGraphic(new ImageView(game.getGBGImageHandler().get("tool_vertical_symmetry")));
			verticalSymmetryCB.selectedProperty().addListener((obs, oldV, newV) -> selectedTool.setVerticalSymmetry(newV));
			diagonalSymmetryCB = new CheckBox();
			diagonalSymmetryCB.setGraphic(new ImageView(game.getGBGImageHandler().get("tool_diagonal_symmetry")));
			diagonalSymmetryCB.selectedProperty().addListener((obs, oldV, newV) -> selectedTool.setDiagonalSymmetry(newV));
			VBox symmetryVB = new VBox (new Label("Symmetry:"), new HBox(2, horizontalSymmetryCB, verticalSymmetryCB, diagonalSymmetryCB));
			symmetryVB.setAlignment(Pos.CENTER);
			return symmetryVB;
		}
	}
	
	/**
	 * Scroll pane around one Canvas scaled by the zoom transform; mouse coordinates arrive in the
	 * canvas's own local space, so grid conversion depends only on tile size and tileSpacing, not
	 * on zoom.
	 */
	protected class GBGCanvas extends ScrollPane implements GameEventListener, GBGEventListener {

		private Canvas canvas;
		protected GraphicsContext gc;
		
		/**
		 * True from a press in RECTANGLE or COPY mode until the next release or until the pointer
		 * leaves the canvas; the start point is kept in local canvas pixels.
		 */
		private boolean dragNDrop;
		private SimpleDoubleProperty dragNDropStartX = new SimpleDoubleProperty(), dragNDropStartY = new SimpleDoubleProperty();
		private SimpleIntegerProperty mouseX = new SimpleIntegerProperty(), mouseY = new SimpleIntegerProperty();
		
		private Scale zoom;
		
		/**
		 * Gap in pixels added after each tile, either 0 or 1 through the View menu; it starts at
		 * 0.
		 */
		private double tileSpacing;
		
		public GBGCanvas () {
			this.zoom = new Scale();
			
			canvas = new Canvas();
			gc = canvas.getGraphicsContext2D();
			gc.setTextAlign(TextAlignment.CENTER);
			
			canvas.getTransforms().add(zoom);
			
			// Sizes and renders the canvas at once, so a level must already be loaded when the
			// canvas is constructed.
			adjustCanvas();
			
			setContent(canvas);
			setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));
		}
		
		@Override
		public void handle (GameEvent event) {
			if (!Platform.isFxApplicationThread()) {
				Platform.runLater(() -> handle(event));
				return;
			}
			
			switch (event.getEventType()) {
			case GAME_STARTED:
				// render() leaves start positions out while a game runs, so they are drawn over
				// the current tiles here when the game starts.
				for (Startposition sp : game.getLevel().getStartPositions()) {					
					renderStartposition(sp);
				}
				break;
			case RENDERING_REQUESTED:
				render();
				break;
			default:
				break;
			}
		}

		@Override
		public void handle(GBGEvent event) {
			if (!Platform.isFxApplicationThread()) {
				Platform.runLater(() -> handle(event));
				return;
			}
			
			switch (event.getEventType()) {
			case LEVEL_LOADED:
				// A loaded level can have other dimensions, so the canvas is resized before
				// drawing.
				gbgCanvas.adjustCanvas();						
				render();
				break;
			case STARTPOSITION_MODIFIED:
				gbgCanvas.renderStartposition((Startposition)event.getContent());
				break;
			case STARTPOSITION_REMOVED:
				// Repaints the underlying tile, which removes the start-position marker drawn over
				// it.
				Startposition sp = (Startposition)event.getContent();
				gbgCanvas.renderTile(sp.getX(), sp.getY());
				break;
			default:
				break;
			}
		}
		
		/**
		 * Clears to the background colour and redraws every cell column by column; tiles is
		 * indexed [x][y], and its height is read from column 0, so the level needs at least one
		 * column.
		 */
		public void render () {
			clearCanvas();
			Tile[][] tiles = game.getLevel().getTiles();
			for (int x = 0; x < tiles.length; x++) {
				for (int y = 0; y < tiles[0].length; y++) {
					renderTile(x, y);
				}
			}
			if (!game.isRunning()) {
				for (Startposition sp : game.getLevel().getStartPositions()) {					
					renderStartposition(sp);
				}					
			}
		}

		/**
		 * The marker replaces the tile on screen: the cell is filled with the background colour
		 * and the start-position image is drawn on top.
		 */
		protected void renderStartposition (Startposition sp) {
			gc.setFill(backgroundColor);
			gc.fillRect(gameXToLocalX(sp.getX()), gameYToLocalY(sp.getY()), Constants_GBG.TILE_IMAGE_WIDTH, Constants_GBG.TILE_IMAGE_HEIGHT);
			String imagename = game.getGBGImageHandler().imageOfStartposition(sp);
			gc.drawImage(game.getGBGImageHandler().get(imagename), gameXToLocalX(sp.getX()), gameYToLocalY(sp.getY()));
		}
		
		/**
		 * Layers a cell in three steps: background fill, then either a flat emptyTileColor fill or
		 * the tile image, then any entity image on top.
		 */
		public void renderTile (int x, int y) {
			gc.setFill(backgroundColor);
			gc.fillRect(gameXToLocalX(x), gameYToLocalY(y), Constants_GBG.TILE_IMAGE_WIDTH, Constants_GBG.TILE_IMAGE_HEIGHT);
			Tile[][] tiles = game.getLevel().getTiles();
			// Compared by reference, so only the very instance returned by getEmptyTileType counts
			// as empty.
			if (tiles[x][y].getType() == game.getEmptyTileType()) {
				gc.setFill(emptyTileColor);
				gc.fillRect(gameXToLocalX(x), gameYToLocalY(y), Constants_GBG.TILE_IMAGE_WIDTH, Constants_GBG.TILE_IMAGE_HEIGHT);
			} else {
				gc.drawImage(game.getGBGImageHandler().imageOfTile(x, y), gameXToLocalX(x), gameYToLocalY(y));
			}
			if (tiles[x][y].getEntity() != null) {
				gc.drawImage(game.getGBGImageHandler().imageOfEntity(tiles[x][y].getEntity()), gameXToLocalX(x), gameYToLocalY(y));
			}
		}
		
		public void clearCanvas () {
			gc.setFill(backgroundColor);
			gc.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		}
		
		public void setupInput () {
			// Feeds the hovered cell to the status bar labels through the bound properties and
			// closes any open start-position menu.
			canvas.setOnMouseMoved((me) -> {
				int x = localXToGameX(me.getX());
				int y = localYToGameY(me.getY());
				mouseX.set(x);
				mouseY.set(y);
				if (startPosContextMenu != null) startPosContextMenu.hide();
			});
			
			canvas.setOnMouseDragged((me) -> {
				int x = localXToGameX(me.getX());
				int y = localYToGameY(me.getY());
				mouseX.set(x);
				mouseY.set(y);
				// Each primary-button drag step redraws the whole level to erase the previous
				// frame, then outlines the rectangle from the press point to the pointer.
				if (dragNDrop && me.getButton() == MouseButton.PRIMARY) {
					render();
					strokeDragNDropFrame(dragNDropStartX.get(), dragNDropStartY.get(), me.getX(), me.getY());
				}
			});
			
			canvas.setOnMouseExited((me) -> {
				// Clearing the flag means a later release applies the tool only at the release
				// position, not over the rectangle.
				dragNDrop = false;
			});
			
			canvas.setOnMousePressed((me) -> {
				// Only RECTANGLE and COPY use a dragged area; other modes act on the release cell
				// alone.
				if (gbgEditorToolBar.selectedTool.getToolMode() == TileToolMode.RECTANGLE || gbgEditorToolBar.selectedTool.getToolMode() == TileToolMode.COPY) {
					dragNDropStartX.set(me.getX());
					dragNDropStartY.set(me.getY());
					dragNDrop = true;
				}
			});
			
			canvas.setOnMouseReleased((me) -> {
				// The tool is applied only on a primary-button release while no game runs; a
				// tracked drag supplies the press cell as the start corner.
				if (me.getButton() == MouseButton.PRIMARY && !game.isRunning()) {
					if (dragNDrop) {
						gbgEditorToolBar.useToolAt(me, localXToGameX(dragNDropStartX.get()), localYToGameY(dragNDropStartY.get()));
					} else {
						gbgEditorToolBar.useToolAt(me);
					}
				}
				
				if (dragNDrop) {
					dragNDrop = false;
				}
			});

			canvas.setOnMouseClicked((me) -> {
				// Right-click opens the start-position menu when a start position sits on the
				// clicked cell.
				if (me.getButton() == MouseButton.SECONDARY) {
					requestStartpositionContextMenu(me);
				}
			});
		}
		
		/**
		 * Draws the four edges between two opposite corners given in local pixels, then resets the
		 * stroke colour to black.
		 */
		private void strokeDragNDropFrame (double startX, double startY, double endX, double endY) {
			gc.setStroke(mouseBoxColor);
			gc.strokeLine(startX, startY, endX, startY);
			gc.strokeLine(startX, startY, startX, endY);
			gc.strokeLine(endX, startY, endX, endY);
			gc.strokeLine(startX, endY, endX, endY);
			gc.setStroke(Color.BLACK);
		}
		
		/**
		 * The canvas size is the pixel position just past the last cell: with 10 columns of width
		 * W and spacing 1 that is 10W + 10 pixels.
		 */
		private void adjustCanvas () {
			int width = game.getLevel().getWidth();
			int height = game.getLevel().getHeight();
			canvas.setWidth(gameXToLocalX(width));
			canvas.setHeight(gameYToLocalY(height));
			
			// In full screen the canvas is scaled so the level fits the stage, with 100 pixels of
			// height left for the other panes; spacing is not part of this calculation.
			if (primaryStage.isFullScreen()) {
				double sx = primaryStage.getWidth()/(game.getLevel().getWidth()*Constants_GBG.TILE_IMAGE_WIDTH);
				double sy = (primaryStage.getHeight() - 100)/(game.getLevel().getHeight()*Constants_GBG.TILE_IMAGE_HEIGHT);
				// Both axes get the smaller of sx and sy, so the aspect ratio is kept; with sx =
				// 1.5 and sy = 1.2 both become 1.2.
				canvas.setScaleX(sx>sy?sy:sx);
				canvas.setScaleY(sy>sx?sx:sy);
			}
			
			render();
		}
		
		/**
		 * Converts the x position on canvas (locally) to the x position on the game board (0 if the player clicked on the first column, etc)
		 */
		public final int localXToGameX (double x) {
			// Divides by the tile pitch and truncates; with 32-pixel tiles and spacing 1 a local x
			// of 70 gives 70 / 33 = 2.12, so column 2.
			return (int)(x / (Constants_GBG.TILE_IMAGE_WIDTH + tileSpacing));
		}
		
		/**
		 * Converts the y position on canvas (locally) to the y position on the game board (0 if the player clicked on the first row, etc)
		 */
		public final int localYToGameY (double y) {
			// Same rule as for columns, using tile height; the cast truncates toward zero, so any
			// y below one pitch maps to row 0.
			return (int)(y / (Constants_GBG.TILE_IMAGE_HEIGHT + tileSpacing));
		}
		
		/**
		 * Calculates the x position on canvas (locally) for the game board x position
		 */
		public final double gameXToLocalX (int x) {
			// Left edge of column x, x times the pitch (tile width plus spacing); this is the
			// inverse of localXToGameX for the first pixel of each cell.
			return x * Constants_GBG.TILE_IMAGE_WIDTH + tileSpacing * x;
		}
		
		/**
		 * Calculates the y position on canvas (locally) for the game board y position
		 */
		public final double gameYToLocalY (int y) {
			// Top edge of row y; adjustCanvas passes the level height here to get the canvas
			// height.
			return y * Constants_GBG.TILE_IMAGE_HEIGHT + tileSpacing * y;
		}

		/**
		 * @return the gc
		 */
		public GraphicsContext getGc () {
			return gc;
		}
	}
	
	/**
	 * The mouse labels follow the canvas's mouseX and mouseY properties; the level name is updated
	 * here on LEVEL_LOADED and LEVEL_SAVED and by newLevel directly.
	 */
	protected class GBGStatusBar extends VBox implements GBGEventListener {

		/**
		 * Private to this inner class but written directly by the enclosing scene's newLevel.
		 */
		private Label levelNameL;
		
		public GBGStatusBar () {
			Label mouseXL = new Label();
			mouseXL.setPrefWidth(15);
			mouseXL.textProperty().bind(gbgCanvas.mouseX.asString());
			Label mouseYL = new Label();
			mouseYL.setPrefWidth(15);
			mouseYL.textProperty().bind(gbgCanvas.mouseY.asString());
			
			levelNameL = new Label();
			levelNameL.setPrefWidth(150);
			levelNameL.setText(game.getLevel().getName());
		
			Slider sleepTimeSlider = new Slider (0, Constants.MAX_SLEEP_TIME, game.getSleepTime());
			sleepTimeSlider.setPadding(new Insets(5));
			sleepTimeSlider.setShowTickMarks(true);
			sleepTimeSlider.setShowTickLabels(true);
			sleepTimeSlider.setMajorTickUnit(200);
			sleepTimeSlider.setFocusTraversable(false);
			// The slider starts at the game's current sleep time and only writes back to the game,
			// rounding to int; a change made elsewhere does not move it.
			sleepTimeSlider.valueProperty().addListener((obs, oldV, newV) -> game.setSleepTime(newV.intValue()));
			
			HBox infoHB = new HBox();
			infoHB.setSpacing(5);
			infoHB.getChildren().addAll(new Label("Mouse: X:"), mouseXL, new Label(" Y:"), mouseYL, new Label(" Level:"), levelNameL);
			
			this.setPadding(new Insets(5));
			this.getChildren().addAll(sleepTimeSlider, infoHB);
		}
		
		@Override
		public void handle(GBGEvent event) {
			switch (event.getEventType()) {
			case LEVEL_LOADED:
				// For these two event types the content is the level concerned, so its name is
				// shown.
				levelNameL.setText(((GridBasedLevel)event.getContent()).getName());
				break;
			case LEVEL_SAVED:
				levelNameL.setText(((GridBasedLevel)event.getContent()).getName());
				break;
			default:
				break;
			}
		}
		
	}
}
