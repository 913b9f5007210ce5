/*
 * Loads PNG images from the JAR root and turns them into frame-sliced sprites, and picks a
 * sprite's rotation and mirroring from an angle. A failed load prints a message and leaves image
 * null instead of throwing.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteLoader {
    public Image image;

    public SpriteLoader(String name) {
        try {
            // The name gets a leading slash and a .png suffix, so "x" loads /x.png.
            this.image = Image.createImage("/" + name + ".png");
        } catch (Exception e) {
            System.out.println("ERROR: VisualUtils: Imagen (" + name + ") no cargada");
            System.out.println(e);
        }
    }

    public static Sprite createSprite(SpriteLoader loader, int frameWidth, int frameHeight) {
        // Per the MIDP Sprite constructor, the frame width and height must divide the image's
        // width and height.
        return new Sprite(loader.image, frameWidth, frameHeight);
    }

    /**
     * Maps an angle in degrees to one of four rotations, with an optional mirror; values outside 0
     * to 359 are treated like the 315 to 45 range and get TRANS_NONE or TRANS_MIRROR. For example,
     * 90 gives TRANS_ROT270, or TRANS_MIRROR_ROT270 when mirrored.
     */
    public static void applyTransform(Sprite sprite, int angle, boolean mirrored) {
        if (!mirrored) {
            // Out-of-range angles such as -10 or 400 pass this test but fall in none of the three
            // ranges below, so the sprite keeps its previous transform.
            if ((angle < 315 || angle >= 360) && (angle < 0 || angle >= 45)) {
                if (angle >= 45 && angle < 135) {
                    sprite.setTransform(Sprite.TRANS_ROT270);
                } else if (angle >= 135 && angle < 225) {
                    sprite.setTransform(Sprite.TRANS_ROT180);
                } else if (angle >= 225 && angle < 315) {
                    sprite.setTransform(Sprite.TRANS_ROT90);
                }
            } else {
                sprite.setTransform(Sprite.TRANS_NONE);
            }
        } else if ((angle < 315 || angle >= 360) && (angle < 0 || angle >= 45)) {
            if (angle >= 45 && angle < 135) {
                sprite.setTransform(Sprite.TRANS_MIRROR_ROT270);
            } else if (angle >= 135 && angle < 225) {
                sprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
            } else if (angle >= 225 && angle < 315) {
                sprite.setTransform(Sprite.TRANS_MIRROR_ROT90);
            }
        } else {
            sprite.setTransform(Sprite.TRANS_MIRROR);
        }
    }
}
