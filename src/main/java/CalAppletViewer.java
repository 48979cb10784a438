import javax.swing.JFrame;

//  CalAppletViewer.java
//
//  Stand-in for the applet host: creates the applet, calls init()
//  and start(), and shows it in a window.

public class CalAppletViewer {
    public static void main( String[] args ) {
        CalApplet applet = new CalApplet();
        applet.init();
        applet.start();

        JFrame frame = new JFrame( "Calendar" );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.getContentPane().add( applet );
        frame.setSize( 700, 500 );
        frame.setVisible( true );
    }
}
