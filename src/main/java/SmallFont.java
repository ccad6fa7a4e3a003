import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Small font renderer using custom built bitmap font.
 * 
 */
public final class SmallFont {

    //index of the current character
    private int pos;
    //current character
    private char cn;

    //pixel image containing the character data
    private Image smallFont;

    //pixel width of the space character
    public static int spaceWidth = 7;

  

    //pixel height of characters
    public static int lineHeight = 12;

    //pixel width of individual characters
    private int[] charWidth = new int[] {
        7, 7, 7, 7, 7, 7, 7, 7, 6, 7, //A-J
        7, 6, 8, 8, 7, 7, 7, 7, 7, 6, //K-T
        7, 7, 9, 7, 7, 7, 7, 5, 7, 7, //U-Z, 0-3
        7, 7, 7, 7, 7, 7, 7, 7, 4, 4, //4-9, punctuation
        4, 4, 4, 9, 7, 9, 5, 5, 9, 6,
        4, 4, 6, 7, 5, 7, 7, 12, 6, 6,
        6, 6,
    };

    
    public SmallFont() {
        try {
            smallFont = Image.createImage("/font_small.png");
        } catch (IOException e) {
            System.out.println("----------------JFont-------Exception"+(e));
        }
    }

    /*
       draws text given graphics context (g), x coordinate (x),
       y coordinate (y), and text to draw (text)
    */
    public final void drawText(final Graphics g, final String text,
                               final int x, final int y) {
        int totalOffset = 0;

        /*default total string offset to 0*/
        char ch;

        // pos and cn are instance fields, so two threads drawing with one instance at once would
        // corrupt each other.
        pos = 0;

        /*iterate over each character in the string*/
        while (pos < text.length()) {
            cn = text.charAt(pos);

            //pos and text to determine total offset for correct placement
            //of character
            if (pos != 0) {
                // The offset is advanced by the previous character's width, so each glyph is
                // placed after the one before it.
                ch = text.charAt(pos - 1);
                if (ch != ' ') {
                    //select data offset for character
                    if (ch >= 'A' && ch <= 'Z') {
                        totalOffset += charWidth[ch - 'A'];
                    } else if (ch >= 'a' && ch <= 'z') {
                        totalOffset += charWidth[ch - 'a'];
                    } else if (ch >= '0' && ch <= '9') {
                        // Digits follow the 26 letters in the width table, so '0' maps to slot 26
                        // and '9' to slot 35.
                        totalOffset += charWidth[ch - '0' + 26];
                    } else if (glyphIndex(ch) > 0) {
                        totalOffset += charWidth[glyphIndex(ch)];
                    } else {
                        // Characters with no glyph are not drawn but still take up spaceWidth,
                        // which keeps later glyphs in place.
                        totalOffset += spaceWidth;
                    }
                }

                /*add width of the space character*/
                if (cn == ' ') {
                    // A space adds one pixel less than spaceWidth, on top of the previous glyph's
                    // width.
                    totalOffset += spaceWidth - 1;
                }
            }

            //skip space character
            if (cn != ' ') {
                ch = cn;
                //select data offsets for character
                if (ch >= 'A' && ch <= 'Z') {
                    // Lowercase letters reuse the uppercase glyphs, so the strip has one case
                    // only.
                    drawGlyph(g, smallFont, x + totalOffset, y, charWidth[ch - 'A'], lineHeight, prefixWidth(ch - 'A'), 0);
                } else if (ch >= 'a' && ch <= 'z') {
                    drawGlyph(g, smallFont, x + totalOffset, y, charWidth[ch - 'a'], lineHeight, prefixWidth(ch - 'a'), 0);
                } else if (ch >= '0' && ch <= '9') {
                    drawGlyph(g, smallFont, x + totalOffset, y, charWidth[ch - '0' + 26], lineHeight, prefixWidth(26 + (ch - '0')), 0);
                } else if (glyphIndex(ch) > 0) {
                	drawGlyph(g, smallFont, x + totalOffset, y, charWidth[glyphIndex(ch)], lineHeight, prefixWidth(glyphIndex(ch)), 0);
                }
            }
            //increment character index
            pos++;
        }
    }

    /**
     * Source x of a glyph in the strip is the sum of all earlier widths; e.g. index 2 gives 7 + 7
     * = 14.
     */
    private int prefixWidth(final int index) {
        int w = 0;
        for (int i = 0; i < index; i++)
            w += charWidth[i];
        return w;
    }

    private static int glyphIndex(final char c) {
        int ndx = 0;
        switch (c) {
            case '!': ndx = 38; break;
            case '"': ndx = 54; break;
            case '#': ndx = 45; break;
            case '&': ndx = 48; break;
            case '\'': ndx = 51; break;
            case '(': ndx = 46; break;
            case ')': ndx = 47; break;
            case '*': ndx = 44; break;
            case '+': ndx = 53; break;
            case ',': ndx = 42; break;
            case '-': ndx = 52; break;
            case '.': ndx = 40; break;
            case '/': ndx = 43; break;
            case ':': ndx = 41; break;
	        case '=': ndx = 49; break;
	        case '?': ndx = 36; break;
	        case '\u00a9': ndx = 57; break;
        }

        return ndx;
    }

    private static void drawGlyph(final Graphics g, final Image glyphBitmap,
                                  final int x, final int y, final int w,
                                  final int h, final int srcX, final int srcY) {
        // srcY is not used; glyphs are always taken from the top row of the image.
        GraphicsUtil.drawClippedImage(g, glyphBitmap, x, y, w, h, srcX, 0);
    }
}
