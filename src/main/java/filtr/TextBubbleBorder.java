package filtr;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.AbstractBorder;

/**
 * A speech-bubble outline: a rounded rectangle of the given colour, line thickness and corner
 * radius, with a pointer of pointerSize pixels under its lower left part (0 draws no pointer).
 * Outside the bubble the parent's background is painted, so the corners look cut away.
 */
public class TextBubbleBorder extends AbstractBorder {
    private final Color color;
    private final int thickness;
    private final int radii;
    private final int pointerSize;

    public TextBubbleBorder(Color color, int thickness, int radii, int pointerSize) {
        this.color = color;
        this.thickness = thickness;
        this.radii = radii;
        this.pointerSize = pointerSize;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float half = thickness / 2f;
        int bottom = height - thickness - pointerSize;
        Area bubble = new Area(new RoundRectangle2D.Float(x + half, y + half, width - thickness,
                bottom, radii, radii));
        if (pointerSize > 0) {
            int left = x + thickness + radii;
            Polygon pointer = new Polygon();
            pointer.addPoint(left, y + (int) half + bottom - 1);
            pointer.addPoint(left + pointerSize, y + (int) half + bottom - 1);
            pointer.addPoint(left, y + height - thickness);
            bubble.add(new Area(pointer));
        }
        if (c.getParent() != null) {
            Area outside = new Area(new Rectangle(x, y, width, height));
            outside.subtract(bubble);
            g2.setColor(c.getParent().getBackground());
            g2.fill(outside);
        }
        g2.setColor(color);
        g2.setStroke(new BasicStroke(thickness));
        g2.draw(bubble);
        g2.dispose();
    }

    @Override
    public Insets getBorderInsets(Component c) {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        int pad = thickness + radii / 2;
        insets.top = insets.left = insets.right = pad;
        insets.bottom = pad + pointerSize;
        return insets;
    }
}
