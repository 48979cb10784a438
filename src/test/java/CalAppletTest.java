/*
 * Drives CalApplet without a browser by building it, walking its Swing component tree, pressing
 * buttons with doClick and checking what the heading and grid show against java.time. Each test
 * builds its own applet, so no state carries from one test to the next. The static helpers are
 * also used by CalendarNotesTest. Tests cover the start month, month stepping, Reset, the
 * heading's on-screen pixels, hover colour, and Exit, which runs in a child JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

//  CalAppletTest.java
//
//  The applet's jobs, through CalApplet as CalAppletViewer joins it.

public class CalAppletTest {
    /**
     * The heading is expected to show the full English month name, a space, then the four-digit
     * year.
     */
    static final DateTimeFormatter HEADING =
        DateTimeFormatter.ofPattern( "MMMM yyyy", Locale.ENGLISH );

    /**
     * Only init is called, unlike the viewer, so these tests rely on init alone to build the
     * components.
     */
    static CalApplet newApplet() {
        CalApplet applet = new CalApplet();
        applet.init();
        return( applet );
    }

    /**
     * Depth-first, with each parent before its descendants, so results come in tree order;
     * checkMonth relies on this order being the grid's row-major cell order.
     */
    static <T extends Component> List<T> find( Container c, Class<T> type ) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance( child )) {
                found.add( type.cast( child ) );
            }
            if (child instanceof Container) {
                found.addAll( find( (Container) child, type ) );
            }
        }
        return( found );
    }

    /**
     * doClick runs the action listeners on the calling thread before it returns, and only the
     * first button whose text matches exactly is pressed.
     */
    static void press( Container c, String text ) {
        for (AbstractButton b : find( c, AbstractButton.class )) {
            if (text.equals( b.getText() )) {
                b.doClick();
                return;
            }
        }
        throw new AssertionError( "no button " + text );
    }

    static String heading( Container c ) {
        for (JLabel l : find( c, JLabel.class )) {
            // A capitalised word, a space and digits, so only the month-and-year heading matches
            // and other labels are skipped.
            if (l.getText().matches( "[A-Z][a-z]+ [0-9]+" )) {
                return( l.getText() );
            }
        }
        throw new AssertionError( "no heading" );
    }

    static List<CalendarSquare> squares( Container c ) {
        return( find( c, CalendarSquare.class ) );
    }

    // The square of a day of the shown month.
    static CalendarSquare day( Container c, int day ) {
        for (CalendarSquare s : squares( c )) {
            // Blank cells have empty text, so they never match a day number.
            if (s.getDisplayText().equals( Integer.toString( day ) )) {
                return( s );
            }
        }
        throw new AssertionError( "no day " + day );
    }

    // Delivers a mouse event to the square's own listener, as AWT does.
    static void mouse( CalendarSquare s, int id ) {
        // The event is a single click at (1,1) with no modifiers; dispatchEvent runs the square's
        // listeners synchronously.
        s.dispatchEvent( new MouseEvent( s, id, 0L, 0, 1, 1, 1, false ) );
    }

    // The heading names ym and the grid holds its days, Sunday first.
    static void checkMonth( Container c, YearMonth ym ) {
        assertEquals( ym.format( HEADING ), heading( c ) );
        List<CalendarSquare> grid = squares( c );
        // Six rows of seven cells, whatever the month's length.
        assertEquals( 42, grid.size() );
        // getValue runs Monday=1 to Sunday=7, and % 7 turns Sunday into column 0. For a month
        // starting on Wednesday, first is 3: cells 0 to 2 are blank and cell 3 shows "1".
        int first = ym.atDay( 1 ).getDayOfWeek().getValue() % 7;
        for (int i = 0; i < 42; i++) {
            int d = i - first + 1;
            String expected = (d >= 1 && d <= ym.lengthOfMonth()) ? Integer.toString( d ) : "";
            assertEquals( ym + " cell " + i, expected, grid.get( i ).getDisplayText() );
        }
    }

    @Test
    public void startShowsThisMonthWithTodayTinted() {
        CalApplet applet = newApplet();
        checkMonth( applet, YearMonth.now() );
        int today = LocalDate.now().getDayOfMonth();
        Color tint = day( applet, today ).getBackground();
        // When today is the 1st, day 2 is used so the square is never compared with itself.
        Color other = day( applet, today == 1 ? 2 : 1 ).getBackground();
        assertNotEquals( other, tint );
    }

    @Test
    public void monthButtonsWalkOverYearEndAndLeapFebruary() {
        CalApplet applet = newApplet();
        YearMonth ym = YearMonth.now();
        int steps = 0;
        boolean yearEnd = false, leapFebruary = false, sixthRow = false;
        // Steps forward until a January, a leap-year February and a six-row month have all been
        // crossed; a leap year comes within four years, so the loop ends.
        while (!(yearEnd && leapFebruary && sixthRow)) {
            press( applet, "1 Month >>" );
            ym = ym.plusMonths( 1 );
            steps++;
            checkMonth( applet, ym );
            yearEnd |= ym.getMonthValue() == 1;
            leapFebruary |= ym.getMonthValue() == 2 && ym.isLeapYear();
            // If the first day's column plus the month's length is over 35, the last day lies past
            // cell 34. For example, a 31-day month starting on Friday gives 5 + 31 = 36.
            sixthRow |= ym.atDay( 1 ).getDayOfWeek().getValue() % 7 + ym.lengthOfMonth() > 35;
        }
        // Steps back the same count, so the walk ends on the start month with every month checked
        // again.
        for (; steps > 0; steps--) {
            press( applet, "<< 1 Month" );
            ym = ym.minusMonths( 1 );
            checkMonth( applet, ym );
        }
    }

    @Test
    public void thisMonthReturnsToTheCurrentMonth() {
        CalApplet applet = newApplet();
        press( applet, "<< 1 Month" );
        press( applet, "<< 1 Month" );
        press( applet, "This Month" );
        checkMonth( applet, YearMonth.now() );
    }

    @Test
    public void resetRebuildsTheShownMonth() {
        CalApplet applet = newApplet();
        press( applet, "1 Month >>" );
        List<CalendarSquare> before = squares( applet );
        press( applet, "Reset" );
        checkMonth( applet, YearMonth.now().plusMonths( 1 ) );
        // Cell 20 always holds a day, because first is at most 6. The old square must no longer be
        // in the tree, so Reset builds new squares rather than relabelling the old ones.
        assertFalse( squares( applet ).contains( before.get( 20 ) ) );
    }

    // Waits until the repaints asked for so far are on the screen.
    static void painted() throws Exception {
        // An empty task run with invokeAndWait returns only after the events queued before it,
        // including pending repaints, have run; sync then pushes the drawing to the screen.
        SwingUtilities.invokeAndWait( () -> { } );
        Toolkit.getDefaultToolkit().sync();
    }

    @Test
    public void headingOnScreenNamesTheShownMonth() throws Exception {
        CalApplet applet = newApplet();
        JFrame frame = new JFrame( "Calendar" );
        frame.getContentPane().add( applet );
        frame.setSize( 700, 500 );
        frame.setVisible( true );
        Robot robot = new Robot();
        // Waits until the frame is on screen before any capture.
        robot.waitForIdle();
        try {
            // A year of steps holds November to December, two headings of the same width.
            for (int i = 0; i < 12; i++) {
                press( applet, "1 Month >>" );
                painted();
                // Takes the first label in tree order as the heading.
                JLabel label = find( applet, JLabel.class ).get( 0 );
                Rectangle bounds = new Rectangle( label.getLocationOnScreen(), label.getSize() );
                BufferedImage shown = robot.createScreenCapture( bounds );
                label.repaint();
                painted();
                // A forced repaint must give the same pixels as the paint after the month change,
                // so no trace of the previous heading's text may remain.
                BufferedImage repainted = robot.createScreenCapture( bounds );
                for (int x = 0; x < bounds.width; x++) {
                    for (int y = 0; y < bounds.height; y++) {
                        assertEquals( label.getText(), repainted.getRGB( x, y ), shown.getRGB( x, y ) );
                    }
                }
            }
        } finally {
            // The window is disposed even when an assertion fails.
            frame.dispose();
        }
    }

    @Test
    public void hoverBrightensADayAndRestoresIt() {
        CalendarSquare square = day( newApplet(), 15 );
        Color normal = square.getBackground();
        mouse( square, MouseEvent.MOUSE_ENTERED );
        assertEquals( normal.brighter(), square.getBackground() );
        mouse( square, MouseEvent.MOUSE_EXITED );
        assertEquals( normal, square.getBackground() );
    }

    @Test
    public void exitEndsTheJvmWithStatusZero() throws Exception {
        // Starts a new JVM with the same java binary and class path, running this class's main.
        // Exit must end that JVM with status 0 within 60 seconds.
        Process child = new ProcessBuilder(
            System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
            "-cp", System.getProperty( "java.class.path" ),
            "CalAppletTest" ).inheritIO().start();
        assertTrue( child.waitFor( 60, TimeUnit.SECONDS ) );
        assertEquals( 0, child.exitValue() );
    }

    // The child of exitEndsTheJvmWithStatusZero: presses Exit, else fails with status 1.
    public static void main( String[] args ) {
        press( newApplet(), "Exit" );
        System.exit( 1 );
    }
}
