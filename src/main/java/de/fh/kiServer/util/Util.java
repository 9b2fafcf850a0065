/*
 * Static helpers for the server: grid distances, text rendering of two-dimensional arrays indexed
 * as [x][y] and printed row by row along y, file reading and writing that reports failures on
 * stderr rather than throwing, rounding and timing, and one-cell symbols for Pacman tiles and
 * actions. formatArray maps each cell to text, measures widths, then pads by Justification;
 * printView feeds tileRepr into it.
 */
package de.fh.kiServer.util;

import de.fh.pacman.enums.PacmanAction;
import de.fh.pacman.enums.PacmanTileType;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.function.Function;

public final class Util
{
	public static int manhattan(int x1, int y1, int x2, int y2)
	{
		return Math.abs(x1 - x2) + Math.abs(y1 - y2);
	}

	public static double manhattan(double x1, double y1, double x2, double y2)
	{
		return Math.abs(x1 - x2) + Math.abs(y1 - y2);
	}

	public static String toClassName(Class<?> clazz)
	{
		return clazz.toString().replaceAll("(class )|(interface )", "");
	}

	/**
	 * Each outer index x becomes one string with a comma after every value; inner lengths are
	 * taken from array[0], and an empty outer array yields an empty list.
	 */
	public static LinkedList<String> arrayToStringList(Object[][] array)
	{
		LinkedList<String> result = new LinkedList<>();

		for (int x = 0; x < array.length; x++)
		{
			StringBuilder string = new StringBuilder();

			for (int y = 0; y < array[0].length; y++)
			{
				string.append(array[x][y]).append(",");
			}

			result.add(string.toString());
		}

		return result;
	}

	/**
	 * Output rows follow y and columns follow x, so an array[2][3] prints as three lines of two
	 * values; an empty outer array throws when reading array[0].
	 */
	public static String arrayToString(Object[][] array)
	{
		StringBuilder builder = new StringBuilder(array.length * array[0].length);

		for (int y = 0; y < array[0].length; y++)
		{
			for (int x = 0; x < array.length; x++)
			{
				builder.append(array[x][y]).append(" ");
			}
			builder.append("\n");
		}

		return builder.toString();
	}

	public static String arrayToString(double[][] array)
	{
		return arrayToString(array, 15);
	}

	public static String arrayToString(double[][] array, int decimals)
	{
		StringBuilder builder = new StringBuilder(array.length * array[0].length);

		for (int y = 0; y < array[0].length; y++)
		{
			for (int x = 0; x < array.length; x++)
			{
				builder.append(String.format("%." + decimals + "f", array[x][y])).append(" ");
			}
			builder.append("\n");
		}

		return builder.toString();
	}

	/**
	 * Takes the text after the last dot: "a.tar.gz" gives "gz", "README" gives "", ".bashrc" gives
	 * "bashrc".
	 */
	public static String getFileExtension(File file)
	{
		String result = "";
		String[] splitted = file.getName().split("\\.");

		if (splitted.length > 1)
		{
			result = splitted[splitted.length - 1];
		}

		return result;
	}

	/**
	 * An empty string throws, since substring(0, 1) needs at least one character.
	 */
	public static String capitalize(String s)
	{
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public static LinkedList<String> fileToList(String filename)
	{
		LinkedList<String> result = new LinkedList<>();

		try (Scanner sc = new Scanner(new File(filename)))
		{
			// hasNext looks for another token, so trailing lines holding only whitespace are not
			// added; a missing file prints a stack trace and returns the lines read so far.
			while (sc.hasNext())
			{
				result.add(sc.nextLine());
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return result;
	}

	public static String readFile(String filePath)
	{
		StringBuilder builder = new StringBuilder();

		try (FileInputStream fis = new FileInputStream(new File(filePath));
				InputStreamReader bis = new InputStreamReader(new BufferedInputStream(fis), StandardCharsets.UTF_8))
		{
			int c = -1;
			while ((c = bis.read()) != -1)
			{
				builder.append((char) c);
			}
		}
		catch (IOException e)
		{
			System.err.println("Unable to read file " + filePath);
			// Any characters already read are discarded, so a failed read always returns the empty
			// string.
			return "";
		}

		return builder.toString();
	}

	public static void writeFile(String filePath, Object content, boolean append)
	{
		// With append false the file is overwritten; a newline is always written after the
		// content.
		try (FileWriter fw = new FileWriter(filePath, append); BufferedWriter bw = new BufferedWriter(fw))
		{
			bw.write(content.toString());
			bw.newLine();
		}
		catch (IOException e)
		{
			System.err.println("Unable to write to file " + filePath);
		}
	}

	public static double round(double n, int sigDigits)
	{
		// sigDigits counts digits after the point: round(3.14159, 2) scales to 314.159, rounds to
		// 314 and divides back to 3.14.
		double scale = Math.pow(10, sigDigits);
		return Math.round(n * scale) / scale;
	}

	public static double timeSince(long nanoStartTime)
	{
		return timeSince(nanoStartTime, 3);
	}

	public static double timeSince(long nanoStartTime, int sigDigits)
	{
		double seconds = (System.nanoTime() - nanoStartTime) / 1e9;
		return round(seconds, sigDigits);
	}

	public static String percentage(double n, double of)
	{
		return percentage(100 * n / of);
	}

	public static String percentage(double n)
	{
		// Leading spaces align values under 1000: 5 becomes "  5.0%", 50 becomes " 50.0%", 100
		// becomes "100.0%".
		return (n < 100 ? " " : "") + (n < 10 ? " " : "") + round(n, 2) + "%";
	}

	public static void printView(PacmanTileType[][] view)
	{
		System.out.println(formatArray(view, Util::tileRepr, " ", Justification.CENTER, true));
	}

	public static <T> String formatArray(T[][] array)
	{
		return formatArray(array, Object::toString, " ", Justification.RIGHT, true);
	}

	public static <T> String formatArray(T[][] array,
			Function<T, String> mapping,
			String seperator,
			Justification justification,
			boolean uniform)
	{
		String[][] cells = new String[array.length][array[0].length];
		// Holds the widest cell of each x, used when uniform is false.
		int[] colWidths = new int[array.length];
		int maxWidth = 0;
		for (int x = 0; x < array.length; x++)
		{
			for (int y = 0; y < array[0].length; y++)
			{
				cells[x][y] = mapping.apply(array[x][y]);
				if (cells[x][y].length() > maxWidth)
				{
					maxWidth = cells[x][y].length();
				}
				if (cells[x][y].length() > colWidths[x])
				{
					colWidths[x] = cells[x][y].length();
				}
			}
		}

		StringBuilder stringBuilder = new StringBuilder();

		for (int y = 0; y < cells[0].length; y++)
		{
			for (int x = 0; x < cells.length; x++)
			{
				// Uniform mode pads every cell to the widest cell in the whole array so all
				// columns line up.
				int colWidth = uniform ? maxWidth : colWidths[x];
				switch (justification)
				{
					case LEFT:
						stringBuilder.append(cells[x][y]).append(" ".repeat(colWidth - cells[x][y].length()));
						break;
					case CENTER:
						// An odd amount of padding puts the extra space on the left: width 4 and
						// cell "*" give two spaces before and one after.
						stringBuilder.append(" ".repeat((colWidth - cells[x][y].length() + 1) / 2))
								.append(cells[x][y])
								.append(" ".repeat((colWidth - cells[x][y].length()) / 2));
						break;
					case RIGHT:
						stringBuilder.append(" ".repeat(colWidth - cells[x][y].length())).append(cells[x][y]);
						break;
				}
				// The separator goes between columns only, never after the last x.
				if (x != array.length - 1)
				{
					stringBuilder.append(seperator);
				}
			}
			stringBuilder.append("\n");
		}

		return stringBuilder.toString();
	}

	public static String actionRepr(PacmanAction pacmanAction)
	{
		if (pacmanAction == null)
		{
			return "[ ]";
		}

		// Most symbols are three characters wide so a grid of actions stays aligned; an unmatched
		// action returns the empty string.
		switch (pacmanAction)
		{
			case GO_NORTH:
				return " ^ ";
			case GO_WEST:
				return "<- ";
			case GO_EAST:
				return " ->";
			case GO_SOUTH:
				return " v ";
			case WAIT:
				return " o ";
			case QUIT_GAME:
				return "end";
			default:
				return "";
		}
	}

	public static String tileRepr(PacmanTileType type)
	{
		// The three ghost tile types share one glyph; widths differ, from one character to three
		// for a wall, which printView evens out with centred, uniform padding.
		switch (type)
		{
			case EMPTY:
				return " ";
			case WALL:
				return "[ ]";
			case DOT:
				return "*";
			case POWERPILL:
				return "o";
			case PACMAN:
				return "C";
			case GHOST_AND_DOT:
				return "ᗣ";
			case GHOST_AND_POWERPILL:
				return "ᗣ";
			case GHOST:
				return "ᗣ";
			default:
				return "";
		}
	}

	public enum Justification
	{
		LEFT,
		CENTER,
		RIGHT
	}

}
