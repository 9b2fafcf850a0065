/*
 * Modal dialog that asks for a run count, then runs the game that many times on a background task
 * while showing a progress bar. The form and the progress view replace each other in the same
 * BorderPane. showView blocks until the dialog closes and returns the task's statistic, or null if
 * no run was started. Closing the window or pressing Cancel cancels the task, and a successful
 * task closes the dialog itself.
 */
package de.fh.kiServer.game.gui;

import de.fh.kiServer.game.Game;
import de.fh.kiServer.game.GameRunner;
import de.fh.kiServer.game.interfaces.IGameStatistic;

import javafx.concurrent.Task;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class MultipleRunsView extends Stage {

  private static final int DEFAULT_NUMBER_OF_RUNS = 10;

  private Stage primaryStage;
  private BorderPane rootBP;
  private Game game;
  private MultipleRunsTask mrt;

  public MultipleRunsView(final Stage primaryStage, final Game game) {
    super(StageStyle.DECORATED);

    this.primaryStage = primaryStage;
    this.game = game;

    initOwner(primaryStage);
    // Window-modal, so the main window cannot be used while the runs execute.
    initModality(Modality.WINDOW_MODAL);

    setTitle("Multiple Runs");

    rootBP = new BorderPane();
    rootBP.setPrefWidth(260);
    enterNumberOfRuns();
    rootBP.setOnKeyPressed(ke -> GUI_Util.fireButtonsOnEnter(ke, rootBP));
    Scene scene = new Scene(rootBP);
    setScene(scene);
  }

  private void enterNumberOfRuns() {
    rootBP.getChildren().clear();

    Label label = new Label("Please enter the desired number of runs.");
    TextField multipleRunsTF = new TextField(Integer.toString(DEFAULT_NUMBER_OF_RUNS));
    Button okB = new Button("OK");
    okB.setOnAction(ae -> {
      try {
        int numberOfRuns = Integer.parseInt(multipleRunsTF.getText());
        // Zero and negative counts are turned into a NumberFormatException, so they get the same
        // error message as text such as "abc".
        if (numberOfRuns <= 0)
          throw new NumberFormatException();
        // When game.canStart() is false nothing happens and the form stays open; the 100 runs
        // button makes the same check.
        if (game.canStart()) {
          executeMultipleRuns(numberOfRuns);
        }
      } catch (NumberFormatException e) {
        MessageView.create(primaryStage, "Error", "Please enter only positive integer values.").showView();
      }
    });
    Button cancelB = new Button("Cancel");
    cancelB.setOnAction(ae -> close());
    Button hundredB = new Button("100 runs");
    hundredB.setOnAction(ae -> { if (game.canStart()) executeMultipleRuns(100); });
    // Pressing Enter in the text field fires OK.
    multipleRunsTF.setOnAction(ae -> okB.fire());

    VBox vb = new VBox();
    vb.setPadding(new Insets(10));
    vb.setSpacing(5);
    vb.setAlignment(Pos.CENTER);
    vb.getChildren().addAll(label, multipleRunsTF, okB, hundredB, cancelB);

    rootBP.setCenter(vb);
  }

  private void executeMultipleRuns(final int count) {
    rootBP.getChildren().clear();

    Label label = new Label("Please wait for all runs to finish.");
    ProgressBar progressBar = new ProgressBar();
    progressBar.setPrefWidth(300);
    Button cancelB = new Button("Cancel");
    cancelB.setOnAction(ae -> {
      mrt.cancel();
      close();
    });

    VBox vb = new VBox();
    vb.setPadding(new Insets(20, 5, 5, 5));
    vb.setAlignment(Pos.CENTER);
    vb.getChildren().addAll(label, progressBar, cancelB);
    VBox.setVgrow(progressBar, Priority.ALWAYS);

    rootBP.setCenter(vb);

    // mrt is assigned only here, so showView returns null if the user cancels on the form.
    mrt = new MultipleRunsTask(game, count);

    progressBar.progressProperty().bind(mrt.progressProperty());

    mrt.setOnSucceeded(wse -> close());

    // Closing through the window frame cancels the task, just like the Cancel button.
    setOnCloseRequest(we -> mrt.cancel());

    Thread runner = new Thread(mrt);
    // Daemon thread, so a task that is still running does not keep the JVM alive after the
    // application exits.
    runner.setDaemon(true);
    runner.start();
  }

  public IGameStatistic showView() {
    showAndWait();
    return (mrt == null) ? null : mrt.getStatistic();
  }

  private class MultipleRunsTask extends Task<IGameStatistic> {

    private GameRunner gameRunner;

    public MultipleRunsTask(final Game game, final int numberOfRuns) {
      // GameRunner reports (workDone, max) through the callback, which forwards them to
      // updateProgress and so drives the bound progress bar.
      gameRunner = new GameRunner(game, numberOfRuns, (workDone, max) -> updateProgress(workDone, max));
      // Sets progress to 0 of 1, so the bar starts empty rather than indeterminate.
      updateProgress(0, 1);
    }

    @Override
    protected IGameStatistic call() throws Exception {
      return gameRunner.run();
    }

    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
      // gameRunner.stop is called only when the Task's own cancellation succeeds, for example not
      // after the task has already finished.
      boolean cancel = super.cancel(mayInterruptIfRunning);
      if (cancel) {
        gameRunner.stop();
      }
      return cancel;
    }

    public IGameStatistic getStatistic() {
      return gameRunner.getStatistic();
    }
  };

}
