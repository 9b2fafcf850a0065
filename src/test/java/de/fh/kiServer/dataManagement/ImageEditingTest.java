/*
 * Checks the pixel arithmetic of ImageEditing on small images whose pixels encode their own
 * coordinates, so each assertion names the source pixel that a result pixel was copied from.
 */
package de.fh.kiServer.dataManagement;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.image.Image;
import javafx.scene.image.WritableImage;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

/**
 * The pixel work the image handlers rest on: cutting wall sheets, stitching tiles, turning and colouring sprites.
 */
public class ImageEditingTest {

	/** A 4 x 2 image whose pixel (x, y) has red = x and green = y (in 1/255). */
	private static Image numbered(int width, int height) {
		WritableImage image = new WritableImage(width, height);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				image.getPixelWriter().setArgb(x, y, 0xFF000000 | x << 16 | y << 8);
		return image;
	}

	private static int[] xy(Image image, int x, int y) {
		int argb = image.getPixelReader().getArgb(x, y);
		// Returns {red, green} of a pixel, which for a numbered image is the (x, y) it came from.
		return new int[] { argb >> 16 & 0xFF, argb >> 8 & 0xFF };
	}

	@Test
	void cutsRowByRowAndStitchesAtXY() {
		// An 8 x 6 image split into 4 columns and 3 rows gives 2 x 2 pieces; piece 5 is row 1,
		// column 1, starting at source (2, 2), and pixel (1, 1) of piece 11 is source (7, 5).
		Image[] pieces = ImageEditing.createSubImages(numbered(8, 6), 4, 3);
		assertEquals(12, pieces.length);
		assertEquals(2, pieces[5].getWidth());
		assertArrayEquals(new int[] { 2, 2 }, xy(pieces[5], 0, 0));
		assertArrayEquals(new int[] { 7, 5 }, xy(pieces[11], 1, 1));

		// Pieces 0, 1 and 4 placed at (0,0), (2,0) and (0,2) give a 4 x 4 result; no piece covers
		// (3, 3), so it stays argb 0.
		Image stitched = ImageEditing.stitch(new int[][] { { 0, 0 }, { 2, 0 }, { 0, 2 } }, pieces[0], pieces[1], pieces[4]);
		assertEquals(4, stitched.getWidth());
		assertEquals(4, stitched.getHeight());
		assertArrayEquals(new int[] { 2, 0 }, xy(stitched, 2, 0));
		assertArrayEquals(new int[] { 1, 3 }, xy(stitched, 1, 3));
		assertEquals(0, stitched.getPixelReader().getArgb(3, 3));
	}

	@Test
	void turnsAnEastFacingImageToEachDirection() {
		Image east = numbered(4, 2);
		// turnLeft maps (x, y) to (y, 3 - x) here, so the top left of the 2 x 4 result is source
		// (3, 0); turnRight maps to (1 - y, x).
		Image north = ImageEditing.turnLeft(east);
		assertEquals(2, north.getWidth());
		assertEquals(4, north.getHeight());
		assertArrayEquals(new int[] { 3, 0 }, xy(north, 0, 0));
		Image south = ImageEditing.turnRight(east);
		assertArrayEquals(new int[] { 3, 1 }, xy(south, 0, 3));
		assertArrayEquals(new int[] { 0, 1 }, xy(south, 0, 0));
		Image west = ImageEditing.invertHorizontally(east);
		assertArrayEquals(new int[] { 3, 1 }, xy(west, 0, 1));
	}

	@Test
	void coloursTransparentPixelsAndMergesLayers() {
		WritableImage template = new WritableImage(2, 1);
		template.getPixelWriter().setColor(0, 0, Color.BLACK);
		template.getPixelWriter().setColor(1, 0, Color.TRANSPARENT);

		Image blue = ImageEditing.colorTransparency(template, Color.BLUE);
		assertEquals(Color.BLACK, blue.getPixelReader().getColor(0, 0));
		assertEquals(Color.BLUE, blue.getPixelReader().getColor(1, 0));

		Image yellow = ImageEditing.addColorToTransparency(template, Color.YELLOW);
		assertEquals(Color.YELLOW, yellow.getPixelReader().getColor(1, 0));

		// Opaque black on top hides the red, and the transparent top pixel lets the red through
		// unchanged.
		Image merged = ImageEditing.mergeImagesWithTransparency(ImageEditing.createImage(Color.RED, 2, 1), template);
		assertEquals(Color.BLACK, merged.getPixelReader().getColor(0, 0));
		assertEquals(Color.RED, merged.getPixelReader().getColor(1, 0));
	}
}
