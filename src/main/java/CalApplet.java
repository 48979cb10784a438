/*
 * Builds a calendar applet: a row of month-navigation buttons on top, Exit and Reset buttons at
 * the bottom, and a CalendarPane in the center. The constructor creates one ActionHandler, which
 * every button shares. init sets the look-and-feel, builds the panels and buttons, and fills the
 * calendar. The handler matches each click's action command against the button label strings and
 * calls the matching CalendarPane method. calendarPane is created only in init, so clicks must not
 * reach the handler before init has run.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

//  CalApplet.java
//
//  implements the applet

public class CalApplet extends JApplet {
    private final String rcsId =
        "$Id: CalApplet.java,v 1.4 1998/11/22 20:45:52 devuser Exp $";

    // Graphical elements.
    private JLabel myLabel;
    private JPanel northPanel;
    private JPanel southPanel;
    private JButton exitButton;
    private JButton resetButton;
    private JButton backOneMonthButton;
    private JButton forwardOneMonthButton;
    private JButton thisMonthButton;

    // Other important tools.
    private ActionHandler myActionHandler;
    private CalendarPane calendarPane;

    // Text for buttons & labels.
    private final String backOneMonthText = "<< 1 Month";
    /**
     * These labels also serve as action commands: ActionHandler compares each event's command with
     * these same fields, so editing a label changes both its text and its dispatch.
     */
    private final String forwardOneMonthText = "1 Month >>";
    private final String thisMonthText = "This Month";
    private final String exitText = "Exit";
    private final String resetText = "Reset";

    // This Applet's Constructor
    public CalApplet() {
        // Set up button listener.
        myActionHandler = new ActionHandler();
    }

    // Override the Applet.init method.
    public void init() {
        // Set the look-and-feel.
        String lnfName =
            UIManager.getSystemLookAndFeelClassName();
        // The look-and-feel is set before any component below is created, so those components pick
        // it up; a failure only prints a message and init goes on with the default look.
        try {
            UIManager.setLookAndFeel(lnfName);
        } catch (UnsupportedLookAndFeelException ex1) {
            System.err.println(
                "Warning: UnsupportedLookAndFeel: " +
                lnfName);
        } catch (Exception ex) {
            System.err.println("Error loading " + lnfName +
                ": " + ex);
        }

        // Set up the panels.
        northPanel = new JPanel( new FlowLayout() );
        southPanel = new JPanel( new FlowLayout() );
        // Created here and not in the constructor, so the handler has nothing to call until init
        // runs.
        calendarPane = new CalendarPane();

        // Set up the buttons for the northPanel.
        backOneMonthButton = new JButton( backOneMonthText );
        backOneMonthButton.addActionListener( myActionHandler );
        forwardOneMonthButton = new JButton( forwardOneMonthText );
        forwardOneMonthButton.addActionListener( myActionHandler );
        thisMonthButton = new JButton( thisMonthText );
        thisMonthButton.addActionListener( myActionHandler );
        northPanel.add( backOneMonthButton );
        northPanel.add( thisMonthButton );
        northPanel.add( forwardOneMonthButton );

        // Set up the buttons for the southPanel.
        exitButton = new JButton( exitText );
        exitButton.addActionListener( myActionHandler );
        resetButton = new JButton( resetText );
        resetButton.addActionListener( myActionHandler );
        southPanel.add( exitButton );
        southPanel.add( resetButton );

        // The string constraints "North", "South" and "Center" place the three panels within the
        // BorderLayout.
        getContentPane().setLayout( new BorderLayout() );
        getContentPane().add( northPanel, "North" );
        getContentPane().add( southPanel, "South" );
        getContentPane().add( calendarPane, "Center" );

        // Fill the CalendarPane.
        calendarPane.reset();
    }

    // Inner Class action handler for button selections!
    public class ActionHandler implements ActionListener {
        // Override ActionListener.actionPerformed.
        public void actionPerformed( ActionEvent e )
        {
            // No command is set on the buttons, so this is the button's text; clicking "<< 1
            // Month" gives "<< 1 Month", which equals backOneMonthText.
            String tmp = e.getActionCommand();

            // 1 month backward.
            if(backOneMonthText.equals(tmp)) {
                calendarPane.backupMonth();
            }

            // 1 month forward.
            else if(forwardOneMonthText.equals(tmp)) {
                calendarPane.advanceMonth();
            }

            // Set calendar to current month.
            else if(thisMonthText.equals(tmp)) {
                calendarPane.goToThisMonth();
            }

            // Rebuild the calendar for the displayed month.
            else if(resetText.equals(tmp)) {
                calendarPane.reset();
            }

            // Exit the program.
            else if (exitText.equals(tmp)) {
                // Stops the whole Java process, not just this applet; a command that matches no
                // label does nothing.
                System.exit(0);               
            }
        }
    }
}
