/*
 * Word-wraps a message into at most 200 lines that fit the width of the background image, then
 * draws a window of those lines over the background and scrolls it one line at a time. The line
 * count, the window size and the scroll start are static, so building any new dialog resets them
 * for all instances. drawDialog reads GameCanvas.screenState to choose where the text starts and
 * whether to draw a BACK label.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelMessageDialog {
    private Image pointerDownImage;
    private Image pointerUpImage;
    private static int lineCount;
    /**
     * Number of lines the window can show: (background height - 55) / line height. A 200 px image
     * with 12 px lines gives 12.
     */
    private static int visibleLines;
    /**
     * End of the window, exclusive, with scrollOffset as its start. Scrolling moves both together,
     * so the window keeps its size of min(lineCount, visibleLines).
     */
    private int lastVisible;
    private static int scrollOffset;
    private GameCanvas gameScreen;
    private int textLength;
    private int wordStart;
    /**
     * Starts at -1 and is incremented on every pass, so it always equals the loop index.
     */
    private int charIndex;
    private String text;
    private String lineBuffer;
    private String[] lines;
    private int margin;
    /**
     * Index of the line being filled.
     */
    private int tl = -1;

    public LevelMessageDialog(GameCanvas gameScreen, String msgText) {
        this.gameScreen = gameScreen;
        this.text = msgText;
        // A failed image load is ignored.
        try {
            pointerDownImage = Image.createImage("/pointerDown.png");
            pointerUpImage = Image.createImage("/pointerUp.png");
        } catch (Exception e) {
        }
        // Resets the shared window for the new text.
        scrollOffset = 0;
        visibleLines = 0;
        lastVisible = 0;
        lineCount = 0;
        int lineHeight = SmallFont.lineHeight;
        margin = 14;
        int backGroundHeight = GameCanvas.backgroundImage.getHeight();
        visibleLines = (backGroundHeight - 55) / lineHeight;
        layoutText();
    }

    // Splits the text into lines that fit the background width, breaking after delimiters and at '\n'.
    private void layoutText() {
        int imageWidth = GameCanvas.backgroundImage.getWidth();
        lines = new String[200];
        // A trailing space ends the last word with a delimiter, so it is flushed like the others.
        this.text = new StringBuffer().append(this.text).append(" ").toString();
        textLength = text.length();
        wordStart = 0;
        charIndex = -1;
        String temp = "";
        tl = -1;
        lineBuffer = "";
        tl++;
        lines[tl] = lineBuffer;
        for (int i = 0; i < textLength; i++) {
            charIndex++;
            // Characters other than space, comma, period, newline, '?' and '@' just extend the
            // current word. A delimiter stays with the word before it.
            if (((((text.charAt(i) != ' ') && (text.charAt(i) != ',')) && (text.charAt(i) != '.'))
                    && (text.charAt(i) != '\n')) && (text.charAt(i) != '?') && (text.charAt(i) != '@'))
                continue;
            temp = new StringBuffer().append(lineBuffer).append(this.text.substring(wordStart, charIndex + 1)).toString();

            // Width is estimated at spaceWidth per character. With a 176 px background, a 14 px
            // margin and 6 px characters, a line holds at most 27 characters.
            if ((temp.length() * SmallFont.spaceWidth) > (imageWidth - margin)) {
                // On overflow the line is stored as it was, and the word that did not fit starts
                // the next line.
                lines[tl] = lineBuffer;
                lineBuffer = this.text.substring(wordStart, charIndex + 1);
                tl++;
            } else if (this.text.charAt(i) == '\n') {
                lineBuffer = new StringBuffer().append(lineBuffer).append(this.text.substring(wordStart, charIndex + 1)).toString();
                lines[tl] = lineBuffer;
                lineBuffer = "";
                tl++;
            } else {
                lineBuffer = temp;
            }
            wordStart = charIndex + 1;
        } // end of for loop

        // Stores the unfinished last line.
        lines[tl] = lineBuffer;

        lineCount = tl + 1;
        // Short texts show every line, and longer ones open showing the first visibleLines lines.
        if (lineCount <= visibleLines) {
            lastVisible = lineCount;
        } else {
            lastVisible = visibleLines;
        }
    }

    public final void drawDialog(Graphics g, String title) {
        GraphicsUtil.clearScreen(g);

        g.drawImage(GameCanvas.backgroundImage, gameScreen.screenWidth / 2, gameScreen.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

        if (title != null) {
            gameScreen.spriteDrawer.drawText(gameScreen.fontImage, g, title,
                    (gameScreen.screenWidth - gameScreen.spriteDrawer.measureWidth(title)) / 2,
                    (gameScreen.screenHeight / 2) - (GameCanvas.backgroundImage.getHeight() / 2) + (LargeFont.lineHeight / 2),
                    Graphics.TOP | Graphics.LEFT);
        }

        int lineY;
        int backX;

        // Text starts at the screen centre for the quit confirmation, one line above the centre
        // during play, and 58 px below the background's top edge otherwise.
        if (GameCanvas.screenState == GameCanvas.GAME_PLAY + 6) {
            lineY = (gameScreen.screenHeight / 2);
        } else if (GameCanvas.screenState == GameCanvas.GAME_PLAY) {
            lineY = (gameScreen.screenHeight / 2) - SmallFont.lineHeight;
        } else {
            lineY = ((gameScreen.screenHeight / 2) - (GameCanvas.backgroundImage.getHeight() / 2)) + 58;
        }
        for (int i = scrollOffset; i < lastVisible; i++) {
            // Centres each line inside the centred background: its left edge, plus 2, plus half
            // the unused width.
            gameScreen.textRenderer.drawText(g, lines[i], 2 + (((gameScreen.screenWidth - GameCanvas.backgroundImage.getWidth()) / 2))
                    + (GameCanvas.backgroundImage.getWidth() - (lines[i].length() * SmallFont.spaceWidth)) / 2, lineY);
            lineY += SmallFont.lineHeight;
        }

        // Arrows appear only when the text overflows: down only at the top, up only at the end,
        // and both in between. They are placed using the background size alone.
        if (lineCount > visibleLines) {
            if (lastVisible == visibleLines) {
                g.drawImage(pointerDownImage, (GameCanvas.backgroundImage.getWidth() / 2) - 5, GameCanvas.backgroundImage.getHeight() - 11,
                        Graphics.TOP | Graphics.LEFT);
            } else if (lastVisible == lineCount) {
                g.drawImage(pointerUpImage, (GameCanvas.backgroundImage.getWidth() / 2) + 5, GameCanvas.backgroundImage.getHeight() - 11,
                        Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(pointerUpImage, (GameCanvas.backgroundImage.getWidth() / 2) + 5, GameCanvas.backgroundImage.getHeight() - 11,
                        Graphics.TOP | Graphics.LEFT);
                g.drawImage(pointerDownImage, (GameCanvas.backgroundImage.getWidth() / 2) - 5,
                        GameCanvas.backgroundImage.getHeight() - 11, Graphics.TOP | Graphics.LEFT);
            }
        }
        // BACK is drawn on every state except play and the quit confirmation.
        if (!((GameCanvas.screenState == GameCanvas.GAME_PLAY + 6) || (GameCanvas.screenState == GameCanvas.GAME_PLAY))) {
            backX = gameScreen.screenWidth - ("BACK".length() * SmallFont.spaceWidth);
            gameScreen.textRenderer.drawText(g, "BACK", backX, gameScreen.screenHeight - SmallFont.lineHeight);
        }
    }

    /**
     * Slides the window one line down until its end reaches lineCount. With 20 lines and 12
     * visible, that allows 8 steps.
     */
    public final void scrollDown() {
        if (lineCount > visibleLines) {
            if (lastVisible != lineCount) {
                scrollOffset++;
                lastVisible++;
                gameScreen.repaint();
            }
        }
    }

    public final void scrollUp() {
        if (lineCount > visibleLines) {
            if (scrollOffset > 0) {
                scrollOffset--;
                lastVisible--;
            }
            gameScreen.repaint();
        }
    }
}
