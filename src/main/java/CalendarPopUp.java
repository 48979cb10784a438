import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.PlainDocument;

//  CalendarPopUp.java
//
//  Implements a per-day notepad.

public class CalendarPopUp extends JDialog {
    private final String rcsId =
        "$Id: CalendarPopUp.java,v 1.4 1998/11/22 20:49:59 devuser Exp $";

    // Text for this calendar.
    private String displayText;

    // Which date is this for?
    private int myDate;

    // Graphical elements.
    private JPanel centerPanel;
    private JPanel southPanel;
    private JEditorPane myEditor;
    private JScrollPane scrollPane;
    private JButton saveButton;
    private JButton resetButton;
    private JButton closeButton;

    // My buttons' handler.
    private ActionHandler myActionHandler;

    // Text for my buttons.
    private String saveText = "Save Text";
    private String resetText = "Revert to File";
    private String closeText = "Destroy window";

    // Name of the current data file.
    private String fileName;
    // Class for file handling.
    private FileHandler myFileHandler;

    // Constructor for this Dialog.
    public CalendarPopUp() {
        setBackground( Color.white );
        setSize( 400,400 );

        getContentPane().setLayout( new BorderLayout(2,2));
        centerPanel = new JPanel();
        centerPanel.setLayout( new BorderLayout() );
        getContentPane().add( centerPanel );
        scrollPane = new JScrollPane();
        scrollPane.setSize( 700,700 );
        centerPanel.add( scrollPane, "Center" );
        myEditor = new JEditorPane();
        myEditor.setSize( 700,700 );
        scrollPane.getViewport().add( myEditor );

        myActionHandler = new ActionHandler();

        // Install a panel for the buttons to go into and add it to
        // the container.
        southPanel = new JPanel();
        southPanel.setLayout( new GridLayout(1,3,2,2) );
        getContentPane().add( southPanel, "South" );

        // Install buttons on the southPanel.
        saveButton = new JButton( saveText );
        southPanel.add( saveButton );
        saveButton.addActionListener( myActionHandler );

        resetButton = new JButton( resetText );
        southPanel.add( resetButton );
        resetButton.addActionListener( myActionHandler );

        closeButton = new JButton( closeText );
        southPanel.add( closeButton );
        closeButton.addActionListener( myActionHandler );

        getContentPane().validate();
    }

    // Load the text of the given file and show the window.
    public void setFile(String fname) {
        // The name is kept so reload can read the same file again.
        fileName = new String(fname);
        // A new handler is made on every call; its constructor creates the calData directory if it
        // is missing.
        myFileHandler = new FileHandler(fname);

        FileInputStream myFS = myFileHandler.getFileInputStream();
        if (myFS != null) {
            try {
                // read replaces the editor's content with the file's text as plain text.
                myEditor.read(myFS, new PlainDocument());
                myFS.close();
            } catch( IOException ex ) {
                System.out.println( "FileHandler:setFile:" + ex );
            }
        } else {
            // No notes for this day yet.
            myEditor.setText( "" );
        }

        // Called on every setFile, so reload also brings the window back into view.
        show();
    }

    // Set this CalendarPopUp's date.
    public void setDate(int date) {
        myDate = date;
    }

    // Get this CalendarPopUp's date.
    public final int getDate() {
        return( myDate );
    }

    // Close this window.
    public void close() {
        // CalendarPane keeps this object, so the next setFile can show it again.
        dispose();
    }

    // Save the text.
    public void save() {
        String text;

        text = new String( myEditor.getText() );
        // Writes through the handler from the latest setFile, so setFile must have run first.
        myFileHandler.writeFile( text );
    }

    // Reload the text.
    public void reload() {
        setFile( fileName );
    }

    // Inner Class action handler for button selections!
    public class ActionHandler implements ActionListener {
        // Override ActionListener.actionPerformed.
        public void actionPerformed( ActionEvent e )
        {
            String tmp = e.getActionCommand();

            // As in the applet, the button text serves as the action command.
            if(saveText.equals(tmp)) {
                save();
            } else if(resetText.equals(tmp)) {
                reload();
            } else if(closeText.equals(tmp)) {
                close();
            }
        }
    }

    // Class to handle all File I/O.
    public class FileHandler {
        // Class variables.
        String file;
        String directory = "calData";

        // Class objects
        File fileObject;
        FileOutputStream fileOStream;

        // Constructor
        public FileHandler(String fname) {
            // Make a new string, this way we're shielding our
            // string from possible modification, etc.
            file = new String(fname);

            // Create the data directory.
            fileObject = new File( directory );
            // A failed mkdir is only logged; later reads and writes in the directory then fail.
            if (!fileObject.exists()) {
                if (!fileObject.mkdir()) {
                    // Failed to create the directory
                    System.out.println( "Cannot create: " + directory );
                }
            }

            // Initialize fileObject.
            fileObject = new File( directory, file );
        }

        public FileInputStream getFileInputStream() {
            FileInputStream fis;

            if (fileObject != null) {
                try {
                    // A missing file raises FileNotFoundException, which is an IOException, so the
                    // caller gets null.
                    fis = new FileInputStream( fileObject );
                } catch( IOException ex ) {
                    // Cannot find the file to read.
                    fis = null;
                }

                return( fis );
            } else {
                // Cannot send a file that we can't find.
                return( null );
            }
        }

        public void writeFile(String inBuffer) {
            PrintWriter myWriter;
            FileOutputStream outStream;
            String buffer;
            File tmpFileObject, bakFileObject;

            // Local copy.
            buffer = new String(inBuffer);

            // Save a backup of the file first by renaming it.
            tmpFileObject = new File( fileObject.getParent(),
                                      fileObject.getName() );
            bakFileObject = new File( fileObject.getParent(),
                                      fileObject.getName() + ".bak" );
            // The old file is renamed to ".bak" before writing. If no file exists yet, nothing is
            // renamed and the result is not checked.
            tmpFileObject.renameTo( bakFileObject );
            try {
                outStream = new FileOutputStream( fileObject );
                // PrintWriter does not throw on write errors, so the catch only sees failures in
                // opening or closing the stream.
                myWriter = new PrintWriter( outStream );
                myWriter.write( buffer );
                // The writer is closed first so its buffered text is flushed before the stream
                // closes.
                myWriter.close();
                outStream.close();
            } catch ( IOException ex ) {
                System.out.println( "FileHandler:writeFile:IOException:" + ex );
                // Restores the previous content from the backup when opening or closing the file
                // failed.
                bakFileObject.renameTo( fileObject );
            }
        }
    }
}
