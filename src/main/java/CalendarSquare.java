import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

//  CalendarSquare.java
//
//  Calendar square for CalendarPane.

public class CalendarSquare extends JPanel {
    private final String rcsId =
        "$Id: CalendarSquare.java,v 1.4 1998/11/22 20:59:59 devuser Exp $";

    // Graphical elements.
    private Color myColor;
    private Color tmpColor;
    private Color pieceColor;
    private JLabel dateLabel;
    private JLabel iconLabel;
    private ImageIcon myIcon;

    // Has any info relating to this day?
    private boolean hasInfo = false;

    // Text for this CalendarSquare.
    private String displayText;

    // Constructor
    public CalendarSquare( Color theColor, String text ) {
        // Sanitize our color.
        myColor = new Color( theColor.getRGB() );

        // The date label takes the first cell; the second stays empty until setHasInfo adds the
        // icon.
        setLayout( new GridLayout(1,2) );
        // myColor was rebuilt through Color(int), which ignores alpha, so the background is always
        // opaque.
        setBackground( myColor );
        displayText = new String( text );
        dateLabel = new JLabel( displayText );
        dateLabel.setVerticalAlignment(dateLabel.TOP);
        add( dateLabel );

        // Icon info.
        myIcon = new ImageIcon("Icons/www/text.gif");
        iconLabel = new JLabel( myIcon );
        iconLabel.setVerticalAlignment(iconLabel.CENTER);
    }

    // Set the color of this CalendarSquare.
    public void setColor( Color inColor ) {
        // Sanitize our color.
        myColor = new Color( inColor.getRGB() );

        setBackground( myColor );
        validate();
    }

    // Hilight this CalendarSquare.
    public void hilight() {
        // The normal color is saved for normal(). Each hilight must be followed by normal, or the
        // brightened color is saved as the base.
        tmpColor = myColor;
        myColor = tmpColor.brighter();
        setBackground( myColor );
        repaint();
    }

    // Return this CalendarSquare's color to it's normal state.
    public void normal() {
        // Before any hilight, tmpColor is null.
        myColor = tmpColor;
        setBackground( myColor );
        repaint();
    }

    // Get this CalendarSquare's text.
    public final String getDisplayText() {
        // Blank squares return an empty string.
        return( new String( displayText ) );
    }

    // Set an icon when we can.
    public void setHasInfo() {
        hasInfo = true;
        // The icon fills the second GridLayout cell.
        add( iconLabel );
        validate();
    }

    // Unset an icon.
    public void unsetHasInfo() {
        hasInfo = false;
        remove( iconLabel );
        validate();
    }
}
