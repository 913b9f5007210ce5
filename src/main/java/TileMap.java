/*
 * Loads a tile map from a byte stream and a tileset image, then draws the part under a scrollable
 * view. The constructor reads a header, then the grid row by row into tileGrid[column][row], then
 * cuts the tileset into per-tile images. setOffset moves and clamps the view, and tileAt looks up
 * the tile under a map pixel. paint draws the visible tiles and flips the shared animFrame every
 * fourth call.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {

    /**TileMap: Manages all tile-based maps
    *   - Draw the tiled background at fixed grid points
    */

    public int tileWidth;
    public int tileHeight;
    public int size;
    private int tileCount;
    private Image[] tileImages;
    public int columns;
    public int rows;
    public int[][] tileGrid;
    public int offsetX;
    public int offsetY;
    private int viewWidth;
    private int viewHeight;
    private boolean animToggle;
    private int frameCount=0;
    public static int animFrame;

    public TileMap(DataInputStream in, String tilesetPath, int viewW, int viewH)
            throws Exception {

        // Load level data
        columns = in.readByte();
        rows = in.readByte();
        tileWidth = in.readByte();
        tileHeight = in.readByte();
        tileCount = in.readByte();
        // Tiles are square, so one side serves both axes.
        size = tileWidth;
        tileGrid = new int[columns][rows];

        // Read in tile layout
        for (int y = 0; y < rows; y++)
            for (int x = 0; x < columns; x++)
                tileGrid[x][y] = in.readByte();

        // Load tileset image
        Image tilesetImg = Image.createImage(tilesetPath);
        int tilesPerRow = tilesetImg.getWidth() / tileWidth;
        int tilesPerCol = tilesetImg.getHeight() / tileHeight;
        tileImages = new Image[tileCount];

        // Split tileset into individual tiles
        for (int row = 0; row < tilesPerCol; row++) {
            for (int col = 0; col < tilesPerRow; col++) {
                // Tiles are numbered row by row across the tileset; once tileCount is reached, the
                // break ends only the current row, and each later row breaks at its first column.
                int idx = row * tilesPerRow + col;
                if (idx >= tileCount) break;

                tileImages[idx] = Image.createImage(tileWidth, tileHeight);
                Graphics frame = tileImages[idx].getGraphics();
                frame.drawImage(tilesetImg,
                        -col * tileWidth,
                        -row * tileHeight,
                        Graphics.TOP | Graphics.LEFT);
            }
        }

        offsetX = 0; offsetY = 0;
        viewWidth = viewW; viewHeight = viewH;
        animToggle = true; animFrame = 0;
    }

    public final void setOffset(int x, int y) {
        offsetX = x; offsetY = y;
        clampOffset();
    }

    private void clampOffset() {
        // Example: 20 columns of 16 pixels with a 176-pixel view give limitX 144, so an offset of
        // 150 becomes 143.
        int limitX = columns * tileWidth - viewWidth;
        if (offsetX < 0) offsetX = 0;
        else if (offsetX >= limitX) offsetX = limitX - 1;

        int limitY = rows * tileHeight - viewHeight;
        if (offsetY < 0) offsetY = 0;
        else if (offsetY >= limitY) offsetY = limitY - 1;
    }

    public final int tileAt(int px, int py) {
        int col = px / tileWidth;
        int row = py / tileHeight;

        // Out-of-bounds positions report tile 40
        if (px < 0 || py < 0 ||
            col >= tileGrid.length ||
            row >= tileGrid[0].length)
            return 40;

        return tileGrid[col][row];
    }

    public static int wrapIndex(int i, int n) {
        return i % n;
    }

    private void drawTiles(Graphics g, int x, int y, int w, int h) {
        int startX = x + offsetX;
        int startY = y + offsetY;

        int minCol = startX / tileWidth;
        int minRow = startY / tileHeight;
        int maxCol = (startX + w) / tileWidth;
        int maxRow = (startY + h) / tileHeight;

        // With startX 37 and 16-pixel tiles, -37 % 16 is -5, so the first column is drawn 5 pixels
        // left of x; maxCol and maxRow are inclusive so the partly shown last tile is drawn too.
        int drawX0 = -startX % tileWidth + x;
        int drawY0 = -startY % tileHeight + y;

        for (int row = minRow, drawY = drawY0; row <= maxRow;
                row++, drawY += tileHeight) {
            for (int col = minCol, drawX = drawX0; col <= maxCol;
                    col++, drawX += tileWidth) {

                // Animated tiles (first 3 indices)
                if (tileGrid[col][row] < 3 && frameCount >= 2) {
                    g.drawImage(tileImages[tileGrid[col][row] + animFrame],
                            drawX, drawY,
                            Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(tileImages[tileGrid[col][row]],
                            drawX, drawY,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    public final void paint(Graphics g) {
        frameCount++;
        drawTiles(g, 0, 0, viewWidth, viewHeight);

        // frameCount resets after reaching 4, so animFrame flips every fourth paint; it is static,
        // so every map shares it.
        if (frameCount > 3) {
            animFrame = (animFrame == 1) ? 0 : 1;
            frameCount = 0;
            animToggle = !animToggle;
        }
    }
}
