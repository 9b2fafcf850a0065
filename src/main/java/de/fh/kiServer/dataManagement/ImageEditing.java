package de.fh.kiServer.dataManagement;

import javafx.scene.image.Image;
import javafx.scene.image.PixelReader;
import javafx.scene.image.PixelWriter;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

/**
 * Pixel operations on images. They only use {@link PixelReader} and {@link WritableImage}, so they run in any thread.
 */
public final class ImageEditing
{
	private ImageEditing() {}

	/**
	 * Creates an image of the given size filled with one color
	 */
	public static Image createImage(Color color, int width, int height)
	{
		WritableImage image = new WritableImage(width, height);
		PixelWriter pw = image.getPixelWriter();
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				pw.setColor(x, y, color);
			}
		}
		return image;
	}

	/**
	 * Cuts an image into columns * rows pieces of equal size
	 * 
	 * @return the pieces row by row, from left to right
	 */
	public static Image[] createSubImages(Image image, int columns, int rows)
	{
		int width = (int) image.getWidth() / columns;
		int height = (int) image.getHeight() / rows;
		Image[] subImages = new Image[columns * rows];
		for (int row = 0; row < rows; row++)
		{
			for (int column = 0; column < columns; column++)
			{
				subImages[row * columns + column] = new WritableImage(image.getPixelReader(), column * width, row * height, width, height);
			}
		}
		return subImages;
	}

	/**
	 * Draws the images into one image, each at its position {x, y}
	 */
	public static Image stitch(int[][] positions, Image... images)
	{
		int width = 0;
		int height = 0;
		for (int i = 0; i < images.length; i++)
		{
			width = Math.max(width, positions[i][0] + (int) images[i].getWidth());
			height = Math.max(height, positions[i][1] + (int) images[i].getHeight());
		}

		WritableImage result = new WritableImage(width, height);
		for (int i = 0; i < images.length; i++)
		{
			result.getPixelWriter().setPixels(positions[i][0], positions[i][1], (int) images[i].getWidth(),
					(int) images[i].getHeight(), images[i].getPixelReader(), 0, 0);
		}
		return result;
	}

	/**
	 * Puts the color beneath the image: each pixel is drawn over the color, fully transparent ones take the color
	 */
	public static Image addColorToTransparency(Image image, Color color)
	{
		return mapPixels(image, (c, x, y) -> over(c, color));
	}

	/**
	 * Fills the fully transparent pixels of the image with the color
	 */
	public static Image colorTransparency(Image image, Color color)
	{
		return mapPixels(image, (c, x, y) -> c.getOpacity() == 0 ? color : c);
	}

	/**
	 * Draws the top image over the bottom image
	 */
	public static Image mergeImagesWithTransparency(Image bottom, Image top)
	{
		PixelReader topReader = top.getPixelReader();
		return mapPixels(bottom, (c, x, y) -> over(topReader.getColor(x, y), c));
	}

	/**
	 * Turns the image by 90 degrees counterclockwise
	 */
	public static Image turnLeft(Image image)
	{
		return turn(image, true);
	}

	/**
	 * Turns the image by 90 degrees clockwise
	 */
	public static Image turnRight(Image image)
	{
		return turn(image, false);
	}

	private static Image turn(Image image, boolean left)
	{
		int width = (int) image.getWidth();
		int height = (int) image.getHeight();
		PixelReader pr = image.getPixelReader();
		WritableImage result = new WritableImage(height, width);
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				result.getPixelWriter().setArgb(left ? y : height - 1 - y, left ? width - 1 - x : x, pr.getArgb(x, y));
			}
		}
		return result;
	}

	/**
	 * Mirrors the image from left to right
	 */
	public static Image invertHorizontally(Image image)
	{
		int width = (int) image.getWidth();
		PixelReader pr = image.getPixelReader();
		return mapPixels(image, (c, x, y) -> pr.getColor(width - 1 - x, y));
	}

	private static Color over(Color top, Color bottom)
	{
		double alpha = top.getOpacity() + bottom.getOpacity() * (1 - top.getOpacity());
		if (alpha == 0)
		{
			return Color.TRANSPARENT;
		}
		double weight = bottom.getOpacity() * (1 - top.getOpacity());
		return new Color((top.getRed() * top.getOpacity() + bottom.getRed() * weight) / alpha,
				(top.getGreen() * top.getOpacity() + bottom.getGreen() * weight) / alpha,
				(top.getBlue() * top.getOpacity() + bottom.getBlue() * weight) / alpha, alpha);
	}

	private static Image mapPixels(Image image, PixelMapping mapping)
	{
		int width = (int) image.getWidth();
		int height = (int) image.getHeight();
		PixelReader pr = image.getPixelReader();
		WritableImage result = new WritableImage(width, height);
		for (int x = 0; x < width; x++)
		{
			for (int y = 0; y < height; y++)
			{
				result.getPixelWriter().setColor(x, y, mapping.map(pr.getColor(x, y), x, y));
			}
		}
		return result;
	}

	@FunctionalInterface
	private interface PixelMapping
	{
		Color map(Color color, int x, int y);
	}
}
