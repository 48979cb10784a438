import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JPanel;

//  CalendarPane.java
//
//  Implements a calendar.

public class CalendarPane extends JPanel {
    private final String rcsId =
        "$Id: CalendarPane.java,v 1.4 1998/11/22 20:48:36 devuser Exp $";

    // Configuration variables.
    private int Rows;
    private int Columns;

    // Calendar class object.
    private Calendar myCalendar;

    // Hold our month in a grid.
    private CalendarSquare calendarLayout[][];
    private CalendarSquare calendarDays[];

    // Background color.
    private Color bgColor = Color.black;
    private Color normalColor = (Color.white).darker();
    private Color todayColor = (Color.pink).darker();

    // Graphical elements to contain the month and year.
    private JLabel monthLabel;
    private GridBagLayout northGridBagLayout;
    private Component draggedFrom;
    private Component draggedTo;

    // Panel to contain the month name and year.
    private JPanel northPanel;

    // Panel to contain the days of the month.
    private JPanel centerPanel;

    // Popup to do info-on-date.
    private CalendarPopUp myPopup;

    // Constructor
    public CalendarPane() {
        // There are 6 rows of 7 weekdays. A 31-day month whose first day is a Saturday needs
        // offset 6 plus 31 days, which is 37 cells and more than five rows can hold.
        realCtor( 6, 7 );
    }

    // Rebuild the calendar.
    public void reset() {
        init();
    }

    // Back up one month.
    public void backupMonth() {
        // Calendar.add carries into the year and clamps the day. For example, 31 March minus one
        // month gives 28 or 29 February. That day number then becomes the one tinted as current.
        myCalendar.add(myCalendar.MONTH, -1);
        init();
    }

    // Advance one month.
    public void advanceMonth() {
        myCalendar.add(myCalendar.MONTH, 1);
        init();
    }

    // Set calendar to the current month.
    public void goToThisMonth() {
        // A fresh instance goes back to the current date, so today's day number is tinted again.
        myCalendar = Calendar.getInstance();
        init();
    }

    private void realCtor( int r, int c ) {
        Rows = r;
        Columns = c;
        setBackground(bgColor);
        setLayout( new BorderLayout() );
        northGridBagLayout = new GridBagLayout();
        northPanel = new JPanel();
        northPanel.setLayout( northGridBagLayout );
        centerPanel = new JPanel();
        // generateCalendar must add exactly r times c squares, blanks included, or GridLayout will
        // misplace the cells.
        centerPanel.setLayout( new GridLayout( r, c, 2, 2 ) );

        // Set up the calendar for today.
        myCalendar = Calendar.getInstance();
        monthLabel = new JLabel();
        add( northPanel, "North" );
        add( centerPanel, "Center" );
    }

    private void init() {
        int firstDay;           // weekday index of the first day
        int numDaysInMonth;

        // Old squares must be removed first, or the new month's squares would be appended after
        // them.
        centerPanel.removeAll();
        // The result runs from 0 for Sunday to 6 for Saturday, which is the column of day 1.
        firstDay = calcFirstDay(myCalendar);
        numDaysInMonth = calcLastDate(myCalendar);
        // The array is sized to the month. generateCalendar fills it and infoForDay reads it, so
        // the two calls must stay in this order.
        calendarDays = new CalendarSquare[numDaysInMonth];

        // Make the center panel.
        generateCalendar(firstDay,
                         numDaysInMonth,
                         myCalendar.get(Calendar.DAY_OF_MONTH));

        // Check for information on a per-day basis.
        infoForDay(myCalendar.get(Calendar.YEAR),
                   myCalendar.get(Calendar.MONTH),
                   numDaysInMonth);

        // Make the heading panel.
        initNorthPanel();

        validate();
        repaint();
    }

    private void initNorthPanel() {
        // Install the month's name and year.
        northPanel.removeAll();
        monthLabel.setText( monthName( myCalendar ) +
                            " " +
                            yearName( myCalendar ) );

        try {
            // gridwidth 7 spans the title across all seven weekday columns in row 0; the weekday
            // labels take row 1.
            addComponent( northPanel,
                          monthLabel,
                          0,
                          0,
                          7,
                          1,
                          GridBagConstraints.NONE,
                          GridBagConstraints.CENTER);
        } catch( AWTException ex ) {
            // Not a GridBagLayout; leave the label out.
        }

        initWeekdayLabels();
        validate();
    }

    private void initWeekdayLabels() {
        try {
            JLabel tmpLabel;

            tmpLabel = new JLabel( "  Sunday" );
            addComponent( northPanel,
                          tmpLabel,
                          0,1,1,1,
                          GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.CENTER);

            tmpLabel = new JLabel( "  Monday" );
            addComponent( northPanel,
                          tmpLabel,
                          1,1,1,1,
                          GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.CENTER);

            tmpLabel = new JLabel( " Tuesday" );
            addComponent( northPanel,
                          tmpLabel,
                          2,1,1,1,
                          GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.CENTER);

            tmpLabel = new JLabel( "Wednesday" );
            addComponent( northPanel,
                          tmpLabel,
                          3,1,1,1,
                          GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.CENTER);

            tmpLabel = new JLabel( "Thursday" );
            addComponent( northPanel,
                          tmpLabel,
                          4,1,1,1,
                          GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.CENTER);

            tmpLabel = new JLabel( "Friday" );
            addComponent( northPanel,
                          tmpLabel,
                          5,1,1,1,
                          GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.CENTER);

            tmpLabel = new JLabel( "Saturday" );
            addComponent( northPanel,
                          tmpLabel,
                          6,1,1,1,
                          GridBagConstraints.HORIZONTAL,
                          GridBagConstraints.CENTER);
        } catch( AWTException ex ) {
            // Not a GridBagLayout; leave the labels out.
        }

    }

    private void generateCalendar(
            int start,
            int days,
            int current) {
        int row = 0;            // iteration through rows
        int col = 0;            // iteration through columns
        int dayText = 1;        // count for int -> String conversion
        String tmpString;

        calendarLayout = new CalendarSquare[Rows][Columns];

        for(row = 0; row < Rows; row++) {
            for(col = 0; col < Columns; col++) {
                // The cell index counts seven per row. A cell holds a day once the index reaches
                // the first weekday and days remain. For example, with start 3, cells 0 to 2 are
                // blank and cell 3 shows 1.
                if((((row * Columns) + col) >= start) &&
                        (dayText <= days)) {
                    // Put the day in the panel.
                    tmpString = new String( Integer.toString(dayText) );

                    // current is myCalendar's day of month, which after navigating need not be
                    // today.
                    if (dayText != current) {
                        calendarLayout[row][col] =
                            new CalendarSquare(normalColor,
                                               tmpString);
                    } else {
                        calendarLayout[row][col] =
                            new CalendarSquare(todayColor,
                                               tmpString);
                    }

                    // Only day squares get a handler, so blank squares never highlight or open the
                    // popup.
                    calendarLayout[row][col].addMouseListener(new MouseHandler());
                    // Day d is stored at index d-1.
                    calendarDays[dayText-1] = calendarLayout[row][col];
                    dayText++;
                } else {
                    // Add a blank.
                    calendarLayout[row][col] = new CalendarSquare(bgColor,"");
                }

                centerPanel.add(calendarLayout[row][col]);
            }
        }        
    }

    // Check the current for info & modify the displayed days.
    private void infoForDay(int year, int month, int numDaysInMonth) {
        // Mark each day that has a data file.
        for (int currentDay=0; currentDay<numDaysInMonth; currentDay++) {
            // The name is the year, the 1-based month and the day, month and day padded to two
            // digits. For example, 2027, January, 11 gives "20270111". popupChanged must build the
            // same name.
            String filename = new String( new StringBuffer().append(year).
                append(month+1 < 10 ? "0" : "").append(month+1).
                append(currentDay+1 < 10 ? "0" : "").append(currentDay+1).toString() );
            // The path is relative to the working directory.
            File tmpFile = new File("calData", filename);
            if (tmpFile.exists()) {
                calendarDays[currentDay].setHasInfo();
            }
        }
    }

    // Calculate the day of the week that the first day of the
    // current month falls on.
    private static int calcFirstDay(Calendar startCalendar) {
        Calendar tmpCal = Calendar.getInstance();
        tmpCal.set(tmpCal.YEAR, startCalendar.get(startCalendar.YEAR));
        tmpCal.set(tmpCal.MONTH, startCalendar.get(startCalendar.MONTH));
        tmpCal.set(tmpCal.DAY_OF_MONTH, 1);

        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives a Sunday-first
        // column from 0 to 6.
        return(tmpCal.get(tmpCal.DAY_OF_WEEK)-1);
    }

    // Calculate the number of days in the current month.
    private static int calcLastDate(Calendar startCalendar) {
        Calendar tmpCal = Calendar.getInstance();
        tmpCal.set(tmpCal.YEAR, startCalendar.get(startCalendar.YEAR));
        tmpCal.set(tmpCal.MONTH, startCalendar.get(startCalendar.MONTH));
        tmpCal.set(tmpCal.DAY_OF_MONTH,
                   startCalendar.get(startCalendar.DAY_OF_MONTH));

        // From day 1, rolling back one day wraps within the same month to its last day without
        // changing the month. February 2000 gives 29.
        tmpCal.set(tmpCal.DAY_OF_MONTH, 1);
        tmpCal.roll(tmpCal.DAY_OF_MONTH, false);
        return(tmpCal.get(tmpCal.DAY_OF_MONTH));
    }

    // Convert Month to String
    private static final String monthName(Calendar startCalendar) {
        String[] monthNames = { "January", "February", "March", "April",
                                "May", "June", "July", "August", "September",
                                "October", "November", "December" };
        // MONTH is 0-based with January = 0, so it indexes the array directly.
        return ( monthNames[startCalendar.get(startCalendar.MONTH)] );
    }

    // Convert Year to String
    private static final String yearName(Calendar startCalendar) {
        return( Integer.toString(startCalendar.get(startCalendar.YEAR)) );
    }

    private void popupChanged(int date) {
        String filename;

        filename =
            new String(
                new StringBuffer().append(
                    myCalendar.get(Calendar.YEAR)).append(
                        myCalendar.get(Calendar.MONTH)+1 < 10 ? "0" : "").append(
                        myCalendar.get(Calendar.MONTH)+1).append(
                        date < 10 ? "0" : "").append(date).toString());

        // The popup is created on the first click and reused for every later one.
        if(myPopup == null) {
            myPopup = new CalendarPopUp();
        }

        // The date is set before setFile, because setFile shows the window.
        myPopup.setDate(date);
        myPopup.setFile(filename);
    }

    /** Inner Class MouseHandler for per-day info popup. **/
    public class MouseHandler implements MouseListener {
        /**
         * These casts rely on the handler being attached only to CalendarSquare instances.
         */
        public void mouseEntered( MouseEvent e )
        {
            ((CalendarSquare)(e.getComponent())).hilight();
        }

        public void mouseExited( MouseEvent e )
        {
            ((CalendarSquare)(e.getComponent())).normal();
        }

        public void mouseClicked( MouseEvent e )
        {
            String tmp = new String(
                ((CalendarSquare)(e.getComponent())).getDisplayText() );
            try {
                // Blank squares display an empty string, so parseInt throws and the click is
                // ignored.
                popupChanged( Integer.parseInt( tmp ));
            } catch( NumberFormatException b ) {
                // ignore the exception; the square holds no day number.
            }
        }

        public void mousePressed( MouseEvent e )
        {
        }

        public void mouseReleased( MouseEvent e )
        {
        }

        public void mouseMoved( MouseEvent e )
        {
        }
    }

    /**
    * addComponent - a helper utility method to add components to
    * a container with a GridBagLayout and GridBagConstraints.
    * @param container - The container we're adding the component to.
    * @param component - The component we're adding.
    * @param x - the grid's X coordinate.
    * @param y - the grid's Y coordinate.
    * @param width - the # of horizontal grid bags that this
    *     component uses.
    * @param height - the # of vertical grid bags that this
    *     component uses.
    * @param just - GridBagConstraints.HORIZONTAL,
    *     .VERTICAL, .BOTH, .NONE.  Will the component fill its' grid
    *     bags?
    * @param placement - GridBagConstraints.n, .s, .e, .w,
    *     .ne, .nw, .se, .sw, .center.  Where is the button placed?
    **/
    private static void addComponent(Container container,
                                     Component component,
                                     int x, int y,
                                     int width, int height,
                                     int just, int placement)
    throws AWTException {
        // Save the container's current layout manager.
        LayoutManager current = container.getLayout();
        // A layout other than GridBagLayout would not understand the constraints, so this throws
        // instead; callers catch the exception and leave the component out.
        if( (current instanceof GridBagLayout) == false) {
            // Test that the current layout is a GridBagLayout.
            throw new AWTException( "Invalid layout" + current);
        }

        // Create the constraints object and initialize it.
        GridBagConstraints gbcTemp = new GridBagConstraints();
        gbcTemp.gridx = x;
        gbcTemp.gridy = y;
        gbcTemp.gridwidth = width;
        gbcTemp.gridheight = height;
        gbcTemp.fill = just;
        gbcTemp.anchor = placement;
        // Weight 1 in every column shares extra width evenly among the seven columns.
        gbcTemp.weightx = 1;

        // Add the component together with its constraint object.
        container.add(component, gbcTemp);
    }
}
