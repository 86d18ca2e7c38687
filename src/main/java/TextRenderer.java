import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Draws the menus and the wrapped text screens
public class TextRenderer
{
    // Item i (from 0) stands at x, y + i * spacing. The selected item (from 1) is drawn in
    // yellow with the cursor image to its left; the others are white.
    public static void drawMenuItems(Graphics g, String[] items, int x, int y, byte selected, Image cursor, int spacing)
    {
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for (int i = 0; i < items.length; i++)
        {
            int itemY = y + i * spacing;
            if (i == selected - 1)
            {
                g.setColor(255, 255, 0);
                g.drawImage(cursor, x - cursor.getWidth() - 3, itemY + (spacing - cursor.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
            }
            else
            {
                g.setColor(255, 255, 255);
            }
            g.drawString(items[i], x, itemY, Graphics.LEFT | Graphics.TOP);
        }
    }

    // Draws visibleItems lines of text from line scrollOffset, in the current colour and font.
    // lines holds the end index of each line in text. Returns 1 when every line fits, else 2
    // at the top, 8 when the last line is shown and 0 in between.
    public static byte drawScrollingText(Graphics g, Vector lines, String text, int screenWidth, int screenHeight, int titleY, int menuHeight, byte lineHeight, int menuPadding, int menuCursorY, int scrollOffset, int visibleItems)
    {
        int count = lines.size();
        for (int k = scrollOffset; (k < scrollOffset + visibleItems) && (k < count); k++)
        {
            int start = (k == 0) ? 0 : Math.min(((Integer) lines.elementAt(k - 1)).intValue(), text.length());
            int end = Math.min(((Integer) lines.elementAt(k)).intValue(), text.length());
            if (start < end)
            {
                g.drawString(text.substring(start, end).trim(), menuPadding, menuCursorY + (k - scrollOffset) * lineHeight, Graphics.LEFT | Graphics.TOP);
            }
        }
        if (count <= visibleItems)
        {
            return 1;
        }
        if (scrollOffset <= 0)
        {
            return 2;
        }
        if (scrollOffset + visibleItems >= count)
        {
            return 8;
        }
        return 0;
    }
}
