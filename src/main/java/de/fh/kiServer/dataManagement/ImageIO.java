/*
 * Keeps a static registry of images by name. discoverImages maps each base file name to a file
 * URL, and get turns those URLs into JavaFX Images, optionally caching them. When seasonal events
 * are allowed, each name passed to get, put, remove and hasImageStored first gets the prefix of
 * the current season, and get falls back to the plain name when no prefixed image is known.
 * imageToFile writes a JavaFX Image to disk through the AWT image API.
 */
package de.fh.kiServer.dataManagement;

import de.fh.kiServer.Constants;
import de.fh.kiServer.util.Util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;

public final class ImageIO
{
	private ImageIO() {}
	// Constants and attributes
	private final static List<String> supportedExtensions = Arrays.asList("bmp", "gif", "jpeg", "png");
	/**
	 * Maps each base name to a "file:" URL for every discovered file; only discoverImages fills
	 * it.
	 */
	private final static Hashtable<String, String> allImages = new Hashtable<String, String>();
	/**
	 * Holds loaded Images by name. It is filled by get, when loadIntoRAM is set or a default is
	 * used, and by put.
	 */
	private final static Hashtable<String, Image> storedImages = new Hashtable<String, Image>();

	//Adjust imagename based on seasonal events
	private static String adjustImageNameBasedOnSeasonalEvents(String imagename) {
		// At most one prefix is added, checked in the order Halloween, Christmas, summer, Easter,
		// so overlapping periods use the first match.
		if(Constants.ALLOW_EVENTS) {
			if (Constants.isHalloween()) {
				imagename = Constants.HALLOWEEN_IDENTIFIER + imagename;
			} else if(Constants.isChristmas()) {
				imagename = Constants.CHRISTMAS_IDENTIFIER + imagename;
			} else if(Constants.isSummer()) {
				imagename = Constants.SUMMER_IDENTIFIER + imagename;
			} else if(Constants.isEaster()) {
				imagename = Constants.EASTER_IDENTIFIER + imagename;
			}
		}

		return imagename;
	}

	public static void discoverImages(String imageDirectoryPath)
	{
		File imageDirectory = new File(imageDirectoryPath);

		discoverImages(imageDirectory);
	}

	private static void discoverImages(File dir)
	{
		// Anything that is not a directory is ignored.
		if (dir.isDirectory())
		{
			File[] dateien = dir.listFiles();

			for (File datei : dateien)
			{
				if (datei.isFile())
				{
					String extension = Util.getFileExtension(datei);

					if (supportedExtensions.contains(extension))
					{
						String[] splitted = datei.getName().split("\\.");
						// The key is everything before the first dot, so wall.top.png registers as
						// wall. A later file with the same base name overwrites the earlier entry.
						String imagename = splitted[0];

						allImages.put(imagename, "file:" + datei.getPath());
					}
				}
				else if (datei.isDirectory())
				{
					// Subdirectories are scanned recursively, and all their files land in the same
					// flat name space.
					discoverImages(datei);
				}
			}
		}
	}

	public static void imageToFile(Image image, String format, File file)
	{
		int width = (int) image.getWidth();
		int height = (int) image.getHeight();
		PixelReader pr = image.getPixelReader();
		BufferedImage ri = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				// Copies one ARGB pixel at a time; width and height were truncated from double to
				// int above.
				ri.setRGB(x, y, pr.getArgb(x, y));
			}
		}

		try
		{
			// Errors here are printed, not thrown.
			javax.imageio.ImageIO.write(ri, format, file);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static Image get(String imagename)
	{
		return get(imagename, false);
	}

	public static Image get(String imagename, Image defaultImage)
	{
		return get(imagename, false, defaultImage);
	}

	public static Image get(String imagename, boolean loadIntoRAM)
	{
		return get(imagename, loadIntoRAM, null);
	}

	public static Image get(String imagename, boolean loadIntoRAM, Image defaultImage)
	{
		if (imagename == null) throw new RuntimeException("imagename is null");

		String eventImageName = adjustImageNameBasedOnSeasonalEvents(imagename);

		// The seasonal name is used if it is cached or registered, or if a default is given;
		// otherwise the plain name is looked up. For example, with the Halloween prefix active,
		// get("wall") uses hw_wall if it is known and wall if not.
		if (storedImages.containsKey(eventImageName) || allImages.containsKey(eventImageName) || defaultImage != null)
		{
			imagename = eventImageName;
		}

		if (storedImages.containsKey(imagename))
			return storedImages.get(imagename);

		else if (allImages.containsKey(imagename))
		{
			// Without loadIntoRAM, each call builds a new Image from the URL.
			Image image = new Image(allImages.get(imagename));

			if (loadIntoRAM)
			{
				storedImages.put(imagename, image);
			}

			return image;
		}
		else if (defaultImage != null)
		{
			// The default is cached under the chosen name, which is the prefixed one whenever a
			// season is active. Later calls for that name then return it even without a default.
			storedImages.put(imagename, defaultImage);
			return defaultImage;
		}

		// Reached only when the name is neither cached nor registered and no default was passed.
		return null;
	}

	public static void remove(String imagename)
	{
		imagename = adjustImageNameBasedOnSeasonalEvents(imagename);

		storedImages.remove(imagename);
	}

	public static void put(String imagename, Image image)
	{
		imagename = adjustImageNameBasedOnSeasonalEvents(imagename);

		storedImages.put(imagename, image);
	}

	public static boolean doesImageExist(String imagename)
	{
		// Checks the name exactly as given, without the seasonal prefix that the other lookups
		// apply.
		return allImages.containsKey(imagename);
	}

	public static boolean hasImageStored(String imagename)
	{
		return storedImages.containsKey(adjustImageNameBasedOnSeasonalEvents(imagename));
	}
}
