/*
 * Holds the summary of a series of VS Pacman games and prints it to standard output. Every value
 * is supplied from outside through the setters; the class computes nothing itself and only reads
 * the stored values in print. Scalars are printed as stored, and each of the six tables, keyed by
 * a string, is printed entry by entry below its own heading. Because print walks all six tables,
 * each one must have been set to a non-null table before print is called, or it throws a
 * NullPointerException.
 */
package de.fh.pacmanVS;

import de.fh.kiServer.game.interfaces.IGameStatistic;

import java.util.Hashtable;
import java.util.Map;

public class VSPacmanStatistic implements IGameStatistic {

    /**
     * Game count that heads the printed report; nothing here divides by it, so the averages must
     * already be averaged when they are set.
     */
    private int nrOfGames;
    private int totalDots;
    private double avrgRemainingDotsBlue;
    private double avrgRemainingDotsRed;
    /**
     * Per-key averages for the blue side; the setter stores the caller's table itself, not a copy,
     * so later changes to that table show up in print and in the getter's result.
     */
    private Hashtable<String, Double> avrgEatenDotsBlue;
    private Hashtable<String, Double> avrgEatenDotsRed;
    private Hashtable<String, Double> avrgDeathsBlue;
    private Hashtable<String, Double> avrgDeathsRed;
    private Hashtable<String, Double> avrgEatenPacmanBlue;
    private Hashtable<String, Double> avrgEatenPacmanRed;
    /**
     * Stored and printed as given, so whether it is a fraction such as 0.5 or a percentage depends
     * entirely on the caller.
     */
    private double winRateBlue;
    private double winRateRed;
    /**
     * Kept only for callers through the getters; print outputs neither game.
     */
    private VSPacmanGameResult shortestGame;
    private VSPacmanGameResult longestGame;

    /**
     * Prints the statistics to STDOUT
     */
    @Override
    public void print() {
        System.out.println("Pacman VS Statistic for " + nrOfGames + " games");

        System.out.println("Winrate (Blue):" + this.winRateBlue);
        System.out.println("Winrate (Red):" + this.winRateRed);

        System.out.println("Total Dots: " + this.totalDots);
        System.out.println("Average remaining dots (Blue):" + this.avrgRemainingDotsBlue);
        System.out.println("Average remaining dots (Red):" + this.avrgRemainingDotsRed);

        System.out.println("Average dots eaten (Blue):");
        // Hashtable iteration order is unspecified, so the tab-indented "key value" rows can come
        // out in any order and may differ between blocks that share the same keys.
        for (Map.Entry<String, Double> entry : this.avrgEatenDotsBlue.entrySet()) {
            System.out.println("\t" + entry.getKey() + " " + entry.getValue());
        }
        System.out.println("Average dots eaten (Red):");
        for (Map.Entry<String, Double> entry : this.avrgEatenDotsRed.entrySet()) {
            System.out.println("\t" + entry.getKey() + " " + entry.getValue());
        }

        System.out.println("Average deaths (Blue):");
        for (Map.Entry<String, Double> entry : this.avrgDeathsBlue.entrySet()) {
            System.out.println("\t" + entry.getKey() + " " + entry.getValue());
        }
        System.out.println("Average deaths (Red):");
        for (Map.Entry<String, Double> entry : this.avrgDeathsRed.entrySet()) {
            System.out.println("\t" + entry.getKey() + " " + entry.getValue());
        }

        System.out.println("Average eaten Pacman (Blue):");
        for (Map.Entry<String, Double> entry : this.avrgEatenPacmanBlue.entrySet()) {
            System.out.println("\t" + entry.getKey() + " " + entry.getValue());
        }
        System.out.println("Average eaten Pacman (Red):");
        for (Map.Entry<String, Double> entry : this.avrgEatenPacmanRed.entrySet()) {
            System.out.println("\t" + entry.getKey() + " " + entry.getValue());
        }
    }

    public int getNrOfGames() {
        return nrOfGames;
    }

    /**
     * Changing this count does not rescale any stored average or win rate.
     */
    public void setNrOfGames(int nrOfGames) {
        this.nrOfGames = nrOfGames;
    }

    public int getTotalDots() {
        return totalDots;
    }

    public void setTotalDots(int totalDots) {
        this.totalDots = totalDots;
    }

    public double getAvrgRemainingDotsBlue() {
        return avrgRemainingDotsBlue;
    }

    public void setAvrgRemainingDotsBlue(double avrgRemainingDotsBlue) {
        this.avrgRemainingDotsBlue = avrgRemainingDotsBlue;
    }

    public double getAvrgRemainingDotsRed() {
        return avrgRemainingDotsRed;
    }

    public void setAvrgRemainingDotsRed(double avrgRemainingDotsRed) {
        this.avrgRemainingDotsRed = avrgRemainingDotsRed;
    }

    /**
     * Returns the stored table itself, so changes made through it alter what print shows.
     */
    public Hashtable<String, Double> getAvrgEatenDotsBlue() {
        return avrgEatenDotsBlue;
    }

    public void setAvrgEatenDotsBlue(Hashtable<String, Double> avrgEatenDotsBlue) {
        this.avrgEatenDotsBlue = avrgEatenDotsBlue;
    }

    public Hashtable<String, Double> getAvrgEatenDotsRed() {
        return avrgEatenDotsRed;
    }

    public void setAvrgEatenDotsRed(Hashtable<String, Double> avrgEatenDotsRed) {
        this.avrgEatenDotsRed = avrgEatenDotsRed;
    }

    public Hashtable<String, Double> getAvrgDeathsBlue() {
        return avrgDeathsBlue;
    }

    public void setAvrgDeathsBlue(Hashtable<String, Double> avrgDeathsBlue) {
        this.avrgDeathsBlue = avrgDeathsBlue;
    }

    public Hashtable<String, Double> getAvrgDeathsRed() {
        return avrgDeathsRed;
    }

    public void setAvrgDeathsRed(Hashtable<String, Double> avrgDeathsRed) {
        this.avrgDeathsRed = avrgDeathsRed;
    }

    public Hashtable<String, Double> getAvrgEatenPacmanBlue() {
        return avrgEatenPacmanBlue;
    }

    public void setAvrgEatenPacmanBlue(Hashtable<String, Double> avrgEatenPacmanBlue) {
        this.avrgEatenPacmanBlue = avrgEatenPacmanBlue;
    }

    public Hashtable<String, Double> getAvrgEatenPacmanRed() {
        return avrgEatenPacmanRed;
    }

    public void setAvrgEatenPacmanRed(Hashtable<String, Double> avrgEatenPacmanRed) {
        this.avrgEatenPacmanRed = avrgEatenPacmanRed;
    }

    public double getWinRateBlue() {
        return winRateBlue;
    }

    public void setWinRateBlue(double winRateBlue) {
        this.winRateBlue = winRateBlue;
    }

    public double getWinRateRed() {
        return winRateRed;
    }

    public void setWinRateRed(double winRateRed) {
        this.winRateRed = winRateRed;
    }

    public VSPacmanGameResult getShortestGame() {
        return shortestGame;
    }

    public void setShortestGame(VSPacmanGameResult shortestGame) {
        this.shortestGame = shortestGame;
    }

    public VSPacmanGameResult getLongestGame() {
        return longestGame;
    }

    public void setLongestGame(VSPacmanGameResult longestGame) {
        this.longestGame = longestGame;
    }
}
