package de.fh.kiServer.gridBasedGame.interfaces;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * <p>
 * This interface provides two methods for converting a {@link ILevel} into a String
 * and back from a String. It also has two default methods to write the {@link ILevel} to a file and read
 * it from that file.
 * </p>
 * 
 * @param <L> The type of {@link ILevel}, which is the input/output type.
 */
public interface ILevelParser<L extends ILevel> {
	
	/**
	 * Writes the given {@link ILevel} to the specified file.
	 * 
	 * @param level The {@link ILevel} for writing.
	 * @param filename The name of the file for writing the {@link ILevel}.
	 * @throws IOException If the file can't be written.
	 */
	public default void levelToFile(L level, String filename) throws IOException {
		// The file is opened, and an existing one emptied, before levelToString runs, so a failed
		// conversion leaves an empty file behind.
		try(FileWriter writer = new FileWriter(new File(filename))){
			String levelString = levelToString(level);
			writer.write(levelString);
		}
	}
	
	/**
	 * Converts the input {@link ILevel} into a fitting String.
	 * 
	 * @param level The {@link ILevel} for converting it to a fitting String.
	 * @return A String version of the {@link ILevel}.
	 */
	public String levelToString(L level);
	
	/**
	 * Reads an {@link ILevel} from a file with the passed String including the path.
	 * 
	 * @param filename The name of the file for reading the {@link ILevel}
	 * @return An {@link ILevel} representing the read String.
	 * @throws FileNotFoundException If the specified file doesn't exist. 
	 * @throws IOException If any kind of {@link IOException} happens.
	 */
	public default L levelFromFile(String filename) throws FileNotFoundException, IOException {
		L level;
		try(BufferedReader reader = new BufferedReader(new FileReader(new File(filename)));){
			StringBuilder builder = new StringBuilder();
			
			String row;
			// readLine strips "\n", "\r\n" and "\r" alike, so every line is rebuilt with "\n",
			// including the last one. An empty file yields "".
			while ((row = reader.readLine()) != null) {
				builder.append(row).append("\n");
			}
			level = levelFromString(builder.toString());
		}
		return level;
	}
	
	/**
	 * Takes a String representing a {@link ILevel} and converts it into that {@link ILevel}.
	 * 
	 * @param levelString A String representing a {@link ILevel}.
	 * @return The {@link ILevel} reconstructed out of the passed String.
	 */
	public L levelFromString(String levelString);
}
