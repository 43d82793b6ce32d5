/*
 * Holds one mutable text value, null until setText is first called.
 */
package fortune.watercam.water.watercamera.media;

/**
 * <p>text holder
 *
 */

public class TextHolder {
    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
