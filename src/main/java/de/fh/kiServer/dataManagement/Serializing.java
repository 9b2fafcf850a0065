/*
 * Writes one object to a file and reads it back with Java object streams. save reports a failure
 * on standard error and returns normally, while load passes I/O and class errors on to the caller.
 */
package de.fh.kiServer.dataManagement;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores objects in files with Java serialization.
 */
public final class Serializing
{
	private Serializing() {}

	public static void save(String filename, Object object)
	{
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(filename)))
		{
			oos.writeObject(object);
		}
		catch (IOException e)
		{
			System.err.println("Unable to save " + filename);
			e.printStackTrace();
		}
	}

	public static Object load(String filename) throws IOException, ClassNotFoundException
	{
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filename)))
		{
			// The stream is closed by try-with-resources even when readObject throws.
			return ois.readObject();
		}
	}
}
