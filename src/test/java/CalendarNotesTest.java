/*
 * Checks per-day notes, which are stored as one file per date under calData in the working
 * directory. Before each test the directory is created and emptied, and after it every window is
 * disposed, so no notes or notes windows carry into the next test. Clicks, button presses and
 * searches reuse CalAppletTest's helpers. A day counts as marked when its square has exactly two
 * child components.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import javax.swing.JEditorPane;
import javax.swing.JViewport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

//  CalendarNotesTest.java
//
//  Per-day notes: the marker on a day with a notes file, and the
//  notes window that a click on a day opens.

public class CalendarNotesTest {
    /**
     * A relative path, so it resolves against the directory the tests run in.
     */
    private final File dataDir = new File( "calData" );

    @Before
    public void clearNotes() {
        dataDir.mkdir();
        for (File f : dataDir.listFiles()) {
            f.delete();
        }
    }

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows()) {
            w.dispose();
        }
    }

    private File notes( YearMonth ym, int day ) {
        // BASIC_ISO_DATE writes year, month and day digits with no separators, so the name for day
        // 7 ends in 07.
        return( new File( dataDir, ym.atDay( day ).format( DateTimeFormatter.BASIC_ISO_DATE ) ) );
    }

    private static CalendarPopUp click( CalApplet applet, int day ) {
        CalAppletTest.mouse( CalAppletTest.day( applet, day ), MouseEvent.MOUSE_CLICKED );
        for (Window w : Window.getWindows()) {
            // Only a showing notes window counts; @After has disposed those from earlier tests.
            if (w instanceof CalendarPopUp && w.isShowing()) {
                return( (CalendarPopUp) w );
            }
        }
        throw new AssertionError( "no notes window for day " + day );
    }

    private static JEditorPane editor( CalendarPopUp popup ) {
        return( CalAppletTest.find( popup, JEditorPane.class ).get( 0 ) );
    }

    private static boolean marked( CalApplet applet, int day ) {
        return( CalAppletTest.day( applet, day ).getComponentCount() == 2 );
    }

    @Test
    public void resetMarksOnlyTheDayWithNotes() throws Exception {
        CalApplet applet = CalAppletTest.newApplet();
        Files.writeString( notes( YearMonth.now(), 7 ).toPath(), "notes" );
        // Reset rebuilds the grid after the file is written, which is when the marker is checked
        // for.
        CalAppletTest.press( applet, "Reset" );
        for (int d = 1; d <= YearMonth.now().lengthOfMonth(); d++) {
            assertEquals( "day " + d, d == 7, marked( applet, d ) );
        }
    }

    @Test
    public void notesOfJanuaryEleventhDoNotMarkNovemberFirst() {
        CalApplet applet = CalAppletTest.newApplet();
        YearMonth january = YearMonth.of( YearMonth.now().getYear() + 1, 1 );
        // Presses forward once for each month from now up to January of next year.
        for (YearMonth ym = YearMonth.now(); ym.isBefore( january ); ym = ym.plusMonths( 1 )) {
            CalAppletTest.press( applet, "1 Month >>" );
        }
        CalendarPopUp popup = click( applet, 11 );
        editor( popup ).setText( "january" );
        CalAppletTest.press( popup, "Save Text" );
        // Reset rebuilds the grid so the newly saved day shows its marker.
        CalAppletTest.press( applet, "Reset" );
        assertTrue( marked( applet, 11 ) );
        // Ten more months lead from January to November. Month 1 day 11 and month 11 day 1 share
        // the digits 1, 1, 1 in order, so day 1 there must stay unmarked.
        for (int i = 0; i < 10; i++) {
            CalAppletTest.press( applet, "1 Month >>" );
        }
        assertFalse( marked( applet, 1 ) );
    }

    @Test
    public void clickOpensTheDaysNotesOrAnEmptyEditor() throws Exception {
        CalApplet applet = CalAppletTest.newApplet();
        Files.writeString( notes( YearMonth.now(), 7 ).toPath(), "seventh" );
        CalendarPopUp popup = click( applet, 7 );
        // The editor's parent is a viewport, so it sits inside a scroll pane.
        assertTrue( editor( popup ).getParent() instanceof JViewport );
        assertEquals( "seventh", editor( popup ).getText() );
        // A day with no notes file opens with empty text.
        assertEquals( "", editor( click( applet, 8 ) ).getText() );
    }

    @Test
    public void saveWritesTheDaysFileAndKeepsTheOldAsBak() throws Exception {
        CalApplet applet = CalAppletTest.newApplet();
        CalendarPopUp popup = click( applet, 8 );
        editor( popup ).setText( "first" );
        CalAppletTest.press( popup, "Save Text" );
        editor( popup ).setText( "second" );
        CalAppletTest.press( popup, "Save Text" );
        File file = notes( YearMonth.now(), 8 );
        assertEquals( "second", Files.readString( file.toPath() ) );
        // The second save keeps the first text in a file with the same name plus ".bak".
        assertEquals( "first", Files.readString( new File( dataDir, file.getName() + ".bak" ).toPath() ) );
    }

    @Test
    public void revertDropsUnsavedEdits() throws Exception {
        CalApplet applet = CalAppletTest.newApplet();
        Files.writeString( notes( YearMonth.now(), 9 ).toPath(), "saved" );
        CalendarPopUp popup = click( applet, 9 );
        editor( popup ).setText( "unsaved" );
        CalAppletTest.press( popup, "Revert to File" );
        assertEquals( "saved", editor( popup ).getText() );
    }

    @Test
    public void destroyClosesTheWindowUntilTheNextClick() {
        CalApplet applet = CalAppletTest.newApplet();
        CalendarPopUp popup = click( applet, 10 );
        CalAppletTest.press( popup, "Destroy window" );
        assertFalse( popup.isShowing() );
        // After Destroy window, the next click on the same day shows the same window object again.
        assertEquals( popup, click( applet, 10 ) );
    }
}
