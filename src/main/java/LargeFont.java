import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Class to provide Large Font support.
 * 
 */
public final class LargeFont {

    /*index of the current character*/
    private int n;
    //current character
    private char cn;
    //character bitmap data
    private Image image;


    //width of the space character
    private static int spaceWidth = 10;

   

    //height of characters
    public static int lineHeight = 14;

    //width of each character
    private int[] charWidth = new int[] {
        10, 10, 10, 10, 8,  8,  10, 11, 6, 7,
        10,  8, 12, 10, 10, 10, 10, 11, 8, 9,
        10, 10, 15, 11, 11, 9,  5, 10, 8, 9,
        8,   9, 9,
    };

   
    public final void drawText(final Image fntImage, final Graphics g,
                               final String text, final int x, final int y,
                               final int mode) {

        int totalOffset = 0;

        // Stored in a field, so the font image is supplied on every call rather than at
        // construction.
        image = fntImage;

        /*iterate over each character in the string*/
        for (n = 0; n < text.length(); n++) {
            cn = text.charAt(n);

            //cn and text to determine total offset for correct placement of character
            if (n != 0) {
                if (text.charAt(n - 1) != ' ') {
                    // Only 'A'..'Z' and space are valid; any other preceding character indexes
                    // outside the width table or reads the wrong width.
                    totalOffset += charWidth[text.charAt(n - 1) - 'A'];
                } else {
                    totalOffset += spaceWidth;
                }
            }

            /*skip space character*/
            if (cn != ' ') {
                final char ch = cn;
                
                //select data offset for character
                if (ch >= 'A' && ch <= 'Z') {
                	int h;
                	
                	// 'Q' is drawn one pixel taller so its tail below the baseline is not clipped.
                	if (ch == 'Q'){
                		h = lineHeight + 1;
                	}
                	else{
                		h = lineHeight;
                	}
                		
                    // Non-letter characters are not drawn but still advance the offset when the
                    // next character is placed.
                    GraphicsUtil.drawClippedImage(g, image, x + totalOffset,
                                                    y, charWidth[ch - 'A'],
                                                    h,
                                                    prefixWidth(ch - 'A'),
                                                    0);
                }
            }
        }
    }

    //sum of the widths of all characters before the given index
    private int prefixWidth(final int index) {
        int w = 0;
        for (int i = 0; i < index; i++)
            w += charWidth[i];
        return w;
    }

    /**
     * Uses the same widths as drawText, so the result matches the drawn width for uppercase and
     * space text.
     */
    public final int measureWidth(final String text) {
        int totalOffset = 0;

        /*iterate over each character in the string*/
        for (n = 0; n < text.length(); n++) {
            final char ch = text.charAt(n);

            //skip space character
            if (ch != ' ') {
                // Text must be uppercase letters or spaces; lowercase or digits give wrong or
                // out-of-range indexes.
                totalOffset += charWidth[ch - 'A'];
            } else {
                totalOffset += spaceWidth;
            }
        }
        return totalOffset;
    }

}
